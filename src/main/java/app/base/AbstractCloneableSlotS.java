/*
 * Empty abstract AbstractSlot subclass; Cloneable lets subclasses use Object.clone.
 */
package app.base;

public abstract class AbstractCloneableSlotS extends AbstractSlot implements Cloneable { }
