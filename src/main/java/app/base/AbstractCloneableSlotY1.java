/*
 * Empty abstract AbstractSlotN2 subclass; Cloneable lets subclasses use Object.clone.
 */
package app.base;

public abstract class AbstractCloneableSlotY1 extends AbstractSlotN2 implements Cloneable { }
