package com.sap.cloud.mobile.fiori.toolbar;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import theme.ThemeColorUtils;

/**
 * Fiori collapsible toolbar.
 */

public class FioriCollapsingToolbar extends CollapsingToolbarLayout {

    protected int collapseFlags;
    protected CharSequence title;
    protected int expandedTitleMarginStart;
    protected int expandedTitleMarginBottom;
    protected ToolbarSpacer expandedView;
    private View customExpandedView;
    protected Toolbar toolbar;
    protected int titleMarginTop;
    protected boolean pinned = true;

    public FioriCollapsingToolbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.fioriCollapsingToolbarStyle);
    }

    public FioriCollapsingToolbar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        //set default dimensions and values
        loadDimensions();

        // This runs the override below, but getParent() is still null during construction, so lift
        // on scroll is only turned on later from onMeasure.
        setTitleCollapseMode(CollapsingToolbarLayout.TITLE_COLLAPSE_MODE_FADE);
        setMaxLines(2);
        setCollapsedTitleTextAppearance(R.style.collapsedTitleTextAppearance);
        setExpandedTitleTextAppearance(R.style.expandedTitleTextAppearance);
        // The bold style is applied to the font loaded from R.font.roboto_medium and affects only the
        // expanded title.
        setExpandedTitleTypeface(Typeface.create(ResourcesCompat.getFont(getContext(), R.font.roboto_medium), Typeface.BOLD));

        setExpandedTitleMarginStart(expandedTitleMarginStart);
        setExpandedTitleMarginBottom(expandedTitleMarginBottom);

        int defaultToolbarColor = getResources().getColor(R.color.defaultToolbarColor, null);
        setBackgroundColor(ThemeColorUtils.getColor(this, R.attr.toolbarBackgroundColor, defaultToolbarColor));
        // A transparent scrim leaves the background color unchanged when the view collapses.
        setContentScrimColor(Color.TRANSPARENT);

        //add the view that will consume and limit the expanded view (unless a custom view is used)
        expandedView = new ToolbarSpacer(context);
        // The constructor runs before any XML children are inflated, so the spacer is always the
        // first child.
        addView(expandedView);
    }

    //load default dimensions and scroll flags
    private void loadDimensions() {
        titleMarginTop = (int)getResources().getDimension(R.dimen.titleMarginTop);
        expandedTitleMarginStart =  (int)getResources().getDimension(R.dimen.expandedTitleMarginStart);
        expandedTitleMarginBottom = (int)getResources().getDimension(R.dimen.expandedTitleMarginBottom);
        collapseFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
    }

    /**
     * Returns the Toolbar in this Collapsing Toolbar
     *
     * @return Toolbar the toolbar for this collapsible toolbar
     */
    public Toolbar getToolbar() {
        // The first Toolbar child found is cached, so later calls skip the scan.
        if (toolbar != null) {
            return toolbar;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                toolbar = (Toolbar)child;
                return toolbar;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the
     *                          parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the
     *                          parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //sync the scrollFlags behavior with the isPinned setting
        setIsPinned(pinned);

        //Enable lift on scroll in the containing appbar if present
        enableLiftOnScroll();
    }


    /**
     * Sets the expanded View
     *
     * <p>Sets the custom view to replace the default spacer view with on application defined view that will control
     * collapsing when the Toolbar is scrolled.
     *
     * @param v the custom view or null to use the default ToolbarSpacer
     */
    public void setExpandedView(View v) {
        if (customExpandedView != null) {
            removeView(customExpandedView);
            customExpandedView = null;
        }
        if (v != null) {
            if(v.getParent() != null) {
                //remove from old parent if there is one
                ((ViewGroup)v.getParent()).removeView(v);
            }
            removeView(expandedView);
            addView(v);
            customExpandedView = v;
            // A custom expanded view replaces the built-in collapsing title, and passing null
            // turns that title back on.
            setTitleEnabled(false);
        } else {
            // A view that already has a parent, this one included, must be detached first, or
            // addView throws IllegalStateException.
            if(expandedView.getParent() != null) {
                //remove from old parent if there is one
                ((ViewGroup)expandedView.getParent()).removeView(expandedView);
            }
            addView(expandedView);
            setTitleEnabled(true);
        }
        //ensure toolbar is on top
        getToolbar();
        // Removing and re-adding makes the toolbar the last child, so it is drawn above the
        // expanded view.
        if (toolbar != null) {
            removeView(toolbar);
            addView(toolbar);
        }
    }

    /**
     * Sets whether collapsing toolbar when scrolled up should be pinned in place or should scroll off the screen.
     *
     * @param pinned if true the toolbar will remain visible while scrolling up the containing
     * scrollable element. If false the toolbar will scroll off the screen while scrolling up.
     */
    public void setIsPinned(boolean pinned) {
        this.pinned = pinned;
        if (pinned) {
            collapseFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
        } else {
            // Without SCROLL_FLAG_EXIT_UNTIL_COLLAPSED the whole view scrolls off screen, and with
            // it the view stops at its collapsed height.
            collapseFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
        }
        if (getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setScrollFlags(collapseFlags);
                setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the title to be displayed by this view, if enabled.
     *
     * @param title the title to set
     *
     * @see #setTitleEnabled(boolean)
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title is kept so setToolbar can apply it to a toolbar supplied later.
        this.title = title;
        // Only a toolbar already cached by getToolbar or setToolbar gets the new title.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Sets the title collapse mode and enables lift on scroll in the containing app bar.
     *
     * @param titleCollapseMode the title collapse mode
     */
    @Override
    public void setTitleCollapseMode(int titleCollapseMode) {
        super.setTitleCollapseMode(titleCollapseMode);
        //Enable lift on scroll in the containing appbar if present
        enableLiftOnScroll();
    }

    /**
     * Sets the Toolbar
     *
     * <p>Replaces the current toolbar with the given one and applies the current title to it.
     *
     * @param toolbar the new toolbar, or null to only remove the current one
     */
    public void setToolbar(Toolbar toolbar) {
        // getToolbar also finds a toolbar declared as a child in XML, so that one is removed as
        // well.
        Toolbar oldToolbar = getToolbar();
        if(oldToolbar != null) {
            removeView(oldToolbar);
            this.toolbar = null;
        }
        if (toolbar != null) {
            if(toolbar.getParent() != null) {
                //remove from old parent if there is one
                ((ViewGroup)toolbar.getParent()).removeView(toolbar);
            }
            this.toolbar = toolbar;
            this.toolbar.setTitle(title);
            addView(this.toolbar);
        }
    }

    protected void enableLiftOnScroll() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).setLiftOnScroll(true);
        }
    }

}
