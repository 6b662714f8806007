package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

/**
 * Stand-in for ML Kit's barcode result: the decoded text and the four corners of the code.
 */
public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0xFFFF;
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
