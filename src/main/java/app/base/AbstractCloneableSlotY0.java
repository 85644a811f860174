/*
 * Empty abstract AbstractSlot subclass; Cloneable lets subclasses use Object.clone.
 */
package app.base;

public abstract class AbstractCloneableSlotY0 extends AbstractSlot implements Cloneable {}
