/*
 * Empty abstract AbstractSlot subclass that declares no members of its own.
 */
package app.base;

public abstract class AbstractSlotT2 extends AbstractSlot {}
