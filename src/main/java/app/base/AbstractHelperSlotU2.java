/*
 * Empty abstract AbstractHelper subclass that adds no fields or methods.
 */
package app.base;

import app.util.AbstractHelper;

public abstract class AbstractHelperSlotU2 extends AbstractHelper { }
