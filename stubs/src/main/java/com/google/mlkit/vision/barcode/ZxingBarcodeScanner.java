package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the barcodes in an input image with ZXing. Only a QR code request narrows the search;
 * other format bits search every format ZXing knows.
 */
class ZxingBarcodeScanner implements BarcodeScanner {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    ZxingBarcodeScanner(int barcodeFormats) {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (barcodeFormats == Barcode.FORMAT_QR_CODE) {
            List<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
    }

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        try {
            // The task is already complete when returned, whereas ML Kit runs detection off the
            // calling thread and completes its task later.
            return Tasks.forResult(decode(image));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private List<Barcode> decode(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(image.getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binaryBitmap, hints)) {
                barcodes.add(new Barcode(result.getText(), corners(result.getResultPoints())));
            }
        } catch (NotFoundException e) {
            // no barcode in the image: an empty list
        }
        return barcodes;
    }

    /**
     * The corners of the box around the points ZXing reports, clockwise from the top left.
     */
    private static Point[] corners(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        // This is an upright box around ZXing's points, which for a QR code are pattern centres
        // rather than the code's edges, whereas ML Kit reports the code's own corners, tilted with
        // it.
        return new Point[] {
                new Point((int) left, (int) top), new Point((int) right, (int) top),
                new Point((int) right, (int) bottom), new Point((int) left, (int) bottom)};
    }

    /**
     * Empty here, whereas ML Kit's close frees the scanner's native detector.
     */
    @Override
    public void close() {
    }
}
