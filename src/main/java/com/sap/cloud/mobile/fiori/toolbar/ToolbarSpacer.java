package com.sap.cloud.mobile.fiori.toolbar;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;


/**
 * Empty view with a fixed height whose top margin is set to the toolbar height
 */
@SuppressWarnings("WeakerAccess")
public class ToolbarSpacer extends ViewGroup {

    /**
     * Creates an {@code ToolbarSpacer} programmatically
     *
     * @param context the {@code Context}
     */
    public ToolbarSpacer(Context context) {
        this(context, null);
    }

    /**
     * Creates an {@code ToolbarSpacer} from a {@code AttributeSet}
     *
     * @param context the {@code Context}
     * @param attrs   the {@code AttributeSet}
     */
    public ToolbarSpacer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    /**
     * Creates an {@code ToolbarSpacer} programmatically
     *
     * @param context      the {@code Context}
     * @param attrs        the {@code AttributeSet}
     * @param defStyleAttr the default style attribute
     */
    public ToolbarSpacer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Method to capture and lay out the {@code ToolbarSpacer} measurements
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always heightPx, whatever the parent asks for.
        int heightSpec = MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightSpec);

        // Requires MarginLayoutParams. The top margin is reset to the toolbar height on every
        // measure, which keeps the spacer below the toolbar.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.topMargin = topMarginPx;
    }

    /**
     * The actual implementation of the method to lay out the {@code ToolbarSpacer} and its content
     *
     * @param changed if this viewgroup has changed layout bounds since last layout
     * @param l       the layout left pixel of this viewgroup
     * @param t       the layout top pixel of this viewgroup
     * @param r       the layout right pixel of this viewgroup
     * @param b       the layout bottom pixel of this viewgroup
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Field initializers run after the ViewGroup constructor returns, so getResources() is usable
     * here.
     */
    protected int topMarginPx = (int) getResources().getDimension(R.dimen.toolbarHeight);
    protected int heightPx = (int) getResources().getDimension(R.dimen.toolbarSpacerHeight);
}
