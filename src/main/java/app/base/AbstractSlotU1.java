/*
 * Empty abstract AbstractSlot subclass that declares no members of its own.
 */
package app.base;

public abstract class AbstractSlotU1 extends AbstractSlot { }
