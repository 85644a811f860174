/*
 * Holds one selectable barcode type as an integer key, a display name and a checked flag. Each has
 * a plain getter and setter.
 */
package com.jalvedor.app.gs1jpreader.model;

public class BarType {
    private int barKey;
    private String barName;
    /**
     * False until setChecked is called.
     */
    private boolean checked;

    public int getBarKey() {
        return barKey;
    }

    public String getBarName() {
        return barName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBarKey(int barKey) {
        this.barKey = barKey;
    }

    public void setBarName(String barName) {

        this.barName = barName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
