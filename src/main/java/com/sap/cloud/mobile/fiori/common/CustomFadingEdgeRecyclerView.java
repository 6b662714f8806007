package com.sap.cloud.mobile.fiori.common;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;


/**
 * RecyclerView extension to be able to set the color of the fading edges.
 */
public class CustomFadingEdgeRecyclerView extends RecyclerView {

    /**
     * Starts from the defaultFadingEdge colour resolved against the context theme;
     * setFadingEdgeColor replaces it.
     */
    private int fadingEdgeColor;


    /**
     * Constructor used when inflating the view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attr    attribute set
     */
    public CustomFadingEdgeRecyclerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CustomFadingEdgeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fadingEdgeColor = getResources().getColor(R.color.defaultFadingEdge, context.getTheme());
    }

    /**
     * Define solid color to use to draw the edges of the fading edges
     * when touch scroll is enabled for the RecyclerView.
     */
    @Override
    public int getSolidColor() {
        // A non-zero value makes the framework paint fading edges in this solid colour instead of
        // fading to transparent; 0 keeps the alpha fade.
        return fadingEdgeColor;
    }

    /**
     * Allow developer to change the solid color of the fading edges
     * dynamically if required to set the color of the fading edges.
     *
     * @param color to override the fading edge color.
     */
    public void setFadingEdgeColor(int color) {
        // Only stored; no invalidate happens here, so the new colour shows on the next redraw.
        fadingEdgeColor = color;
    }
}
