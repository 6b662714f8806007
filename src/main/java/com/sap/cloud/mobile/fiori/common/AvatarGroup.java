/*
 * AvatarGroup lays out a list of ImageBadgeView avatars in one of two modes and, when cut-outs are
 * on, paints them itself so that overlapping avatars are separated by a transparent gap. In
 * layoutMode 0 at most two avatars are shown, overlapping diagonally inside an imageSize square.
 * In layoutMode 1 up to maxAvatars are shown in an overlapping row, and when there are more, the
 * last slot becomes a "+N" extra avatar. setAvatars, setImageSize and setMaxAvatars all end in
 * setLayoutMode, which rebuilds the attached children and their sizes; onMeasure and onLayout then
 * size and place them, and dispatchDraw composites them. The avatars list, layoutMode and the
 * three sizes are the state these methods share, and RTL mirrors every placement.
 */
package com.sap.cloud.mobile.fiori.common;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColorUtils;

public class AvatarGroup extends ViewGroup {
    /**
     * Side of each avatar in layoutMode 0 when two are shown; it is read from a dimension at first
     * and is 60% of imageSize after setImageSize.
     */
    protected int avatarSize;

    /**
     * Side of each avatar in layoutMode 1; it is also the height of the row and of the offscreen
     * bitmap.
     */
    protected int stackAvatarSize;
    /**
     * Side of the square the group fills in layoutMode 0; a lone avatar is laid out at this full
     * size.
     */
    protected int imageSize;
    /**
     * The avatars to show; ensureAvatar keeps at least one in it. Only those the current mode
     * displays are attached as children.
     */
    protected List<ImageBadgeView> avatars = new ArrayList<>();
    /**
     * 0 is the scaled two-avatar view and 1 is the stack view; any other value measures to zero
     * plus the suggested minimum and places nothing.
     */
    protected int layoutMode;
    protected ImageBadgeView extraAvatar;
    /**
     * Slot count in stack mode, and it includes the extra "+N" slot.
     */
    protected int maxAvatars = 5;

    // Cut out the outlines of overlapping avatars; the cut out is done with the clear blend mode.
    protected boolean useCutOut = true;
    /**
     * With the CLEAR mode set in initView, every shape drawn with this paint erases the offscreen
     * bitmap to transparent instead of painting.
     */
    private final Paint cutOutPaint = new Paint();

    public AvatarGroup(Context context) {
        this(context, null);
    }

