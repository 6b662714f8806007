package com.sap.cloud.mobile.fiori.toolbar;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * {@code BitmapDrawable} of the shared {@link #bitmap} that ignores tinting
 */

public class AvatarDrawable extends BitmapDrawable {

    /**
     * Read by each AvatarDrawable constructor. It must be set before every construction.
     */
    public static Bitmap bitmap;

    public AvatarDrawable(Resources res) {
        super(res, bitmap);
    }

    /**
     * Discards any tint so the bitmap keeps its own colors. Drawable.setTint also routes through
     * this method.
     */
    @Override
    public void setTintList(ColorStateList tint) {
        // tinting is ignored
    }
}
