package com.sap.cloud.mobile.fiori.common;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.content.res.AppCompatResources;
import theme.ThemeColorUtils;

/**
 * The {@link AvatarView} UI widget is used to display an image or a character.
 *
 * <p>
 *
 * The {@link AvatarView} can be customized by:
 * <ul>
 * <li>
 * shape color</li>
 * <li>
 * text color</li>
 * <li>
 * show border or not</li>
 * <li>
 * outline shape</li>
 * <li>
 * image size</li>
 * <li>
 * show icon or not</li>
 * </ul>.
 */
public class AvatarView extends ViewGroup {

    /**
     * An explicit default constructor for public export
     *
     * @param context may be of any context type, other than NULL
     */
    public AvatarView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * An explicit default constructor for public export
     *
     * @param context of any context type, other than NULL
     * @param attrs attribute set of any state, including NULL
     */
    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An explicit default constructor for public export
     *
     * @param context of any context type, other than NULL
     * @param attrs attribute set of any state, including NULL
     * @param defStyleAttr reference to a style resource holding defaults for the view
     */
    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * An explicit default constructor for public export
     *
     * @param context of any context type, other than NULL
     * @param attrs attribute set of any state, including NULL
     * @param defStyleAttr reference to a style resource holding defaults for the view
     * @param defStyleRes reference to an overriding style value where the current style does not define the attribute
     */
    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Initialize the view after the construction
     */
    private void initialize() {
        // This runs before the colors are resolved. It is harmless at this point because
        // updateOutline builds a background only when a text view exists or icon mode is on, and
        // neither is true yet.
        ensureImageView();
        // imageSize comes from the avatarSize dimension, and the icon starts at half of it.
        imageSize = (int) getResources().getDimension(R.dimen.avatarSize);
        iconSize = imageSize / 2;
        shapeColor = ThemeColorUtils.resolveColor(this, R.attr.avatarShapeColor,
            getResources().getColor(R.color.avatarShapeColor, null));
        textColor = ThemeColorUtils.resolveColor(this, R.attr.avatarTextColor,
            getResources().getColor(R.color.avatarTextColor, null));
        borderWidth = (int) getResources().getDimension(R.dimen.avatarBorderWidth);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(ThemeColorUtils.resolveColor(this, R.attr.avatarBorderColor,
            getResources().getColor(R.color.avatarBorderColor, null)));
        // A ViewGroup skips its own drawing pass by default, and this turns that pass back on for
        // the border.
        setWillNotDraw(false);
    }

    private void setDrawableTint(int color) {
        // This does nothing outside icon mode or when no drawable is set.
        if (useIcon && imageView != null && imageView.getDrawable() != null) {
            imageView.getDrawable().setTint(color);
        }
    }

    /**
     * Set outline shape of the AvatarView.
     *
     * @param imageOutlineShape 1 for a circle, 2 for round corners, any other value for a rectangle
     */
    public void setImageOutlineShape(int imageOutlineShape) {
        // Setting the same shape again does nothing.
        if (this.imageOutlineShape != imageOutlineShape) {
            this.imageOutlineShape = imageOutlineShape;
            updateOutline();
            invalidate();
        }
    }

    /**
     * Applies the current image, outline and colors again and redraws the view.
     */
    public void refresh() {
        if (imageView != null && imageView.getDrawable() != null) {
            setDrawableTint(textColor);
        }
        updateOutline();
        invalidate();
    }

    /**
     * Ensure the imageTextView exists and is a child of this view.
     */
    protected void ensureTextView() {
        if (imageTextView == null) {
            imageTextView = new AppCompatTextView(getContext());
            imageTextView.setLines(1);
            imageTextView.setAllCaps(true);
            imageTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            imageTextView.setTextColor(textColor);
            // Text size scales with the avatar: the default avatarSize gives 24 sp, and double
            // that size gives 48 sp.
            imageTextView.setTextSize(imageSize * 24F / (int) getResources().getDimension(R.dimen.avatarSize));
        }

        if (!isOwnChild(imageTextView)) {
            addView(imageTextView);
        }

        if (useIcon) {
            bringViewsToFront();
        }

        updateOutline();
    }

