// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app:
// only the members its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Draws each data set as a line through its points, in entry order. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            Path line = new Path();
            float firstX = 0f;
            float lastX = 0f;
            float lastY = 0f;
            int drawn = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (Float.isNaN(entry.getY())) {
                    continue;
                }
                float px = toPixelX(entry.getX());
                float py = toPixelY(entry.getY());
                if (drawn == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(px, lastY);
                    line.lineTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
                lastX = px;
                lastY = py;
                drawn++;
            }
            if (drawn == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always runs down to the bottom edge of the plot; the library's default
                // fill formatter stops at y = 0 when the set crosses zero.
                fill.lineTo(lastX, mContent.bottom);
                fill.lineTo(firstX, mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            // The whole line takes the set's first color; the library colors each segment in turn
            // when the set has several colors.
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (Float.isNaN(entry.getY())) {
                    continue;
                }
                float px = toPixelX(entry.getX());
                float py = toPixelY(entry.getY());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(px, py, set.getCircleRadius() * mDensity, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, set.getCircleHoleRadius() * mDensity, mPaint);
                    }
                }
                // Values are formatted with the left axis' formatter here; the library uses the
                // data set's own value formatter.
                drawValue(canvas, mAxisLeft, entry.getY(), px, py);
            }
        }
    }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        for (ILineDataSet set : mData.getDataSets()) {
            entries.add(new Object[]{set.getColor(0), set.getLabel()});
        }
        return entries;
    }
}
