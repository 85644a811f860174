/*
 * Empty abstract subclass of AbstractSlotU, itself under AbstractSlot; adds Cloneable.
 */
package app.base;

public abstract class AbstractCloneableSlotX1 extends AbstractSlotU implements Cloneable { }
