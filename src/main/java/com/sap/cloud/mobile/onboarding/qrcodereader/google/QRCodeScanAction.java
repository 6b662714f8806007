package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import androidx.fragment.app.Fragment;

/**
 * QRCodeScanAction takes a Barcode object and validates it by calling the QR code reader action handler
 */
public class QRCodeScanAction extends al.a_2 {
  private boolean started = false;
  private na.a_2 barcode;

  public QRCodeScanAction(Fragment fragment, na.a_2 barcode) {
    super(fragment);
    this.barcode = barcode;
  }

  @Override public void execute() throws InterruptedException {
    zk.b_2 actionHandler = (zk.b_2) a;
    actionHandler.a(b, barcode);
    // Set only once the handler returns normally; if it throws, finish reports the code as
    // invalid.
    started = true;
  }

  @Override public void finish() {
    QRCodeReaderActivity activity = (QRCodeReaderActivity) b.getActivity();
    activity.presenter.onValidationResult(barcode, started, c);
  }
}
