/*
 * Action that runs the handler's validate on one barcode and, when it finishes, reports the
 * barcode, whether validation completed and the inherited cancelled flag to the presenter's
 * onValidationResult.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.sap.cloud.mobile.onboarding.qrcodereader.QRCodeReaderActionHandler;

/**
 * QRCodeScanAction takes a Barcode object and validates it by calling the QR code reader action handler
 */
public class QRCodeScanAction extends actions.HandlerAction {
  /**
   * Stays false if validate throws, which the presenter turns into the invalid-code dialog unless
   * cancelled.
   */
  private boolean started = false;
  private Barcode barcode;

  public QRCodeScanAction(Fragment fragment, Barcode barcode) {
    super(fragment);
    this.barcode = barcode;
  }

  @Override public void execute() throws InterruptedException {
    QRCodeReaderActionHandler actionHandler = (QRCodeReaderActionHandler) handler;
    actionHandler.validate(fragment, barcode);
    started = true;
  }

  @Override public void finish() {
    QRCodeReaderActivity activity = (QRCodeReaderActivity) fragment.getActivity();
    // If the fragment is no longer attached, the result is dropped and the presenter is not told.
    if (activity == null) {
      return;
    }
    activity.presenter.onValidationResult(barcode, started, cancelled);
  }
}
