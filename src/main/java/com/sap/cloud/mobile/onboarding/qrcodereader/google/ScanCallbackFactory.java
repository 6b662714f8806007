package com.sap.cloud.mobile.onboarding.qrcodereader.google;

/**
 * Keeps only the most recently created callback, and releaseCallback resets through that callback.
 */
final class ScanCallbackFactory implements ma.e_2.b_2<na.a_2> {

    private QRCodeReaderActivity activity;

    private ScanResultCallback callback;

    ScanCallbackFactory(QRCodeReaderActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until create has been called at least once.
     */
    void releaseCallback() {
        if (callback != null) {
            callback.reset();
        }
    }

    @Override
    public ma.f_2<na.a_2> create(na.a_2 barcode) {
        callback = new ScanResultCallback(activity);
        return callback;
    }
}
