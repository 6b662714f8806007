package com.sap.cloud.mobile.fiori.common;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.color.MaterialColors;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;


/**
 * ImageBadgeView contains a {@link AvatarView} image and a badge image.
 */
public class ImageBadgeView extends ViewGroup {
    // Badge image size
    protected int badgeSize;

    /**
     * Read by createShapedBitmap: 1 is a circle, 2 a rounded rectangle, any other value a square.
     */
    protected int imageOutlineShape;

    // true means we make a hole on the main image for the badge image.
    protected boolean useBadgeCutOut;

    /**
     * When false, onLayout skips placing the badge, and dispatchDraw falls back to drawing the
     * children normally without a cut-out.
     */
    protected boolean imageVisible;

    // main image and text
    protected AvatarView avatarImage;

    // The badge that will be shown within the cut out
    protected ImageView badgeView;

    // Paint with CLEAR transfer mode, used in dispatchDraw to make a hole for the badge.
    private final Paint cutOutPaint = new Paint();

    /**
     * Mirrors of the {@link AvatarView} settings which are delegated to avatarImage
     */
    // AvatarView fields begin
    protected boolean useBorder;
    /**
     * Side in pixels of the square avatar area. It drives measuring, layout and the size of the
     * cut-out bitmap.
     */
    protected int imageSize;
    protected boolean useIcon;
    // AvatarView fields end


    /**
     * Creates a new instance of {@link ImageBadgeView}.
     *
     * @param context The {@link android.content.Context} to use.
     */
    public ImageBadgeView(final Context context) {
        this(context, null);
    }

    /**
     * Creates a new instance of {@link ImageBadgeView}.
     *
     * @param context The {@link android.content.Context} to use.
     * @param attrs   attribute set
     */
    public ImageBadgeView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance of {@link ImageBadgeView}.
     *
     * @param context      The {@link android.content.Context} to use.
     * @param attrs        attribute set
     * @param defStyleAttr defStyleAttr is used to initialize the value of fields inside the view
     *                     if there are no attrs set. When we look up attrs, it will first
     *                     look to see if the attribute is explicitly set in the attributes.
     *                     If so, use that value. If not, look in the theme for an overriding
     *                     value for the attr defined in defStyleAttr and use that if it exists.
     *                     If not, use value from the style defined by defStyleRes. If not,
     *                     look for a default value in the theme for the value defined
     *                     in defStyleAttr. If not, use the hard coded default.
     */
    public ImageBadgeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    /**
     * Creates a new instance of {@link ImageBadgeView}.
     *
     * @param context      The {@link android.content.Context} to use.
     * @param attrs        attribute set
     * @param defStyleAttr defStyleAttr is used to initialize the value of fields inside the view
     *                     if there are no attrs set. When we look up attrs, it will first
     *                     look to see if the attribute is explicitly set in the attributes.
     *                     If so, use that value. If not, look in the theme for an overriding
     *                     value for the attr defined in defStyleAttr and use that if it exists.
     *                     If not, use value from the style defined by defStyleRes. If not,
     *                     look for a default value in the theme for the value defined
     *                     in defStyleAttr. If not, use the hard coded default.
     * @param defStyleRes  default resource style use when it cannot find attribute in defStyleAttr.
     *                     Each style defines a set of attributes that it specifies. These values
     *                     are only considered if they aren't already specified by the theme or
     *                     explicitly passed in as attrs
     */
    public ImageBadgeView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The avatar child is created and attached before the sizes are read, so it exists for the
     * setters that delegate to it.
     */
    private void initView() {
        // default visible
        imageVisible = true;
        // default use cutout
        useBadgeCutOut = true;

        ensureAvatarImage();
        // Dimensions are truncated to whole pixels, so 40.5px becomes 40.
        imageSize = (int) getResources().getDimension(R.dimen.defaultImageSize);
        badgeSize = (int) getResources().getDimension(R.dimen.defaultBadgeSize);

        cutOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cutOutPaint.setAntiAlias(true);

        // ViewGroups skip their own drawing by default; this clears that flag.
        setWillNotDraw(false);
    }

