package app.barcode.model;

/**
 * Parameter type of the {@link ScanSettingsBuilder} constructor.
 */
public abstract class ScanSettingsBuilderMarker { }
