/*
 * Overlay that holds one toolbar LinearLayout, created in the constructor and pinned to a corner
 * of this RelativeLayout. The corner follows this view's own FrameLayout gravity: layoutToolbar
 * reads it each time setLayoutParams runs, so moving the overlay also moves the toolbar. The class
 * also stores a map view model for callers.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sap.cloud.mobile.fiori.common.UiUtils;


public class OverlayToolbar extends RelativeLayout {
    private LinearLayout toolbar;
    private int toolbarSize;
    private MapViewModel mapViewModel;

    public OverlayToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        createToolbar();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The toolbar is null until createToolbar has run.
        if (toolbar != null) {
            layoutToolbar();
        }
    }

    private void layoutToolbar() {
        toolbarSize = (int) getContext().getResources().getDimension(R.dimen.toolbar_width);
        int size = (int) getContext().getResources().getDimension(R.dimen.toolbar_width);
        LayoutParams params = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
        final int verticalMargin = (int) (getResources().getDimension(R.dimen.toolbar_margin_top));
        final int horizontalMargin = (int) (getResources().getDimension(R.dimen.toolbar_margin));
        // Top margin comes from toolbar_margin_top, end and bottom from toolbar_margin, and start
        // is zero; the start and end calls keep the margins correct in RTL.
        params.setMargins(0, verticalMargin, horizontalMargin, horizontalMargin);
        params.setMarginStart(0);
        params.setMarginEnd(horizontalMargin);

        // alignment rules
        boolean topAligned = isTopAligned();
        // Example: gravity START|BOTTOM pins the toolbar bottom-start; params other than
        // FrameLayout.LayoutParams give top-end.
        if (isStartAligned()) {
            params.addRule(ALIGN_PARENT_START, TRUE);
        } else {
            params.addRule(ALIGN_PARENT_END, TRUE);
        }

        if (topAligned) {
            params.addRule(ALIGN_PARENT_TOP, TRUE);
        } else {
            params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        }

        toolbar.setLayoutParams(params);
        requestLayout();
    }

    private void createToolbar() {
        toolbar = new LinearLayout(getContext(), null, R.attr.toolbarStyle, R.style.toolbar);
        if (UiUtils.isDarkMode(getContext())) {
            // In dark mode the background takes the elevation overlay color for the
            // toolbar_elevation dimension.
            toolbar.setBackgroundColor(UiUtils.getElevationOverlayColor(getContext(), getResources().getDimension(R.dimen.toolbar_elevation)));
        }

        toolbar.setId(View.generateViewId());
        toolbar.setContentDescription(getContext().getString(R.string.toolbar_description));

        // Runs before a parent assigns layout params, so the toolbar starts at top-end; the
        // setLayoutParams override repositions it later.
        layoutToolbar();
        addView(toolbar);
    }

    private boolean isStartAligned() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Gravity.START includes the relative-direction flag, so a plain LEFT gravity does not
        // count as start and gives end alignment.
        return params instanceof FrameLayout.LayoutParams && (((FrameLayout.LayoutParams) params).gravity & Gravity.START) == Gravity.START;
    }

    private boolean isTopAligned() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: BOTTOM masked with TOP leaves only their shared bit, so it is not top-aligned;
        // CENTER_VERTICAL likewise counts as bottom.
        return !(params instanceof FrameLayout.LayoutParams) || (((FrameLayout.LayoutParams) params).gravity & Gravity.TOP) == Gravity.TOP;
    }

    /**
     * Returns the map view model set on this toolbar.
     *
     * @return the view model
     */
    public MapViewModel getMapViewModel() {
        return mapViewModel;
    }

    /**
     * Sets the view model of this toolbar.
     *
     * @param mapViewModel The view model to set
     */
    public void setMapViewModel(MapViewModel mapViewModel) {
        this.mapViewModel = mapViewModel;
    }

    /**
     * Returns the toolbar layout.
     *
     * @return The toolbar
     */
    protected LinearLayout getToolbar() {
        return toolbar;
    }


    /**
     * Not supported; always throws a {@link NullPointerException}.
     *
     * @param provider The provider for menu actions.
     */
    public void setMapActionProvider(MapActionProvider provider) {
        throw new NullPointerException();
    }

    /**
     * Returns the {@code MapActionProvider} of this toolbar.
     *
     * @return always null
     */
    public MapActionProvider getMapActionProvider() {
        return null;
    }

    /**
     * Gets the legend shown by this toolbar.
     *
     * @return always null
     */
    Legend getLegend() {
        return null;
    }
}
