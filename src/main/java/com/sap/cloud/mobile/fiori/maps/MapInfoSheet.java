/*
 * Hosts map content in a sheet that is a bottom sheet on phones and on tablets in portrait, and a
 * side sheet otherwise. setContentView fills a detached second copy of the layout, styles it,
 * slides it in over the attached copy and swaps the two references, so each copy is reused in
 * turn. getSheetBehavior creates the behavior lazily once CoordinatorLayout params exist, which is
 * why the constructor posts the first call.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.sap.cloud.mobile.fiori.common.UiUtils;


public class MapInfoSheet extends LinearLayout {
    private LinearLayout sheetLayout;
    private View insetView;
    private LinearLayout contentContainer;
    private View contentView;
    private BottomSheetBehavior bottomSheetBehavior;
    private SideSheetBehavior sideSheetBehavior;
    /**
     * Stays -1 until setTopColor runs, which setContentView does only when the content's header
     * has a ColorDrawable background.
     */
    private int topColor = -1;
    private boolean isTablet;
    /**
     * Read once in the constructor, so isBottomSheetMode does not follow later orientation changes
     * of the same instance.
     */
    private int orientation;
    private int topOffset;
    private boolean elevationEnabled;

    /**
     * primarySheet is the attached copy at child index 0; secondarySheet is the detached copy that
     * the next setContentView fills and slides in.
     */
    private ViewGroup primarySheet;
    private ViewGroup secondarySheet;

    public MapInfoSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapInfoSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MapInfoSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.orientation = context.getResources().getConfiguration().orientation;
        this.isTablet = UiUtils.isTablet(context);
        this.elevationEnabled = UiUtils.isDarkMode(context);

        // Inflate two layouts - one to become the primary sheet & the other to swap in when the content changes
        primarySheet = (ViewGroup) View.inflate(context, R.layout.map_info_sheet, null);
        secondarySheet = (ViewGroup) View.inflate(context, R.layout.map_info_sheet, null);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(primarySheet, 0, params);

        sheetLayout = findViewById(R.id.sheet_layout);
        insetView = findViewById(R.id.inset_view);
        contentContainer = findViewById(R.id.content_container);

        // The sheet behavior needs CoordinatorLayout layout params, so it is created after posting.
        post(this::updateSheetBehavior);
    }

    private void updateSheetBehavior() {
        // Creates the behavior for the current mode.
        getSheetBehavior();
    }

    boolean isBottomSheetMode() {
        // Example: a tablet in landscape gives false and uses the side sheet; a phone in any
        // orientation gives true.
        return !isTablet || orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    View getContentView() {
        return contentView;
    }

    View getInsetView() {
        return insetView;
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    CoordinatorLayout.Behavior getSheetBehavior() {
        // Returns null until the view sits in a CoordinatorLayout, which is why the constructor
        // posts the first call.
        if (!(getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        if (isBottomSheetMode()) {
            if (bottomSheetBehavior == null) {
                // Only the behavior for the current mode is created and cached; from throws if the
                // layout params do not carry a behavior of that type.
                bottomSheetBehavior = BottomSheetBehavior.from(this);
                bottomSheetBehavior.setExpandedOffset(topOffset);
            }
            return bottomSheetBehavior;
        }
        if (sideSheetBehavior == null) {
            sideSheetBehavior = SideSheetBehavior.from(this);
        }
        return sideSheetBehavior;
    }

    int getTopColor() {
        return topColor;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is wrapped under the key super and unwrapped in
        // onRestoreInstanceState; any non-Bundle state is passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    public void setContentView(View content) {
        // Rebinding first makes setTopColor and setTopOffset below style the incoming copy, not
        // the one on screen.
        sheetLayout = secondarySheet.findViewById(R.id.sheet_layout);
        insetView = secondarySheet.findViewById(R.id.inset_view);
        contentContainer = secondarySheet.findViewById(R.id.content_container);
        View header = content.findViewById(R.id.header);
        if (header != null) {
            Drawable bg = header.getBackground();
            if (bg instanceof ColorDrawable) {
                setTopColor(((ColorDrawable) bg).getColor());
            }
        }
        setTopOffset(topOffset);

        this.contentView = content;
        contentContainer.removeAllViews();
        // A view that still has a parent cannot be added again, so content taken from another
        // layout is detached first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(contentView, 0, params);

        // Slides in from the bottom in bottom sheet mode and from the start edge in side sheet
        // mode, over 300 ms, animating only the incoming copy and never tab layouts.
        TransitionSet transition = new TransitionSet();
        if (this.isBottomSheetMode()) {
            transition.addTransition(new Slide());
        } else {
            transition.addTransition(new Slide(Gravity.START));
        }
        transition.excludeTarget(TabLayout.class, true);
        transition.addTarget(secondarySheet);
        transition.setDuration(300L);
        // Must come before the remove and add below so the transition captures the swap.
        TransitionManager.beginDelayedTransition(this, transition);

        removeView(primarySheet);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(secondarySheet, 0, params1);
        // After the swap, child 0 is the copy just added; the old copy becomes the spare and keeps
        // its content until the next call clears it.
        secondarySheet = primarySheet;
        primarySheet = (ViewGroup) this.getChildAt(0);

        if (elevationEnabled && !isBottomSheetMode()) {
            int color = UiUtils.getElevationOverlayColor(this.getContext(), this.getElevation());
            insetView.setBackgroundColor(color);
            contentContainer.setBackgroundColor(color);
            sheetLayout.getBackground().setTint(color);
        }
    }

    void setTopColor(int color) {
        this.topColor = color;
        // The sheet tint follows the header only in bottom sheet mode; the inset view is recolored
        // in both modes.
        if (isBottomSheetMode()) {
            sheetLayout.setBackgroundTintList(ColorStateList.valueOf(topColor));
        }
        if (insetView != null) {
            insetView.setBackgroundColor(topColor);
        }
    }
    public void setTopOffset(int offset){
        this.topOffset = offset;
        // Example: an offset of 48 makes the inset view 48 pixels high and, once a bottom sheet
        // behavior exists, sets its expanded offset to 48; otherwise getSheetBehavior applies the
        // stored value when it creates the behavior.
        if (insetView != null) {
            ViewGroup.LayoutParams params = insetView.getLayoutParams();
            params.height = offset;
            insetView.setLayoutParams(params);
        }
        if (this.bottomSheetBehavior != null) {
            bottomSheetBehavior.setExpandedOffset(topOffset);
        }
    }

}
