package com.sap.cloud.mobile.privacy;

import android.content.Context;

public final class PermissionHelper {

  /**
   * Only passes the permission on to PermissionRequestTracker.recordRequest.
   */
  static void openSettings(Context context, String permission) {
    permissions.PermissionRequestTracker.recordRequest(context, permission);
  }
}
