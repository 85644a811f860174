/*
 * Empty abstract subclass of AbstractSlot that adds no members of its own.
 */
package app.base;

public abstract class AbstractSlotD1 extends AbstractSlot { }
