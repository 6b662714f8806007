/*
 * Tracker that forwards a newly tracked barcode to the activity's presenter on the UI thread,
 * unless its id equals the last one it reported. The last id is static, so every tracker instance
 * shares it, and it stays set until reset clears it.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class ScanResultCallback extends Tracker<Barcode> {

    private QRCodeReaderActivity activity;

    private static Integer lastResult;

    ScanResultCallback(QRCodeReaderActivity activity) {
        this.activity = activity;
    }

    void reset() {
        lastResult = null;
    }

    @Override
    public void onNewItem(final int hashCode, final Barcode barcode) {
        // Example: ids 5, 5, 7 report 5 and then 7; after reset, a following 7 would be reported
        // again.
        if (lastResult == null) {
            lastResult = hashCode;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.presenter.onBarcodeDetected(barcode);
                }
            });
        } else if (lastResult != hashCode) {
            lastResult = hashCode;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.presenter.onBarcodeDetected(barcode);
                }
            });
        }
    }
}
