package app.barcode.model;

/**
 * Parameter type of the {@link ScanConfigBuilder} constructor.
 */
public abstract class ScanConfigBuilderMarker { }
