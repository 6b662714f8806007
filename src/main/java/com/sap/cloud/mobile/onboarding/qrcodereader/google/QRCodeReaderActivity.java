/*
 * Android screen that shows the camera preview, a photo-library button, a cancel button, toasts
 * and an invalid-code dialog, and hands every lifecycle event, click, permission result and
 * activity result to a QRCodeReaderPresenter built in onCreate. A retained headless
 * QRCodeReadingFragment, found or added under a fixed tag, owns the barcode detector, and the
 * activity keeps only a weak reference to it. Request codes link the calls: 100 is the camera
 * permission, 101 both the storage permission and the picker result, 125 the confirm result. The
 * presenter's State is saved in the Bundle under CURRENT_STATE and restored in onCreate before the
 * settings are applied with setConfig.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.sap.ariba.mint.R;
import com.sap.cloud.mobile.onboarding.qrcodereader.QRCodeReaderActionHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * QRCodeReaderActivity is the QRCode Activity class. On each step of the workflow, it calls
 * QRCodeReaderPresenter to perform the operation with QRCodeReaderActivity instance.
 **/
public class QRCodeReaderActivity extends AppCompatActivity
  implements DialogInterface.OnClickListener, SurfaceHolder.Callback {
  SurfaceView surfaceView;
  ImageView libraryButton;
  ImageView cancelButton;
  ProgressBar progressBar;
  /**
   * The toasts and invalidDialog are built once in onCreate and reused for the life of the
   * activity.
   */
  Toast detectorToast;
  Toast cameraToast;
  Toast invalidBarcodeToast;
  AlertDialog invalidDialog;

  /**
   * Held weakly, so initLoader leaves loader unchanged once the fragment has been collected.
   */
  WeakReference<QRCodeReadingFragment> readingFragment;
  QRCodeReaderPresenter presenter;
  ScanCallbackFactory barcodeDetectorHelper;
  CameraSource.Builder loader;
  CameraSource permissionHelper;
  /**
   * Built in onCreate with barcodeDetectorHelper as its MultiProcessor factory.
   */
  MultiProcessor.Builder<Barcode> resultHandler;
  Frame.Builder scanner;

  static final String TAG = "QRCodeReaderActivity";
  /**
   * Bundle key for the presenter State across recreation.
   */
  static final String CURRENT_STATE = "QRCodeReaderState";

  /**
   * Yields PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, not a boolean.
   */
  int checkCameraPermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
  }

  int getNoResultCode() {
    return Activity.RESULT_CANCELED;
  }

  /**
   * Needs readingFragment set by onCreate first, and uses whatever detector the fragment holds,
   * which is null until startDetecting has run.
   */
  void initLoader() {
    QRCodeReadingFragment fragment = readingFragment.get();
    if (fragment != null) {
      loader = new CameraSource.Builder(this, fragment.getDetector());
    }
  }

  /**
   * Needs presenter and its config set; a handler named in the settings wins, otherwise
   * ActionHandlers.fromMetaData is asked under the key "action_handler".
   */
  actions.ActionHandler getActionHandler() {
    Log.i(TAG, "get action handler QRCodeReaderActionHandler");
    if (presenter.config.getActionHandler() != null) {
      return actions.ActionHandlers.create(QRCodeReaderActionHandler.class, presenter.config.getActionHandler());
    } else {
      return actions.ActionHandlers.fromMetaData(this, "action_handler", QRCodeReaderActionHandler.class);
    }
  }

  /**
   * A null intent, a null Uri and Uri.EMPTY all throw the same IOException, so callers see one
   * failure path for "nothing picked".
   */
  Bitmap getBitmapFromIntent(Intent data) throws IOException {
    if (data == null || data.getData() == null || data.getData().equals(Uri.EMPTY)) {
      Log.e(TAG, "no barcode was found");
      throw new IOException("no barcode was found");
    }

    Log.d(TAG, "DATA:>" + data.getData() + "<");

    // Loads the whole image through the content resolver; read errors also arrive as IOException.
    return MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
  }

  Intent createImagePickerIntent() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
    return Intent.createChooser(intent, getStringResource(R.string.qr_reader_choose_image));
  }

  /**
   * The Intent copy constructor lets callers change extras without altering the activity's own
   * launch intent.
   */
  Intent copyIntent() {
    return new Intent(super.getIntent());
  }

  String getStringResource(int id) {
    return getResources().getString(id);
  }

  void requestCameraPermission() {
    // 100 must match the camera branch of onRequestPermissionsResult.
    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 100);
  }

  void requestStoragePermission() {
    // 101 is also used for the picker, but permission results and activity results arrive in
    // different callbacks, so the two don't collide.
    ActivityCompat
      .requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i(TAG, "onActivityResult");
    // Any code other than 101 and 125 is ignored and the presenter hears nothing.
    boolean ok = false;

    // 101 is also the request code for the image picker.
    if (requestCode == 101) {
      if (resultCode == RESULT_OK) {
        Log.d(TAG, "onActivityResult - OK");
        ok = true;
      }

      // A non-OK picker result and an image that can't be read both end up as
      // onPhotoLibraryCancelled, which returns the presenter to the state it had before the
      // picker.
      if (ok) {
        try {
          presenter.onPhotoLibraryResult(data);
        }
        catch (IOException ioe) {
          presenter.onPhotoLibraryCancelled();
        }
      } else {
        presenter.onPhotoLibraryCancelled();
      }
    } else if (requestCode == 125) {
      if (resultCode == RESULT_OK) {
        ok = true;
      }
      // ok is true only for RESULT_OK; any other result, including the user backing out, reports
      // false.
      presenter.onConfirmResult(ok);
    }
  }

  @Override
  public void onBackPressed() {
    // Back is not passed to super; the presenter alone decides whether to cancel a running
    // validation or finish.
    presenter.handleBack();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int button) {
    // Only the neutral button of the invalid-code dialog counts; other dialogs and buttons fall
    // through silently.
    if (dialogInterface == invalidDialog && button == DialogInterface.BUTTON_NEUTRAL) {
      presenter.onInvalidDialogClick();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i(TAG, "onCreate");

    FragmentManager fManager = getSupportFragmentManager();
    // Looking the fragment up by tag first means that after recreation the existing fragment and
    // its detector are reused rather than duplicated.
    QRCodeReadingFragment fragment = (QRCodeReadingFragment) fManager.findFragmentByTag("QRCodeReadingFragment");
    if (fragment == null) {
      fragment = new QRCodeReadingFragment();
      // commit() is asynchronous, so the fragment's own onCreate, which creates its detector
      // builder, may not have run when this method returns.
      fManager.beginTransaction().add(fragment, "QRCodeReadingFragment").commit();
    }

    readingFragment = new WeakReference<>(fragment);
    qrsettings.QrCodeSettings config = new qrsettings.QrCodeSettings(getIntent());

    // Marks the window secure, which blocks screenshots and display on non-secure outputs while
    // scanning.
    getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);

    setContentView(R.layout.qr_code_reader_activity);
    presenter = new QRCodeReaderPresenter(new QrReaderCallbacks(this));
    surfaceView = findViewById(R.id.qr_reader_surface);
    surfaceView.getHolder().addCallback(this);
    libraryButton = findViewById(R.id.qr_reader_library_button);
    cancelButton = findViewById(R.id.qr_reader_cancel_button);
    progressBar = findViewById(R.id.qr_reader_progress);
    detectorToast = Toast.makeText(this, getStringResource(R.string.qr_reader_detector_unavailable), Toast.LENGTH_LONG);
    cameraToast = Toast.makeText(this, getStringResource(R.string.qr_reader_camera_unavailable), Toast.LENGTH_LONG);
    invalidBarcodeToast = Toast.makeText(this, getStringResource(R.string.qr_reader_validating), Toast.LENGTH_SHORT);
    // Toast sits at the bottom, lifted by a dimension resource rounded to whole pixels.
    invalidBarcodeToast.setGravity(Gravity.BOTTOM,
      0, Math.round(getResources().getDimension(R.dimen.qr_reader_toast_offset)));

    barcodeDetectorHelper = new ScanCallbackFactory(this);
    resultHandler = new MultiProcessor.Builder<>(barcodeDetectorHelper);
    scanner = new Frame.Builder();

    invalidDialog = new AlertDialog.Builder(this).create();
    // Touches outside no longer close the dialog, so it only goes via its button, back or code.
    invalidDialog.setCanceledOnTouchOutside(false);

    // Every dismissal reaches onDialogDismissed, which acts only in INVALID_QR_DIALOG or
    // IN_CONFIRM.
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface dialogInterface) {
        presenter.onDialogDismissed();
      }
    };
    invalidDialog.setOnDismissListener(dismissListener);

    libraryButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        presenter.onPhotoLibraryRequested();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        presenter.handleBack();
      }
    });

    if (savedInstanceState != null) {
      Log.i(TAG, "restore InstanceState");
      // getSerializable yields null if the key is missing; the presenter then treats null as
      // CREATED on its next resume.
      presenter.setState((QRCodeReaderPresenter.State) savedInstanceState.getSerializable(CURRENT_STATE));
    }

    if (getResources().getBoolean(R.bool.portraitOnly)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Set last, after any restored state, so settings from the current intent always apply.
    presenter.setConfig(config);
    Log.i(TAG, "onCreate - DONE");
  }

  @Override
  protected void onDestroy() {
    Log.i(TAG, "onDestroy");
    // Removing the surface callback stops late surface events from reaching a presenter whose
    // activity is gone.
    surfaceView.getHolder().removeCallback(this);
    libraryButton.setOnClickListener(null);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.i(TAG, "onPause");
    presenter.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean granted = true;

    if (requestCode == 100) {
      // An empty grantResults, as when the request is interrupted, counts as denied; super is
      // called only on denial, and the presenter is told in either case.
      if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        granted = false;
      }
      presenter.onCameraPermissionResult(granted);
    } else if (requestCode == 101) {
      if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        granted = false;
      }
      presenter.onPhotoLibraryPermissionResult(granted);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.i(TAG, "onResume");
    presenter.resume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Log.i(TAG, "onSaveInstanceState");
    // State is an enum, so it is Serializable and fits the Bundle directly.
    outState.putSerializable(CURRENT_STATE, presenter.getState());
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // resume runs from both onStart and onResume; on a fresh start the first call moves CREATED to
    // IN_BARCODE_BUILDER and the second finds that state and does nothing.
    presenter.resume();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder,
    int format, int width, int height) {
    Log.i(TAG, "surface changed");
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.i(TAG, "surface created");
    // The presenter returns early in states where the camera must not start, so this is harmless
    // during picking, validation or confirm.
    presenter.startCamera();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.i(TAG, "surface destroyed");
    // Losing the surface stops and releases the camera like a pause, without changing the
    // presenter state.
    presenter.onPause();
  }
}
