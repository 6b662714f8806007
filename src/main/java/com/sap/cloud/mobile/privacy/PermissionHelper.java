package com.sap.cloud.mobile.privacy;

import android.content.Context;

public final class PermissionHelper {

  /**
   * Only passes the permission on to PermissionTracker.track.
   */
  static void openSettings(Context context, String permission) {
    permissiontracking.PermissionTracker.track(context, permission);
  }
}
