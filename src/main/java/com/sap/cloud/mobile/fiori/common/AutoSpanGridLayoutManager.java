package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * An auto span calculated grid view
 */
public class AutoSpanGridLayoutManager extends GridLayoutManager {

    private boolean needsRelayout;
    public static class SizeHelper{
        private final float itemWidth;

        /**
         * @param itemWidth the width of one grid item, in pixels
         */
        public SizeHelper(float itemWidth) {
            this.itemWidth = itemWidth;
        }
    }
    private SizeHelper sizeHelper;
    /**
     * Held weakly so this manager does not keep the RecyclerView from being collected;
     * onDetachedFromWindow clears it.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    /**
     * Lays the grid out again once scrolling stops after the span count changed during a scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && needsRelayout) {
                requestLayout();
            }
        }
    };

    /**
     * Stores the view and hands it scrollListener. onDetachedFromWindow removes the same listener
     * instance, so both methods must use this one field.
     */
    @Override
    public void onAttachedToWindow(RecyclerView view){
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);

        view.addOnScrollListener(scrollListener);
    }


    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler){
        super.onDetachedFromWindow(view, recycler);

        view.removeOnScrollListener(scrollListener);

        if(recyclerViewRef != null){
            recyclerViewRef.clear();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)  {
        // apply the item width to every attached child before laying out
        for(int i = 0; i < getChildCount(); ++i){
            View v = getChildAt(i);
            if(v != null){
                v.getLayoutParams().width = (int) sizeHelper.itemWidth;
            }
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthMeasure, int heightMeasure){
        super.onMeasure(recycler, state, widthMeasure, heightMeasure);

        if(needsRelayout){
            detachAndScrapAttachedViews(recycler);
        }


        int width;
        // Falls back to the size in the width spec when no view was stored or it has already been
        // collected.
        if(recyclerViewRef == null || recyclerViewRef.get() == null){
            width = View.MeasureSpec.getSize(widthMeasure);
        } else {
            width = recyclerViewRef.get().getMeasuredWidth();
        }
        // As many whole items as fit across, and at least one.
        int spanCount = Math.max(1, (int) (width / sizeHelper.itemWidth));
        needsRelayout = spanCount != getSpanCount();
        if (needsRelayout) {
            setSpanCount(spanCount);
        }
    }

    @Override
    public int getSpanCount() {
        return super.getSpanCount();
    }

    protected AutoSpanGridLayoutManager(){
        super((Context) null, 1, RecyclerView.VERTICAL, false);
    }

    public AutoSpanGridLayoutManager(Context context, SizeHelper sizeHelper) {
        super(context, 1, RecyclerView.VERTICAL, false);
        this.sizeHelper = sizeHelper;
    }
}
