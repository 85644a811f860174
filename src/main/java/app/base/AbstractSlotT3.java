/*
 * Empty abstract AbstractSlot subclass that adds no fields or methods.
 */
package app.base;

public abstract class AbstractSlotT3 extends AbstractSlot {}
