/*
 * Empty abstract AbstractSlot subclass; Cloneable lets subclasses use Object.clone.
 */
package app.base;

public abstract class AbstractCloneableSlotW1 extends AbstractSlot implements Cloneable { }
