package com.sap.cloud.mobile.fiori.theme;

import android.content.Context;
import android.content.res.loader.ResourcesLoader;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Builds a ResourcesLoader that overrides color resources. The resource table is written by the
 * Material library's own loader creator, which is not public, so it is looked up by name.
 */
@RequiresApi(Build.VERSION_CODES.R)
final class CustomColorResourceLoaderCreator {
    private static final String TAG = "CustomColorLoader";

    private CustomColorResourceLoaderCreator() {
    }

    /**
     * Returns null when the loader can't be made.
     */
    static ResourcesLoader create(Context context, Map<Integer, Integer> colorMap) {
        try {
            Method create = Class.forName("com.google.android.material.color.ColorResourcesLoaderCreator")
                    .getDeclaredMethod("create", Context.class, Map.class);
            create.setAccessible(true);
            return (ResourcesLoader) create.invoke(null, context, colorMap);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "Failed to create the color resources loader", e);
            return null;
        }
    }
}
