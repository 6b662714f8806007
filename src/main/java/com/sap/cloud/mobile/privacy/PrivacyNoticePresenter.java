/*
 * Decides what the privacy notice screen shows and which permissions it requests, based on the
 * type in the settings. render must run after setSettings: it stores the type that onDecline,
 * requestPermissions and handleResults use later, shows that type's built-in rationale, and then
 * replaces the icon, title, description and button text with any values present in the settings.
 * Results from the system are copied and passed to the view along with the type.
 */
package com.sap.cloud.mobile.privacy;

import android.text.TextUtils;

import com.sap.cloud.mobile.privacy.PrivacyNoticeSettings.PrivacyType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PrivacyNoticePresenter {

  private PrivacyNoticeView view;
  private PrivacyType type;
  private PrivacyNoticeSettings settings;

  public PrivacyNoticePresenter(final PrivacyNoticeView view) {
    // A null view fails at once with a NullPointerException carrying this message.
    Objects.requireNonNull(view, "Invalid null view for ConsentScreenPresenter");
    this.view = view;
  }

  public void render() {
    // The type is cached here; if render has not run, it stays null, and requestPermissions then
    // throws when it reaches the switch.
    type = settings.getType();
    switch (type) {
      case LOCATION:
        view.showLocationRationale();
        break;
      case NOTIFICATIONS:
        view.showNotificationRationale();
        break;
      case STORAGE:
        view.showStorageRationale();
        break;
      case CALENDAR:
        view.showCalendarRationale();
        break;
      case CAMERA:
        view.showCameraRationale();
        break;
      default:
        break;
    }
    int icon = settings.getActivityIcon();
    // Zero counts as no icon, which is also the default the settings use when the intent has no
    // icon extra.
    if (icon != 0) {
      view.setIcon(icon);
    }

    CharSequence title = settings.getActivityTitle();
    // A null or empty value keeps the rationale text set above.
    if (!TextUtils.isEmpty(title)) {
      view.setTitle(title);
    }

    CharSequence description = settings.getActivityDescription();
    if (!TextUtils.isEmpty(description)) {
      view.setDescription(description);
    }

    CharSequence buttonText = settings.getActivityButtonText();
    if (!TextUtils.isEmpty(buttonText)) {
      view.setButtonText(buttonText);
    }
  }

  void onDecline() {
    view.finishCancelled(type);
  }

  void requestPermissions() {
    String[] permissions = null;
    // NOTIFICATIONS has no permission string, so the user is sent to the settings screen instead
    // of a permission request.
    if (type == PrivacyType.NOTIFICATIONS) {
      view.openNotificationSettings();
      return;
    }
    switch (type) {
      case LOCATION:
        permissions = new String[] {PrivacyType.LOCATION.getPermission()};
        break;
      case STORAGE:
        permissions = new String[] {PrivacyType.STORAGE.getPermission()};
        break;
      case CALENDAR:
        permissions = new String[] {PrivacyType.CALENDAR.getPermission()};
        break;
      case CAMERA:
        permissions = new String[] {PrivacyType.CAMERA.getPermission()};
        break;
      case CUSTOM:
        // getCustomPermissions throws IllegalArgumentException when the array is missing or empty,
        // and otherwise returns a copy.
        permissions = settings.getCustomPermissions();
        break;
      default:
        break;
    }
    if (permissions != null) {
      view.requestPermissions(permissions);
    }
  }

  void handleResults(Map<String, Boolean> permissions) {
    // The result map is copied into a new HashMap, which is the type the view's method takes.
    view.showResults(type, new HashMap<>(permissions));
  }

  public void setSettings(PrivacyNoticeSettings settings) {
    this.settings = settings;
  }

  // Callback used to interact with presenter
  protected interface PrivacyNoticeView {

    void requestPermissions(String[] permissions);

    void showResults(PrivacyType type, HashMap<String, Boolean> permissions);

    void setButtonText(CharSequence buttonText);

    void showLocationRationale();

    void setDescription(CharSequence description);

    void showStorageRationale();

    void finishCancelled(PrivacyType type);

    void showCalendarRationale();

    void showNotificationRationale();

    void openNotificationSettings();

    void showCameraRationale();

    void setIcon(int icon);

    void setTitle(CharSequence title);
  }
}
