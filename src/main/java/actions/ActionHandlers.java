package actions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Creates action handlers from class names, given directly or in the application's meta-data.
 */
public final class ActionHandlers {
    private static final String TAG = "ActionHandlers";

    private ActionHandlers() {
    }

    /**
     * Returns null when the class can't be made or is not a {@code type}.
     */
    public static <T extends ActionHandler> T create(Class<T> type, String className) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "cannot create action handler " + className, e);
            return null;
        }
    }

    /**
     * The class named by the application meta-data entry {@code key}; null without one.
     */
    public static <T extends ActionHandler> T fromMetaData(Context context, String key, Class<T> type) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData == null ? null : metaData.getString(key);
            return className == null ? null : create(type, className);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
