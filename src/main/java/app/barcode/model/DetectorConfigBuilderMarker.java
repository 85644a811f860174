package app.barcode.model;

/**
 * Parameter type of the {@link DetectorConfigBuilder} constructor.
 */
public abstract class DetectorConfigBuilderMarker { }
