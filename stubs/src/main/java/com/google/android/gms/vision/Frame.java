package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in for Mobile Vision's image frame: a bitmap.
 */
public class Frame {
    private Bitmap bitmap;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            // Builds without a bitmap; Mobile Vision throws instead.
            return frame;
        }
    }
}
