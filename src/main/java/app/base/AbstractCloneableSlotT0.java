/*
 * Empty abstract AbstractSlot subclass, marked Cloneable so Object.clone works.
 */
package app.base;

public abstract class AbstractCloneableSlotT0 extends AbstractSlot implements Cloneable {}
