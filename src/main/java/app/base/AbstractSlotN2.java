/*
 * Empty abstract subclass of AbstractSlot that adds no members of its own.
 */
package app.base;

public abstract class AbstractSlotN2 extends AbstractSlot { }
