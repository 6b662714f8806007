package permissions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts, per permission, how often the app has asked the system for it. The counts are kept in
 * the app's preferences, so they last across restarts.
 */
public final class PermissionRequestTracker {

    private static final String PREFERENCES_NAME = "permission_request_tracker";

    private PermissionRequestTracker() {
    }

    public static void recordRequest(Context context, String permission) {
        preferences(context).edit().putInt(permission, getRequestCount(context, permission) + 1).apply();
    }

    public static int getRequestCount(Context context, String permission) {
        return preferences(context).getInt(permission, 0);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
