package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * QRCodeReadingFragment sets up a barcode detector.
 */
public class QRCodeReadingFragment extends actions.ActionFragment {
  private BarcodeDetector.Builder detectorBuilder;
  private Detector<Barcode> detector;

  /**
   * Each call builds a new detector that replaces the previous one.
   */
  void startDetecting(int desiredMode) {
    detectorBuilder.setBarcodeFormats(desiredMode);
    detector = detectorBuilder.build();
  }

  Detector<Barcode> getDetector() {
    return detector;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("QRCodeReaderFragment", "onCreate");

    // The application context keeps the builder from holding on to the activity.
    detectorBuilder = new BarcodeDetector.Builder(getActivity().getApplicationContext());
  }

  @Override
  public void onDestroy() {
    // Released here, not at pause: a picked image is decoded with it on return, before resume.
    // Null until startDetecting has run; after this, getDetector() returns null.
    if (detector != null) {
      detector.release();
    }
    detector = null;
    super.onDestroy();
  }
}
