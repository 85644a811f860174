/*
 * Empty abstract subclass of AbstractSlotU, itself under AbstractSlot; adds Cloneable.
 */
package app.base;

public abstract class AbstractCloneableSlotZ0 extends AbstractSlotU implements Cloneable { }
