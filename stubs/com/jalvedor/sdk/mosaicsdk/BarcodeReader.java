// Stand-in for the maker's barcode SDK (not to be had here): reads through ZXing where ZXing can; DataBarLimited and MicroPDF417 give no result.
package com.jalvedor.sdk.mosaicsdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {
    private final List<com.google.zxing.BarcodeFormat> zxingFormats = new ArrayList<>();

    public BarcodeReader(BarcodeFormat... formats) {
        for (BarcodeFormat format : formats) {
            com.google.zxing.BarcodeFormat zxingFormat = toZxing(format);
            if (zxingFormat != null) {
                zxingFormats.add(zxingFormat);
            }
        }
    }

    public Result read(Bitmap bitmap) {
        return decode(bitmap, false);
    }

    /** Reads a light-on-dark Data Matrix. */
    public Result readInvertDataMatrix(Bitmap bitmap) {
        return decode(bitmap, true);
    }

    private Result decode(Bitmap bitmap, boolean inverted) {
        if (bitmap == null || zxingFormats.isEmpty()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, zxingFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        com.google.zxing.Result read;
        try {
            read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(inverted ? source.invert() : source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
        return toResult(read);
    }

    private static Result toResult(com.google.zxing.Result read) {
        BarcodeFormat format = fromZxing(read.getBarcodeFormat());
        String text = read.getText();
        ResultPoint[] points = read.getResultPoints();
        boolean stacked = false;
        if (read.getBarcodeFormat() == com.google.zxing.BarcodeFormat.RSS_14) {
            // ZXing leaves out the implied AI 01 of a DataBar; the two finder patterns lie on
            // different rows when the symbol is the stacked variant.
            text = "01" + text;
            stacked = points != null && points.length == 4 && points[0].getY() != points[2].getY();
        }
        Rect box = null;
        for (ResultPoint point : points == null ? new ResultPoint[0] : points) {
            int x = (int) point.getX();
            int y = (int) point.getY();
            if (box == null) {
                box = new Rect(x, y, x, y);
            } else {
                box.union(x, y);
            }
        }
        if (box == null) {
            box = new Rect();
        }
        Result result = new Result(format, text, box);
        result.setRawValue(text);
        // ]d2: FNC1 in first position; ZXing already gives it, and every later FNC1, as GS.
        Map<ResultMetadataType, Object> metadata = read.getResultMetadata();
        result.setGs1Flag(metadata != null && "]d2".equals(metadata.get(ResultMetadataType.SYMBOLOGY_IDENTIFIER)));
        result.stacked = stacked;
        result.setCenterX(box.centerX());
        result.setCenterY(box.centerY());
        return result;
    }

    private static com.google.zxing.BarcodeFormat toZxing(BarcodeFormat format) {
        switch (format) {
            case DataBar:
                return com.google.zxing.BarcodeFormat.RSS_14;
            case DataBarExpanded:
                return com.google.zxing.BarcodeFormat.RSS_EXPANDED;
            case MAXICODE:
                return com.google.zxing.BarcodeFormat.MAXICODE;
            case DATA_MATRIX:
                return com.google.zxing.BarcodeFormat.DATA_MATRIX;
            default:
                return null;
        }
    }

    private static BarcodeFormat fromZxing(com.google.zxing.BarcodeFormat format) {
        switch (format) {
            case RSS_14:
                return BarcodeFormat.DataBar;
            case RSS_EXPANDED:
                return BarcodeFormat.DataBarExpanded;
            case MAXICODE:
                return BarcodeFormat.MAXICODE;
            default:
                return BarcodeFormat.DATA_MATRIX;
        }
    }

    /** One read: text, raw value (GS for FNC1), GS1 and stacked flags, box and centre in bitmap pixels. */
    public static class Result {
        private final BarcodeFormat format;
        private final String text;
        private final Rect boundingBox;
        private String rawValue;
        private boolean gs1Flag;
        private boolean stacked;
        private int centerX;
        private int centerY;

        public Result(BarcodeFormat format, String text, Rect boundingBox) {
            this.format = format;
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public BarcodeFormat getFormat() {
            return format;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public String getRawValue() {
            return rawValue;
        }

        public void setRawValue(String rawValue) {
            this.rawValue = rawValue;
        }

        public boolean isGs1Flag() {
            return gs1Flag;
        }

        public void setGs1Flag(boolean gs1Flag) {
            this.gs1Flag = gs1Flag;
        }

        public boolean isStacked() {
            return stacked;
        }

        public int getCenterX() {
            return centerX;
        }

        public void setCenterX(int centerX) {
            this.centerX = centerX;
        }

        public int getCenterY() {
            return centerY;
        }

        public void setCenterY(int centerY) {
            this.centerY = centerY;
        }

        /** The reader's diagnostics; ZXing gives none. */
        public String getLogs() {
            return "";
        }
    }
}
