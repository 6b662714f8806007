/*
 * Implements the presenter's view on top of PrivacyNoticeActivity. It caches the icon, title,
 * description and button views from the layout, fills them with either a type's built-in rationale
 * or custom values, and ends the activity with a result intent. Both result paths put the type
 * under PRIVACY_REQUEST_CODE_KEY; the success path also adds the permission map under
 * PRIVACY_RESULTS_KEY, and the cancelled path does not.
 */
package com.sap.cloud.mobile.privacy;

import com.sap.ariba.mint.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sap.cloud.mobile.privacy.PrivacyNoticePresenter.PrivacyNoticeView;
import com.sap.cloud.mobile.privacy.PrivacyNoticeSettings.PrivacyType;


import java.util.HashMap;

class PrivacyNoticeViewImpl implements PrivacyNoticeView {

  private PrivacyNoticeActivity activity;
  private AppCompatImageView iconView;
  private AppCompatTextView titleView;
  private AppCompatTextView descriptionView;
  private AppCompatButton actionButton;

  /**
   * The views are looked up once here, so the activity's content view must already be set;
   * PrivacyNoticeActivity does this before creating the wrapper.
   */
  public PrivacyNoticeViewImpl(PrivacyNoticeActivity activity) {
    this.activity = activity;
    this.iconView = activity.findViewById(R.id.icon);
    this.titleView = this.activity.findViewById(R.id.title);
    this.descriptionView = this.activity.findViewById(R.id.description);
    this.actionButton = this.activity.findViewById(R.id.button);
  }

  @Override
  public void requestPermissions(String[] permissions) {
    this.activity.requestPermissions(permissions);
  }

  @Override
  public void showResults(PrivacyType type, HashMap<String, Boolean> permissions) {
    Intent result = new Intent();
    result.putExtra("PRIVACY_REQUEST_CODE_KEY", type);
    // HashMap is Serializable, so the whole map goes into the intent as one extra.
    result.putExtra("PRIVACY_RESULTS_KEY", permissions);
    this.activity.setResult(Activity.RESULT_OK, result);
    this.activity.finish();
  }

  @Override
  public void setButtonText(CharSequence buttonText) {
    actionButton.setText(buttonText);
  }

  @Override
  public void showLocationRationale() {
    applyRationale(R.drawable.locationIcon, R.string.locationTitle, R.string.locationDescription);
  }

  @Override
  public void setDescription(CharSequence description) {
    descriptionView.setText(description);
  }

  @Override
  public void showStorageRationale() {
    applyRationale(R.drawable.storageIcon, R.string.storageTitle, R.string.storageDescription);
  }

  @Override
  public void finishCancelled(PrivacyType type) {
    Intent result = new Intent();
    result.putExtra("PRIVACY_REQUEST_CODE_KEY", type);
    this.activity.setResult(Activity.RESULT_CANCELED, result);
    this.activity.finish();
  }

  @Override
  public void showCalendarRationale() {
    applyRationale(R.drawable.calendarIcon, R.string.calendarTitle, R.string.calendarDescription);
  }

  @Override
  public void showNotificationRationale() {
    applyRationale(
        R.drawable.notificationsIcon, R.string.notificationsTitle, R.string.notificationsDescription);
  }

  /**
   * Unlike the result methods, this leaves the notice activity open and sets no result.
   */
  @Override
  public void openNotificationSettings() {
    // Opens the application details settings screen
    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    i.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(i);
  }

  @Override
  public void showCameraRationale() {
    applyRationale(R.drawable.cameraIcon, R.string.cameraTitle, R.string.cameraDescription);
  }

  @Override
  public void setIcon(int iconId) {
    iconView.setImageResource(iconId);
    // The resource id is also stored as the view's tag, since an ImageView offers no getter for
    // the resource it shows.
    iconView.setTag(iconId);
  }

  @Override
  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  /**
   * Example: showCameraRationale passes the camera icon, title and description ids, and the two
   * string ids are turned into text here before they are set.
   */
  private void applyRationale(int icon, int title, int description) {
    setIcon(icon);
    setTitle(activity.getResources().getString(title));
    setDescription(activity.getResources().getString(description));
  }
}
