package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** 
 * QRCodeWaitAction starts barcode detector in QRCodeReadingFragment.
 * Once the detector is built, it will call the presenter to work on next steps. 
 **/
public class QRCodeWaitAction extends actions.HandlerAction {

  private int mode;
  private int timeoutSeconds;

  public QRCodeWaitAction(Fragment fragment, int mode, int timeoutSeconds) {
    super(fragment);

    this.mode = mode;
    this.timeoutSeconds = timeoutSeconds;
  }

  @Override
  public void execute() throws InterruptedException {
    ((QRCodeReadingFragment) fragment).startDetecting(mode);
    // With no detector, no wait happens and finish still runs.
    if (((QRCodeReadingFragment) fragment).getDetector() != null) {
      int count = 0;
      // Polls once a second until the detector is operational. A timeout of 10 waits about 10
      // seconds at most; zero or less means no wait.
      while (((QRCodeReadingFragment) fragment).getDetector() != null && !((QRCodeReadingFragment) fragment).getDetector().isOperational() && (count < this.timeoutSeconds)) // until operational, gone or timed out
      {
        Thread.sleep(1000);
        count++;
      }
    }
  }

  @Override
  public void finish() {
    FragmentActivity activity = fragment.getActivity();
    // The activity may already be gone when the action finishes, and then nothing is reported.
    if (activity != null) {
      ((QRCodeReaderActivity) activity).presenter.onBarcodeBuilt();
    }
  }
}
