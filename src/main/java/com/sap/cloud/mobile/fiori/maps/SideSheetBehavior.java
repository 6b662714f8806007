/*
 * CoordinatorLayout behavior that lets a sheet be dragged sideways between a collapsed position,
 * where only sheetWidth pixels stay visible, and an expanded position at its laid-out place.
 * onInterceptTouchEvent and onTouchEvent feed touches to a ViewDragHelper. Its callback limits
 * movement to the horizontal range and, on release, picks a target from the fling direction, which
 * SettleRunnable then animates to frame by frame. onLayoutChild binds the sheet, re-applies the
 * offset for the current state and finds a nested HorizontalScrollView whose touches block
 * dragging. While expanded, the sheet's siblings are hidden from accessibility; they are restored
 * on collapse.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.HorizontalScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Dragging and settling share the values 1 and 2 with ViewDragHelper's own drag states, which
     * onViewDragStateChanged relies on.
     */
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_COLLAPSED = 3;
    private static final int STATE_EXPANDED = 4;

    int state = STATE_COLLAPSED;

    private float sensitivity = 0.f;
    private boolean useSensitivity;
    ViewDragHelper viewDragHelper;
    /**
     * sheetWidth is the width left visible when collapsed; both values stay 0 when the no-argument
     * constructor is used.
     */
    int marginOffset, sheetWidth;

    /**
     * Bound to the first child laid out and cleared whenever the behavior is attached to or
     * detached from layout params.
     */
    WeakReference<V> viewRef;
    WeakReference<View> nestedScrollView;
    int parentWidth;
    private boolean touchingView;
    /**
     * Set when a down event lands inside the nested scroll view, so tryCaptureView refuses the
     * drag until up or cancel.
     */
    boolean nestedScrollTouched;
    /**
     * Sibling importance values saved on expand and put back on collapse; null when nothing is
     * saved.
     */
    private Map<View, Integer> originalImportance;

    public SideSheetBehavior() {
    }

    public SideSheetBehavior(Context context, AttributeSet attrs) {
        setSheetWidth(context.getResources().getDimensionPixelSize(R.dimen.side_sheet_width));
        setMarginOffset(context.getResources().getDimensionPixelSize(R.dimen.side_sheet_margin_offset));
    }

    private final ViewDragHelper.Callback dragCallback =
            new ViewDragHelper.Callback() {

                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Capture is refused during a drag, when the gesture began in the nested
                    // scroll view, and for any view other than the bound sheet.
                    if (state == STATE_DRAGGING) {
                        return false;
                    }
                    if (nestedScrollTouched) {
                        return false;
                    }
                    if (viewRef != null && viewRef.get() == child) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    int targetState;
                    int targetTranslateX;
                    boolean isRightToLeft = ViewCompat.getLayoutDirection(releasedChild) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    int distanceRight;

                    // In RTL the sheet expands at left parentWidth - width and collapses at
                    // parentWidth - sheetWidth; with no velocity it stays where released and
                    // counts as expanded only at parentWidth - marginOffset.
                    if (isRightToLeft) {
                        distanceRight = marginOffset;
                        if (xvel == 0) {
                            targetTranslateX = releasedChild.getLeft();
                            if (targetTranslateX != (parentWidth - distanceRight)) {
                                targetState = STATE_COLLAPSED;
                            } else {
                                targetState = STATE_EXPANDED;
                            }
                        } else if (xvel < 0) {
                            targetTranslateX = parentWidth - releasedChild.getWidth();
                            targetState = STATE_EXPANDED;
                        } else {
                            targetTranslateX = parentWidth - sheetWidth;
                            targetState = STATE_COLLAPSED;
                        }
                    } else {
                        distanceRight = marginOffset;
                        // Without velocity the sheet settles where it was released. Example: with
                        // sheetWidth 100 and width 400, a release at left -150 keeps -150 and
                        // records collapsed; only left 0 records expanded.
                        if (xvel == 0) {
                            targetTranslateX = releasedChild.getLeft();
                            if (targetTranslateX != 0) {
                                targetState = STATE_COLLAPSED;
                            } else {
                                targetState = STATE_EXPANDED;
                            }
                        } else if (xvel > 0) {
                            targetTranslateX = 0;
                            targetState = STATE_EXPANDED;
                        } else {
                            // In LTR, a left fling collapses to left = sheetWidth - width.
                            // For example, 100 and 400 give -300.
                            targetTranslateX = sheetWidth - releasedChild.getWidth();
                            targetState = STATE_COLLAPSED;
                        }
                    }

                    // settleCapturedViewAt returns true when motion remains, so the settle
                    // runnable drives it on later frames; otherwise the sheet is already at the
                    // target.
                    if (viewDragHelper.settleCapturedViewAt(
                            targetTranslateX, releasedChild.getTop())) {
                        setState(STATE_SETTLING);
                        ViewCompat.postOnAnimation(
                                releasedChild,
                                new SettleRunnable(releasedChild, targetState));
                    } else {
                        setState(targetState);
                    }
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    boolean isRightToLeft = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;

                    // Example: width 400 and sheetWidth 100 allow left from -300 to 0 in LTR; with
                    // parentWidth 1000 in RTL, from 600 to 900.
                    int minLeft = isRightToLeft ? parentWidth - child.getWidth() : -(child.getWidth() - sheetWidth);
                    int maxLeft = isRightToLeft ? parentWidth - sheetWidth : 0;

                    return clamp(minLeft, left, maxLeft);
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    return child.getTop();
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // The hidden part of the sheet, 300 for the widths above; ViewDragHelper uses
                    // this range to decide whether a horizontal drag may start.
                    return child.getWidth() - sheetWidth;
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // The parameter is ViewDragHelper's state and shadows the field; only the
                    // start of a drag is recorded here, while settling and final states are set by
                    // onViewReleased and SettleRunnable.
                    if (state == STATE_DRAGGING) {
                        setState(STATE_DRAGGING);
                    }
                }
            };

    static int clamp(int min, int value, int max) {
        // Example: clamp(-300, -450, 0) gives -300; if min exceeds max, max wins.
        return Math.min(Math.max(value, min), max);
    }

    private void ensureViewDragHelper(ViewGroup parent) {
        if (viewDragHelper == null) {
            // Built lazily against the parent; the sensitivity variant is used only when
            // useSensitivity is set.
            viewDragHelper = useSensitivity ? ViewDragHelper.create(parent, sensitivity, dragCallback) : ViewDragHelper.create(parent, dragCallback);
        }
    }

    /**
     * Reposts itself on each animation frame while the helper keeps settling; at the end it
     * applies the target state only if state is still settling, so a drag begun meanwhile is not
     * overwritten.
     */
    private class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            ViewDragHelper dragHelper = viewDragHelper;
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else if (state == STATE_SETTLING) {
                setState(targetState);

            }
        }
    }

    public static <V extends View> SideSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // Throws unless the view is in a CoordinatorLayout and its params carry this behavior; the
        // cast to V is unchecked.
        if (!(behavior instanceof SideSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with SideSheetBehavior");
        }
        return (SideSheetBehavior<V>) behavior;
    }

    private void updateImportantForAccessibility(boolean expand) {
        if (viewRef == null) {
            return;
        }
        ViewParent viewParent = viewRef.get().getParent();
        if (!(viewParent instanceof CoordinatorLayout)) {
            return;
        }
        CoordinatorLayout parent = (CoordinatorLayout) viewParent;
        final int childCount = parent.getChildCount();
        // A second expand without a collapse in between returns here, so the first saved values
        // are not overwritten by the hidden ones.
        if (expand) {
            if (originalImportance != null) {
                // This is already called with expand so just return it, we already have the map.
                return;
            }
            originalImportance = new HashMap<>(childCount);
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == viewRef.get()) {
                continue;
            }
            // The sheet itself is skipped; on collapse only siblings with a saved value are
            // restored, so children added while expanded keep their importance.
            if (!expand) {
                if (originalImportance != null && originalImportance.containsKey(child)) {
                    ViewCompat.setImportantForAccessibility(child, originalImportance.get(child));
                }
            } else {
                originalImportance.put(child, child.getImportantForAccessibility());
                ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
        if (!expand) {
            originalImportance = null;
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        int action = event.getActionMasked();
        // A new down during a drag is consumed without reaching the helper.
        if (action == MotionEvent.ACTION_DOWN && state == STATE_DRAGGING) {
            return true;
        }
        // Touches are only consumed once the helper exists, which onLayoutChild or
        // onInterceptTouchEvent creates.
        if (viewDragHelper != null) {
            viewDragHelper.processTouchEvent(event);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Depth-first search that returns the view itself or the first HorizontalScrollView among its
     * descendants, or null when there is none.
     */
    View findScrollableChild(View view) {
        if (view instanceof HorizontalScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scroll = findScrollableChild(group.getChildAt(i));
                if (scroll != null) {
                    return scroll;
                }
            }
        }
        return null;
    }

    public void setMarginOffset(int offset) {
        marginOffset = offset;
    }

    public void setSheetWidth(int width) {
        sheetWidth = width;
    }

    void setState(int state) {
        // Repeated states return early; the new state is stored even when no sheet is bound, and
        // accessibility is updated only for a still-referenced sheet.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (viewRef == null) {
            return;
        }
        View sheet = viewRef.get();
        View accessibleView = sheet;
        if (sheet == null) {
            return;
        }
        if (state == STATE_EXPANDED) {
            updateImportantForAccessibility(true);
        } else if (state == STATE_COLLAPSED) {
            updateImportantForAccessibility(false);
        }
        // Marks the sheet as important for accessibility and announces the change as a window
        // state change.
        ViewCompat.setImportantForAccessibility(accessibleView, 1);
        accessibleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        super.onAttachedToLayoutParams(layoutParams);
        // Resetting here lets a reused behavior bind to the next child and parent on its next
        // layout.
        viewRef = null;
        viewDragHelper = null;
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        viewRef = null;
        viewDragHelper = null;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Keeps the down result through the gesture, so the final up or cancel still reaches the
        // helper when the gesture began on the sheet.
        boolean touchingChild = touchingView;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingChild = parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
                touchingView = touchingChild;

                int x = (int) event.getX();
                int y = (int) event.getY();
                // Only intercept nested scrolling events here if the view is not being moved by the
                // viewDragHelper.
                if (state != STATE_SETTLING) {
                    View scroll = nestedScrollView != null ? nestedScrollView.get() : null;
                    if (scroll != null && parent.isPointInChildBounds(scroll, x, y)) {
                        nestedScrollTouched = true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                nestedScrollTouched = false;
                touchingView = false;
                break;
        }

        boolean handled = touchingChild;
        if (handled) {
            ensureViewDragHelper(parent);
            return viewDragHelper.shouldInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }

        if (viewRef == null) {
            viewRef = new WeakReference<>(child);
        }

        if (viewDragHelper == null) {
            ensureViewDragHelper(parent);
        }
        // Saved before the parent lays the child out, so a drag or settle in progress keeps its
        // position across the layout.
        int savedLeft = child.getLeft();
        parent.onLayoutChild(child, layoutDirection);
        // Only the width of the parent is relevant.
        parentWidth = parent.getWidth();

        switch (layoutDirection) {
            case ViewCompat.LAYOUT_DIRECTION_RTL:
                if (state == STATE_EXPANDED) {
                    ViewCompat.offsetLeftAndRight(child, 0);
                } else if (state == STATE_COLLAPSED) {
                    // Example: width 400 and sheetWidth 100 shift the sheet 300 right, leaving 100
                    // pixels on screen.
                    ViewCompat.offsetLeftAndRight(child, child.getWidth() - sheetWidth);
                } else if (state == STATE_DRAGGING || state == STATE_SETTLING) {
                    ViewCompat.offsetLeftAndRight(child, savedLeft - child.getLeft());
                }
                break;
            default:
                if (state == STATE_EXPANDED) {
                    ViewCompat.offsetLeftAndRight(child, 0);
                } else if (state == STATE_COLLAPSED) {
                    // Shifts the sheet left by width - sheetWidth, -300 for the widths above, so
                    // only sheetWidth pixels remain.
                    ViewCompat.offsetLeftAndRight(child, (sheetWidth - child.getWidth()));
                } else if (state == STATE_DRAGGING || state == STATE_SETTLING) {
                    ViewCompat.offsetLeftAndRight(child, savedLeft - child.getLeft());
                }
        }

        // Searched again at each layout; the reference holds null when the sheet has no
        // HorizontalScrollView.
        nestedScrollView = new WeakReference<>(findScrollableChild(child));
        return true;
    }

}
