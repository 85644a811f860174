/*
 * Empty abstract AbstractSlot subclass; AbstractCloneableSlotX1 and Z0 extend it.
 */
package app.base;

public abstract class AbstractSlotU extends AbstractSlot {}