    /**
     * Shapes with imageSize as the outline and draws the border when useBorder is set.
     */
    protected Bitmap shapeBitmap(Bitmap input, int width, int height) {
        return createShapedBitmap(input, width, height, false);
    }

    /**
     * Creates a bitmap of the given size which masks the input with the outline shape of the main image
     * (1: circle, 2: rounded rectangle, otherwise square) and draws the border if enabled.
     *
     * @param input image data want to shape
     */
    protected Bitmap createShapedBitmap(Bitmap input, int width, int height, boolean useIcon) {
        /**
         * We already set view bounds to be a square in #onMeasure, so we do not use input bitmap width or height.
         * which may be a rectangular bitmap.
         */
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        // For icons the mask uses the icon size. The border below uses imageSize, which is why it
        // is only drawn when useIcon is false.
        int outlineShapeSize = useIcon ? avatarImage.getIconSize() : imageSize;

        if (imageOutlineShape == 1) {
            // Integer halves: for a size of 41 the centre is (20, 20) and the radius 20.0. The 0.5
            // inset keeps the anti-aliased edge inside the bitmap.
            canvas.drawCircle(outlineShapeSize / 2, outlineShapeSize / 2,
                    (outlineShapeSize / 2.0f) - 0.5f, maskPaint);
        } else if (imageOutlineShape == 2) {
            float roundRadius = getResources().getDimension(R.dimen.roundRectRadius);
            canvas.drawRoundRect(0.5f, 0.5f, outlineShapeSize - 0.5f, outlineShapeSize - 0.5f, roundRadius, roundRadius, maskPaint);
        } else { // Square
            canvas.drawRect(0f, 0f, outlineShapeSize, outlineShapeSize, maskPaint);
        }

        // use shape as a filter on the transparent bitmap to get
        // correct shaped bitmap with transparent background

        // PorterDuff.Mode.SRC_IN means:
        // Keep the source pixels that cover the destination pixels, discard the remaining source and destination pixels
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The input is drawn at its own size from the origin. Pixels past the mask are dropped,
        // and a smaller input leaves the rest transparent.
        canvas.drawBitmap(input, 0, 0, maskPaint);

        // draw the border around of bitmap
        if (useBorder && !useIcon) {
            int borderWidth = (int) getResources().getDimension(R.dimen.imageBorderWidth);

            Paint outlinePaint = new Paint();
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setAntiAlias(true);
            outlinePaint.setStrokeWidth(borderWidth);
            outlinePaint.setColor(MaterialColors.getColor(this, R.attr.imageBorderColor,
                    getResources().getColor(R.color.defaultImageBorder, null)));

            if (imageOutlineShape == 1) {
                canvas.drawCircle(
                        imageSize / 2,
                        imageSize / 2,
                        (imageSize / 2.0f) - 0.5f, outlinePaint);
            } else if (imageOutlineShape == 2) {
                float roundRadius = getResources().getDimension(R.dimen.roundRectRadius);
                canvas.drawRoundRect(0.5f, 0.5f, imageSize - 0.5f, imageSize - 0.5f, roundRadius, roundRadius, outlinePaint);
            } else { // Square
                // The stroke is centred on the bitmap edge, so only its inner half shows; a 2px
                // border appears 1px wide.
                canvas.drawRect(0f, 0f, imageSize, imageSize, outlinePaint);
            }
        }

        return mask;
    }
    /**
     * A null badge keeps the badgeView instance but detaches it; a later non-null badge
     * re-attaches the same view.
     */
    public void setBadge(Drawable badge) {
        if(badge != null) {
            ensureBadgeView();
            badgeView.setImageDrawable(badge);
        } else if(badgeView != null){
            badgeView.setImageDrawable(null);
            if (isChildAttached(badgeView)) {
                this.removeView(badgeView);
            }
        }
    }

    public void setBadge(int discoveryBadgeImage) {
        setBadge(AppCompatResources.getDrawable(getContext(), discoveryBadgeImage));
    }

