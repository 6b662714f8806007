/*
 * Material alert dialog that asks the user to open this app's system settings page for a
 * permission type. newInstanceWithTheme stores the settings' type, texts and a theme id in the
 * fragment arguments, and onCreateDialog reads them back and fills every empty text with a default
 * built from string resources. The positive button opens the app details settings and the neutral
 * button only dismisses. On any dismissal the hosting activity is told too, if it implements
 * OnDismissListener.
 */
package com.sap.cloud.mobile.privacy;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.sap.ariba.mint.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.FragmentActivity;

import com.sap.cloud.mobile.privacy.PrivacyNoticeSettings.PrivacyType;


import java.util.Locale;

public class PrivacyConfirmDialog extends AppCompatDialogFragment {

  /**
   * Set from the arguments in onCreateDialog, so the message helpers below only work after that
   * point.
   */
  private PrivacyType type;

  /**
   * Example: with upcase true, "CAMERA" becomes "Camera"; with false, it becomes "camera". The
   * locale is the first one in the current configuration, and the string must not be empty,
   * because substring(0, 1) fails on an empty string.
   */
  private String localizeName(String permissionShort, boolean upcase) {
    final Locale locale =
        ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
    if (upcase) {
      return permissionShort.substring(0, 1).toUpperCase(locale)
          + permissionShort.substring(1).toLowerCase(locale);
    } else {
      return permissionShort.toLowerCase(locale);
    }
  }

  /**
   * CUSTOM returns an empty string instead of formatting its name into the resource.
   */
  private String getPermissionMessage(int messageId, boolean capitalize) {
    if (type == PrivacyType.CUSTOM) {
      return "";
    }
    return getContext()
        .getResources()
        .getString(messageId, localizeName(type.name(), capitalize));
  }

  /**
   * Location, storage, calendar and camera put a type-specific prefix and a space before the
   * generic message, notifications replace it with their own message, and CUSTOM keeps the empty
   * string from getPermissionMessage.
   */
  private String buildMessage() {
    String message = getPermissionMessage(R.string.permissionMessage, false);
    switch (type) {
      case LOCATION:
        message =
            getContext().getResources().getString(R.string.locationPrefix)
                + " "
                + message;
        break;
      case STORAGE:
        message =
            getContext().getResources().getString(R.string.storagePrefix)
                + " "
                + message;
        break;
      case CALENDAR:
        message =
            getContext().getResources().getString(R.string.calendarPrefix)
                + " "
                + message;
        break;
      case CAMERA:
        message =
            getContext().getResources().getString(R.string.cameraPrefix)
                + " "
                + message;
        break;
      case NOTIFICATIONS:
        message = getContext().getResources().getString(R.string.notificationsMessage);
        break;
      default:
        break;
    }
    return message;
  }

  private void openAppSettings(DialogInterface dialog, int id) {
    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The package URI points the settings screen at this app's own details page.
    i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
    getActivity().startActivity(i);
    dismiss();
  }

  private void onCancelClicked(DialogInterface dialog, int id) {
    dismiss();
  }

  /** Generate a new instance of the dialog. */
  public static PrivacyConfirmDialog newInstance(PrivacyNoticeSettings settings) {
    // Theme id 0 leaves the builder on the default dialog theme of the context.
    return newInstanceWithTheme(settings, 0);
  }

  /** Generate a new instance of the dialog. */
  public static PrivacyConfirmDialog newInstanceWithTheme(
      PrivacyNoticeSettings settings, int themeId) {
    PrivacyConfirmDialog dialog = new PrivacyConfirmDialog();
    Bundle args = new Bundle();
    // The enum is stored as Serializable; each key must match the one read back in onCreateDialog.
    args.putSerializable("ARG_TYPE", settings.getType());
    args.putCharSequence("ARG_TITLE", settings.getTitle());
    args.putCharSequence("ARG_MESSAGE", settings.getMessage());

    args.putCharSequence(
        "ARG_POS_BUTTON_TEXT", settings.getPositiveButtonText());

    args.putCharSequence(
        "ARG_NEG_BUTTON_TEXT", settings.getNegativeButtonText());

    args.putInt("ARG_THEME", themeId);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    FragmentActivity activity = getActivity();
    // Forwarding lets the host activity react to the dialog closing, whether through a button or
    // the back key.
    if (activity instanceof DialogInterface.OnDismissListener) {
      ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    type = (PrivacyType) args.getSerializable("ARG_TYPE");

    CharSequence title = args.getCharSequence("ARG_TITLE");
    CharSequence message = args.getCharSequence("ARG_MESSAGE");
    CharSequence posButtonText =
        args.getCharSequence("ARG_POS_BUTTON_TEXT");
    CharSequence negButtonText =
        args.getCharSequence("ARG_NEG_BUTTON_TEXT");
    int themeId = args.getInt("ARG_THEME");

    PermissionHelper.openSettings(getContext(), type.getPermission());

    // Example: a CAMERA type with no title set gets the permissionTitle resource formatted with
    // "Camera".
    title = TextUtils.isEmpty(title) ? getPermissionMessage(R.string.permissionTitle, true) : title;

    message = TextUtils.isEmpty(message) ? buildMessage() : message;

    posButtonText =
        (TextUtils.isEmpty(posButtonText))
            ? getContext().getResources().getString(R.string.settingsButton)
            : posButtonText;

    negButtonText =
        (TextUtils.isEmpty(negButtonText))
            ? getContext().getResources().getString(R.string.cancelButton)
            : negButtonText;

    Dialog dlg =
        new MaterialAlertDialogBuilder(getContext(), themeId)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                posButtonText,
                (dialog, id) -> {
                  openAppSettings(dialog, id);
                })
            .setNeutralButton(
                negButtonText,
                (dialog, id) -> {
                  onCancelClicked(dialog, id);
                })
            .create();
    // Touching outside does not close the dialog, so it ends through a button or the back key.
    dlg.setCanceledOnTouchOutside(false);
    return dlg;
  }
}
