package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Mobile Vision's barcode: the decoded text.
 */
public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public String rawValue;
    public String displayValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
