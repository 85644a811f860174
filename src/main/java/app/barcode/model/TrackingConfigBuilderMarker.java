package app.barcode.model;

/**
 * Parameter type of the {@link TrackingConfigBuilder} constructor.
 */
public abstract class TrackingConfigBuilderMarker { }
