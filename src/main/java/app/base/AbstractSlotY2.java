/*
 * Empty abstract subclass of AbstractSlotZ2, two levels below AbstractSlot.
 */
package app.base;

public abstract class AbstractSlotY2 extends AbstractSlotZ2 {}
