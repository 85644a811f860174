// Stand-in for the maker's barcode SDK (not to be had here): its format list.
package com.jalvedor.sdk.mosaicsdk;

// Ordinals are stored in preferences and history rows, so this order is fixed.
public enum BarcodeFormat {
    CODE_128,
    CODE_39,
    CODE_93,
    CODABAR,
    EAN_13,
    EAN_8,
    ITF,
    UPC_A,
    UPC_E,
    DataBar,
    DataBarLimited,
    DataBarExpanded,
    QR_CODE,
    DATA_MATRIX,
    AZTEC,
    PDF_417,
    MicroPDF417,
    MAXICODE
}
