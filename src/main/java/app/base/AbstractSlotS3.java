/*
 * Empty abstract AbstractSlot subclass that declares no members of its own.
 */
package app.base;

public abstract class AbstractSlotS3 extends AbstractSlot {}
