// Stand-in for the wunderlist SlidingLayer (com.wunderlist.slidinglayer), written for this app:
// only the members its files call.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A layer that slides in from the right edge over the content below it and out again. It starts
 * closed; closed, it is moved out of view and hidden, so it takes no touches.
 */
public class SlidingLayer extends FrameLayout {

    private boolean mOpened = false;
    private boolean mSlidingEnabled = true;
    private Drawable mShadowDrawable;
    private OnInteractListener mOnInteractListener;
    private OnScrollListener mOnScrollListener;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(INVISIBLE);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isClosed() {
        return !mOpened;
    }

    public void openLayer(boolean smoothAnimation) {
        if (mOpened) {
            return;
        }
        mOpened = true;
        if (mOnInteractListener != null) {
            mOnInteractListener.onOpen();
        }
        setVisibility(VISIBLE);
        slideTo(0f, smoothAnimation, () -> {
            if (mOnInteractListener != null) {
                mOnInteractListener.onOpened();
            }
        });
    }

    public void closeLayer(boolean smoothAnimation) {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        if (mOnInteractListener != null) {
            mOnInteractListener.onClose();
        }
        slideTo(getWidth(), smoothAnimation, () -> {
            if (!mOpened) {
                setVisibility(INVISIBLE);
            }
            if (mOnInteractListener != null) {
                mOnInteractListener.onClosed();
            }
        });
    }

    private void slideTo(float translationX, boolean smooth, Runnable end) {
        animate().cancel();
        if (smooth && getWidth() > 0 && isAttachedToWindow()) {
            animate().translationX(translationX).setDuration(300)
                    .setUpdateListener(animation -> notifyScroll())
                    .withEndAction(end);
        } else {
            setTranslationX(translationX);
            notifyScroll();
            end.run();
        }
    }

    private void notifyScroll() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(Math.round(getTranslationX()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mOpened) {
            setTranslationX(w);
        }
    }

    /** Whether the user may drag the layer; the stand-in has no drag, so it is only kept. */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mSlidingEnabled;
    }

    /**
     * The drawable beside the layer's edge (a color resource works too). The shadow is as wide as
     * the library's default shadow size, 0, so it is kept but not drawn.
     */
    public void setShadowDrawable(int resId) {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        mOnInteractListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public interface OnInteractListener {

        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    public interface OnScrollListener {

        void onScroll(int absoluteScroll);
    }
}
