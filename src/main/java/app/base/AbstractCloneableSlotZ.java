/*
 * Empty abstract AbstractSlot subclass, marked Cloneable so Object.clone works.
 */
package app.base;

public abstract class AbstractCloneableSlotZ extends AbstractSlot implements Cloneable { }
