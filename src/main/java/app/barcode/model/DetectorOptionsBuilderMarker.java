package app.barcode.model;

/**
 * Parameter type of the {@link DetectorOptionsBuilder} constructor.
 */
public abstract class DetectorOptionsBuilderMarker { }