    public AvatarGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains here, so initView runs exactly once per instance.
     */
    public AvatarGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * ensureAvatar runs first so the avatars list is never empty. setWillNotDraw(false) clears the
     * ViewGroup default that skips drawing its own content.
     */
    private void initView() {
        ensureAvatar();
        // Each dimension is truncated to whole pixels.
        imageSize = (int) getResources().getDimension(R.dimen.avatarGroupImageSize);
        avatarSize = (int) getResources().getDimension(R.dimen.avatarGroupAvatarSize);
        stackAvatarSize = (int) getResources().getDimension(R.dimen.avatarGroupStackSize);
        cutOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cutOutPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Ensures an avatar view is added to the AvatarGroup.
     */
    public void ensureAvatar() {
        // Adds a placeholder only when the list is empty, so repeated calls do nothing. The view
        // becomes both a child and list entry 0.
        if (avatars.size() == 0) {
            ImageBadgeView avatar = new ImageBadgeView(getContext());
            addView(avatar);
            avatars.add(avatar);
        }
    }

    /**
     * Builds the extra avatar once, using the themed extraAvatarColor and falling back to the
     * resource colour. setLayoutMode's removeAllViews can detach it, so it is re-attached when
     * needed.
     */
    protected void ensureExtraAvatar() {
        if (extraAvatar == null) {
            extraAvatar = new ImageBadgeView(getContext());
            extraAvatar.setShapeColor(ThemeColorUtils.resolveColor(this, R.attr.extraAvatarColor, getResources().getColor(R.color.extraAvatarColor, null)));
        }
        // Adding a view that already has this parent would throw, hence the check.
        if (!isAttachedChild(extraAvatar))
            addView(extraAvatar);
    }

    /**
     * Get an avatar for a given index position
     *
     * @param index
     *              position of the avatar
     * @return
     *              a ImageBadgeView at that position
     */
    public ImageBadgeView getAvatar(int index) {
        // Returns null only for an empty list; an out-of-range index still throws from List.get.
        if (avatars.size() > 0) {
            return avatars.get(index);
        }
        return null;
    }

    /**
     * Determine if an avatar has been set
     *
     * @return true, if any avatar has a set Image
     */
    public boolean hasAvatarImage() {
        // Checks only the avatars the mode can show: two in mode 0 and maxAvatars otherwise. An
        // avatar with a text view counts as having an image even if it has no drawable.
        int dispCount = (layoutMode == 0 ? 2 : maxAvatars);
        for (int i=0; i<avatars.size() && i < dispCount; i++) {
            ImageBadgeView avatar = avatars.get(i);
            if (avatar.getImage() != null || avatar.getImageTextView() != null) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When cut-outs are on and the mode has overlaps, the children are not drawn by the
        // framework; they are redrawn into a bitmap, and each overlap gets an outline-sized hole.
        if (useCutOut) {
            boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (layoutMode == 0) {
                // Scaled view
                Bitmap output = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
                Canvas tmpCanvas = new Canvas(output);
                float circleOutlineWidth = getResources().getDimension(R.dimen.avatarOutlineWidth);
                // x is the centre coordinate of the top avatar, and roundRectLeft/Right bound it
                // widened by the outline. Example: imageSize 100, avatarSize 60 and outline 2 give
                // x 70, left 38 and right 102.
                float x = imageSize - ((float) avatarSize / 2);
                float roundRectLeft = imageSize - avatarSize - circleOutlineWidth;
                float roundRectRight = imageSize + circleOutlineWidth;

                // The cut circle is the avatar radius plus the outline width, so it clears a ring
                // just outside the top avatar; with the numbers above it is 32.
                float radius = ((float) avatarSize / 2) + circleOutlineWidth;

                float curvature = getResources().getDimension(R.dimen.avatarCornerRadius);
                View imageTextView;
                // A lone avatar has nothing to cut out of, so it falls through to normal child
                // drawing.
                if (avatars.size() > 1) {
                    // Entry 0 is painted first and sits at the top-left (top-right in RTL); entry
                    // 1 is painted over it at the opposite corner.
                    ImageBadgeView bottomAvatar = avatars.get(0);
                    ImageBadgeView topAvatar = avatars.get(1);
                    // Icon case: the text view's rendered background is drawn first, then the
                    // drawable is drawn as a centred circular icon on top. All three conditions
                    // must hold.
                    if (bottomAvatar.getUseIcon() && bottomAvatar.getImageTextView() != null && bottomAvatar.getImage() != null) {
                        imageTextView = bottomAvatar.getImageTextView();
                        // The text view's drawing cache gives its current rendering as a bitmap,
                        // which is then clipped to the avatar shape at avatarSize.
                        imageTextView.setDrawingCacheEnabled(true);
                        imageTextView.buildDrawingCache();
                        Bitmap drawingCache = imageTextView.getDrawingCache();
                        drawingCache = bottomAvatar.shapeBitmap(drawingCache, avatarSize, avatarSize);
                        // In RTL the bottom avatar starts at imageSize - avatarSize (roundRectLeft
                        // plus the outline), which is the top-right corner.
                        if (isRTL)
                            tmpCanvas.drawBitmap(drawingCache, roundRectLeft+circleOutlineWidth, 0, null);
                        else
                            tmpCanvas.drawBitmap(drawingCache, 0, 0, null);
                        int iconSize = bottomAvatar.getAvatarImage().getIconSize();
                        Bitmap iconBitmap = bottomAvatar.drawableToBitmap(bottomAvatar.getImage(), iconSize, iconSize);
                        // For Icon, retain shape always to circle given the icon is centrally place.
                        iconBitmap = bottomAvatar.createShapedBitmap(iconBitmap, iconSize, iconSize, true);
                        // Centres the icon in the avatar; avatarSize 60 and iconSize 24 give an
                        // offset of 18 on each axis.
                        float offset = ((float)(avatarSize - iconSize)) / 2;
                        if (isRTL)
                            tmpCanvas.drawBitmap(iconBitmap, roundRectLeft+circleOutlineWidth + offset, offset, null);
                        else
                            tmpCanvas.drawBitmap(iconBitmap, offset, offset, null);
                    }
                    else if (bottomAvatar.getImage() != null) {
                        Bitmap bitmap = bottomAvatar.drawableToBitmap(bottomAvatar.getImage(), avatarSize, avatarSize);
                        bitmap = bottomAvatar.shapeBitmap(bitmap, avatarSize, avatarSize);
                        if (isRTL)
                            tmpCanvas.drawBitmap(bitmap, roundRectLeft+circleOutlineWidth, 0, null);
                        else
                            tmpCanvas.drawBitmap(bitmap, 0, 0, null);
                    }
                    else if (!TextUtils.isEmpty(bottomAvatar.getImageCharacter()) && bottomAvatar.getImageTextView() != null) {
                        imageTextView = bottomAvatar.getImageTextView();
                        imageTextView.setDrawingCacheEnabled(true);
                        imageTextView.buildDrawingCache();
                        Bitmap drawingCache = imageTextView.getDrawingCache();
                        drawingCache = bottomAvatar.shapeBitmap(drawingCache, avatarSize, avatarSize);
                        if (isRTL)
                            tmpCanvas.drawBitmap(drawingCache, roundRectLeft+circleOutlineWidth, 0, null);
                        else
                            tmpCanvas.drawBitmap(drawingCache, 0, 0, null);
                    }


                    // The hole follows the top avatar's own outline shape. It is cleared after the
                    // bottom avatar is painted and before the top one, so it only erases
                    // bottom-avatar pixels around the top avatar.
                    int shape = topAvatar.getImageOutlineShape();
                    if (shape == 1) { // circle
                        // In RTL the top avatar sits bottom-left, so its centre is (avatarSize/2,
                        // x).
                        if (isRTL)
                            tmpCanvas.drawCircle((float) avatarSize / 2, x, radius, cutOutPaint);
                        else
                            tmpCanvas.drawCircle(x, x, radius, cutOutPaint);
                    }
                    else if (shape == 2) { // square with round corners
                        // The mirrored rectangle spans -outline to avatarSize+outline
                        // horizontally, around the bottom-left avatar.
                        if (isRTL)
                            tmpCanvas.drawRoundRect(-circleOutlineWidth, roundRectLeft, avatarSize+circleOutlineWidth, roundRectRight, curvature, curvature, cutOutPaint);
                        else
                            tmpCanvas.drawRoundRect(roundRectLeft, roundRectLeft, roundRectRight, roundRectRight, curvature, curvature, cutOutPaint);
                    }
                    else {  // square
                        if (isRTL)
                            tmpCanvas.drawRect(-circleOutlineWidth, roundRectLeft, avatarSize+circleOutlineWidth, roundRectRight, cutOutPaint);
                        else
                            tmpCanvas.drawRect(roundRectLeft, roundRectLeft, roundRectRight, roundRectRight, cutOutPaint);
                    }
                    // The top avatar goes through the same three cases as the bottom one, at
                    // offset imageSize - avatarSize on both axes (on y only in RTL).
                    if (topAvatar.getUseIcon() && topAvatar.getImageTextView() != null && topAvatar.getImage() != null) {
                        imageTextView = topAvatar.getImageTextView();
                        imageTextView.setDrawingCacheEnabled(true);
                        imageTextView.buildDrawingCache();
                        Bitmap drawingCache = imageTextView.getDrawingCache();
                        drawingCache = topAvatar.shapeBitmap(drawingCache, avatarSize, avatarSize);
                        if (isRTL)
                            tmpCanvas.drawBitmap(drawingCache, 0, roundRectLeft+circleOutlineWidth, null);
                        else
                            tmpCanvas.drawBitmap(drawingCache, roundRectLeft+circleOutlineWidth, roundRectLeft+circleOutlineWidth, null);
                        int iconSize = topAvatar.getAvatarImage().getIconSize();
                        Bitmap iconBitmap = topAvatar.drawableToBitmap(topAvatar.getImage(), iconSize, iconSize);
                        // For Icon, retain shape always to circle given the icon is centrally place.
                        iconBitmap = topAvatar.createShapedBitmap(iconBitmap, iconSize, iconSize, true);
                        float offset = ((float)(avatarSize - iconSize)) / 2;
                        if (isRTL)
                            tmpCanvas.drawBitmap(iconBitmap, offset, roundRectLeft+circleOutlineWidth + offset, null);
                        else
                            tmpCanvas.drawBitmap(iconBitmap, roundRectLeft+circleOutlineWidth + offset, roundRectLeft+circleOutlineWidth + offset, null);
                    }
                    else if (topAvatar.getImage() != null) {
                        Bitmap bitmap = topAvatar.drawableToBitmap(topAvatar.getImage(), avatarSize, avatarSize);
                        bitmap = topAvatar.shapeBitmap(bitmap, avatarSize, avatarSize);
                        if (isRTL)
                            tmpCanvas.drawBitmap(bitmap, 0, roundRectLeft+circleOutlineWidth, null);
                        else
                            tmpCanvas.drawBitmap(bitmap, roundRectLeft+circleOutlineWidth, roundRectLeft+circleOutlineWidth, null);
                    }
                    else if (!TextUtils.isEmpty(topAvatar.getImageCharacter()) && topAvatar.getImageTextView() != null) {
                        imageTextView = topAvatar.getImageTextView();
                        imageTextView.setDrawingCacheEnabled(true);
                        imageTextView.buildDrawingCache();
                        Bitmap drawingCache = imageTextView.getDrawingCache();
                        drawingCache = topAvatar.shapeBitmap(drawingCache, avatarSize, avatarSize);
                        if (isRTL)
                            tmpCanvas.drawBitmap(drawingCache, 0, roundRectLeft+circleOutlineWidth, null);
                        else
                            tmpCanvas.drawBitmap(drawingCache, roundRectLeft+circleOutlineWidth, roundRectLeft+circleOutlineWidth, null);
                    }
                    // Only the composite is drawn; super.dispatchDraw is not called in this path,
                    // so the children never paint themselves.
                    canvas.drawBitmap(output, 0, 0, null);
                }
                else {
                    super.dispatchDraw(canvas);
                }
            }
            else if (layoutMode == 1) {
                // Stack view
                if (avatars.size() > 1 && maxAvatars > 1) {
                    // The row bitmap spans the measured width and one avatar's height.
                    Bitmap output = Bitmap.createBitmap(getMeasuredWidth(), stackAvatarSize, Bitmap.Config.ARGB_8888);
                    Canvas tmpCanvas = new Canvas(output);

                    float circleOutlineWidth = getResources().getDimension(R.dimen.avatarOutlineWidth);
                    // Starting the rectangle one outline width before 0 puts each avatar, drawn at
                    // roundRectLeft + outline, exactly at 0. Example: size 40 and outline 2 give a
                    // rectangle from -2 to 42.
                    float roundRectLeft = 0 - circleOutlineWidth;
                    float roundRectTop = 0 - circleOutlineWidth;
                    float roundRectRight = stackAvatarSize + circleOutlineWidth;
                    float roundRectBottom = stackAvatarSize + circleOutlineWidth;
                    float x = (float)stackAvatarSize / 2;
                    float y = (float)stackAvatarSize / 2;
                    float radius = ((float)stackAvatarSize / 2) + circleOutlineWidth;
                    
                    float curvature = getResources().getDimension(R.dimen.avatarCornerRadius);
                    // Each avatar's step is stackAvatarSize - overlapSpace; for example, 40 - 8
                    // advances 32 pixels.
                    float overlapSpace = getResources().getDimension(R.dimen.avatarOverlapSpace);

                    // In RTL the first avatar is placed against the right edge of the measured
                    // width and the row grows leftwards.
                    if (isRTL) {
                        roundRectLeft = (float) getMeasuredWidth() - stackAvatarSize - circleOutlineWidth;
                        roundRectRight = (float) getMeasuredWidth() + circleOutlineWidth;
                        x = ((float) getMeasuredWidth()) - ((float) stackAvatarSize / 2);
                    }

                    // Each avatar first clears its own widened outline and then paints itself,
                    // which cuts a gap out of the earlier neighbour it overlaps; later entries
                    // therefore sit on top.
                    for (int i=0; i<avatars.size() && i<maxAvatars; i++) {
                        ImageBadgeView avatar = avatars.get(i);
                        int shape = avatar.getImageOutlineShape();
                        if (shape == 1) { // circle
                            tmpCanvas.drawCircle(x, y, radius, cutOutPaint);
                        }
                        else if (shape == 2) { // square with round corners.
                            tmpCanvas.drawRoundRect(roundRectLeft, roundRectTop, roundRectRight, roundRectBottom, curvature, curvature, cutOutPaint);
                        }
                        else { // square
                            tmpCanvas.drawRect(roundRectLeft, roundRectTop, roundRectRight, roundRectBottom, cutOutPaint);
                        }


                        View imageTextView;
                        // When the list overflows, the last slot shows the extra "+N" avatar
                        // instead of entry maxAvatars-1; nothing is drawn there if extraAvatar is
                        // null.
                        if (i == maxAvatars - 1 && avatars.size() > maxAvatars) {
                            if (extraAvatar != null) {
                                imageTextView = extraAvatar.getImageTextView();
                                imageTextView.setDrawingCacheEnabled(true);
                                imageTextView.buildDrawingCache();
                                Bitmap drawingCache = imageTextView.getDrawingCache();
                                drawingCache = extraAvatar.shapeBitmap(drawingCache, stackAvatarSize, stackAvatarSize);
                                tmpCanvas.drawBitmap(drawingCache, roundRectLeft + circleOutlineWidth, roundRectTop + circleOutlineWidth, null);
                            }
                        }
                        else if (avatar.getUseIcon() && avatar.getImageTextView() != null && avatar.getImage() != null) {
                            imageTextView = avatar.getImageTextView();
                            imageTextView.setDrawingCacheEnabled(true);
                            imageTextView.buildDrawingCache();
                            Bitmap drawingCache = imageTextView.getDrawingCache();
                            drawingCache = avatar.shapeBitmap(drawingCache, stackAvatarSize, stackAvatarSize);
                            tmpCanvas.drawBitmap(drawingCache, roundRectLeft + circleOutlineWidth, roundRectTop + circleOutlineWidth, null);
                            int iconSize = avatar.getAvatarImage().getIconSize();
                            Bitmap iconBitmap = avatar.drawableToBitmap(avatar.getImage(), iconSize, iconSize);
                            // For Icon, retain shape always to circle given the icon is centrally place.
                            iconBitmap = avatar.createShapedBitmap(iconBitmap, iconSize, iconSize, true);
                            // The icon is centred in the slot; size 40 and icon 24 add 8 on each
                            // axis.
                            tmpCanvas.drawBitmap(iconBitmap, roundRectLeft + circleOutlineWidth + ((stackAvatarSize - iconSize)/2f), roundRectTop + circleOutlineWidth + ((stackAvatarSize - iconSize)/2f), null);
                        }
                        else if (avatar.getImage() != null) {
                            Bitmap bitmap = avatar.drawableToBitmap(avatar.getImage(), stackAvatarSize, stackAvatarSize);
                            bitmap = avatar.shapeBitmap(bitmap, stackAvatarSize, stackAvatarSize);
                            tmpCanvas.drawBitmap(bitmap, roundRectLeft + circleOutlineWidth, 0, null);
                        }
                        else if (!TextUtils.isEmpty(avatar.getImageCharacter()) && avatar.getImageTextView() != null) {
                            imageTextView = avatar.getImageTextView();
                            imageTextView.setDrawingCacheEnabled(true);
                            imageTextView.buildDrawingCache();
                            Bitmap drawingCache = imageTextView.getDrawingCache();
                            drawingCache = avatar.shapeBitmap(drawingCache, stackAvatarSize, stackAvatarSize);
                            tmpCanvas.drawBitmap(drawingCache, roundRectLeft+circleOutlineWidth, roundRectTop + circleOutlineWidth, null);
                        }

                        // Moves the cut shapes and the circle centre to the next slot; y and the
                        // top edge stay fixed because the row is a single line.
                        if (isRTL) {
                            roundRectLeft -= stackAvatarSize - overlapSpace;
                            roundRectRight -= stackAvatarSize - overlapSpace;
                            x -= stackAvatarSize - overlapSpace;
                        }
                        else {
                            roundRectLeft += stackAvatarSize - overlapSpace;
                            roundRectRight += stackAvatarSize - overlapSpace;
                            x += stackAvatarSize - overlapSpace;
                        }
                    }
                    canvas.drawBitmap(output, 0, 0, null);
                }
                else {
                    // With one avatar, or with maxAvatars of 1 or less, nothing overlaps, so the
                    // children draw normally.
                    super.dispatchDraw(canvas);
                }
            }
            else {
                super.dispatchDraw(canvas);
            }
        }
        else {
            super.dispatchDraw(canvas);
        }
    }
    /**
     * True only when this group is the direct parent; a null view is never attached.
     */
    protected boolean isAttachedChild(View child) {
        return (child != null && child.getParent() == this);
    }
    /**
     * Forces the child to exactly the given size, whatever size it would ask for itself.
     */
    protected void measureChildExactly(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    public ImageBadgeView getExtraAvatar() {
        return extraAvatar;
    }
    public int getImageSize() {
        return imageSize;
    }
    /**
     * Detaches the extra avatar and forgets it, so the next switch to stack mode creates and
     * themes a new one.
     */
    protected void removeExtraAvatar() {
        if (extraAvatar != null) {
            if (isAttachedChild(extraAvatar)) {
                removeView(extraAvatar);
            }
            extraAvatar = null;
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isRTL = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        if (layoutMode == 0) {
            // A lone avatar fills the whole imageSize square.
            if (avatars.size() == 1) {
                ImageBadgeView avatar = avatars.get(0);
                avatar.layout(0, 0, imageSize, imageSize);
            }
            else {
                // Two avatars step diagonally by imageSize times a factor just under 0.4,
                // truncated. Example: imageSize 100 gives a step of 39, so with avatarSize 60 they
                // sit at 0..60 and 39..99.
                int y = 0;    //border
                if (isRTL) {
                    int x = imageSize; //border
                    for (int i = 0; i < avatars.size() && i < 2; i++) {
                        ImageBadgeView avatar = avatars.get(i);
                        avatar.layout(x - avatarSize, y, x, y + avatarSize);
                        x -= (int)(imageSize*0.39999998f);
                        y += (int)(imageSize*0.39999998f);
                    }
                }
                else {
                    int x = 0; //border
                    for (int i = 0; i < avatars.size() && i < 2; i++) {
                        ImageBadgeView avatar = avatars.get(i);
                        avatar.layout(x, y, x + avatarSize, y + avatarSize);
                        x += (int) (imageSize * 0.39999998f);
                        y += (int) (imageSize * 0.39999998f);
                    }
                }
            }
        }
        else if (layoutMode == 1) {
            // In RTL placement starts at the right edge of the width onMeasure asks for, and each
            // avatar's right side is anchored to x.
            int x = 0;
            if (isRTL) {
                x = Math.min(avatars.size(), maxAvatars) * stackAvatarSize;
            }
            for (int i=0; i<avatars.size() && i<maxAvatars; i++) {
                ImageBadgeView avatar = avatars.get(i);
                // The overflow slot is given to the extra avatar, matching setLayoutMode and
                // dispatchDraw.
                if (i == maxAvatars-1 && avatars.size() > maxAvatars) {
                    if (extraAvatar != null) {
                        if (isRTL)
                            extraAvatar.layout(x - stackAvatarSize, 0, x, stackAvatarSize);
                        else
                            extraAvatar.layout(x, 0, x + stackAvatarSize, stackAvatarSize);
                    }
                }
                else {
                    if (isRTL)
                        avatar.layout(x - stackAvatarSize, 0, x, stackAvatarSize);
                    else
                        avatar.layout(x, 0, x + stackAvatarSize, stackAvatarSize);
                }
                // Same step as dispatchDraw: the avatar size less the overlap, with the dimension
                // truncated to int here.
                if (isRTL)
                    x -= stackAvatarSize - (int)getResources().getDimension(R.dimen.avatarOverlapSpace);
                else
                    x += stackAvatarSize - (int)getResources().getDimension(R.dimen.avatarOverlapSpace);
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        if (layoutMode == 0) { // Scaled view
            // In scaled mode the group is an imageSize square, and each shown child is measured at
            // that full size before onLayout sets its final bounds.
            height = imageSize; // We have maximum 2 avatar
            width = imageSize;
            for (int i = 0; i < avatars.size() && i < 2; i++) {
                ImageBadgeView avatar = avatars.get(i);
                measureChildExactly(avatar, imageSize, imageSize);
            }

        } else if (layoutMode == 1) { // Stack view
            if (avatars != null && avatars.size() > 0) {
                // The width is the full size times the count, with no overlap subtracted. Five
                // 40-pixel avatars with 8 of overlap ask for 200, and the content ends at 168.
                width += stackAvatarSize * Math.min(avatars.size(), maxAvatars);
                height = stackAvatarSize; // We have at most maxAvatars avatars in a row
                for (int i = 0; i < avatars.size() && i < maxAvatars; i++) {
                    ImageBadgeView avatar = avatars.get(i);
                    measureChildExactly(avatar, stackAvatarSize, stackAvatarSize);
                }
            }
            // The extra avatar is not in the loop above, so it is measured separately.
            if (extraAvatar != null) {
                measureChildExactly(extraAvatar, stackAvatarSize, stackAvatarSize);
            }
        }
        // The content size is raised to the suggested minimum and then reconciled with the
        // parent's measure specs.
        setMeasuredDimension(resolveSizeAndState(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec, MeasureSpec.EXACTLY),
                resolveSizeAndState(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec, MeasureSpec.EXACTLY));

    }
    /**
     * A non-null list is copied into a new ArrayList, so later changes to the caller's list do not
     * reach this group; the avatar views themselves are shared. null empties the list. Either way
     * ensureAvatar adds a placeholder if the result is empty, and setLayoutMode reattaches the
     * children.
     */
    public void setAvatars(List<ImageBadgeView> avatars) {
        if (avatars != null) {
            this.avatars = new ArrayList<>(avatars);
        }
        else {
            this.avatars.clear();
        }
        ensureAvatar();
        setLayoutMode(layoutMode);
    }
    /**
     * avatarSize is recomputed as 60% of the new size (100 gives 60), and the children are resized
     * only when the value actually changes.
     */
    public void setImageSize(int imageSize) {
        if (this.imageSize != imageSize) {
            this.imageSize = imageSize;
            avatarSize = (int) (imageSize * 0.6f);
            setLayoutMode(layoutMode);
        }
    }
    /**
     * Overrides the framework's ViewGroup.setLayoutMode without calling super, so the value only
     * selects this group's mode. It rebuilds the attached children from the avatars list.
     */
    @Override
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        if (mode == 0 ) { // scaled 2 view
            // Scaled mode never shows the "+N" avatar, so it is detached and dropped before the
            // first two avatars are attached again.
            removeExtraAvatar();
            removeAllViews();
            for (int i = 0; i < avatars.size() && i < 2; i++) {
                ImageBadgeView avatar = avatars.get(i);
                // A lone avatar gets the full imageSize and image visibility true; with two, each
                // gets avatarSize and visibility false.
                avatar.setImageSize(avatars.size() == 1 ? imageSize : avatarSize);
                avatar.setImageVisible(avatars.size() == 1);
                if (isAttachedChild(avatar)){
                    removeView(avatar);
                }
                addView(avatar);
            }
        }
        else if (mode == 1) { // Stack view
            // Only the first maxAvatars entries are attached in stack mode; the rest stay in the
            // list unattached.
            removeAllViews();
            for (int i=0; i<avatars.size() && i<maxAvatars; i++) {
                if (i == maxAvatars-1 && avatars.size() > maxAvatars) {
                    ensureExtraAvatar();
                    // The last slot hides one more avatar, hence the +1; eight avatars with a
                    // maximum of five show "+4".
                    String extraCount = Integer.toString(avatars.size() - maxAvatars + 1);
                    extraAvatar.setImageCharacter("+"+extraCount);
                    extraAvatar.setImageSize(stackAvatarSize);
                }
                else {
                    ImageBadgeView avatar = avatars.get(i);
                    avatar.setImageSize(stackAvatarSize);
                    avatar.setImageVisible(false);
                    if (isAttachedChild(avatar))
                        removeView(avatar);
                    addView(avatar);
                }
            }
        }
    }
    /**
     * A changed maximum rebuilds the children at once, which can add or remove the "+N" avatar.
     */
    public void setMaxAvatars(int max) {
        if (maxAvatars != max) {
            maxAvatars = max;
            setLayoutMode(layoutMode);
        }
    }
    /**
     * Only a real change triggers a redraw; the layout is not affected because the flag only
     * changes how dispatchDraw paints.
     */
    public void setUseCutOut(boolean cutOut) {
        if(useCutOut != cutOut) {
            useCutOut = cutOut;
            invalidate();
        }
    }

}
