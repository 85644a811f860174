/*
 * Empty abstract AbstractSlot subclass that adds no fields or methods.
 */
package app.base;

public abstract class AbstractSlotS2 extends AbstractSlot {}
