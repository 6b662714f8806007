package com.sap.cloud.mobile.privacy;

import android.content.Intent;

import java.util.Arrays;

/**
 * Holds the notice options read from intent extras. The dialog texts are never assigned here, so
 * their getters return null and PrivacyConfirmDialog uses its generated texts.
 */
public class PrivacyNoticeSettings {

  private PrivacyType type;
  private CharSequence title;
  private CharSequence message;
  private CharSequence positiveButtonText;
  private CharSequence negativeButtonText;

  private int activityIcon;
  private CharSequence activityTitle;
  private CharSequence activityDescription;
  private CharSequence activityButtonText;
  private String[] customPermissions;

  public PrivacyNoticeSettings() {}

  /**
   * A missing extra gives a null type and null texts and an icon of 0. render keeps its defaults
   * for those texts and that icon, but throws on a null type.
   */
  public PrivacyNoticeSettings(Intent data) {
    this.type = (PrivacyType) data.getSerializableExtra("PRIVACY_TYPE");
    this.activityIcon = data.getIntExtra("PRIVACY_ACTIVITY_ICON", 0);
    this.activityTitle =
        data.getCharSequenceExtra("PRIVACY_ACTIVITY_TITLE");
    this.activityDescription =
        data.getCharSequenceExtra("PRIVACY_ACTIVITY_DESCRIPTION");
    this.activityButtonText =
        data.getCharSequenceExtra("PRIVACY_ACTIVITY_BUTTON_TEXT");
    this.customPermissions =
        (String[]) data.getSerializableExtra("PRIVACY_ACTIVITY_CUSTOM_PERMISSIONS");
  }

  /** Activity button text. */
  public CharSequence getActivityButtonText() {
    return activityButtonText;
  }

  /** Custom permissions. */
  public String[] getCustomPermissions() {
    // Checked when read rather than when constructed. A copy is returned, so callers cannot change
    // the stored array.
    if (customPermissions == null || customPermissions.length < 1) {
      throw new IllegalArgumentException(
          "PrivacyNoticeScreenSettings:saveToIntent. Settings:Permissions cannot be empty for custom type.");
    } else {
      return Arrays.copyOf(customPermissions, customPermissions.length);
    }
  }

  /** Activity description. */
  public CharSequence getActivityDescription() {
    return activityDescription;
  }

  /** Activity Icon. */
  public int getActivityIcon() {
    return activityIcon;
  }

  /** Activity Title. */
  public CharSequence getActivityTitle() {
    return activityTitle;
  }

  /** Get the message to be used in the dialog. */
  public CharSequence getMessage() {
    return message;
  }

  /** Get the text to be used in the negative button in the dialog. */
  public CharSequence getNegativeButtonText() {
    return negativeButtonText;
  }

  /** Get the text to be used in the positive button in the dialog. */
  public CharSequence getPositiveButtonText() {
    return positiveButtonText;
  }

  /** Get the title to be used in the dialog. */
  public CharSequence getTitle() {
    return title;
  }

  /** Get the type of this privacy settings. */
  public PrivacyType getType() {
    return type;
  }

  public void setType(PrivacyType type) {
    this.type = type;
  }

  /** Privacy type. */
  public enum PrivacyType {

    /** Location permission privacy type. */
    LOCATION(android.Manifest.permission.ACCESS_COARSE_LOCATION),

    /** Notification permission privacy type. */
    NOTIFICATIONS(null),

    /** Storage permission privacy type. */
    STORAGE(android.Manifest.permission.READ_EXTERNAL_STORAGE),

    /** Calendar permission privacy type. */
    CALENDAR(android.Manifest.permission.READ_CALENDAR),

    /** Camera permission privacy type. */
    CAMERA(android.Manifest.permission.CAMERA),

    /** Custom permission privacy type. */
    CUSTOM(null);

    /**
     * Null for NOTIFICATIONS and CUSTOM, so callers have to branch on the type before using it.
     */
    private final String permission;

    PrivacyType(String permission) {
      this.permission = permission;
    }

    /** Retrieve permission for the type. */
    public String getPermission() {
      return permission;
    }
  }
}