    /**
     * Sets the bounds of the drawable passed in to width by height. createBitmap rejects a width
     * or height of 0.
     */
    protected Bitmap drawableToBitmap(Drawable d, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    /**
     * Ensures that the {@link AvatarView} is initialized and attached (i.e. to a
     * {@link android.view.ViewParent}).
     */
    protected void ensureAvatarImage() {
        // Safe to call repeatedly; it reuses the existing avatar and attaches it only if it is not
        // already a child.
        if (avatarImage == null) {
            avatarImage = new AvatarView(getContext());
        }

        if (!isChildAttached(avatarImage)) {
            addView(avatarImage);
        }
    }

    /**
     * With a cut-out, the children are not drawn. The whole picture is rebuilt into a new
     * imageSize bitmap on every pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The cut-out needs every one of these conditions; if any fails, the children draw
        // normally with the badge overlapping the image.
        boolean needsDraw = useBadgeCutOut && imageVisible && badgeView != null && avatarImage != null && badgeView.getDrawable() != null;

        if(needsDraw) {
            int direction = getLayoutDirection();
            boolean rtl = direction == LAYOUT_DIRECTION_RTL;

            // imageSize must be positive here, since createBitmap rejects 0.
            Bitmap shapedBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
            Canvas shape = new Canvas(shapedBitmap);

            // Branch precedence is icon over text background, then plain image, then character.
            // The text view is rendered via its drawing cache and masked to the outline.
            if (useIcon && avatarImage.getImageTextView() != null && avatarImage.getImage() != null) {
                // draw shaped background first or it will overwritten by next shape draw
                View v = avatarImage.getImageTextView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                Bitmap backgroundBitmap = v.getDrawingCache();
                backgroundBitmap = shapeBitmap(backgroundBitmap, imageSize, imageSize);
                // now, draw shaped drawable
                shape.drawBitmap(backgroundBitmap, 0, 0, null);

                // The icon is centred: with imageSize 40 and iconSize 24, it is offset by (40 -
                // 24) / 2 = 8px on both axes.
                int iconSize = avatarImage.getIconSize();
                Bitmap converedSrc = drawableToBitmap(avatarImage.getImage(), iconSize, iconSize);
                Bitmap iconBitmap = createShapedBitmap(converedSrc, iconSize, iconSize, true);
                // draw centered icon
                shape.drawBitmap(iconBitmap, (imageSize - iconSize) / 2f, (imageSize - iconSize) / 2f, null);
            } else if (avatarImage.getImage() != null) {
                Bitmap converedSrc = drawableToBitmap(avatarImage.getImage(), imageSize, imageSize);
                Bitmap imageBitmap = shapeBitmap(converedSrc, imageSize, imageSize);
                shape.drawBitmap(imageBitmap, 0, 0, null);
            } else if(!TextUtils.isEmpty(avatarImage.getImageCharacter()) && avatarImage.getImageTextView() != null) {
                View v = avatarImage.getImageTextView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                Bitmap backgroundBitmap = v.getDrawingCache();
                backgroundBitmap = shapeBitmap(backgroundBitmap, imageSize, imageSize);
                // now, draw shaped drawable
                shape.drawBitmap(backgroundBitmap, 0, 0, null);
            }

            // The border width widens the hole beyond the badge, leaving a transparent ring around
            // it. With badgeSize 16, border 2 and imageSize 40, the circle is centred at (32, 32)
            // with radius 10.
            int borderWidth = (int) getResources().getDimension(R.dimen.imageBorderWidth);

            // Create a single "cut-out" view based on the attached images.
            // draw a circle on the shaped image as clear transparent color to make a hole for the cut out
            // PorterDuff.Mode.CLEAR means the overlap area of source bitmap and destination bitmap will be clear transparent,
            // for example,
            // Bitmap A (drawbitmap)
            // Bitmap B (drawcircle)
            // we get
            // | | | | | | | | |
            // | | | O O O O O O |
            // | | O O x x x O O |
            // | O O x x x x x O |
            // | | O O x x x O O |
            // | | | O O O O O O |
            // | | | | | | | | |
            // the circle is B circle and x area are the overlap of A and B, which will be clear in A.
            // and finally we get the resulting cut out image
            float x = imageSize - (badgeSize / 2f);
            // In RTL the hole's x centre mirrors to badgeSize / 2; y is always the bottom edge.
            float y = imageSize - (badgeSize / 2f);

            // cutout draw circle within a rect bounds
            shape.drawCircle(
                    rtl ? badgeSize / 2f : x, y,
                    (badgeSize / 2f) + borderWidth,
                    cutOutPaint);

            Drawable badge = badgeView.getDrawable();
            // draw the badge as cutout
            int offsetX = rtl ? 0 : imageSize - badgeSize;
            int offsetY = imageSize - badgeSize;
            shape.drawBitmap(drawableToBitmap(badge, badgeSize, badgeSize), offsetX, offsetY, null);

            // Drawn at the origin. If the view was measured larger than imageSize, the remaining
            // area stays empty.
            canvas.drawBitmap(shapedBitmap, 0, 0, null);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Ensures that the {@link ImageView} is initialized and attached (i.e. to a
     * {@link android.view.ViewParent}).
     */
    protected void ensureBadgeView() {
        if (badgeView == null) {
            badgeView = new AppCompatImageView(getContext());
        }

        if (!isChildAttached(badgeView)) {
            addView(badgeView);
        }
    }

    /**
     * Null-safe, and only a direct child of this view counts as attached.
     */
    protected boolean isChildAttached(View child) {
        return child != null && (child.getParent() == this);
    }

    public AvatarView getAvatarImage() {
        return avatarImage;
    }

    /**
     * Returns the drawable used as the badge view.
     *
     * @return The drawable currently used as the badge view.
     */
    public Drawable getBadge() {
        return badgeView != null ? badgeView.getDrawable() : null;
    }

    public ImageView getBadgeView() {
        return badgeView;
    }

    /**
     * See {@link AvatarView#setImage(Drawable)}
     */
    public void setImage(Drawable drawable) {
        // Delegates directly to avatarImage, which the constructor always creates.
        avatarImage.setImage(drawable);
    }

    /**
     * Sets the image from a drawable resource.
     */
    public void setImage(int resId) {
        setImage(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * See {@link AvatarView#getImage()}
     */
    public Drawable getImage() {
        return avatarImage.getImage();
    }

    public CharSequence getImageCharacter() {
        return avatarImage.getImageCharacter();
    }

    public int getImageOutlineShape() {
        return imageOutlineShape;
    }

    public int getImageSize() {
        // Reads the size from the avatar, not from this view's imageSize field; returns 0 when
        // there is no avatar.
        return avatarImage != null ? avatarImage.getImageSize() : 0;
    }

    public TextView getImageTextView() {
        return avatarImage.getImageTextView();
    }

    public ImageView getImageView() {
        return avatarImage.getImageView();
    }

    public boolean getUseIcon() {
        return this.useIcon;
    }

    protected void measureChildExactly(View child, int parentWidth, int parentHeight) {
        child.measure(
                MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Updates the {@code imageVisible} flag, which controls the badge cut out and the badge layout,
     * and redraws if it changed.
     *
     * @param imageVisible the new flag value.
     */
    public void setImageVisible(boolean imageVisible) {
        // Only invalidates. Badge placement in onLayout changes on the next layout pass, not
        // immediately.
        if (this.imageVisible != imageVisible) {
            this.imageVisible = imageVisible;
            invalidate();
        }
    }

    /**
     * Ignores this view's own bounds; the children always occupy the top-left imageSize square.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int direction = getLayoutDirection();
        boolean rtl = direction == LAYOUT_DIRECTION_RTL;
        if (isChildAttached(avatarImage)) {
            avatarImage.layout(0, 0, imageSize, imageSize);
        }

        if (isChildAttached(badgeView) && imageVisible) {
            if(rtl) {
                // lower bottom left
                badgeView.layout(0, imageSize - badgeSize, badgeSize, imageSize);
            } else {
                // The badge goes in the lower-right corner; with imageSize 40 and badgeSize 16,
                // its bounds are (24, 24, 40, 40).
                badgeView.layout(imageSize - badgeSize, imageSize - badgeSize, imageSize, imageSize);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isChildAttached(avatarImage)) {
            measureChildExactly(avatarImage, imageSize, imageSize);
        }

        if (isChildAttached(badgeView)) {
            measureChildExactly(badgeView, badgeSize, badgeSize);
        }

        // getSuggestMinimum{Width|Height} returns the minimum height the view should be. It
        // can be 0 (if the user specified match_parent or wrap_content) or it can be
        // a value from the user's XML (if the user specified a specific width).

        int minimumWidth = Math.max(imageSize, getSuggestedMinimumWidth());
        // Never asks for less than imageSize; with imageSize 40 and a suggested minimum of 0, 40
        // is requested on both axes.
        int minimumHeight = Math.max(imageSize, getSuggestedMinimumHeight());

        // need to call setMeasuredDimensions. Otherwise we get an
        // IllegalStateException thrown after measureChildren
        setMeasuredDimension(
                // This will either return {@code minimumWidth} or the width as per the
                // {@code widthMeasureSpec} passed down to us from our parent.
                resolveSizeAndState(minimumWidth, widthMeasureSpec, MeasureSpec.EXACTLY),
                // This will either return {@code minimumHeight} or the height as per the
                // {@code heightMeasureSpec} passed down to us from our parent.
                resolveSizeAndState(minimumHeight, heightMeasureSpec, MeasureSpec.EXACTLY));
    }

    /**
     * Negative sizes clamp to 0. It only invalidates, so the badge child is re-measured and placed
     * with the new size on the next layout pass.
     */
    public void setBadgeSize(int badgeSize) {
        if(this.badgeSize != badgeSize) {
            this.badgeSize = Math.max(0, badgeSize);
            invalidate();
        }
    }

    /**
     * See {@link AvatarView#setImageCharacter(CharSequence)}
     * @param character
     */
    public void setImageCharacter(CharSequence character) {
        avatarImage.setImageCharacter(character);
    }

    /**
     * See {@link AvatarView#setImageOutlineShape(int)}
     * @param imageOutlineShape
     */
    public void setImageOutlineShape(int imageOutlineShape) {
        // The local copy must stay in sync, because createShapedBitmap reads this field rather
        // than the avatar's. Nothing is invalidated here.
        this.imageOutlineShape = imageOutlineShape;
        avatarImage.setImageOutlineShape(this.imageOutlineShape);
    }

    /**
     * See {@link AvatarView#setImageSize(int)}
     * @param imageSize
     */
    public void setImageSize(int imageSize) {
        // Not clamped. The local copy drives measuring, layout and the cut-out bitmap, and must
        // match the avatar's own size.
        this.imageSize = imageSize;
        avatarImage.setImageSize(this.imageSize);
    }

    /**
     * See {@link AvatarView#setShapeColor(int)}
     * @param color
     */
    public void setShapeColor(int color) {
        avatarImage.setShapeColor(color);
    }

    /**
     * See {@link AvatarView#setTextColor(int)}
     * @param color
     */
    public void setTextColor(int color) {
        avatarImage.setTextColor(color);
    }

    /**
     * Update use Badge Cut Out feature.
     *
     * @param enable true means set the badge use cut out effect; false means simply overlap the mainImage and badge
     */
    public void setUseBadgeCutOut(boolean enable) {
        // Only stored; the change shows at the next dispatchDraw.
        this.useBadgeCutOut = enable;
    }

    /**
     * See {@link AvatarView#setUseBorder(boolean)}
     * @param useBorder
     */
    public void setUseBorder(boolean useBorder) {
        // Kept locally as well, because createShapedBitmap decides on the border from this field.
        this.useBorder = useBorder;
        this.avatarImage.setUseBorder(useBorder);
    }

    // set use icon.
    public void setUseIcon(boolean useIcon) {
        // Kept locally as well, because dispatchDraw picks the icon branch from this field.
        this.useIcon = useIcon;
        avatarImage.setUseIcon(this.useIcon);
    }
}
