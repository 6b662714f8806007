// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app:
// only the members its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws axes, grid, legend and description on a Canvas; subclasses draw the data. Gestures are
 * not handled: the touch, drag, scale and zoom switches are only kept.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = false;

    /** The value range shown, set on each draw. */
    protected float mMinX;
    protected float mMaxX;
    protected float mMinY;
    protected float mMaxY;
    /** The y values that get a label and grid line: round steps from mMinY up to mMaxY. */
    private float[] mYLabels = new float[0];
    protected final RectF mContent = new RectF();

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Shows the data at once; the stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Call after changing the data. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Extra room the data needs on each side of the x range, in x units. */
    protected float xPadding() {
        return 0f;
    }

    /** The lowest y the data asks for when the axis has no fixed minimum. */
    protected float dataMinY() {
        return mData.getYMin();
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract List<Object[]> legendEntries();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        mMinX = mData.getXMin() - xPadding();
        mMaxX = mData.getXMax() + xPadding();
        mMinY = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : dataMinY();
        mMaxY = Math.max(mData.getYMax(), mMinY);
        float span = mMaxY - mMinY;
        // Headroom of 10% goes only above the data; the library's default also leaves 10% below a
        // minimum that is not fixed.
        mMaxY += span == 0f ? 1f : span * 0.1f;
        computeYLabels();
        if (mMaxX == mMinX) {
            mMaxX += 1f;
        }

        float gap = 5f * mDensity;
        float lineHeight = mPaint.getFontSpacing();
        List<Object[]> legend = mLegend.isEnabled() && mLegend.getForm() != Legend.LegendForm.NONE
                ? legendEntries() : new ArrayList<>();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mContent.set(gap + yLabelWidth(mAxisLeft), gap + (xLabels && xTop ? lineHeight : 0f),
                getWidth() - gap - yLabelWidth(mAxisRight),
                getHeight() - gap - (xLabels && !xTop ? lineHeight : 0f)
                        - (legend.isEmpty() ? 0f : lineHeight + gap));
        if (mContent.width() <= 0f || mContent.height() <= 0f) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, mContent.left, Paint.Align.RIGHT);
        // Both axes show the left axis' range and labels, and every data set is plotted against
        // them whatever its axis dependency; the library scales each axis from the sets that
        // depend on it.
        drawYAxis(canvas, mAxisRight, mContent.right, Paint.Align.LEFT);
        drawXAxis(canvas, xTop, xLabels);
        drawData(canvas);
        drawLegend(canvas, legend);
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null
                && !mDescription.getText().isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), mContent.right - gap, mContent.bottom - gap, mPaint);
        }
    }

    protected float toPixelX(float x) {
        return mContent.left + (x - mMinX) / (mMaxX - mMinX) * mContent.width();
    }

    protected float toPixelY(float y) {
        float fraction = (y - mMinY) / (mMaxY - mMinY);
        return mAxisLeft.isInverted() ? mContent.top + fraction * mContent.height()
                : mContent.bottom - fraction * mContent.height();
    }

    /** Picks a step of 1, 2 or 5 times a power of ten giving about the axis' label count. */
    private void computeYLabels() {
        double raw = (mMaxY - mMinY) / Math.max(1, mAxisLeft.getLabelCount() - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        if (!mAxisLeft.isAxisMinCustom()) {
            mMinY = (float) (Math.floor(mMinY / step) * step);
        }
        int count = (int) Math.ceil((mMaxY - mMinY) / step - 1e-6) + 1;
        mYLabels = new float[count];
        for (int i = 0; i < count; i++) {
            mYLabels[i] = (float) (mMinY + i * step);
        }
        mMaxY = mYLabels[count - 1];
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || mData == null) {
            return 0f;
        }
        float widest = 0f;
        for (float value : mYLabels) {
            widest = Math.max(widest, mPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return widest + 5f * mDensity;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStrokeWidth(mDensity);
        for (float value : mYLabels) {
            float y = toPixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(axis.getTextColor());
                mPaint.setTextAlign(align);
                float offset = align == Paint.Align.RIGHT ? -3f * mDensity : 3f * mDensity;
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x + offset,
                        y + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && mMinY <= 0f && mMaxY >= 0f) {
            mPaint.setColor(axis.getZeroLineColor());
            canvas.drawLine(mContent.left, toPixelY(0f), mContent.right, toPixelY(0f), mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean top, boolean labels) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float edge = top ? mContent.top : mContent.bottom;
        // X labels fall on each multiple of the granularity, or of 1, with the step doubled only
        // past 50 labels; the library instead spaces about the axis' label count of them.
        float step = mXAxis.isGranularityEnabled() ? Math.max(mXAxis.getGranularity(), 1e-6f) : 1f;
        float span = mMaxX - mMinX;
        while (span / step > 50f) {
            step *= 2f;
        }
        mPaint.setStrokeWidth(mDensity);
        for (float x = (float) Math.ceil(mMinX / step) * step; x <= mMaxX; x += step) {
            float px = toPixelX(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            }
            if (labels) {
                String text = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                float half = mPaint.measureText(text) / 2f;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    px = Math.max(half, Math.min(getWidth() - half, px));
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, px, top ? edge - 3f * mDensity : edge + mPaint.getTextSize() + 2f * mDensity, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContent.left, edge, mContent.right, edge, mPaint);
        }
    }

    /** Each entry is {Integer color, String label}; wraps to further lines only when asked to. */
    private void drawLegend(Canvas canvas, List<Object[]> entries) {
        float form = 8f * mDensity;
        float x = 5f * mDensity;
        float y = getHeight() - 5f * mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (Object[] entry : entries) {
            String label = entry[1] != null ? entry[1].toString() : "";
            float width = form + 4f * mDensity + mPaint.measureText(label) + 8f * mDensity;
            if (x + width > getWidth() && x > 5f * mDensity) {
                if (!mLegend.isWordWrapEnabled()) {
                    break;
                }
                x = 5f * mDensity;
                y -= mPaint.getFontSpacing();
            }
            mPaint.setColor((Integer) entry[0]);
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y - form / 2f, form / 2f, mPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, y - form / 2f - mDensity, x + form, y - form / 2f + mDensity, mPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, y - form, x + form, y, mPaint);
            }
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + 4f * mDensity, y, mPaint);
            x += width;
        }
    }

    /** Writes each value above its point when the data asks for it. */
    protected void drawValue(Canvas canvas, AxisBase axis, float value, float px, float py) {
        if (!mData.isDrawValuesEnabled()) {
            return;
        }
        float size = mPaint.getTextSize();
        mPaint.setTextSize(mData.getValueTextSize() * mDensity);
        mPaint.setStyle(Paint.Style.FILL);
        // Values are always dark gray in this stub; the library takes the data set's value colors,
        // black by default.
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(axis.getValueFormatter().getFormattedValue(value), px, py - 4f * mDensity, mPaint);
        mPaint.setTextSize(size);
    }
}
