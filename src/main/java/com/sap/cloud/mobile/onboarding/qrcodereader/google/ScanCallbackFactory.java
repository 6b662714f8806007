/*
 * Supplies a new ScanResultCallback tracker for each barcode the MultiProcessor starts tracking,
 * and keeps the newest one so releaseCallback can reset it.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

final class ScanCallbackFactory implements MultiProcessor.Factory<Barcode> {

    private QRCodeReaderActivity activity;

    private ScanResultCallback callback;

    ScanCallbackFactory(QRCodeReaderActivity activity) {
        this.activity = activity;
    }

    /**
     * The remembered result is static in ScanResultCallback, so resetting the newest tracker
     * clears it for every tracker.
     */
    void releaseCallback() {
        if (callback != null) {
            callback.reset();
        }
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        callback = new ScanResultCallback(activity);
        return callback;
    }
}
