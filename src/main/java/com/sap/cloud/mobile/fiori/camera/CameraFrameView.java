/*
 * Draws a filled overlay with a transparent rounded-corner window cut out of it. The whole view is
 * filled, the crop rectangle is cleared, and then its outline is stroked. Colors, stroke width and
 * corner radius come from theme attributes with resource defaults, and are read once in the
 * constructor. Later theme changes do not reach these paints.
 */
package com.sap.cloud.mobile.fiori.camera;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sap.cloud.mobile.fiori.common.UiUtils;


/**
 * A customized {@link View} to draw the crop frame.
 */
public class CameraFrameView extends View {
    private Paint     fillPaint;       // Draw background
    private Paint     clearPaint;      // Make the transparency area when drawing background
    private Paint     strokePaint;     // stroke line outline the overlapped area
    // corner radius of the crop frame
    private int       cornerRadius;
    // the crop outline
    private RectF     cropRect;

    public CameraFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Software layer so that the CLEAR transfer mode cuts the crop area out of the fill.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int filledColor = UiUtils.getThemeColor(context,
                R.attr.cropFillColor,
                R.color.defaultCropFill);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(filledColor);
        fillPaint.setStyle(Paint.Style.FILL);

        int cropOutlineColor = UiUtils.getThemeColor(context,
                R.attr.cropOutlineColor,
                R.color.defaultCropFill);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This color has no visible effect, because CLEAR makes the covered pixels fully
        // transparent whatever the paint color is.
        clearPaint.setColor(cropOutlineColor);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        float strokeWidth = UiUtils.getThemeDimension(context,
                R.attr.cropStrokeWidth,
                R.dimen.cropStrokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(UiUtils.getThemeColor(context,
                R.attr.cropOutlineColor,
                R.color.defaultCropOutline));


        // The cast truncates to whole pixels, so 12.75 becomes 12. onDraw uses this value as both
        // the x and the y radius.
        cornerRadius = (int)UiUtils.getThemeDimension(context,
                R.attr.cropCornerRadius,
                R.dimen.cropCornerRadius);

        // Starts empty, with all edges at 0, so onDraw cuts no visible window until the rectangle
        // is given a size.
        cropRect = new RectF();
    }

    void setCropRectCreator(CropRectCreator cropRectCreator) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(cropRect != null) {
            // Order matters: fill everything first, then clear the crop area to transparent, and
            // stroke the outline last so the CLEAR pass does not erase the stroke.
            canvas.drawPaint(fillPaint);
            canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, clearPaint);
            // Same rectangle and radius as the cleared area, so the stroke is centred on the
            // window's edge: half of it lies inside the window and half over the fill.
            canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, strokePaint);
        }
    }
}
