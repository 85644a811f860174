/*
 * Empty abstract AbstractSlot subclass; AbstractSlotY2 extends it without adding members.
 */
package app.base;

public abstract class AbstractSlotZ2 extends AbstractSlot {}
