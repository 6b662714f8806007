package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.Gravity;
import android.view.View;

/**
 * A View that draws text using a StaticLayout.
 */
public class StaticLayoutView extends View {

    /**
     * Debugging only: draw an outline around the view bounds
     */
    private boolean debugBounds = false;
    private Paint boundsPaint;

    /**
     * Gravity for this view (see {@link Gravity}) and how it controls the layout of the text
     * when the view is larger than the text layout.
     */
    private int gravity;

    private StaticLayout layout;

    public StaticLayoutView(Context context) {
        super(context);
    }

    /**
     * Return the text's baseline, relative to the view's top.
     *
     * @return the baseline of the text in this view or super.getBaseline if no layout
     */
    @Override
    public int getBaseline() {
        if (layout == null) {
            return super.getBaseline();
        }
        else {
            // Uses the same gravity offset that onDraw applies, so the baseline follows the drawn
            // first line.
            return getExtendedPaddingTop() + layout.getLineBaseline(0);
        }
    }

    /**
     * Get the top offset of the text, adjusted for the view's height and vertical gravity.
     *
     * @return the top padding, or the gravity offset for bottom and center gravity
     */
    public int getExtendedPaddingTop() {
        Layout aLayout = layout;
        if (aLayout == null)
            return getPaddingTop();

        int height = aLayout.getHeight();
        int op = gravity;
        int topPadding = getPaddingTop();
        // getHeight is 0 before the first layout, so the measured height is used then, and gravity
        // is still honoured during measure.
        int viewHeight = getHeight();       // needed for correct gravity box
        if (viewHeight == 0) {
            viewHeight = getMeasuredHeight();
        }

        viewHeight -= topPadding + getPaddingBottom();

        // Text taller than the view ignores gravity and starts at the top padding.
        if (height > viewHeight) {
            return topPadding;
        }

        switch (op & Gravity.VERTICAL_GRAVITY_MASK) {
            // The bottom and centre offsets are placed within the padded box. Example: view 100,
            // padding 0 and text 40 give 60 for bottom and 30 for centre.
            case Gravity.BOTTOM:
                return topPadding + viewHeight - height;
            case Gravity.CENTER_VERTICAL:
                return topPadding + (viewHeight - height) / 2;
        }
        return topPadding;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Get the line height of the StaticLayout
     *
     * @return line height or 0 if no layout
     */
    public int getLineHeight() {
        if (layout == null)
            return 0;
        // getFontMetricsInt(null) returns the font's recommended line spacing. Example: 20 * 1.2 +
        // 2 gives 26.
        return Math.round(layout.getPaint().getFontMetricsInt(null) * layout.getSpacingMultiplier() + layout.getSpacingAdd());
    }

    public StaticLayout getStaticLayout() {
        return layout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Layout aLayout = layout;
        // save and restore bracket the gravity translation so it does not leak into later drawing.
        canvas.save();
        if (aLayout != null) {
            if (debugBounds) {
                if (boundsPaint == null) {
                    boundsPaint = new Paint();
                    boundsPaint.setStyle(Paint.Style.STROKE);
                    boundsPaint.setColor(Color.RED);
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), boundsPaint);
            }
            int paddingTop = getExtendedPaddingTop();
            if (paddingTop > 0) {
                canvas.translate(0, paddingTop);
            }

            aLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null) {
            int paddingHorizontal = getPaddingStart() + getPaddingEnd();
            int paddingVertical = getPaddingTop() + getPaddingBottom();
            // The height is lineCount * getLineHeight rather than layout.getHeight, and the
            // measure specs are ignored. Example: 3 lines of 26 with 8 vertical padding give 86.
            int measuredHeight = layout.getLineCount() * getLineHeight();
            setMeasuredDimension(layout.getWidth() + paddingHorizontal, measuredHeight + paddingVertical);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setGravity(int gravity) {
        // A missing horizontal or vertical component defaults to START or TOP. TOP makes
        // getExtendedPaddingTop return the plain top padding.
        if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.START;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }
        if (gravity != this.gravity)
            invalidate();
        this.gravity = gravity;
    }

    public void setStaticLayout(StaticLayout layout) {
        // Only the field and the accessibility description change here; the caller has to request
        // layout or a redraw after replacing the layout.
        this.layout = layout;
        if (layout != null) {
            setContentDescription(layout.getText());
        }
        else {
            setContentDescription(null);
        }
    }

}
