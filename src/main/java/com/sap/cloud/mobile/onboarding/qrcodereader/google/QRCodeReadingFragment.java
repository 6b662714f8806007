package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.os.Bundle;
import android.util.Log;

/**
 * QRCodeReadingFragment sets up a barcode detector.
 */
public class QRCodeReadingFragment extends al.e_2 {
  private na.b_2.a_2 detectorBuilder;
  private ma.b_2<na.a_2> detector;

  /**
   * Each call builds a new detector that replaces the previous one.
   */
  void startDetecting(int desiredMode) {
    detectorBuilder.b(desiredMode);
    detector = detectorBuilder.a();
  }

  ma.b_2<na.a_2> getDetector() {
    return detector;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("QRCodeReaderFragment", "onCreate");

    // The application context keeps the builder from holding on to the activity.
    detectorBuilder = new na.b_2.a_2(getActivity().getApplicationContext());
  }

  @Override
  public void onDestroy() {
    // After this, getDetector() returns null.
    detector = null;
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Null until startDetecting has run.
    if (detector != null) {
      detector.d();
    }
    super.onPause();
  }
}
