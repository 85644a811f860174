/*
 * Empty abstract class with no members, extended by AbstractSlotD1 and AbstractSlotN2.
 */
package app.base;

public abstract class AbstractSlot { }
