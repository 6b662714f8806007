/*
 * Drives the scanner as a state machine: each event from the activity or an action checks the
 * current State and is ignored when it doesn't fit. On resume in CREATED it runs an action that
 * builds the detector; onBarcodeBuilt moves to BARCODE_CREATED and startCamera on to
 * CAMERA_STARTED or a permission request. A detected or picked barcode enters
 * IN_QR_CODE_VALIDATION and runs a validation action whose result leads to IN_CONFIRM,
 * INVALID_QR_DIALOG or back to previousState, which holds where to return after picker, validation
 * and dialogs. All Android work goes through the QRCodeReaderView interface; config must be set
 * before startCamera or a validation result reads it.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.content.Intent;

import com.google.android.gms.vision.barcode.Barcode;

import actions.Action;

import java.io.IOException;
import java.util.Objects;

/**
 * QRCodeReaderPresenter drives the QR code reader screen through its states and tells the
 * view what to do on each lifecycle event and user action.
 */
final class QRCodeReaderPresenter{

  /**
   * Saved by the activity across recreation; null is also possible after restore and is treated as
   * CREATED by resume.
   */
  enum State{
    CREATED,
    IN_BARCODE_BUILDER,
    BARCODE_CREATED,
    BARCODE_DETECTOR_NOT_OPERATIONAL,
    CAMERA_STARTED,
    CAMERA_PERMISSION_REQUIRED,
    NO_CAMERA_PERMISSION,
    PHOTO_LIBRARY_PERMISSION_REQUIRED,
    NO_PHOTO_LIBRARY_PERMISSION,
    IN_PHOTO_LIBRARY,
    IN_QR_CODE_VALIDATION,
    IN_CONFIRM,
    INVALID_QR_DIALOG,
  }

  interface QRCodeReaderView{
    void startPreview();
    void cancelValidation();
    void clearMessages();
    void dismissDialog();
    void openCamera();
    void initializeCamera();
    void setPreviewSize(int widthPixels, int heightPixels);
    void setZoom(float zoom);
    void setAutoFocus(boolean aFocus);
    void prepareCamera();
    void finishActivity();
    void startCameraSource() throws IOException;
    void stopCamera();
    void pauseCamera();
    void releaseCamera();
    boolean isCameraRunning();
    boolean hasCameraPermission();
    void setPreviewVisible(boolean visible);
    void setOverlayVisible(boolean visible);
    void setCaptureEnabled(boolean enabled);
    boolean isDetectorOperational();
    boolean hasPhotoLibraryPermission();
    void requestPhotoLibraryPermission();
    void requestCameraPermission();
    void openPhotoLibrary();
    void showValidating();
    void hideProgress();
    void showConfirmDialog(String message, String serverResult);
    void showDetectorError();
    void showInvalidDialog(String title, String message, String buttonText);
    Barcode decodeBarcode(Intent data) throws IOException;
    Action createBarcodeAction(int desiredMode, int timeoutSeconds);
    Action createValidationAction(Barcode barcode);
    void runAction(Action action);
  }

  private final QRCodeReaderView view;
  private State state = State.CREATED;
  private State previousState;
  /**
   * Newest barcode seen while a validation was running, replayed once that validation reports
   * cancelled.
   */
  private Barcode pendingResult;
  /**
   * Package-private because the activity reads the action handler from it.
   */
  qrsettings.QrCodeSettings config;

  QRCodeReaderPresenter(QRCodeReaderView readerView) {
    // A null view fails here at once with NullPointerException.
    Objects.requireNonNull(readerView, "Invalid null view for QRCodeReaderPresenter");
    view = readerView;
  }

  /**
   * Only pauses a camera that is running and starts nothing; called only on the
   * detector-unavailable path of startCamera.
   */
  private void startCameraIfReady() {
    if (view.isCameraRunning()) {
      view.pauseCamera();
    }
  }

  /**
   * Leaves capture enabled as it was; showControls turns all three back on.
   */
  private void disableControls() {
    view.setPreviewVisible(false);
    view.setOverlayVisible(false);
  }

  private void showControls() {
    view.setPreviewVisible(true);
    view.setOverlayVisible(true);
    view.setCaptureEnabled(true);
  }

  private void startBarcodeBuilder() {
    // With no config no action runs, yet the state still becomes IN_BARCODE_BUILDER, where resume
    // does nothing and startCamera returns early.
    if (config != null) {
      Action action = view.createBarcodeAction(
        config.getBarcodeFormats(),
        config.getTimeoutSeconds()
      );
      view.runAction(action);
    }

    setState(State.IN_BARCODE_BUILDER);
  }

