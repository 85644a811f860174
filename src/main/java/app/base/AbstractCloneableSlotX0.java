/*
 * Empty abstract AbstractSlotD1 subclass; Cloneable lets subclasses use Object.clone.
 */
package app.base;

public abstract class AbstractCloneableSlotX0 extends AbstractSlotD1 implements Cloneable { }
