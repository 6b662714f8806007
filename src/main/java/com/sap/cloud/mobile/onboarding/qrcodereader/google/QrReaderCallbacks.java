/*
 * Implements the presenter's view callbacks by reading and changing fields of
 * QRCodeReaderActivity. Camera setup is ordered: loader settings such as preview size and
 * autofocus are applied first, then initializeCamera builds permissionHelper from the loader, and
 * startCameraSource starts it on the surface view's holder. stopCamera and releaseCamera act only
 * while permissionHelper is non-null, and releaseCamera clears it, so later start or stop calls do
 * nothing until initializeCamera runs again. The callbacks that need the reading fragment fetch it
 * on each call and skip their work when readingFragment.get() returns null.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.sap.ariba.mint.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.IOException;


final class QrReaderCallbacks implements QRCodeReaderPresenter.QRCodeReaderView {

    /**
     * The activity whose views, camera builder, dialogs and toasts every callback uses; it is set
     * once in the constructor.
     */
    private QRCodeReaderActivity activity;

    QrReaderCallbacks(QRCodeReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideProgress() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void requestPhotoLibraryPermission() {
        activity.requestStoragePermission();
    }

    @Override
    public void runAction(actions.Action action) {
        // The fragment is looked up at call time; if it is gone, the action is dropped rather than
        // kept for later.
        actions.ActionFragment fragment = activity.readingFragment.get();
        if (fragment != null) {
            fragment.runAction(action);
        }
    }

    @Override
    public void finishActivity() {
        // RESULT_CANCELED is what the activity that started this one for a result receives.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void stopCamera() {
        // Null before initializeCamera and after releaseCamera, so in those states this call does
        // nothing.
        if (activity.permissionHelper != null) {
            activity.permissionHelper.stop();
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        activity.progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void startPreview() {
        activity.initLoader();
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        activity.loader.setAutoFocusEnabled(autoFocus);
    }

    @Override
    public void releaseCamera() {
        if (activity.permissionHelper != null) {
            activity.permissionHelper.release();
            // Clearing the reference makes startCameraSource, stopCamera and releaseCamera no-ops
            // until initializeCamera builds a new one.
            activity.permissionHelper = null;
        }
    }

    @Override
    public void showInvalidDialog(String title, String message, String positiveButtonText) {
        if (title == null) {
            // Each null argument falls back to its own string resource, so callers may override
            // any subset; for example, passing only a title keeps the default message and button
            // text.
            title = activity.getStringResource(R.string.invalidTitle);
        }
        if (message == null) {
            message = activity.getStringResource(R.string.invalidMessage);
        }
        if (positiveButtonText == null) {
            positiveButtonText = activity.getStringResource(R.string.invalidButton);
        }

        activity.invalidDialog.setTitle(title);
        activity.invalidDialog.setMessage(message);
        // The activity itself is passed as the click listener for the neutral button.
        activity.invalidDialog.setButton(DialogInterface.BUTTON_NEUTRAL, positiveButtonText, activity);
        activity.invalidDialog.show();
    }

    @Override
    public void initializeCamera() {
        // Builds the camera source from the loader's current settings, so setPreviewSize and
        // setAutoFocus must run before this call to take effect.
        activity.permissionHelper = activity.loader.build();
    }

    @Override
    public void setPreviewSize(int width, int height) {
        activity.loader.setRequestedPreviewSize(width, height);
    }

    @Override
    public void setCaptureEnabled(boolean enable) {
        activity.surfaceView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openPhotoLibrary() {
        // Request code 101 identifies the picker's result when it comes back to the activity.
        activity.startActivityForResult(activity.createImagePickerIntent(), 101);
    }

    @Override
    public void openCamera() {
        QRCodeReadingFragment fragment = activity.readingFragment.get();
        if (fragment != null) {
            // Each call builds a new processor and replaces the one on the fragment's detector, so
            // later detections go to the new processor.
            MultiProcessor<Barcode> processor = activity.resultHandler.build();
            fragment.getDetector().setProcessor(processor);
        }
    }

    @Override
    public void cancelValidation() {
        actions.ActionFragment fragment = activity.readingFragment.get();
        if (fragment != null) {
            fragment.cancelActions();
        }
    }

    @Override
    public void showConfirmDialog(String barcodeValue, String activityClassName) {
        // The target activity is picked by class name inside this package, and the QR settings
        // from the original launch intent are copied into the new intent with the scanned value
        // added; request code 125 marks the result.
        Intent intent = activity.copyIntent();
        intent.setClassName(activity.getPackageName(), activityClassName);
        qrsettings.QrCodeSettings builder = new qrsettings.QrCodeSettings(activity.getIntent());
        builder.setQrCodeValue(barcodeValue);
        builder.saveToIntent(intent);
        activity.startActivityForResult(intent, 125);
    }

    @Override
    public void showValidating() {
        activity.invalidBarcodeToast.show();
    }

    @Override
    public void pauseCamera() {
        activity.detectorToast.show();
    }

    @Override
    public actions.Action createBarcodeAction(int maxCount, int interval) {
        actions.ActionFragment fragment = activity.readingFragment.get();
        if (fragment != null) {
            // Unlike createValidationAction, this action is started on the fragment right away as
            // well as returned; null means no fragment was available.
            QRCodeWaitAction action = new QRCodeWaitAction(fragment, maxCount, interval);
            fragment.runAction(action);
            return action;
        }
        return null;
    }

    @Override
    public void prepareCamera() {
        activity.loader.setFacing(0);
    }

    @Override
    public void setZoom(float value) {
        activity.loader.setRequestedFps(value);
    }

    @Override
    public actions.Action createValidationAction(Barcode qrCode) {
        QRCodeReadingFragment fragment = activity.readingFragment.get();
        if (fragment != null) {
            // The action is only built and given the activity's handler here; the caller has to
            // start it, for example through runAction.
            actions.HandlerAction action = new QRCodeScanAction(fragment, qrCode);
            action.setHandler(activity.getActionHandler());
            return action;
        }
        return null;
    }

    @Override
    public boolean hasCameraPermission() {
        return (activity.checkCameraPermission() == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public boolean hasPhotoLibraryPermission() {
        return (activity.getNoResultCode() == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Decodes the picked image into a bitmap, wraps it in a frame and runs the fragment's detector
     * once on it. When several codes are found, only the first entry of the SparseArray is
     * returned; null covers a missing fragment, a missing detector and an image with no code.
     */
    @Override
    public Barcode decodeBarcode(Intent i) throws IOException {
        Bitmap myBitmap = activity.getBitmapFromIntent(i);
        Frame frame = activity.scanner.setBitmap(myBitmap).build();
        QRCodeReadingFragment fragment = activity.readingFragment.get();
        if (fragment != null) {
            if (fragment.getDetector() == null)
                return null;
            SparseArray<Barcode> qrCodeSparseArray = fragment.getDetector().detect(frame);
            if (qrCodeSparseArray.size() > 0) {
                return qrCodeSparseArray.valueAt(0);
            }
        }
        return null;
    }

    @Override
    public void showDetectorError() {
        activity.cameraToast.show();
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        activity.libraryButton.setEnabled(visible);
    }

    @Override
    public void dismissDialog() {
        activity.invalidDialog.dismiss();
    }

    @Override
    public boolean isCameraRunning() {
        IntentFilter lowmemfilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
        Intent lowMemoryStatus = activity.registerReceiver(null, lowmemfilter);
        boolean isLowMemory = lowMemoryStatus != null;
        return isLowMemory;
    }

    @Override
    public boolean isDetectorOperational() {
        // Starts as false, so a missing fragment or detector reads as not operational.
        boolean res = false;
        QRCodeReadingFragment readingFragment = activity.readingFragment.get();
        if (readingFragment != null && readingFragment.getDetector() != null) {
            res = readingFragment.getDetector().isOperational();
        }
        return res;
    }

    /**
     * Starting the source needs the camera permission, which this method does not check itself.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void startCameraSource() throws IOException {
        if (activity.permissionHelper != null) {
            activity.permissionHelper.start(activity.surfaceView.getHolder());
        }
    }

    @Override
    public void requestCameraPermission() {
        activity.requestCameraPermission();
    }

    @Override
    public void clearMessages() {
        if (activity.barcodeDetectorHelper != null) {
            activity.barcodeDetectorHelper.releaseCallback();
        }
    }
}
