/*
 * Extends MaterialToolbar and re-lays out the logo, title, subtitle, action menu items, overflow
 * button and avatar badge views after the superclass has placed them. onMeasure forces a fixed
 * height, swaps the navigation icon out while a logo is shown and restyles each action item view.
 * onLayout then calls the superclass, moves the logo to the start margin, packs the action items
 * from the end edge inward through layoutActionMenuItems and stretches the title and subtitle over
 * the space that is left. Dimensions are loaded once in the constructor and shared by both passes;
 * avatarList is read by menu position, so entry i decorates menu item i. When the tone surface
 * feature is on, elevation follows the enclosing AppBarLayout's scroll offset through a listener
 * added on attach and removed on detach.
 */
package com.sap.cloud.mobile.fiori.toolbar;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.sap.cloud.mobile.fiori.common.ImageBadgeView;
import com.sap.cloud.mobile.fiori.common.UiUtils;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;
import theme.ThemeColorUtils;

/**
 * Extension of {@code MaterialToolbar} with a custom layout of the logo, title, subtitle,
 * action menu items and avatars.
 *
 */
public class FioriToolbar extends MaterialToolbar {

    /**
     * Resolves the resource through AppCompatResources, which can load vector drawables, and goes
     * through setLogo(Drawable) so that hasLogo and text centering are updated as well.
     */
    @Override
    public void setLogo(int resId) {
        setLogo(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * Inflation path; falls back to R.attr.toolbarStyle as the default style attribute.
     */
    public FioriToolbar(Context context, AttributeSet attrs) {
        // All setup happens in the three-argument constructor.
        this(context, attrs, R.attr.toolbarStyle);
    }

    /**
     * Creates an {@code FioriToolbar} programmatically
     *
     * @param context      the {@code Context}
     * @param attrs        the {@code AttributeSet}
     * @param defStyleAttr the default style attribute
     */
    public FioriToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before setMinimumHeight below, because toolbarHeight stays 0 until the
        // dimensions are loaded.
        initDimensions();
        setTitleTextAppearance(context, R.style.toolbarPrimaryTextAppearance);
        setSubtitleTextAppearance(context, R.style.toolbarSecondaryTextAppearance);
        // The subtitle color comes from the theme attribute, falling back to the library's default
        // subtitle color when the theme does not define it.
        setSubtitleTextColor(ThemeColorUtils.getColor(this, R.attr.subtitleTextColor,
                getResources().getColor(R.color.defaultSubtitleTextColor)));
        // A zero inset lets the title start right after the navigation icon; onLayout still
        // adjusts the final position.
        setContentInsetStartWithNavigation(0);
        // Theme background with a fallback color; onAttachedToWindow replaces it with an elevated
        // surface color when the tone surface feature is enabled.
        setBackgroundColor(ThemeColorUtils.getColor(this, R.attr.toolbarBackgroundColor,
                getResources().getColor(R.color.defaultToolbarBackground, null)));
        setMinimumHeight(toolbarHeight);
    }

    /**
     * Overridden method of inherited {@code setLogo} method for proper view layout with logo
     *
     * @param logo the {@code Drawable} parameter as logo argument
     */
    @Override
    public void setLogo(Drawable logo) {
        super.setLogo(logo);
        // A logo always centers the text. Clearing the logo resets hasLogo but leaves textCentered
        // as it was.
        if (logo != null) {
            // Runs before hasLogo becomes true, so on a first logo setIsTextCentered takes its
            // no-logo branch; both branches end with centered text.
            setIsTextCentered(true);
            hasLogo = true;
        } else {
            hasLogo = false;
        }
    }

    /**
     * Loads the dimensions used to lay out the toolbar
     */
    private void initDimensions() {
        // Dimensions are truncated to whole pixels by the int casts. itemPadding and edgePadding
        // stay float because they are added to measured text widths in layoutActionMenuItems.
        toolbarHeight = (int) getResources().getDimension(R.dimen.toolbarHeight);

        startMargin = (int) getResources().getDimension(R.dimen.toolbarStartMargin);
        contentInset = (int) getResources().getDimension(R.dimen.toolbarContentInset);
        actionMenuSpacing = (int) getResources().getDimension(R.dimen.toolbarActionMenuSpacing);
        itemSpacing = (int) getResources().getDimension(R.dimen.toolbarItemSpacing);

        avatarSize = (int) getResources().getDimension(R.dimen.toolbarAvatarSize);
        itemPadding = getResources().getDimension(R.dimen.toolbarItemPadding);
        edgePadding = getResources().getDimension(R.dimen.toolbarEdgePadding);
        minActionItemWidth = (int) getResources().getDimension(R.dimen.toolbarMinActionItemWidth);
        titleVerticalOffset = (int) getResources().getDimension(R.dimen.toolbarTitleVerticalOffset);
        extraSpacing = (int) getResources().getDimension(R.dimen.toolbarExtraSpacing);
        collapsedBottomInset = (int) getResources().getDimension(R.dimen.toolbarCollapsedBottomInset);
    }

    /**
     * Sets whether the toolbar is pinned and applies the matching scroll flags to the
     * {@code AppBarLayout.LayoutParams}
     *
     * @param pinned the {@code boolean} value, {@code true} adds {@code SCROLL_FLAG_EXIT_UNTIL_COLLAPSED}
     *               to {@code SCROLL_FLAG_SCROLL | SCROLL_FLAG_ENTER_ALWAYS | SCROLL_FLAG_SNAP}
     */
    public void setIsPinned(boolean pinned) {
        // Stored so that onMeasure can re-apply the flags on every pass, once the toolbar sits in
        // an AppBarLayout and has the matching layout params.
        pinnedDefault = pinned;
        if (pinned) {
            // Pinned mode adds EXIT_UNTIL_COLLAPSED, so the bar scrolls off only down to its
            // collapsed height. The unpinned mode scrolls off fully, re-enters on any downward
            // scroll and snaps.
            scrollMode = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
        } else {
            scrollMode = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
        }
        // Flags are pushed only when the layout params belong to an AppBarLayout; otherwise
        // scrollMode is just stored and can still be read through getScrollMode.
        if (getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getLayoutParams();
            if (params != null) {
                params.setScrollFlags(scrollMode);
                // Setting the params again makes the view request a new layout, so the changed
                // scroll flags take effect.
                setLayoutParams(params);
            }
        }
    }

    /**
     * Acts only when the value changes. While a logo is set, centering can only be turned on: with
     * hasLogo true and textCentered true, a call with false does nothing. onLayout reads
     * textCentered to choose the alignment and bounds of the title and subtitle.
     */
    public void setIsTextCentered(boolean textCentered) {
        if (this.textCentered != textCentered) {
            if (!hasLogo) {
                this.textCentered = textCentered;
                setTitleCentered(this.textCentered);
                setSubtitleCentered(this.textCentered);
            } else if (hasLogo && textCentered) {
                this.textCentered = textCentered;
                setTitleCentered(this.textCentered);
                setSubtitleCentered(this.textCentered);
            }
        }
    }

    /**
     * Method to make the overflow menu visible/invisible
     *
     * @param show the {@code boolean} value for visible / invisible
     */
    public void setShowOverflowButton(boolean show) {
        // Unchanged values are ignored. If the overflow button does not exist yet, only the flag
        // is stored; onMeasure and onLayout read it later.
        if (showOverflowButton != show) {
            showOverflowButton = show;
            View overflowButton = getOverflowMenuButton();
            if (overflowButton != null) {
                overflowButton.setVisibility(show ? View.VISIBLE : View.GONE);
                requestLayout();
            }
        }
    }

    /**
     * Returns the scroll mode for the {@code FioriToolbar}
     */
    public int getScrollMode() {
        return scrollMode;
    }

    /**
     * Returns the list field itself. A caller puts an ImageBadgeView at index i to show an avatar
     * for menu item i; null entries and a shorter list mean no avatar for those items.
     */
    public ArrayList<ImageBadgeView> getAvatarList() {
        return avatarList;
    }

    /**
     * The actual implementation of the method to lay out the view and its content
     *
     * @param changed if this view has changed layout bounds since last layout
     * @param left    the layout left pixel of this view
     * @param top     the layout top pixel of this view
     * @param right   the layout right pixel of this view
     * @param bottom  the layout bottom pixel of this view
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass runs first so every child already has a default position; the code below
        // reuses those tops, bottoms and edges.
        super.onLayout(changed, left, top, right, bottom);
        final int layoutDirection = getLayoutDirection();
        final boolean isRtl = layoutDirection == LAYOUT_DIRECTION_RTL;

        View navigationView = getNavigationButton();
        // The logo view is found by identity with the drawable returned by getLogo.
        View imageView = findImageView(getLogo());
        if (imageView != null) {
            if (!isRtl) {
                // Only the horizontal position changes: the logo keeps its width and vertical
                // bounds and starts startMargin from the start edge, mirrored in RTL.
                imageView.layout(startMargin, imageView.getTop(), startMargin + imageView.getWidth(), imageView.getBottom());
            } else {
                imageView.layout(getWidth() - startMargin - imageView.getWidth(), imageView.getTop(), getWidth() - startMargin, imageView.getBottom());
            }
        }

        ArrayList<ActionMenuItemView> actionMenuItems = getActionMenuItemList();
        ActionMenuView actionMenuView = getActionMenuView();
        View overflowButton = getOverflowMenuButton();
        View collapsedTextView = getCollapsedTextView();
        // The list is null only when no ActionMenuView exists, so actionMenuView is not null
        // inside this block.
        if (actionMenuItems != null) {
            // First pass: it gives the total width the menu needs, used to resize the menu view.
            int actionMenuWidth = layoutActionMenuItems(overflowButton, actionMenuItems, actionMenuView, showOverflowButton, isRtl);
            if (!isRtl) {
                // The menu view is pinned to the end edge with exactly that width (its left edge
                // in LTR is getWidth() minus the width; in RTL it spans from 0).
                actionMenuView.layout(getWidth() - actionMenuWidth, actionMenuView.getTop(), getWidth(), actionMenuView.getBottom());
            } else {
                actionMenuView.layout(0, actionMenuView.getTop(), actionMenuWidth, actionMenuView.getBottom());
            }
            if (overflowButton != null && showOverflowButton) {
                // Coordinates are relative to the action menu view. In LTR the overflow button
                // sits at its end: with a menu width of 300 and a button width of 56, it spans 244
                // to 300. In RTL it sits at 0.
                int overflowLeft = isRtl ? 0 : actionMenuWidth - overflowButton.getMeasuredWidth();
                overflowButton.layout(overflowLeft, overflowButton.getTop(), overflowLeft + overflowButton.getMeasuredWidth(),
                        overflowButton.getBottom());
            }
            // The collapsed text view starts after the logo, or after the navigation button when
            // there is no logo, and ends actionMenuSpacing before the menu. Its bottom is raised
            // by collapsedBottomInset. In RTL the logo or button's left edge becomes the text's
            // end.
            if (collapsedTextView != null) {
                int textLeft = collapsedTextView.getLeft();
                int textRight = collapsedTextView.getRight();
                if (imageView != null) {
                    textLeft = imageView.getRight();
                    textRight = imageView.getLeft();
                } else if (navigationView != null) {
                    textLeft = navigationView.getRight();
                    textRight = navigationView.getLeft();
                }
                if (!isRtl) {
                    collapsedTextView.layout(textLeft, collapsedTextView.getTop(), actionMenuView.getLeft() - actionMenuSpacing,
                            collapsedTextView.getBottom() - collapsedBottomInset);
                } else {
                    collapsedTextView.layout(actionMenuView.getRight() + actionMenuSpacing, collapsedTextView.getTop(),
                            textRight, collapsedTextView.getBottom() - collapsedBottomInset);
                }
            }
            // Second pass: the menu view's width and the overflow button's left edge have just
            // changed, and layoutActionMenuItems reads both, so the items are placed again against
            // the final bounds.
            layoutActionMenuItems(overflowButton, actionMenuItems, actionMenuView, showOverflowButton, isRtl);
        }
        // Title and subtitle views are found by matching text. If both texts are equal, both
        // lookups return the same first matching TextView.
        View titleTextView = findTitleView(getTitle());
        View subtitleTextView = findSubtitleView(getSubtitle());

        // An UNSPECIFIED height spec lets the title and subtitle measure their own height.
        int myAvailableHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Regular path: the parent is not a FioriCollapsingToolbar.
        if (actionMenuView != null && !(getParent() instanceof FioriCollapsingToolbar)) {
            // In LTR the text ends actionMenuSpacing before the action menu; in RTL it starts
            // actionMenuSpacing after it.
            int maxRight = actionMenuView.getLeft() - actionMenuSpacing;
            int minLeft = 0;
            if (isRtl) {
                minLeft = actionMenuView.getRight() + actionMenuSpacing;
            }
            if (titleTextView != null) {
                // Start-aligned text keeps the start edge the superclass gave the view and only
                // extends its end edge toward the menu.
                if (!textCentered) {
                    if (!isRtl) {
                        minLeft = titleTextView.getLeft();
                    } else {
                        maxRight = titleTextView.getRight();
                    }
                    titleTextView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                } else {
                    if (!isRtl) {
                        // Centered text mirrors the end gap at the start, using the display width.
                        // For example, a widthPixels of 1080, a menu left of 900 and a spacing of
                        // 16 give maxRight 884 and minLeft 196, so the box has equal gaps on both
                        // sides of the screen.
                        minLeft = getResources().getDisplayMetrics().widthPixels - maxRight;
                    } else {
                        maxRight = getResources().getDisplayMetrics().widthPixels - minLeft;
                    }
                    titleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                }
                // Measured again with the exact width so that the centered or start alignment
                // works across the whole box. The top is raised by titleVerticalOffset while the
                // bottom stays, so the view grows upward.
                measureChildExactWidth(titleTextView, maxRight - minLeft, myAvailableHeight);
                titleTextView.layout(minLeft, titleTextView.getTop() - titleVerticalOffset, maxRight, titleTextView.getBottom());
            }
            // minLeft and maxRight carry over from the title block; for centered LTR text only
            // minLeft is recomputed, from the unchanged maxRight.
            if (subtitleTextView != null) {
                if (!textCentered) {
                    if (!isRtl) {
                        minLeft = subtitleTextView.getLeft();
                    } else {
                        maxRight = subtitleTextView.getRight();
                    }
                    subtitleTextView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                } else {
                    if (!isRtl) {
                        minLeft = getResources().getDisplayMetrics().widthPixels - maxRight;
                    } else {
                        maxRight = getResources().getDisplayMetrics().widthPixels - minLeft;
                    }
                    subtitleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                }
                measureChildExactWidth(subtitleTextView, maxRight - minLeft, myAvailableHeight);
                // The subtitle moves down by titleVerticalOffset, at both top and bottom, so it
                // keeps its height.
                subtitleTextView.layout(minLeft, subtitleTextView.getTop() + titleVerticalOffset, maxRight, subtitleTextView.getBottom()
                        + titleVerticalOffset);
            }
        } else {
            // in Collapsed Toolbar Presence
            if (actionMenuView != null && getParent() instanceof FioriCollapsingToolbar && collapsedTextView == null) {
                // Inside a FioriCollapsingToolbar with no collapsed text view, only the title gets
                // these bounds. The subtitle keeps the superclass position.
                int maxRight = actionMenuView.getLeft() - actionMenuSpacing;
                int minLeft = 0;
                if (isRtl) {
                    minLeft = actionMenuView.getRight() + actionMenuSpacing;
                }
                if (titleTextView != null) {
                    if (!textCentered) {
                        if (!isRtl) {
                            minLeft = titleTextView.getLeft();
                        } else {
                            maxRight = titleTextView.getRight();
                        }
                        titleTextView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                    } else {
                        if (!isRtl) {
                            minLeft = getResources().getDisplayMetrics().widthPixels - maxRight;
                        } else {
                            maxRight = getResources().getDisplayMetrics().widthPixels - minLeft;
                        }
                        titleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                    }
                    measureChildExactWidth(titleTextView, maxRight - minLeft, myAvailableHeight);
                    titleTextView.layout(minLeft, titleTextView.getTop() - titleVerticalOffset, maxRight, titleTextView.getBottom());
                }
            }
        }
    }

    /**
     * Uses the elevation overlay color for the toolbar and its parent depending on the offset
     *
     * @param appBarLayout the {@code AppBarLayout} for overlaying vertical offset
     * @param i            an int value for vertical offset
     */
    private void applyScrollElevation(AppBarLayout appBarLayout, int i) {
        // An offset of 0 gives no elevation; any other offset uses toolbarElevation. The toolbar
        // and its CollapsingToolbarLayout parent get the same elevation and the same elevated
        // surface color. The parent cast matches the only registration path, in
        // onAttachedToWindow, which requires a CollapsingToolbarLayout parent.
        float elevation;
        if (i == 0) {
            elevation = 0;
        } else {
            elevation = getResources().getDimension(R.dimen.toolbarElevation);
        }
        setElevation(elevation);
        setBackgroundColor(UiUtils.getElevatedSurfaceColor(getContext(),
                elevation));

        ((CollapsingToolbarLayout) getParent()).setElevation(elevation);
        ((CollapsingToolbarLayout) getParent())
                .setBackgroundColor(UiUtils.getElevatedSurfaceColor(getContext(), elevation));
    }

    /**
     * The method used to lay out Action Menu items, it`s content and the overflow button.
     *
     * @param overflowButton    the {@code View} of the overflow menu button
     * @param actionMenuItems   the {@code ArrayList<ActionMenuItemView>} of the menu items
     * @param actionMenuView    the {@code ActionMenuView} of the menu view
     * @param showOverflowBtn   the {@code boolean} to show the overflow menu button
     * @param isRtlLayoutIsUsed the {@code boolean} to process the view with RTL-support
     * @return the width taken by the action menu
     */
    private int layoutActionMenuItems(View overflowButton, ArrayList<ActionMenuItemView> actionMenuItems,
                                      ActionMenuView actionMenuView,
                                      boolean showOverflowBtn, boolean isRtlLayoutIsUsed) {

        // Items are placed from the last to the first, starting at the end edge. In LTR, right is
        // the moving cursor; in RTL, left is. Both are in the menu view's coordinates. When the
        // overflow button is shown, LTR items end at its left edge and RTL items start after its
        // width, and its width already counts toward the total.
        boolean isOverflowButtonVisible = overflowButton != null && showOverflowBtn;

        int right = isOverflowButtonVisible ? overflowButton.getLeft() : actionMenuView.getWidth();
        int left = isOverflowButtonVisible ? overflowButton.getMeasuredWidth() : 0;
        int actionMenuWidth = isOverflowButtonVisible ? overflowButton.getMeasuredWidth() : 0;

        // Resized to one zero per item so that set(i) below is valid. Each entry ends up as the
        // gap in front of the item plus its laid-out width.
        itemWidths.clear();
        for (int j = 0; j < actionMenuItems.size(); j++) {
            itemWidths.add(0);
        }
        // Records whether the neighbor on the end side is an icon, avatar or overflow button; this
        // selects the gap placed before a text item.
        boolean isPreviousIconItem = isOverflowButtonVisible;

        for (int i = actionMenuItems.size() - 1; i >= 0; i--) {
            ActionMenuItemView actionMenuItemView = actionMenuItems.get(i);
            int top = actionMenuItemView.getTop();
            int bottom = actionMenuItemView.getBottom();
            // The menu item and the item view are matched by the same index i.
            Drawable menuIcon = actionMenuView.getMenu().getItem(i).getIcon();

            // Avatar items have a fixed width of itemSpacing, plus edgePadding when the item is
            // last and no overflow is shown. For example, with right 1000, itemSpacing 48 and
            // edgePadding 8, the item spans 944 to 1000. Items whose action view is expanded are
            // skipped here and leave the cursor where it is.
            if (avatarList.size() > i && avatarList.get(i) != null) {
                if (!actionMenuView.getMenu()
                        .getItem(i).isActionViewExpanded()) {
                    if (isRtlLayoutIsUsed) {
                        right = left + itemSpacing + (!isOverflowButtonVisible && i == actionMenuItems.size() - 1 ? (int) edgePadding : 0);
                    } else {
                        left = right - itemSpacing - (!isOverflowButtonVisible && i == actionMenuItems.size() - 1 ? (int) edgePadding : 0);
                    }
                    actionMenuItemView.layout(left,
                            top, right, bottom);
                    ImageBadgeView imageBadgeView = avatarList.get(i);
                    // The avatar is a direct child of the toolbar, so its left edge adds the menu
                    // view's left to the item's left, then itemPadding. It is centered vertically
                    // in toolbarHeight: with a height of 56 and an avatar size of 32, its top is
                    // 12.
                    int imageLeft = actionMenuView.getLeft() + actionMenuItemView.getLeft() + (int) itemPadding;
                    int imageTop = (toolbarHeight
                            - avatarSize) / 2;
                    int imageRight = imageLeft + avatarSize;
                    int imageBottom = imageTop + avatarSize;
                    // The badge is added to the toolbar only the first time; later passes just
                    // move it.
                    if (imageBadgeView.getParent() == null) {
                        addView(imageBadgeView);
                    }
                    imageBadgeView.layout(imageLeft, imageTop, imageRight, imageBottom);
                    // A bitmap icon is wrapped as an untinted AvatarDrawable. A badge that already
                    // has an image or text gets the raw icon and a refresh. In both cases the
                    // item's text is cleared so that only the avatar shows. A badge with neither
                    // falls back to showing the item title when the item has no text.
                    if (menuIcon instanceof BitmapDrawable) {
                        actionMenuItemView.setText(null);
                        imageBadgeView.setImage(toAvatarDrawable((BitmapDrawable) menuIcon));
                    } else if (imageBadgeView.getImage() != null || imageBadgeView.getImageTextView() != null) {
                        actionMenuItemView.setText(null);
                        imageBadgeView.setImage(menuIcon);
                        if (imageBadgeView.getAvatarImage() != null) {
                            imageBadgeView.getAvatarImage().refresh();
                        }
                    } else if (imageBadgeView.getImage() == null && imageBadgeView.getImageTextView() == null && TextUtils.isEmpty(actionMenuItemView.getText())) {
                        actionMenuItemView.setText(actionMenuItemView.getItemData().getTitle());
                    }
                    // move both edges to the border of the item just laid out
                    if (!isRtlLayoutIsUsed) {
                        // Both edges move to the border of the placed item, so the next item
                        // starts there.
                        right = left;
                    }
                    left = right;
                    isPreviousIconItem = true;
                }
            } else if (menuIcon == null) {
                // Text items are as wide as the measured text plus padding on both sides, plus
                // edgePadding when the item is last and no overflow is shown.
                String itemText = (String) actionMenuItemView.getText();
                Paint itemTextPaint = actionMenuItemView.getPaint();
                float itemTextWidth = itemTextPaint.measureText(itemText) + 2 * itemPadding +
                        (!isOverflowButtonVisible && i == actionMenuItems.size() - 1 ? edgePadding : 0);
                // A gap goes before every text item except the end-most item when no overflow is
                // shown. The gap is larger or smaller depending on whether the neighbor on the end
                // side is an icon or a text item. It is stored in itemWidths even when the item is
                // expanded.
                if (i != actionMenuItems.size() - 1 || isOverflowButtonVisible) {
                    int itemGap = (int) (isPreviousIconItem ? getResources().getDimension(R.dimen.toolbarSpacingAfterIconItem) :
                            getResources().getDimension(R.dimen.toolbarSpacingAfterTextItem));
                    if (!actionMenuView.getMenu()
                            .getItem(i).isActionViewExpanded()) {
                        if (isRtlLayoutIsUsed) {
                            left = left + itemGap;
                        } else {
                            right = right - itemGap;
                        }
                        actionMenuWidth = actionMenuWidth + itemGap;
                    }
                    itemWidths.set(i, itemGap);
                }
                if (!actionMenuView.getMenu()
                        .getItem(i).isActionViewExpanded()) {
                    if (isRtlLayoutIsUsed) {
                        // Text at least minActionItemWidth wide uses the view's measured width;
                        // narrower text uses its own width. For example, with a minimum of 64 and
                        // text 50 wide, the item spans right minus 50 to right.
                        if (itemTextWidth >= minActionItemWidth) {
                            right = left + actionMenuItemView.getMeasuredWidth();
                        } else {
                            right = (int) (left + itemTextWidth);
                        }
                    } else {
                        if (itemTextWidth >= minActionItemWidth) {
                            left = right - actionMenuItemView.getMeasuredWidth();
                        } else {
                            left = (int) (right - itemTextWidth);
                        }
                    }
                    actionMenuItemView.layout(left,
                            top, right, bottom);
                    if (!isRtlLayoutIsUsed) {
                        right = left;
                    }
                    left = right;
                    isPreviousIconItem = false;
                }
            } else {
                // Icon items, like avatar items, have a fixed width of itemSpacing, plus
                // edgePadding at the end edge when no overflow is shown.
                if (!actionMenuView.getMenu()
                        .getItem(i).isActionViewExpanded()) {
                    if (isRtlLayoutIsUsed) {
                        right = left + itemSpacing + (!isOverflowButtonVisible && i == actionMenuItems.size() - 1 ? (int) edgePadding : 0);
                    } else {
                        left = right - itemSpacing - (!isOverflowButtonVisible && i == actionMenuItems.size() - 1 ? (int) edgePadding : 0);
                    }
                    actionMenuItemView.layout(left,
                            top, right, bottom);
                    if (!isRtlLayoutIsUsed) {
                        right = left;
                    }
                    left = right;
                    isPreviousIconItem = true;
                }
            }
            // The total adds the actual laid-out width of each item that is not expanded.
            if (!actionMenuView.getMenu()
                    .getItem(i).isActionViewExpanded()) {
                actionMenuWidth = actionMenuWidth + actionMenuItemView.getWidth();
            }
            itemWidths.set(i, itemWidths.get(i) + actionMenuItemView.getWidth());
        }
        return actionMenuWidth;
    }

    /**
     * Method to capture and lay out the measurements of this view and its content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pinning is applied again on every measure so that the scroll flags reach the
        // AppBarLayout params once the toolbar has them.
        setIsPinned(pinnedDefault);
        // While a logo is set, the navigation icon is saved and removed, and the title starts at
        // startMargin. Once the logo is gone, the saved icon comes back, but only if no other
        // navigation icon was set in the meantime. After the first pass the icon is already null,
        // so the saved icon is not overwritten.
        if (getLogo() != null) {
            if (getNavigationIcon() != null) {
                savedNavigationIcon = getNavigationIcon();
            }
            setNavigationIcon(null);
            setTitleMarginStart(startMargin);
        } else {
            if (getNavigationIcon() == null) {
                setNavigationIcon(savedNavigationIcon);
            }
            setTitleMarginStart(0);
        }
        // The height is always exactly toolbarHeight, whatever the parent allows.
        int heightSpec = MeasureSpec.makeMeasureSpec(toolbarHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);

        ArrayList<ActionMenuItemView> actionMenuItems = getActionMenuItemList();
        ActionMenuView actionMenuView = getActionMenuView();
        View overflowButton = getOverflowMenuButton();
        // The visible overflow button has itemPadding at its start and startMargin at its end, and
        // an exact width equal to their sum plus avatarSize. For example, 12 + 32 + 16 gives 60.
        if (overflowButton != null && showOverflowButton) {
            overflowButton.setPaddingRelative((int) itemPadding, overflowButton.getPaddingTop(), startMargin,
                    overflowButton.getPaddingBottom());
            measureChildExactWidth(overflowButton, (int) (itemPadding + avatarSize + startMargin),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (actionMenuItems != null) {
                for (int i = 0; i < actionMenuItems.size(); i++) {
                    ActionMenuItemView itemView = actionMenuItems.get(i);
                    // With an overflow button, every item has itemPadding on both sides.
                    itemView.setPadding((int) itemPadding, itemView.getPaddingTop(),
                            (int) itemPadding, itemView.getPaddingBottom());
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    itemView.setTextAppearance(R.style.actionItemTextAppearance);
                    itemView.setBackgroundResource(R.drawable.actionItemBackground);
                    itemView.setAllCaps(false);
                    Drawable menuIcon = actionMenuView.getMenu().getItem(i).getIcon();
                    // Avatar items lose their icon, because the ImageBadgeView draws the avatar,
                    // and they get the avatar background. Other bitmap icons are wrapped so that
                    // tinting does not apply to them.
                    if (avatarList.size() > i && avatarList.get(i) != null) {
                        itemView.setIcon(null);
                        itemView.setBackgroundResource(R.drawable.avatarItemBackground);
                    } else if (menuIcon instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) menuIcon;
                        itemView.setIcon(toAvatarDrawable(drawable));
                    }
                }
            }
        } else {
            if (actionMenuItems != null) {
                for (int i = 0; i < actionMenuItems.size(); i++) {
                    ActionMenuItemView itemView = actionMenuItems.get(i);
                    // Without an overflow button, the last item ends with startMargin padding, the
                    // same end padding the overflow button gets in the other branch.
                    itemView.setPadding((int) itemPadding, itemView.getPaddingTop(), i == actionMenuItems.size() - 1 ? startMargin : (int) itemPadding,
                            itemView.getPaddingBottom());
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    itemView.setTextAppearance(R.style.actionItemTextAppearance);
                    itemView.setBackgroundResource(R.drawable.actionItemBackground);
                    itemView.setAllCaps(false);
                    Drawable menuIcon = actionMenuView.getMenu().getItem(i).getIcon();
                    if (avatarList.size() > i && avatarList.get(i) != null) {
                        itemView.setIcon(null);
                        itemView.setBackgroundResource(R.drawable.avatarItemBackground);
                    } else if (menuIcon instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) menuIcon;
                        itemView.setIcon(toAvatarDrawable(drawable));
                    }
                }
            }
        }
        // Inside a CollapsingToolbarLayout the toolbar uses pin collapse mode, so it stays in
        // place while the layout collapses.
        if (getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) getLayoutParams();
            if (lp != null) {
                lp.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            }
        }
        // Runs on every measure; it only has an effect when the parent is an AppBarLayout.
        enableLiftOnScroll();
    }

    /**
     * Transform the {@code BitmapDrawable} to {@code AvatarDrawable}
     *
     * @param drawable {@code BitmapDrawable} to be transformed
     */
    @SuppressWarnings("WeakerAccess") //API
    protected AvatarDrawable toAvatarDrawable(BitmapDrawable drawable) {
        // The constructor reads the static bitmap right away, so the returned drawable keeps this
        // bitmap. Later calls change only what future instances get.
        AvatarDrawable.bitmap = drawable.getBitmap();
        return new AvatarDrawable(getResources());
    }

    /**
     * Enables lift on scroll when the parent is an {@link AppBarLayout}
     */
    protected void enableLiftOnScroll() {
        // Lift on scroll lets the AppBarLayout show a lifted state while content scrolls under it.
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).setLiftOnScroll(true);
        }
    }

    /**
     * Find a View by a drawable. Use it for logo
     */
    protected ImageView findImageView(Drawable drawable) {
        // Only direct children are scanned, and drawables are compared by identity. With a null
        // drawable, the first ImageView child that has no drawable matches.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ImageView) {
                ImageView childImageView = (ImageView) child;
                if (childImageView.getDrawable() == drawable) {
                    return childImageView;
                }
            }
        }
        return null;
    }

    /**
     * Find a View by a title text. Use it for the title text in the header due to it is the TextView and has the same text as title
     */
    protected TextView findTitleView(CharSequence title) {
        // Only direct children are scanned, so action item texts inside the ActionMenuView are
        // never matched. TextUtils.equals also matches when both texts are null.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView childTextView = (TextView) child;
                CharSequence titleText = childTextView.getText();
                if (TextUtils.equals(titleText, title)) {
                    return childTextView;
                }
            }
        }
        return null;
    }

    /**
     * Find a View by a subtitle text. Use it for the subtitle text in the header due to it is the TextView and has the same text as subtitle
     */
    protected TextView findSubtitleView(CharSequence subtitle) {
        // Same scan as findTitleView; the first TextView with equal text wins.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView childTextView = (TextView) child;
                CharSequence subtitleText = childTextView.getText();
                if (TextUtils.equals(subtitleText, subtitle)) {
                    return childTextView;
                }
            }
        }
        return null;
    }

    /**
     * @return the collapsed toolbar title
     */
    protected View getCollapsedTextView() {
        // Returns the first direct child that is not an image view (ImageButton, and so the
        // navigation button, included), a compat text view, the action menu, an avatar badge or
        // the overflow button.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            View overflowBtn = getOverflowMenuButton();
            if (!(child instanceof ImageView) && !(child instanceof AppCompatTextView)
                    && !(child instanceof ActionMenuView) && !(child instanceof ImageBadgeView)
                    && child != overflowBtn) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return the navigation buttons if exists
     */
    protected ImageButton getNavigationButton() {
        // The first direct ImageButton child is treated as the navigation button.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ImageButton) {
                return (ImageButton) child;
            }
        }
        return null;
    }

    /**
     * @return the action menu view (menu with buttons)
     */
    protected ActionMenuView getActionMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ActionMenuView) {
                return (ActionMenuView) child;
            }
        }
        return null;
    }

    /**
     * @return overflow menu button if exists
     */
    protected View getOverflowMenuButton() {
        // Within the action menu view, the first child that is not an ActionMenuItemView counts as
        // the overflow button.
        ActionMenuView view = getActionMenuView();
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                final View child = view.getChildAt(i);
                if (!(child instanceof ActionMenuItemView)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * @return action menu items list if exists
     */
    protected ArrayList<ActionMenuItemView> getActionMenuItemList() {
        // Null when there is no action menu view; otherwise the item views in child order,
        // possibly an empty list.
        ViewGroup view = getActionMenuView();
        if (view != null) {
            ArrayList<ActionMenuItemView> itemList = new ArrayList<>();
            for (int i = 0; i < view.getChildCount(); i++) {
                final View child = view.getChildAt(i);
                if (child instanceof ActionMenuItemView) {
                    itemList.add((ActionMenuItemView) child);
                }
            }
            return itemList;
        }
        return null;
    }

    /**
     * Measures a child with an exact width and a height derived from the given height spec.
     */
    protected void measureChildExactWidth(View child, int availableWidth, int parentHeightMeasureSpec) {
        // The child's layout params must be MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);

        // The height spec is derived from the given spec minus this view's vertical padding and
        // the child's vertical margins, following lp.height. With the UNSPECIFIED spec used by
        // onLayout, a wrap-content child measures its natural height.
        final int childHeightMeasureSpec = getChildMeasureSpec(
                parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Elevation handling runs only when the tone surface feature is enabled.
        boolean isToneSurfaceFeatureEnabled = UiUtils.isToneSurfaceFeatureEnabled(getContext());

        if (isToneSurfaceFeatureEnabled) {
            // With an AppBarLayout as direct parent, elevation and surface color are fixed.
            if (getParent() instanceof AppBarLayout) {
                float elevation = getResources().getDimension(R.dimen.toolbarElevation);
                setElevation(elevation);
                setBackgroundColor(UiUtils.getElevatedSurfaceColor(getContext(),
                        elevation));
            } else if (getParent() != null && getParent() instanceof CollapsingToolbarLayout
                    && getParent().getParent() != null && getParent().getParent() instanceof AppBarLayout) {
                // Inside a CollapsingToolbarLayout within an AppBarLayout, elevation follows the
                // scroll offset. Removing the listener before adding it keeps a single
                // registration when the view is attached again.
                scrollElevationAppBar = (AppBarLayout) (((CollapsingToolbarLayout) getParent()).getParent());
                scrollElevationAppBar.removeOnOffsetChangedListener(scrollElevationListener);
                scrollElevationAppBar.addOnOffsetChangedListener(scrollElevationListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the offset listener and drops the reference, so the AppBarLayout no longer
        // calls back into this view.
        if (scrollElevationAppBar != null) {
            scrollElevationAppBar.removeOnOffsetChangedListener(scrollElevationListener);
            scrollElevationAppBar = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Created once so that the same listener instance is added and later removed.
     */
    private final AppBarLayout.OnOffsetChangedListener scrollElevationListener = this::applyScrollElevation;
    private AppBarLayout scrollElevationAppBar;

    /**
     * The exact measured height of the toolbar; avatars are centered vertically within it.
     */
    protected int toolbarHeight;
    /**
     * Inset of the logo and title from the start edge, and the end padding of the overflow button
     * or of the last item.
     */
    protected int startMargin;
    protected int contentInset;
    /**
     * Gap between the action menu and the title, subtitle or collapsed text.
     */
    protected int actionMenuSpacing;
    /**
     * Fixed width of icon and avatar action items.
     */
    protected int itemSpacing;
    protected int avatarSize;
    /**
     * Horizontal padding of action items; kept as a float for text width arithmetic.
     */
    protected float itemPadding;
    /**
     * Extra width of the end-most item when no overflow button is shown.
     */
    protected float edgePadding;
    /**
     * Text width at or above which a text item keeps its measured width.
     */
    protected int minActionItemWidth;
    /**
     * Whether the title and subtitle are centered; while a logo is set it can only be turned on.
     */
    protected boolean textCentered;
    /**
     * Amount by which the collapsed text view's bottom is raised.
     */
    protected int collapsedBottomInset;
    /**
     * Upward shift of the title and downward shift of the subtitle.
     */
    protected int titleVerticalOffset;
    protected int extraSpacing;

    /**
     * Set by setLogo(Drawable); it decides whether setIsTextCentered may turn centering off.
     */
    protected boolean hasLogo;
    /**
     * Navigation icon held while a logo hides it, and restored by onMeasure once the logo is gone.
     */
    protected Drawable savedNavigationIcon;
    /**
     * Pinned unless setIsPinned is called with false; onMeasure applies this value on every pass.
     */
    protected boolean pinnedDefault = true;
    /**
     * Zero until setIsPinned first runs, at the latest in the first onMeasure.
     */
    protected int scrollMode;
    /**
     * Shown by default; onMeasure and onLayout lay out the overflow button only while this is
     * true.
     */
    protected boolean showOverflowButton = true;

    /**
     * Indexed by menu item position; a missing or null entry means the item has no avatar.
     */
    protected ArrayList<ImageBadgeView> avatarList = new ArrayList<>();
    /**
     * Filled by layoutActionMenuItems with one entry per item: the gap in front of the item plus
     * its width.
     */
    protected ArrayList<Integer> itemWidths = new ArrayList<>();
}
