// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app:
// only the members its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** Draws a bar per entry; an entry with several values is drawn as a stack. */
public class BarChart extends Chart<BarData> {

    private boolean mFitBars = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    private boolean mHighlightFullBarEnabled = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Widens the x range by half a bar on each side so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Draws a grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    @Override
    protected float xPadding() {
        // Without fitBars the stub still widens the range by 0.5 on each side, unlike
        // MPAndroidChart, whose bar chart then uses the data's x minimum and maximum with no
        // padding.
        return mFitBars ? mData.getBarWidth() / 2f : 0.5f;
    }

    @Override
    protected float dataMinY() {
        return Math.min(0f, mData.getYMin());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = toPixelX(entry.getX() - half);
                float right = toPixelX(entry.getX() + half);
                if (mDrawBarShadow) {
                    // The shadow here is always this fixed grey, whereas MPAndroidChart paints it
                    // in the data set's bar shadow color.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                float[] values = entry.isStacked() ? entry.getYVals() : new float[]{entry.getY()};
                float base = 0f;
                for (int j = 0; j < values.length; j++) {
                    if (Float.isNaN(values[j])) {
                        continue;
                    }
                    mPaint.setColor(set.getColor(entry.isStacked() ? j : i));
                    float top = toPixelY(base + values[j]);
                    float bottom = toPixelY(base);
                    canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mPaint);
                    // Each segment here starts where the previous one ended, whether it is
                    // negative or not, whereas MPAndroidChart stacks positive values up from zero
                    // and negative values down from zero separately.
                    base += values[j];
                }
                float topY = toPixelY(entry.getY());
                drawValue(canvas, mAxisLeft, entry.getY(), (left + right) / 2f,
                        mDrawValueAboveBar ? topY : topY + mPaint.getTextSize() + 4f * mDensity);
                mPaint.setStyle(Paint.Style.FILL);
            }
        }
    }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        for (IBarDataSet set : mData.getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (set.isStacked() && stackLabels != null) {
                for (int j = 0; j < stackLabels.length; j++) {
                    if (stackLabels[j] != null) {
                        entries.add(new Object[]{set.getColor(j), stackLabels[j]});
                    }
                }
            } else {
                entries.add(new Object[]{set.getColor(0), set.getLabel()});
            }
        }
        return entries;
    }
}
