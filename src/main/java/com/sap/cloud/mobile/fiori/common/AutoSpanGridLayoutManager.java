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
        static float access$3000(SizeHelper helper) {
            throw null;
        }
    }
    /**
     * Held weakly so this manager does not keep the RecyclerView from being collected; h1 clears
     * it.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    private RecyclerView.o_2        scrollListener;

    /**
     * Stores the view and hands it scrollListener. h1 passes the same listener instance to b1, so
     * both methods must use this one field.
     */
    @Override
    public void f1(RecyclerView view){
        super.f1(view);
        recyclerViewRef = new WeakReference<>(view);

        view.h(scrollListener);
    }


    @Override
    public void h1(RecyclerView view, RecyclerView.w_2 rv){
        super.h1(view, rv);

        view.b1(scrollListener);

        if(recyclerViewRef != null){
            recyclerViewRef.clear();
        }
    }

    @Override
    public void w1(RecyclerView.w_2 wrv, RecyclerView.b0_2 b)  {
        // apply the item width to every attached child before laying out
        for(int i = 0; i < j0(); ++i){
            View v = i0(i);
            if(v != null){
                v.getLayoutParams().width = (int) SizeHelper.access$3000(null);
            }
        }
        super.w1(wrv, b);
    }

    @Override
    public void y1(RecyclerView.w_2 r, RecyclerView.b0_2 b, int widthMeasure, int heightMeasure){
        super.y1(r, b, widthMeasure, heightMeasure);

        if(needsRelayout){
            K1(r);
        }


        int width;
        // Falls back to the size in the width spec when no view was stored or it has already been
        // collected.
        if(recyclerViewRef == null || recyclerViewRef.get() == null){
            width = View.MeasureSpec.getSize(widthMeasure);
        } else {
            width = recyclerViewRef.get().getMeasuredWidth();
        }
        throw null;
    }

    @Override
    public int y3() {
        throw null;
    }

    protected AutoSpanGridLayoutManager(){
        super((Context) null, 0, 0, false);
    }
}
