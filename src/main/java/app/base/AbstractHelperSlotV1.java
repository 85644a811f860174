/*
 * Empty abstract AbstractHelper subclass that declares no members of its own.
 */
package app.base;

import app.util.AbstractHelper;

public abstract class AbstractHelperSlotV1 extends AbstractHelper { }
