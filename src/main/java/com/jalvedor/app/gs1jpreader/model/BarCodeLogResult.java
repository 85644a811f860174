/*
 * Carries one decoded barcode so it can be passed between Android components as a Parcelable. It
 * holds the barcode's format, text and raw value, its bounding box and center, GS1 and stacked
 * flags, a timestamp and a picture URL. writeToParcel, readFromParcel and the Parcel constructor
 * all walk the fields in one fixed order. Any added or reordered field must change all three
 * together, or later reads pick up the wrong values.
 */
package com.jalvedor.app.gs1jpreader.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

public class BarCodeLogResult implements Parcelable {

    private BarcodeFormat format;
    private String text;
    private String rawValue;
    private Rect boundingBox;
    private boolean gs1Flag;
    private boolean stacked;
    private int centerX;
    private int centerY;
    private String timeStamp;
    private String pictureUrl;


    /**
     * Leaves references null, flags false and centers 0 until the setters are called.
     */
    public BarCodeLogResult() {
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public BarcodeFormat getFormat() {
        return format;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getText() {
        return text;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public boolean isGs1Flag() {
        return gs1Flag;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setBoundingBox(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setFormat(BarcodeFormat format) {
        this.format = format;
    }

    public void setGs1Flag(boolean gs1Flag) {
        this.gs1Flag = gs1Flag;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        // Reports no special contents flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as its ordinal, with -1 standing for null. Reordering the
        // BarcodeFormat constants therefore changes which constant a given ordinal maps back to.
        dest.writeInt(this.format == null ? -1 : this.format.ordinal());
        dest.writeString(this.text);
        dest.writeString(this.rawValue);
        dest.writeParcelable(this.boundingBox, flags);
        // Each boolean takes one byte, 1 for true and 0 for false. The readers treat any nonzero
        // byte as true.
        dest.writeByte(this.gs1Flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stacked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.centerX);
        dest.writeInt(this.centerY);
        dest.writeString(this.timeStamp);
        dest.writeString(this.pictureUrl);
    }

    /**
     * Overwrites every field of an existing instance, reading in exactly the order writeToParcel
     * wrote them.
     */
    public void readFromParcel(Parcel source) {
        int tmpFormat = source.readInt();
        // Example: a stored 2 becomes BarcodeFormat.values()[2], while -1 restores null.
        this.format = tmpFormat == -1 ? null : BarcodeFormat.values()[tmpFormat];
        this.text = source.readString();
        this.rawValue = source.readString();
        // Rect's own class loader is passed so the class name written by writeParcelable can be
        // resolved.
        this.boundingBox = source.readParcelable(Rect.class.getClassLoader());
        this.gs1Flag = source.readByte() != 0;
        this.stacked = source.readByte() != 0;
        this.centerX = source.readInt();
        this.centerY = source.readInt();
        this.timeStamp = source.readString();
        this.pictureUrl = source.readString();
    }

    /**
     * Used by CREATOR. It performs the same field-by-field read as readFromParcel, in the same
     * order.
     */
    public BarCodeLogResult(Parcel in) {
        int tmpFormat = in.readInt();
        this.format = tmpFormat == -1 ? null : BarcodeFormat.values()[tmpFormat];
        this.text = in.readString();
        this.rawValue = in.readString();
        this.boundingBox = in.readParcelable(Rect.class.getClassLoader());
        this.gs1Flag = in.readByte() != 0;
        this.stacked = in.readByte() != 0;
        this.centerX = in.readInt();
        this.centerY = in.readInt();
        this.timeStamp = in.readString();
        this.pictureUrl = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild instances from a Parcel. newArray returns a typed
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<BarCodeLogResult> CREATOR = new Parcelable.Creator<BarCodeLogResult>() {
        @Override
        public BarCodeLogResult createFromParcel(Parcel source) {
            return new BarCodeLogResult(source);
        }

        @Override
        public BarCodeLogResult[] newArray(int size) {
            return new BarCodeLogResult[size];
        }
    };
}