    /**
     * Ensure the imageView exists and is a child of this view.
     */
    protected void ensureImageView() {
        if (imageView == null) {
            imageView = new AppCompatImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (!isOwnChild(imageView)) {
            addView(imageView);
        }

        // If the text view still has to be attached, ensureTextView reorders the children itself;
        // otherwise they are reordered here.
        if (useIcon && !isOwnChild(imageTextView)) {
            ensureTextView();
        } else if (useIcon) {
            bringViewsToFront();
        }

        updateOutline();
    }

    /**
     * @return Whether the view a child of this ViewGroup?
     */
    protected boolean isOwnChild(View view) {
        // A null view is never counted as a child.
        return view != null && view.getParent() == this;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // The border is drawn after the children, so it lies on top of the image or text rather
        // than under it.
        super.dispatchDraw(canvas);
        if (useBorder) {
            // Draw the border according to the outline shape.
            if (imageOutlineShape == 1) {
                // circle
                canvas.drawCircle(imageSize / 2, imageSize / 2, (imageSize / 2F) - 0.5f, borderPaint);
            } else if (imageOutlineShape == 2) {
                // round corners
                float radius = getResources().getDimension(R.dimen.avatarCornerRadius);
                canvas.drawRoundRect(0.5f, 0.5f, (float) imageSize - 0.5f, (float) imageSize - 0.5f, radius, radius, borderPaint);
            } else {
                canvas.drawRect(0f, 0f, (float) imageSize, (float) imageSize, borderPaint);
            }
        }
    }


    protected void measureChildExactly(View child, int width, int height) {
        final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Bring textImageView and imageView to the front so we can correctly display the two views in the correct order.
     */
    public void bringViewsToFront() {
        // The order matters: the text view is re-added first and the image view last, so the image
        // is drawn above the text view's shape background.
        if (isOwnChild(imageTextView)) {
            removeView(imageTextView);
            addView(imageTextView);
        }
        if (isOwnChild(imageView)) {
            removeView(imageView);
            addView(imageView);
        }
    }


    @NonNull
    public ViewOutlineProvider getOvalProvider() {
        return ovalProvider;
    }


    @NonNull
    public ViewOutlineProvider getRoundRectProvider() {
        return roundRectProvider;
    }


    /**
     * Update the outline provider of the imageView according to the outline shape, and the background of the text view
     * to a drawable of the same shape.
     */
    protected void updateOutline() {
        // Set view's outline provider basing on the outline shape.
        if (imageView != null) {
            // Shapes 1 and 2 clip the image to an oval or rounded outline. Any other value removes
            // the provider and turns clipping off.
            if (imageOutlineShape == 1) {
                imageView.setOutlineProvider(ovalProvider);
                imageView.setClipToOutline(true);
            } else if (imageOutlineShape == 2) {
                imageView.setOutlineProvider(roundRectProvider);
                imageView.setClipToOutline(true);
            } else {
                imageView.setOutlineProvider(null);
                imageView.setClipToOutline(false);
            }
        }
        // A shape background is needed whenever the text view exists or icon mode is on, because
        // in icon mode the text view is the plate behind the icon.
        if (imageTextView != null || useIcon) {
            final Drawable background = imageOutlineShape == 1 ? getContext().getResources().getDrawable(R.drawable.avatarCircleBackground, getContext().getTheme()) :
                imageOutlineShape == 2 ? getContext().getResources().getDrawable(R.drawable.avatarRoundRectBackground, getContext().getTheme()) :
                    getContext().getResources().getDrawable(R.drawable.avatarRectBackground, getContext().getTheme());

            setImageBackgroundColors(background);
        }
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }


    public int getIconSize() {
        return iconSize;
    }


    @Nullable
    public Drawable getImage() {
        return imageView != null ? imageView.getDrawable() : null;
    }


    public CharSequence getImageCharacter() {
        return imageCharacter;
    }


    public int getImageSize() {
        return imageSize;
    }


    @Nullable
    public TextView getImageTextView() {
        return imageTextView;
    }


    @NonNull
    public ImageView getImageView() {
        return imageView;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (useIcon) {
            if (isOwnChild(imageTextView)) {
                imageTextView.layout(0, 0, imageSize, imageSize);
            }

            if (isOwnChild(imageView)) {
                // In icon mode the text view fills the square as a colored plate and the image is
                // centered at half size on top of it. For example, imageSize 40 and iconSize 20
                // place the image from 10 to 30 on both axes.
                imageView.layout((imageSize - iconSize) / 2, (imageSize - iconSize) / 2, (imageSize + iconSize) / 2, (imageSize + iconSize) / 2);
            }

        } else if (isOwnChild(imageView) && imageView.getDrawable() != null) {
            imageView.layout(0, 0, imageSize, imageSize);
        } else if (!TextUtils.isEmpty(imageCharacter) && isOwnChild(imageTextView)) {
            imageTextView.layout(0, 0, imageSize, imageSize);
        } else if (isOwnChild(imageView)) {
            imageView.layout(0, 0, imageSize, imageSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageView != null) {
            measureChildExactly(imageView, imageSize, imageSize);
        }

        // The text view is measured only while a character is set.
        if (imageTextView != null && !TextUtils.isEmpty(imageCharacter)) {
            measureChildExactly(imageTextView, imageSize, imageSize);
        }

        // The measured size is at least imageSize, unless the parent's spec forces it smaller.
        final int w = Math.max(imageSize, getSuggestedMinimumWidth());
        final int h = Math.max(imageSize, getSuggestedMinimumHeight());
        final int widthSize = resolveSizeAndState(w, widthMeasureSpec, MeasureSpec.EXACTLY);
        final int heightSize = resolveSizeAndState(h, heightMeasureSpec, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Tint the given background with the shape color, switching to the conflict color when this view's own background
     * color equals the default avatar background color. The drawable becomes the imageTextView's background and the
     * shape color the imageView's background color.
     *
     * @param background may be the Drawable to set as the background color.
     */
    protected void setImageBackgroundColors(Drawable background) {
        // The same drawable becomes the text view's background, and the image view gets the flat
        // shape color. Both stay in step because every shape or color change comes back through
        // this method.
        background.setTint(shapeColor);
        if (getBackground() instanceof ColorDrawable) {
            final int avatarDefaultBackgroundColor =
                ThemeColorUtils.resolveColor(this,
                    R.attr.avatarDefaultBackgroundColor, getResources().getColor(R.color.avatarDefaultBackgroundColor, null));
            int backgroundColor = ((ColorDrawable) getBackground()).getColor();
            // In dark mode the stored color is first passed through UiUtils.toPixels, and only the
            // result is compared with the default avatar background.
            backgroundColor = UiUtils.isDarkMode(getContext()) ? UiUtils.toPixels(getContext(), backgroundColor) :
                backgroundColor;
            // When this view's own color background equals the default avatar background, the
            // conflict color is painted over the shape with SRC_ATOP. Any other background, or one
            // that is not a ColorDrawable, keeps the plain shape color.
            if (backgroundColor == avatarDefaultBackgroundColor) {
                int conflictDefaultColor =
                    ThemeColorUtils.resolveColor(this,
                        R.attr.avatarConflictColor, getResources().getColor(R.color.avatarConflictColor, null));
                background.setColorFilter(conflictDefaultColor, PorterDuff.Mode.SRC_ATOP);
            }
        }


        if (imageTextView != null) {
            imageTextView.setBackground(background);
        }

        if (imageView != null) {
            imageView.setBackgroundColor(shapeColor);
        }
    }


    public void setImage(int resId) {
        setImage(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * Set the image into imageView, or clear it and remove the imageView when the image is null. The imageView can be
     * set as Circle or RoundRect by calling the method {@link #setImageOutlineShape(int)}.
     *
     * @param image may be the Drawable to set
     */
    public void setImage(@Nullable Drawable image) {
        if (image != null) {
            ensureImageView();
            imageView.setImageDrawable(image);
            setDrawableTint(textColor);

        } else if (imageView != null) {
            // The image view is detached but kept, so ensureImageView can re-add it later and
            // getImageView never returns null after construction.
            imageView.setImageDrawable(null);
            if (isOwnChild(imageView)) {
                removeView(imageView);
            }
        }
    }

    /**
     * Set text as a character into imageTextView, displayed in upper case. An empty text removes the imageTextView.
     * The "imageTextView" can be set as Circle or RoundRect by calling the method {@link #setImageOutlineShape(int)}.
     *
     * @param imageCharacter may be text string to set
     */
    public void setImageCharacter(@Nullable CharSequence imageCharacter) {
        if (!TextUtils.isEmpty(imageCharacter)) {
            ensureTextView();
            imageTextView.setText(imageCharacter);
            // Two or more characters use a 16 sp base plus the theme's letter spacing (0 if the
            // attribute is missing). A single character uses a 24 sp base with no spacing. At the
            // default size, "AB" is 16 sp and "A" is 24 sp.
            if (imageCharacter.length() > 1) {
                TypedValue typedValue = new TypedValue();
                float mLetterSpacing = 0;
                if (getContext().getTheme().resolveAttribute(R.attr.avatarLetterSpacing, typedValue, true)) {
                    mLetterSpacing = typedValue.getFloat();
                }
                imageTextView.setLetterSpacing(mLetterSpacing);
                imageTextView.setTextSize(imageSize * 16F / (int) getResources().getDimension(R.dimen.avatarSize));
            } else {
                imageTextView.setLetterSpacing(0);
                imageTextView.setTextSize(imageSize * 24F / (int) getResources().getDimension(R.dimen.avatarSize));
            }
            this.imageCharacter = imageCharacter;
        } else {
            // Empty or null text detaches the text view and drops the reference, so the next
            // ensureTextView builds a fresh one with the current textColor and size.
            if (imageTextView != null && isOwnChild(imageTextView)) {
                removeView(imageTextView);
            }
            imageTextView = null;
            this.imageCharacter = null;
        }
    }


    public void setImageSize(int imageSize) {
        if (this.imageSize != imageSize) {
            // A negative size is clamped to 0. iconSize is half of it with integer division, so 41
            // gives 20.
            imageSize = Math.max(0, imageSize);
            this.imageSize = imageSize;
            iconSize = imageSize / 2;
            if (imageTextView != null) {
                // The text size is rescaled on the single-character 24 sp base.
                imageTextView.setTextSize(imageSize * 24F / (int) getResources().getDimension(R.dimen.avatarSize));
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set shape color of the AvatarView.
     *
     * @param shapeColor may be color to used as the shape's background color
     */
    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
        // This rebuilds and re-tints the shape background, so the new color reaches the text view
        // as well.
        updateOutline();
        if (imageView != null) {
            imageView.setBackgroundColor(shapeColor);
        }
    }

    /**
     * Set text color of the AvatarView.
     *
     * @param textColor may be color to be set the text color
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (imageTextView != null) {
            imageTextView.setTextColor(textColor);
        }
    }

    /**
     * Set whether show stroke around the view or not.
     *
     * @param useBorder whether use border
     */
    public void setUseBorder(boolean useBorder) {
        // Redraw only when the flag actually changes.
        if (this.useBorder != useBorder) {
            this.useBorder = useBorder;
            invalidate();
        }
    }

    /**
     * Set whether the AvatarView serves as an icon or not.
     *
     * @param useIcon whether use icon in the imageView
     */
    public void setUseIcon(boolean useIcon) {
        if (this.useIcon != useIcon) {
            this.useIcon = useIcon;
            // Switching into icon mode needs the text view as the colored plate behind the icon.
            if (useIcon) {
                ensureTextView();
            }
            updateOutline();
            // The icon drawable is tinted with textColor only while icon mode is on.
            setDrawableTint(textColor);
            invalidate();
        }
    }

    /**
     * Used to create circular outline shape
     */
    protected static ViewOutlineProvider ovalProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The provider is static and shared by all instances. It reads each view's current
            // width and height whenever the outline is queried.
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };

    /**
     * Used to create round corner outline shape
     */
    protected static ViewOutlineProvider roundRectProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            int margin = 0;
            // The corner radius is truncated to whole pixels, and there is no inset.
            int r = (int) view.getResources().getDimension(R.dimen.avatarCornerRadius);
            outline.setRoundRect(margin, margin, view.getWidth() - margin, view.getHeight() - margin, r);
        }
    };

    /**
     * The shape's outline: 1 is a circle, 2 round corners, anything else a rectangle. Default is round corners.
     */
    protected int imageOutlineShape = 2;

    /**
     * The background color of the shape.
     */
    protected int shapeColor;

    /**
     * The character text displayed in the AvatarView.
     */
    protected CharSequence imageCharacter;

    /**
     * The text color in the AvatarView.
     */
    protected int textColor;

    /**
     * The imageView of the content.
     */
    protected ImageView imageView;

    /**
     * The imageTextView of the content.
     */
    protected TextView imageTextView;

    /**
     * The side length of AvatarView.
     */
    protected int imageSize;

    /**
     * The side length of the icon, half of the image size.
     */
    protected int iconSize;

    /**
     * Whether use icon in the imageView. Default value is false.
     */
    protected boolean useIcon = false;

    /**
     * Whether use border. Default value is false.
     */
    protected boolean useBorder = false;

    /**
     * The width of the border.
     */
    protected float borderWidth;

    /**
     * The paint used to draw the border.
     */
    private Paint borderPaint;
}