  /**
   * Callers set the state first; the action's result comes back through onValidationResult.
   */
  private void showValidation(Barcode barcode) {
    disableControls();
    view.showValidating();

    Action action = view.createValidationAction(barcode);
    view.runAction(action);
  }

  void resume() {
    // restore state if needed
    if (getState() == null) {
      setState(State.CREATED);
    }

    if (getState() == State.CREATED) {
      disableControls();
      startBarcodeBuilder();
    } else if (getState() == State.CAMERA_STARTED) {
      showControls();
    } else if (getState() == State.IN_PHOTO_LIBRARY) {
      // From the picker the detector is rebuilt only when the camera permission is missing and the
      // detector is not working.
      if (!view.hasCameraPermission() && !view.isDetectorOperational()) {
        startBarcodeBuilder();
      }
      showControls();
    } else if (getState() == State.IN_QR_CODE_VALIDATION) {
      view.showValidating();
    } else if (getState() == State.BARCODE_DETECTOR_NOT_OPERATIONAL) {
      view.showDetectorError();
    } else if (getState() != State.IN_BARCODE_BUILDER) {
      showControls();
    }
  }

  State getState() {
    return state;
  }

  void handleBack() {
    if (getState() == null) {
      view.finishActivity();
      return;
    }
    // The null check above is needed because a switch on a null enum throws NullPointerException.
    switch (state) {
      case CAMERA_STARTED:
        view.finishActivity();
        setState(State.BARCODE_DETECTOR_NOT_OPERATIONAL);
        break;
      case IN_QR_CODE_VALIDATION:
        // Validation is cancelled and the pending barcode dropped, but the screen stays open.
        view.cancelValidation();
        pendingResult = null;
        break;
      default:
        setState(State.BARCODE_DETECTOR_NOT_OPERATIONAL);
        view.finishActivity();
        break;
    }
  }

  void onBarcodeBuilt() {
    // A build that finishes after the state has moved on, for example after back, is ignored.
    if (getState() == State.IN_BARCODE_BUILDER) {
      setState(State.BARCODE_CREATED);
      startCamera();
    }
  }

  void onPhotoLibraryResult(Intent data) throws IOException {
    if (getState() == State.IN_PHOTO_LIBRARY) {
      // Decoded before the state changes, so an IOException leaves IN_PHOTO_LIBRARY and the
      // activity's cancel path restores previousState.
      Barcode barcode = view.decodeBarcode(data);
      setState(State.IN_QR_CODE_VALIDATION);
      showValidation(barcode);
    }
  }

  void onBarcodeDetected(Barcode barcode) {
    if (getState() == State.CAMERA_STARTED) {
      previousState = state;
      setState(State.IN_QR_CODE_VALIDATION);
      showValidation(barcode);
    } else if (getState() == State.IN_QR_CODE_VALIDATION) {
      view.cancelValidation();
      pendingResult = barcode;
    }
  }

  void onCameraPermissionResult(boolean granted) {
    if (getState() == State.CAMERA_PERMISSION_REQUIRED) {
      if (granted) {
        // Works because CAMERA_PERMISSION_REQUIRED is not among startCamera's early-return states.
        startCamera();
      } else {
        showControls();
        setState(State.NO_CAMERA_PERMISSION);
      }
    }
  }

  void onPause() {
    // State is left as it is so the next resume picks up where it stopped.
    view.stopCamera();
    view.releaseCamera();
    view.setCaptureEnabled(false);
  }

  void onInvalidDialogClick() {
    if (getState() == State.INVALID_QR_DIALOG) {
      // Null previousState falls back to CREATED, so resume rebuilds the detector from the start.
      if (previousState == null) {
        setState(State.CREATED);
      } else {
        view.dismissDialog();
        setState(previousState);
      }

      view.clearMessages();
      resume();
    }
  }

  void onPhotoLibraryPermissionResult(boolean granted) {
    if (getState() == State.PHOTO_LIBRARY_PERMISSION_REQUIRED) {
      if (granted) {
        // previousState becomes PHOTO_LIBRARY_PERMISSION_REQUIRED here, so a later cancelled pick
        // returns to that state.
        previousState = state;
        setState(State.IN_PHOTO_LIBRARY);
        view.openPhotoLibrary();
      } else {
        setState(State.NO_PHOTO_LIBRARY_PERMISSION);
      }
    }
  }

  void onDialogDismissed() {
    // A dialog whose state has already been restored by its own handler leaves the state as it is.
    if (getState() != State.INVALID_QR_DIALOG && getState() != State.IN_CONFIRM) {
      return;
    }
    view.clearMessages();
    // Either dialog returns to CAMERA_STARTED regardless of previousState.
    setState(State.CAMERA_STARTED);
    showControls();
  }

