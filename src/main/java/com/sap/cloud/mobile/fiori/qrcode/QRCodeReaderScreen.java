/*
 * Full-screen barcode scanner view that connects a camera preview, a scan-frame overlay, a flash
 * toggle and a gallery button to a caller's ResultListener. attach picks a FragmentManager from
 * the lifecycle owner and adds or reuses a headless PermissionFragment tagged "InvisibleFragment".
 * Once camera permission is granted, it posts startCamera, which starts the preview with a handler
 * that routes each ScanResult through handleScanResult. Gallery images take a second path:
 * PermissionFragment opens a document picker, decodes the chosen image and runs BarcodeDetector on
 * it, reporting to the same listener. The preview, flash button and listener sit in static fields
 * shared by every instance, so release, also run on detach, clears them for all instances.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.ariba.mint.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import app.qrscan.BarcodeDetector;
import app.qrscan.BarcodeFrameView;
import app.qrscan.LightSensorListener;

import com.sap.cloud.mobile.privacy.PrivacyConfirmDialog;
import com.sap.cloud.mobile.privacy.PrivacyNoticeSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import permissions.PermissionRequestTracker;


import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

public class QRCodeReaderScreen extends FrameLayout {
    private static final Logger logger = LoggerFactory.getLogger(QRCodeReaderScreen.class);
    /**
     * Static so the nested PermissionFragment can report gallery scans; attach sets it and release
     * clears it, so it holds only the most recently attached listener.
     */
    static ResultListener resultListener;
    /**
     * Static and reassigned by each constructor, so all instances share the preview of the one
     * built last; release nulls it until another instance is constructed.
     */
    private static QRCodePreview cameraPreview;
    /**
     * Static so the static light-sensor and click callbacks can reach it; it is set only when
     * setupFlashButton shows the button.
     */
    @SuppressLint("StaticFieldLeak")
    private static ImageView flashButton;
    /**
     * Fallbacks used when the matching style attributes are absent from the layout.
     */
    private static final Integer defaultColor = -1;
    private static final Float defaultDimension = 6f;
    private ImageView closeButton;
    private ImageView photoLibraryButton;
    private ProgressBar progressBar;
    private LightSensorListener lightSensor;
    private BarcodeFrameView scanFrame;
    private LifecycleOwner lifecycleOwner;
    /**
     * Headless PermissionFragment, null until attach finds a supported lifecycle owner;
     * startCamera takes its context.
     */
    private Fragment invisibleFragment = null;
    private FragmentManager fragmentManager = null;
    private boolean flashEnabled;
    private boolean centerFrameEnabled;
    private PrivacyNoticeSettings cameraNoticeSettings;
    private PrivacyNoticeSettings storageSettings;
    /**
     * Built in attach and handed to the preview when the camera starts.
     */
    private Function1<? super ScanResult, Unit> resultHandler;

    public QRCodeReaderScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeReaderScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the styleable attributes first, with flash and center frame defaulting to true, then
     * inflates the layout into this view. The scan frame is built from the same attrs and added to
     * the overlay container before the top and bottom overlays are raised, so those stay drawn
     * above it.
     */
    public QRCodeReaderScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QRCodeReaderScreen);
        flashEnabled = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_flashEnabled, true);
        centerFrameEnabled = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_centerFrameEnabled, true);
        int overlayColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_overlayColor, defaultColor);
        int correct = typedArray.getColor(R.styleable.QRCodeReaderScreen_correctColor, defaultColor);
        int incorrect = typedArray.getColor(R.styleable.QRCodeReaderScreen_incorrectColor, defaultColor);
        float strokeWidth = typedArray.getDimension(R.styleable.QRCodeReaderScreen_strokeWidth, defaultDimension);
        typedArray.recycle();

        View.inflate(context, R.layout.qr_code_reader_screen, this);
        ViewGroup overlay = findViewById(R.id.overlay_container);
        scanFrame = new BarcodeFrameView(context, attrs);
        overlay.addView(scanFrame);
        cameraPreview = findViewById(R.id.camera_preview);
        cameraPreview.setOverlayModel(new QRCodePreview.OverlayModel(overlayColor, strokeWidth, correct, incorrect));
        photoLibraryButton = findViewById(R.id.photo_library_button);
        closeButton = findViewById(R.id.close_button);
        progressBar = findViewById(R.id.progress_bar);
        ViewGroup topOverlay = findViewById(R.id.top_overlay);
        ViewGroup bottomOverlay = findViewById(R.id.bottom_overlay);
        overlay.bringChildToFront(topOverlay);
        overlay.bringChildToFront(bottomOverlay);
    }

    /**
     * Reports the torch as off when no preview exists, for example after release, which makes the
     * turnFlash helpers do nothing then.
     */
    private static boolean getFlashStatus() {
        if (cameraPreview != null)
            return cameraPreview.getFlashStatus();
        else
            return false;

    }

    /**
     * Shows the flash button only when the device has a flash and the flashEnabled attribute is
     * true; if a light sensor exists, its readings drive the button's visibility. Any earlier
     * sensor listener is stopped first, so repeated camera starts keep a single one registered.
     */
    private void setupFlashButton(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashEnabled) {
            flashButton = findViewById(R.id.flash_button);
            flashButton.setVisibility(VISIBLE);
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor lightSensorDevice = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensorDevice != null) {
                if (lightSensor != null)
                    lightSensor.stopListening();
                lightSensor = new LightSensorListener(context, it -> QRCodeReaderScreen.updateFlashButton(it));
                lightSensor.startListening();
            }
            flashButton.setOnClickListener(v -> QRCodeReaderScreen.onFlashButtonClick(context, v));
        }
    }

    /**
     * Light-sensor callback: the boolean from LightSensorListener shows or hides the button; null
     * is returned as the lambda's Kotlin Unit result.
     */
    private static Unit updateFlashButton(Boolean it) {
        if (flashButton != null)
            flashButton.setVisibility(it ? VISIBLE : INVISIBLE);
        return null;
    }
    /**
     * Toggles the torch from its current state, and only switching it off is announced for
     * accessibility. The selected state is then read back from the preview rather than assumed.
     */
    private static void onFlashButtonClick(Context context, View v) {
        if (cameraPreview.getFlashStatus()) {
            turnFlashOff(flashButton);
            String toastText = context.getString(R.string.flash_off_announcement) + ". " + context.getString(R.string.flash_off_announcement_detail);
            flashButton.announceForAccessibility(toastText);
        } else {
            turnFlashOn(flashButton);
        }
        flashButton.setSelected(cameraPreview.getFlashStatus());
    }

    /**
     * Always calls onBarcodeFound, passing an empty string when the result has no first barcode.
     * When a barcode list is present, image mode wins over multi mode: with both flags set, only
     * onBarcodesFound gets the bitmap and list; with multi mode alone, the raw values are passed
     * as strings.
     */
    private static Unit handleScanResult(ResultListener listener, ScanResult scanResult) {
        Barcode firstBarcode = scanResult.getBarcode();
        List<Barcode> barcodesValues = scanResult.getBarcodeList();
        Bitmap bitmap = scanResult.getBitmap();

        String barcodeValue = "";
        if (firstBarcode != null) {
            barcodeValue = firstBarcode.getRawValue();
        }
        listener.onBarcodeFound(barcodeValue);

        if (barcodesValues != null) {
            if (cameraPreview.getCodeConfig().getSupportImageMode()) {
                listener.onBarcodesFound(bitmap,barcodesValues);
            }
            else if (cameraPreview.getCodeConfig().getSupportMultiMode()) {
                List<String> barcodeStrings = new ArrayList<>();
                for (Barcode barcode : barcodesValues) {
                    barcodeStrings.add(barcode.getRawValue());
                }
                listener.onBarcodeValuesFound(barcodeStrings);
            }
        }

        return null;
    }

    /**
     * Starts the preview with the handler built in attach, so attach must have run first. The scan
     * frame is sized to the preview's current width and height, and the flash button is set up
     * last.
     */
    private void startCamera(LifecycleOwner lifecycleOwner) {
        cameraPreview.start(lifecycleOwner, resultHandler);
        if (centerFrameEnabled)
            cameraPreview.setCenterBarcodeFrame(scanFrame);
        scanFrame.setFrameSize(cameraPreview.getWidth(), cameraPreview.getHeight());
        setupFlashButton(invisibleFragment.requireContext());
    }

    /**
     * Defers starting the camera to the preview's message queue.
     */
    private void postStartCamera(LifecycleOwner lifecycleOwner) {
        // startCamera reads the preview's width and height, so it is queued on the preview instead
        // of running inline in the permission callback, letting UI work already pending go first.
        cameraPreview.post(() -> startCamera(lifecycleOwner));
    }

    /**
     * Only forwards to the fragment, which handles the storage-permission step before opening the
     * picker.
     */
    private static void onPhotoLibraryClick(PermissionFragment permissions, View v) {
        permissions.pickImageFromGallery();
    }

    /**
     * Checks the torch state first, so calling this when the torch is already off, or after
     * release, changes nothing.
     */
    private static void turnFlashOff(ImageView flashButton) {
        if (getFlashStatus()) {
            cameraPreview.disableTorch();
            flashButton.setSelected(false);
        }
    }

    /**
     * Mirrors turnFlashOff: does nothing if the torch is already on.
     */
    private static void turnFlashOn(ImageView flashButton) {
        if (!getFlashStatus()) {
            cameraPreview.enableTorch();
            flashButton.setSelected(true);
        }
    }

    public ImageView getCloseReader() {
        return closeButton;
    }
    public ImageView getPhotoLibrary() {return photoLibraryButton;}
    public ProgressBar getProgressBar() { return progressBar; }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the camera even if the host never calls release; the null check on cameraPreview
        // lets release run again after an earlier explicit call, such as the dialog's dismiss.
        release();
    }
    /**
     * Call after the notice-settings setters, since their values are copied to the fragment here.
     * The manager depends on the owner: an activity's support manager, a DialogFragment's child
     * manager (tested before Fragment, since a DialogFragment is also a Fragment) or a plain
     * fragment's parent manager. Any other owner leaves it null, so no permission is requested,
     * the camera never starts and the gallery button is not wired.
     */
    public void attach (LifecycleOwner lifecycleOwner, ResultListener listener) throws SecurityException{
        resultListener = listener;
        this.resultHandler = scanResult -> {
            return handleScanResult(listener, scanResult);
        };
        this.lifecycleOwner = lifecycleOwner;
        if(lifecycleOwner instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) lifecycleOwner).getSupportFragmentManager();
        } else if (lifecycleOwner instanceof DialogFragment){
            fragmentManager = ((Fragment) lifecycleOwner).getChildFragmentManager();
        }else if (lifecycleOwner instanceof Fragment){
            fragmentManager = ((Fragment) lifecycleOwner).getParentFragmentManager();
        }
        if (fragmentManager != null) {
            // Reusing a fragment already under the tag keeps repeated attaches from adding a
            // second one; commitNow adds a new one synchronously so it is attached before the
            // permission request below.
            invisibleFragment = fragmentManager.findFragmentByTag("InvisibleFragment");
            if (invisibleFragment == null) {
                invisibleFragment = new PermissionFragment();
                fragmentManager.beginTransaction().add(invisibleFragment, "InvisibleFragment").commitNow();
            }
            ((PermissionFragment) invisibleFragment).setCameraNoticeSettings(cameraNoticeSettings);
            ((PermissionFragment) invisibleFragment).setStorageSettings(storageSettings);
            ((PermissionFragment) invisibleFragment).requestCameraPermission(() -> postStartCamera(lifecycleOwner));
            PermissionFragment finalInvisibleFragment = (PermissionFragment) invisibleFragment;
            photoLibraryButton.setOnClickListener(v -> onPhotoLibraryClick(finalInvisibleFragment, v));
        }
    }

    /**
     * Stops the sensor, releases the preview and clears the shared statics, then removes the
     * permission fragment with a state-loss commit so this also works after the host saved its
     * state. After it, methods that use cameraPreview, such as setBarCodeValidator and
     * setQRConfig, fail until a new instance is constructed.
     */
    public void release() {
        if (lightSensor != null)
            lightSensor.stopListening();
        if(cameraPreview!= null)
            cameraPreview.release();
        cameraPreview = null;
        flashButton = null;
        resultListener = null;
        scanFrame.cancelScanAnimation();
        if (fragmentManager != null) {
            Fragment lastFragment = fragmentManager.findFragmentByTag("InvisibleFragment");
            if (lastFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(lastFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }
    public void setBarCodeValidator(BarCodeValidator validator) {
        cameraPreview.setBarCodeValidator(validator);
    }

    public void setCameraNoticeSettings (PrivacyNoticeSettings cameraNoticeSettings) {
        this.cameraNoticeSettings = cameraNoticeSettings;
    }

    public void setCloseReaderButtonOnClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
    public void setPhotoLibraryButtonOnClickListener(View.OnClickListener listener) {
        photoLibraryButton.setOnClickListener(listener);
    }
    /**
     * scannerOptions must be non-null. The center scan frame is shown only in single-code mode,
     * where neither multi nor image mode is set; the options then go to the preview, where
     * handleScanResult and onBarcodesDetected read them back.
     */
    public void setQRConfig(ScannerOptions scannerOptions) {
        if (!scannerOptions.getSupportMultiMode() && !scannerOptions.getSupportImageMode() ) {
            scanFrame.setVisibility(VISIBLE);
        }
        else {
            scanFrame.setVisibility(INVISIBLE);
        }
        cameraPreview.setCodeConfig(scannerOptions);
    }


    public void setStorageSettings (PrivacyNoticeSettings storageSettings) {
        this.storageSettings = storageSettings;
    }

    public interface BarCodeValidator {
    }

    /**
     * Only onBarcodeFound is abstract, so a single-code listener can be a lambda; the two defaults
     * do nothing and are called only in image or multi mode.
     */
    public interface ResultListener {
        void onBarcodeFound(String barcodeValue);

        default void onBarcodesFound(Bitmap bitmap, List<Barcode> barcodeList){}

        default void onBarcodeValuesFound(List<String> barcodeValues){}
    }

    /**
     * Headless fragment that owns the permission requests and the gallery flow; codes 100 and 101
     * mark camera and storage permission requests, and 101 is also the gallery picker's activity
     * request code.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Set when a privacy notice is shown instead of a system prompt, so onResume can start the
         * camera once the permission is held.
         */
        private boolean permissionRequestPending = false;
        private PermissionCallback cameraCallback;
        private PermissionCallback storageCallback;
        private PrivacyNoticeSettings cameraNoticeSettings;
        private PrivacyNoticeSettings storageSettings;

        private void requestStoragePermission(PermissionCallback callback) {
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            int callbackID = 101;
            requestPermission(permission,callbackID,callback);
            // Stored after the request; a system prompt's answer arrives later through
            // onRequestPermissionsResult, which reads this field.
            this.storageCallback = callback;
        }

        /**
         * A held permission calls back at once. Otherwise, a permission already requested before,
         * as counted by PermissionRequestTracker, gets a privacy notice instead of a system
         * prompt; only a never-requested one goes to the system and is recorded. Example: first
         * camera start, count 0, system prompt; a later start after that, count 1,
         * PrivacyConfirmDialog.
         */
        private void requestPermission(String permission, int callbackID, PermissionCallback callback) {
            if (hasPermission(permission))
                callback.onGranted();
            else {
                if (!showPermissionNoticeIfNeeded(permission)) {
                    requestPermissions(new String[] { permission }, callbackID);
                    PermissionRequestTracker.recordRequest(getContext(),permission);
                }
            }
        }

        /**
         * A missing or empty URI becomes an IOException, which onActivityResult catches and logs.
         */
        private Bitmap readBitmapFromIntent(Intent data) throws IOException {
            if(data == null || data.getData() == null || data.getData().equals(Uri.EMPTY)) {
                logger.warn("no barcode was found");
                throw new IOException("no barcode was found");
            }
            else {
                logger.debug("DATA:>" + data.getData() + "<");
                return MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), data.getData());
            }
        }

        /**
         * Storage is reported as held without asking the system, so pickImageFromGallery goes
         * straight to openGallery.
         */
        private boolean hasPermission(String type) {
            if (type == Manifest.permission.READ_EXTERNAL_STORAGE) {
                return true;
            }
            else {
                return androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), type) == PackageManager.PERMISSION_GRANTED;
            }
        }

        /**
         * Uses the caller's settings for the permission's type if set, else a fresh default, and
         * stamps the type on it, changing the supplied object. The type name is the dialog tag, so
         * at most one notice per type is added. It returns true whenever the permission was
         * requested before, even if that notice is already showing, so no system prompt follows.
         */
        private boolean showPermissionNoticeIfNeeded(String type) {
            PrivacyNoticeSettings noticeSettings = new PrivacyNoticeSettings();
            if (type == Manifest.permission.CAMERA) {
                if (this.cameraNoticeSettings != null) {
                    noticeSettings = this.cameraNoticeSettings;
                }
                noticeSettings.setType(PrivacyNoticeSettings.PrivacyType.CAMERA);
            } else if (type == Manifest.permission.READ_EXTERNAL_STORAGE) {
                if (this.storageSettings != null) {
                    noticeSettings = this.storageSettings;
                }
                noticeSettings.setType(PrivacyNoticeSettings.PrivacyType.STORAGE);
            }
            String privacyType = noticeSettings.getType().name();
            if (PermissionRequestTracker.getRequestCount(getContext(), type) > 0) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(privacyType);
                if (fragment == null) {
                    PrivacyConfirmDialog dialog = PrivacyConfirmDialog.newInstance(noticeSettings);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(dialog, privacyType);
                    transaction.commitAllowingStateLoss();
                    this.permissionRequestPending = true;
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * The dialog's gallery button starts another pick, then the dialog is dismissed.
         */
        private void onPermissionDialogClick(ScannerDialogFragment dialog, DialogInterface dialogInterface, int which) {
            pickImageFromGallery();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Handles detector output for a gallery image. An empty list or an empty first value shows
         * the ScannerDialogFragment instead of reporting. Otherwise image mode wins over multi
         * mode, and single mode sends only the first non-empty value: values "a" and "b" give
         * onBarcodeFound("a") alone. After release the listener is null and the result is only
         * logged.
         */
        private Unit onBarcodesDetected(Bitmap bitmap, List<Barcode> barcodes) {
            if (resultListener != null) {
                List<String> barcodeStrings = new ArrayList<>();
                for (Barcode barcode : barcodes) {
                    barcodeStrings.add(barcode.getRawValue());
                }
                if(barcodeStrings.size() == 0 || barcodeStrings.get(0) == null || barcodeStrings.get(0).isEmpty()) {
                    showPermissionDialog();
                }
                else if (cameraPreview.getCodeConfig().getSupportImageMode()) {
                    resultListener.onBarcodesFound(bitmap, barcodes);
                }
                else if (cameraPreview.getCodeConfig().getSupportMultiMode()) {
                    resultListener.onBarcodeValuesFound(barcodeStrings);
                }
                else {
                    for (Barcode barcode : barcodes)
                        if (barcode != null && !barcode.getRawValue().isEmpty()) {
                            resultListener.onBarcodeFound(barcode.getRawValue());
                            break;
                        }
                }
            } else {
                logger.error("listener not set");
            }
            return null;
        }

        /**
         * Opens the system document picker for images; the choice returns to onActivityResult
         * under code 101.
         */
        private void openGallery() {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 101);
        }

        /**
         * The tag lookup keeps a second dialog from stacking on one already shown; the state-loss
         * commit lets it be added even after the activity saved its state.
         */
        private void showPermissionDialog() {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (manager != null) {
                Fragment last = manager.findFragmentByTag(ScannerDialogFragment.Companion.getTag());
                if (last == null) {
                    ScannerDialogFragment dialog = new ScannerDialogFragment();
                    dialog.setGalleryListener((d, w) -> onPermissionDialogClick(dialog,d,w));
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(dialog, ScannerDialogFragment.Companion.getTag());
                    transaction.commitAllowingStateLoss();
                }
            }
        }

        public void setCameraNoticeSettings (PrivacyNoticeSettings cameraNoticeSettings) {
            this.cameraNoticeSettings = cameraNoticeSettings;
        }

        public void setStorageSettings (PrivacyNoticeSettings storageSettings) {
            this.storageSettings = storageSettings;
        }

        /**
         * The callback is kept for onRequestPermissionsResult and onResume; when the permission is
         * already held, it has already run before this assignment.
         */
        void requestCameraPermission(PermissionCallback callback) {
            String permission = Manifest.permission.CAMERA;
            int callbackID = 100;
            requestPermission(permission,callbackID,callback);
            this.cameraCallback = callback;
        }

        void pickImageFromGallery() {
            requestStoragePermission(() -> openGallery());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled picks and other request codes are ignored.
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap result = readBitmapFromIntent(data);
                    if (result == null) {
                        logger.warn("no barcode was found");
                        throw new IOException("no barcode was found");
                    } else {
                        InputImage image;
                        Bitmap swBitmap = result;
                        // A bitmap with no config is copied into a mutable ARGB_8888 bitmap and
                        // the original recycled; scannedBitmap is whichever bitmap went to the
                        // detector, so the listener never gets the recycled one.
                        if (result.getConfig() == null) {
                            swBitmap = result.copy(Bitmap.Config.ARGB_8888, true);
                            result.recycle();
                            image = InputImage.fromBitmap(swBitmap,0);
                        } else {
                            image = InputImage.fromBitmap(result, 0);
                        }
                        final Bitmap scannedBitmap = swBitmap;
                        BarcodeDetector.INSTANCE.scanImage(image, (barcodes) -> PermissionFragment.this.onBarcodesDetected(scannedBitmap, barcodes));
                    }
                } catch (IOException e) {
                    logger.error("Get bitmap from gallery failed: ", e);
                }
            }
        }

        interface PermissionCallback {
            void onGranted();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            turnFlashOff(flashButton);
        }

        @Override
        public void onPause() {
            super.onPause();
            turnFlashOff(flashButton);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (grantResults.length == 0)
                return;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case 100: if (cameraCallback != null) cameraCallback.onGranted(); break;
                    case 101: if (storageCallback != null) storageCallback.onGranted(); break;
                    default: logger.error("Unsupported request code");
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (permissionRequestPending && hasPermission(Manifest.permission.CAMERA)) {
                if (cameraCallback != null)
                    cameraCallback.onGranted();
                this.permissionRequestPending = false;
            }
        }
    }
}
