package com.sap.cloud.mobile.onboarding.qrcodereader;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import actions.ActionHandler;

/**
 * Validates a code the QR code reader has read. It returns normally for a valid code and throws
 * for an invalid one.
 */
public interface QRCodeReaderActionHandler extends ActionHandler {
    void validate(Fragment fragment, Barcode barcode) throws InterruptedException;
}
