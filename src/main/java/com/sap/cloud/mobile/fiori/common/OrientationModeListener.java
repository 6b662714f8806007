package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * An OrientationEventListener that reports switches between portrait and landscape
 * derived from the raw device orientation.
 */
public class OrientationModeListener extends OrientationEventListener {
    /**
     * Portrait is taken within 30 degrees of 0, 180 or 360, and landscape within 30 degrees of 90
     * or 270. Readings in between, such as 45, keep the current mode, so a wobble near a boundary
     * does not flip it back and forth. An unknown orientation (-1) matches no range and is
     * ignored.
     */
    private boolean landscape;

    public OrientationModeListener(Context context) {
        super(context);
        // Start from the current configuration's orientation.
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Called with {@link Configuration#ORIENTATION_PORTRAIT} or
     * {@link Configuration#ORIENTATION_LANDSCAPE} when the mode changes; subclasses override this.
     */
    public void onModeChanged(int orientation) {
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (landscape && ((orientation >= 0 && orientation <= 30) || (orientation >= 150 && orientation <= 210) || (orientation >= 330 && orientation <= 360))) {
            landscape = false;
            onModeChanged(Configuration.ORIENTATION_PORTRAIT);
        } else if (!landscape && ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300))) {
            landscape = true;
            onModeChanged(Configuration.ORIENTATION_LANDSCAPE);
        }
        // Ignore every other case.
    }
}
