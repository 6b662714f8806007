// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app:
// only the members its files call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and their value range. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> mDataSets;
    private boolean mDrawValues = true;
    private float mValueTextSize = 9f;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<>();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Whether each value is written beside its point or bar. */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public float getXMin() {
        return range(true, true);
    }

    public float getXMax() {
        return range(true, false);
    }

    public float getYMin() {
        return range(false, true);
    }

    public float getYMax() {
        return range(false, false);
    }

    /**
     * Scans every entry on each call, skipping NaN, and gives 0 when nothing is found; the library
     * caches these bounds and leaves them at the float extremes for empty data.
     */
    private float range(boolean x, boolean min) {
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float value = x ? entry.getX() : entry.getY();
                if (Float.isNaN(value)) {
                    continue;
                }
                result = min ? Math.min(result, value) : Math.max(result, value);
            }
        }
        return Math.abs(result) == Float.MAX_VALUE ? 0f : result;
    }
}