  void onPhotoLibraryCancelled() {
    if (getState() == State.IN_PHOTO_LIBRARY) {
      // If previousState is null the state becomes null, which resume treats as CREATED and
      // handleBack as a reason to finish.
      setState(previousState);
    }
  }

  void onPhotoLibraryRequested() {
    if (view.hasPhotoLibraryPermission()) {
      previousState = state;
      setState(State.IN_PHOTO_LIBRARY);
      view.openPhotoLibrary();
    } else if (getState() != State.PHOTO_LIBRARY_PERMISSION_REQUIRED
      && getState() != State.CAMERA_PERMISSION_REQUIRED) {
      setState(State.PHOTO_LIBRARY_PERMISSION_REQUIRED);
      view.requestPhotoLibraryPermission();
    }
  }

  void onConfirmResult(boolean ok) {
    // config is read only in the second case, thanks to short-circuiting; that case covers
    // skip-confirm, where onValidationResult calls here while validation is still the state.
    if (getState() == State.IN_CONFIRM || (getState() == State.IN_QR_CODE_VALIDATION && config.isSkipConfirm())) {
      setState(previousState);
      if (ok) {
        view.clearMessages();
        view.hideProgress();
      } else {
        view.clearMessages();
      }
    }
  }

  void onValidationResult(Barcode barcode, boolean started, boolean cancelled) {
    // Cancelled with nothing pending returns to previousState; cancelled with a pending barcode
    // validates that one instead and stays in IN_QR_CODE_VALIDATION.
    if (cancelled) {
      if (pendingResult == null) {
        view.clearMessages();
        setState(previousState);
        showControls();
      } else {
        showValidation(pendingResult);
        pendingResult = null;
      }
    } else {
      pendingResult = null;
      // started is false when the handler threw before finishing, which shows the invalid-code
      // dialog.
      if (started) {
        showControls();
        if (config.isSkipConfirm()) {
          onConfirmResult(true);
        } else {
          setState(State.IN_CONFIRM);
          view.showConfirmDialog(barcode.rawValue, config.getConfirmActivity());
        }
      } else {
        setState(State.INVALID_QR_DIALOG);
        view.showInvalidDialog(config.getInvalidTitle(), config.getInvalidMessage(), config.getInvalidButton());
      }
    }
  }

  void setConfig(qrsettings.QrCodeSettings config) {
    this.config = config;
  }

  void setState(State newState) {
    // No checks: any value, including null, is taken as is.
    state = newState;
  }

  void startCamera() {
    // Returns early while the detector is being built, permission is refused, or a confirm, pick
    // or validation is under way.
    if (state == State.IN_BARCODE_BUILDER  || state == State.NO_CAMERA_PERMISSION || state == State.IN_CONFIRM ||
        state == State.IN_PHOTO_LIBRARY || state == State.IN_QR_CODE_VALIDATION) {
      return;
    }

    if (view.isDetectorOperational()) {
      view.openCamera();
      view.startPreview();
      view.prepareCamera();
      // Camera settings are fixed here except autofocus, which comes from config, so config must
      // be non-null.
      view.setZoom(20.0f);
      view.setPreviewSize(1600,1024);
      view.setAutoFocus(config.isAutoFocus());
      view.initializeCamera();

      try {
        if (view.hasCameraPermission()) {
          view.startCameraSource();
          // From CAMERA_PERMISSION_REQUIRED after a grant no controls are shown here; the state
          // still becomes CAMERA_STARTED and the next resume shows them.
          if (getState() == State.BARCODE_CREATED || getState() == State.CAMERA_STARTED) {
            showControls();
          }
          setState(State.CAMERA_STARTED);
        } else if (getState() != State.CAMERA_PERMISSION_REQUIRED
          && getState() != State.PHOTO_LIBRARY_PERMISSION_REQUIRED && getState() != State.NO_PHOTO_LIBRARY_PERMISSION) {
          setState(State.CAMERA_PERMISSION_REQUIRED);
          disableControls();
          view.requestCameraPermission();
        }
      }
      catch (IOException ioe) {
        // Failure to start the camera source is recorded as NO_CAMERA_PERMISSION.
        showControls();
        setState(State.NO_CAMERA_PERMISSION);
      }
    }
    else {
      showControls();
      setState(State.BARCODE_DETECTOR_NOT_OPERATIONAL);
      startCameraIfReady();
      // Called with BARCODE_DETECTOR_NOT_OPERATIONAL already set, so resume shows the detector
      // error.
      resume();
    }
  }
}
