package com.sap.cloud.mobile.fiori.object;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.sap.cloud.mobile.fiori.common.AvatarGroup;
import com.sap.cloud.mobile.fiori.common.ImageBadgeView;
import com.sap.cloud.mobile.fiori.common.StaticLayoutView;
import com.sap.cloud.mobile.fiori.common.UiUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.content.res.AppCompatResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import theme.ThemeColorUtils;

/**
 * Base view group laying out a headline, subheadline, description and detail image.
 */
public abstract class ObjectHeaderBase extends ViewGroup {

    /**
     * Characters used for the ellipsis.
     */
    public static final char[] ELLIPSIS_CHARS = new char[]{
            '\u2026',
    };

    /**
     * String used for the ellipsis.
     */
    public final static String ELLIPSIS = new String(ELLIPSIS_CHARS);

    private static final Logger LOG = LoggerFactory.getLogger(ObjectHeaderBase.class);

    private static Constructor<StaticLayout> staticLayoutConstructor;
    private static boolean constructorLookupDone;

    protected static CharSequence ellipsisText;

    /**
     * Shared executor for asynchronous description layouts.
     */
    private static ScheduledThreadPoolExecutor threadPool;

    /**
     * Shared placeholder layout showing the ellipsis while the description is rendered.
     */
    private static StaticLayout sharedDescriptionLayout;

    /**
     * Available outline providers.
     */
    protected static ViewOutlineProvider circleOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The oval fills the view bounds, so square views are clipped to a circle.
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };

    protected static ViewOutlineProvider roundRectOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            final Resources r = view.getResources();
            // The radius is truncated to whole pixels.
            final int radius = (int) r.getDimension(R.dimen.sap_ui_corner_radius);
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    };

    /**
     * Placeholder signifying the headline is loading.
     */
    protected CharSequence headlinePlaceholder = "__";

    /**
     * Whether read state is visually displayed.
     */
    protected boolean isReadStateEnabled = false;

    /**
     * The read state of the item.
     */
    protected boolean isRead = false;

    /**
     * Flag for subclass to manually indicate selected state.
     */
    protected boolean isSelected = false;

    /**
     * Tablet layout.
     */
    protected boolean isTabletLayout = false;

    /**
     * The start padding read at construction.
     */
    protected int startPadding;

    // view spacing
    protected int imageSize;
    protected int imageSpace;
    protected int smallSpacing;
    protected int mediumSpacing;
    protected int largeSpacing;
    protected int imageMargin;
    protected int smallPadding;
    protected int progressSize;
    protected int textPadding;
    protected int headlinePaddingBottom;
    protected int subheadlinePaddingBottom;
    protected float headlineLineSpacing;
    protected float subheadlineLineSpacing;
    protected float descriptionSpacing;
    protected float descriptionLineSpacing;
    protected int detailSpacing;

    // Avatar (detail image)
    protected AvatarGroup detailImageContainer;
    protected AvatarGroup avatarGrid;
    protected CharSequence detailImageCharacter;
    protected CharSequence detailImageDescription;
    protected boolean detailImageHidden;
    protected boolean preserveDetailImageSpacing;
    protected int imageOutlineShape;

    // progress bar
    protected ProgressBar progressBar;
    protected Drawable iconDrawable;

    // checkIcon
    protected Drawable checkIcon;

    // backgrounds
    protected Drawable defaultBackground;
    protected Drawable selectedBackground;

    // headline
    protected StaticLayoutView headlineView;
    protected TextPaint headlinePaint;
    protected StaticLayout headlineLayout;
    protected int headlineAppearance;
    protected int headlineLines = 1;
    protected CharSequence headlineText;
    protected int headlineId;

    // subheadline
    protected StaticLayoutView subheadlineView;
    protected TextPaint subheadlinePaint;
    protected StaticLayout subheadlineLayout;
    protected int subheadlineAppearance;
    protected CharSequence subheadlineText;
    protected int subheadlineLines = 1;
    protected int subheadlineId;

    // description
    protected StaticLayoutView descriptionView;
    protected TextPaint descriptionPaint;
    protected StaticLayout descriptionLayout;
    protected int descriptionAppearance;
    protected int descriptionPadding;
    protected CharSequence descriptionText;
    protected float descriptionWidthPercent;
    private boolean preserveDescriptionSpacing;
    protected int descriptionId;

    // number of lines to use
    protected int lines = 3;

    /**
     * The measured width for the headline and subheadline.
     */
    protected int titleWidth;

    /**
     * The measured width for the description.
     */
    protected int descriptionWidth;

    /**
     * Flag for using a low-priority separate thread to generate description layout.
     */
    protected boolean asyncRendering;

    /**
     * Reference to the pending description layout for asynchronous update.
     */
    private Future<?> descriptionFuture;

    /**
     * Text paints cached by text appearance resource id.
     */
    private HashMap<Integer, TextPaint> textPaintCache = new HashMap<>();

    // attribute references
    private Drawable defaultBackgroundAttr;
    private Drawable selectedBackgroundAttr;
    private Drawable defaultIconAttr;
    private int headlineLinesAttr;
    private int subheadlineLinesAttr;
    private int linesAttr;
    private int headlineAppearanceAttr;
    private int subheadlineAppearanceAttr;
    private int descriptionAppearanceAttr;
    private int imageOutlineShapeAttr;
    private float descriptionWidthPercentAttr;
    private boolean preserveDescriptionSpacingAttr;
    private boolean asyncRenderingAttr;
    private boolean preserveDetailImageSpacingAttr;
    private boolean isReadStateEnabledAttr;
    private CharSequence headlineAttr;
    private CharSequence subheadlineAttr;
    private CharSequence descriptionAttr;
    private CharSequence detailImageDescriptionAttr;
    private CharSequence detailImageCharacterAttr;
    private Drawable detailImageAttr;
    private int headlineIdAttr;
    private int subheadlineIdAttr;
    private int descriptionIdAttr;

    // constructors

    public ObjectHeaderBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);

        initDefaults();
    }

    /**
     * Sets the image drawable for the check icon.
     *
     * @param resId Drawable id.
     */
    @SuppressWarnings("WeakerAccess")
    public void setCheckIcon(@DrawableRes int resId) {
        setCheckIcon(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * Sets the image drawable for the check icon.
     *
     * @param drawable Drawable to set as the check icon.
     */
    public void setCheckIcon(Drawable drawable) {
        checkIcon = drawable;
    }

    /**
     * Returns whether a view is attached and not gone.
     *
     * @param view View child to check.
     * @return True if the child is visible and attached.
     */
    protected boolean isVisibleChild(View view) {
        return (view != null) && (view.getVisibility() != GONE) &&
                isChildAttached(view);
    }

    /**
     * Returns if a visible attached child view exists in a given list.
     *
     * @param views List of views.
     * @return True if a child has been attached and is visible.
     */
    protected boolean hasVisibleChild(List <? extends View> views) {
        for (View view : views) {
            if (isVisibleChild(view)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Updates the headline text appearance according to the read state of the item.
     */
    public void updateTextAppearance() {
        // When the feature is on, read items use the subheadline appearance for the headline.
        if (isReadStateEnabled && isRead) {
            setHeadlineTextAppearance(subheadlineAppearanceAttr);
        } else {
            setHeadlineTextAppearance(headlineAppearanceAttr);
        }
        requestLayout();
    }

    // backgrounds
    public void updateBackground() {
        // Passing the current drawable re-resolves it from the attribute or the default when it is
        // null, before it is applied.
        if (isSelected) {
            setBackgroundSelected(selectedBackground);
            setBackground(selectedBackground);
        } else {
            setBackgroundDefault(defaultBackground);
            setBackground(defaultBackground);
        }
        requestLayout();
    }

    public static class LowPriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread dialogThread = new Thread(r);
            dialogThread.setPriority(Thread.MIN_PRIORITY);
            return dialogThread;
        }
    }

    /**
     * Layout parameters carrying a slot for each child.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Every constructor sets the slot from defaultSlot, except the copy constructor, which
         * keeps the source slot.
         */
        private int slot;

        public LayoutParams(LayoutParams source) {
            super(source);
            slot = source.slot;
        }

        protected int defaultSlot() {
            return 0;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            slot = defaultSlot();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            setSlot(defaultSlot());
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            setSlot(defaultSlot());
        }

        public int getSlot() {
            return slot;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }
    }

    /**
     * Measures a child with its margins, the extra used space and the minimum sizes.
     */
    protected static void measureChild(View child, int parentWidthMeasureSpec, int widthUsed,
                                       int minWidth, int parentHeightMeasureSpec, int heightUsed, int minHeight, int extraWidth, int extraHeight) {

        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        // getChildMeasureSpec treats margins, extra space and already used space together as
        // padding taken from the parent's size.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                extraWidth + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                extraHeight + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);

        // minWidth and minHeight are passed as the max of makeSafeMeasureSpec, so a non-negative
        // value fixes or caps the child size. Pass a negative value to keep the computed spec.
        child.measure(makeSafeMeasureSpec(childWidthMeasureSpec, minWidth),
                makeSafeMeasureSpec(childHeightMeasureSpec, minHeight));
    }

    /**
     * Resolves the default background from the attribute or the default drawable.
     */
    private void resolveDefaultBackground() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.background_default, getContext().getTheme());
        defaultBackground = (defaultBackgroundAttr != null) ? defaultBackgroundAttr : drawable;
    }

    /**
     * Resolves the selected background from the attribute or the themed color.
     */
    private void resolveSelectedBackground() {
        // The theme color attribute wins. The color resource is the fallback when the theme does
        // not define it.
        Drawable drawable = new ColorDrawable(ThemeColorUtils.getColor(getContext(), R.attr.selected_background_color,
                getResources().getColor(R.color.default_selected_background, null)));
        selectedBackground = (selectedBackgroundAttr != null) ? selectedBackgroundAttr : drawable;
    }

    /**
     * Set the drawable to use as background.
     */
    public void setBackgroundDefault(@Nullable Drawable background) {
        // Null restores the attribute drawable, or the library default when the attribute is
        // absent.
        if (background == null) {
            resolveDefaultBackground();
        } else {
            defaultBackground = background;
        }
    }

    /**
     * Set the drawable to use as selected background.
     */
    public void setBackgroundSelected(@Nullable Drawable background) {
        if (background == null) {
            resolveSelectedBackground();
        } else {
            selectedBackground = background;
        }
    }

    // descriptionPaint

    public void setDescriptionSize(float size) {
        // This changes the cached paint object, which is shared with any other text using the same
        // appearance id.
        descriptionPaint.setTextSize(size);
        if (descriptionText != null) {
            updateDescription();
            descriptionView.invalidate();
        }
    }

    /**
     * Sets the color of the description text paint.
     *
     * @param color Desired color for the text paint.
     */
    public void setDescriptionColor(@ColorInt int color) {
        descriptionPaint.setColor(color);
        if (descriptionText != null) {
            updateDescription();
            descriptionView.invalidate();
        }
    }

    public void setDescriptionFont(@FontRes int resId) {
        setDescriptionFont(ResourcesCompat.getFont(getContext(), resId));
    }

    public void setDescriptionFont(Typeface font) {
        descriptionPaint.setTypeface(font);
        if (descriptionText != null) {
            updateDescription();
            descriptionView.invalidate();
        }
    }

    /**
     * Sets the description style.
     *
     * @param resid Text appearance to apply.
     */
    public void setDescriptionTextAppearance(@StyleRes int resid) {
        descriptionAppearance = resid;
        descriptionPaint = loadTextPaint(resid);

        if (descriptionText != null) {
            updateDescription();
            descriptionView.invalidate();
        }
    }

    public void setDescription(int resId) {
        setDescription(getContext().getText(resId));
    }

    public void setDescription(CharSequence description) {
        setDescriptionInternal(description);
    }

    /**
     * Resolves the typeface for a text paint given a font resource id and a simple font
     * family, falling back to sans serif if neither resolves.
     *
     * @param fontResId Typeface resource id to resolve.
     * @param fontFamily Either none, sans, serif, or monospace.
     * @return resolved Typeface
     */
    private Typeface resolveTypeface(int fontResId, int fontFamily) {
        Typeface typeface = null;
        Typeface tf = null;
        // A font resource wins over the family. A missing resource is logged and falls back to the
        // family.
        if (fontResId != 0) {
            try {
                tf = ResourcesCompat.getFont(getContext(), fontResId);
            } catch (Resources.NotFoundException e) {
                // will remain null
                LOG.error(e.getMessage());
            }
            if (tf != null) {
                typeface = tf;
            }
        }
        if (typeface == null) {
            // Values follow the android:typeface enum: 1 is sans, 2 serif, 3 monospace. 0, -1 and
            // anything else give sans serif.
            switch (fontFamily) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.SANS_SERIF;
            }
        }
        return typeface;
    }

    /**
     * Applies style using the Typeface.create method.
     *
     * @param paint The Paint for text measurement.
     * @param typeface Typeface to apply style.
     * @param style Desired style to apply.
     */
    private void applyTypeface(TextPaint paint, Typeface typeface, int style) {
        // Only positive styles are applied. A style of 0 or -1 clears any fake bold and skew left
        // from an earlier style.
        final boolean typefaceSet = style > 0;
        if (typefaceSet) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            // set explicit style if not set by the typeface
            int need = style & ~(typeface != null ? typeface.getStyle() : 0);
            // need holds the style bits the typeface cannot render itself, and those are faked.
            // Example: requested BOLD_ITALIC (3) on a typeface whose style is BOLD (1) leaves 2,
            // so only the -0.25 italic skew is applied.
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
        }
        paint.setTypeface(typeface);
    }

    /**
     * Getter for the detail image container subview.
     *
     * @return The view for the detail image container.
     */
    public AvatarGroup getAvatarStack() {
        return detailImageContainer;
    }

    /**
     * Sets the badge drawable in the detail image subview.
     *
     * @param imageBadge Drawable to set as the image badge.
     */
    @SuppressWarnings("WeakerAccess")
    public void setDetailImageBadge(Drawable imageBadge) {
        if (imageBadge != null) {
            // A null badge never creates the container; a non-null one creates and attaches it.
            ensureAvatarStack();

            if (!isChildAttached(detailImageContainer)) {
                addChild(detailImageContainer);
            }
        }

        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setBadge(imageBadge);
        }
    }

    /**
     * Getter for the badge drawable of the detail image.
     *
     * @return The badge drawable, or null without a detail image container.
     */
    public Drawable getDetailImageBadge() {
        if (detailImageContainer != null) {
            return detailImageContainer.getAvatar(0).getBadge();
        }
        return null;
    }

    /**
     * Getter for the badge view of the detail image.
     *
     * @return The badge view, or null without a detail image container.
     */
    @SuppressWarnings("unused")
    public ImageView getDetailImageBadgeView() {
        if (detailImageContainer != null) {
            return detailImageContainer.getAvatar(0).getBadgeView();
        }
        return null;
    }

    /**
     * Sets the badge drawable in the detail image subview from a resource.
     *
     * @param imageBadge Drawable id of the badge.
     */
    @SuppressWarnings("unused")
    public void setDetailImageBadge(@DrawableRes int imageBadge) {
        setDetailImageBadge(AppCompatResources.getDrawable(getContext(), imageBadge));
    }

    public void setDetailImageDescription(int resId) {
        setDetailImageDescription(getContext().getText(resId));
    }

    /**
     * Sets the content description of the detail image container.
     *
     * @param description Text to use as content description.
     */
    public void setDetailImageDescription(CharSequence description) {
        // An empty description does not create the container, but it still clears the description
        // of an existing one.
        if (!TextUtils.isEmpty(description)) {
            ensureAvatarStack();
        }

        if (detailImageContainer != null) {
            detailImageContainer.setContentDescription(description);
        }
    }

    /**
     * Getter for the content description of the detail image container.
     *
     * @return The content description, or null without a detail image container.
     */
    @SuppressWarnings("unused")
    public CharSequence getDetailImageDescription() {
        if (detailImageContainer != null) {
            return detailImageContainer.getContentDescription();
        }
        return null;
    }

    public void setDetailImage(@DrawableRes int resId) {
        setDetailImage(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * Sets the image drawable in the detail image subview. Removes the container for a null image.
     *
     * @param imageDrawable Drawable to set as the image.
     */
    @SuppressWarnings("WeakerAccess")
    public void setDetailImage(Drawable imageDrawable) {
        // A null image detaches the container but keeps the instance and its settings for a later
        // image.
        if (imageDrawable != null) {
            ensureAvatarStack();

            if (!isChildAttached(detailImageContainer)) {
                addChild(detailImageContainer);
            }
        } else if ((detailImageContainer != null) && isChildAttached(detailImageContainer)) {
            removeView(detailImageContainer);
        }

        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setImage(imageDrawable);
        }
    }

    /**
     * Getter for the image drawable from the detail image container subview.
     *
     * @return The detail image drawable.
     */
    public Drawable getDetailImage() {
        if (detailImageContainer != null) {
            return detailImageContainer.getAvatar(0).getImage();
        }
        return null;
    }

    /**
     * Getter for the view containing the detail image.
     *
     * @return The view containing the detail image subview.
     */
    public ImageView getDetailImageView() {
        if (detailImageContainer != null) {
            return detailImageContainer.getAvatar(0).getImageView();
        }
        return null;
    }

    /**
     * Setter for the detail image subview character.
     *
     * This is a convenience method to add a default avatar image.
     *
     * @param character Character to display as the image.
     */
    public void setDetailImageCharacter(CharSequence character) {
        // This always creates and attaches the container, even for a null character.
        ensureAvatarStack();
        if (!isChildAttached(detailImageContainer)) {
            addChild(detailImageContainer);
        }
        detailImageContainer.getAvatar(0).setImageCharacter(character);
        detailImageCharacter = character;
    }

    /**
     * Getter for the detail image subview character.
     *
     * @return The character of the detail image.
     */
    @SuppressWarnings("unused")
    public CharSequence getDetailImageCharacter() {
        return detailImageCharacter;
    }

    /**
     * Setter for the image person shape icon visibility in the default avatar.
     *
     * @param useIcon Whether to use the icon.
     */
    public void setUseIcon(boolean useIcon) {
        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setUseIcon(useIcon);
        }
    }

    /**
     * Getter for the view showing the detail image text.
     *
     * @return View containing the detail image text.
     */
    @SuppressWarnings("WeakerAccess")
    public View getDetailImageTextView() {
        // This requires an existing container, for example after setDetailImage or
        // setDetailImageCharacter. The other getters return null instead.
        return detailImageContainer.getAvatar(0).getImageTextView();
    }

    /**
     * Setter for detail image badge size.
     *
     * @param size Size of the badge.
     */
    @SuppressWarnings("unused")
    public void setDetailImageBadgeSize(int size) {
        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setBadgeSize(size);
        }
    }

    /**
     * Setter for detail image shape color
     *
     * @param color Color to fill the detail image.
     */
    @SuppressWarnings("unused")
    public void setDetailImageColor(int color) {
        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setShapeColor(color);
        }
    }

    /**
     * Setter for detail image text color
     *
     * @param color Color to fill the detail image text.
     */
    @SuppressWarnings("unused")
    public void setDetailImageTextColor(int color) {
        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setTextColor(color);
        }
    }

    /**
     * Computes the detail spacing for a number of lines.
     */
    protected int computeDetailSpacing(int lines) {
        // Detail spacing grows with the line count. Example: 3 lines gives icon_size_triple plus
        // one icon_size_single; 2 lines gives icon_size_triple alone.
        if (lines > 2) {
            return (int) (getResources().getDimension(R.dimen.sap_ui_icon_size_triple) +
                    (lines - 2) * getResources().getDimension(R.dimen.sap_ui_icon_size_single));
        } else if (lines == 2) {
            return (int) getResources().getDimension(R.dimen.sap_ui_icon_size_triple);
        }

        // For 0 or 1 lines, the spacing depends on whether a detail image is shown or its space is
        // preserved: quad size if so, double otherwise.
        return (int) ((isVisibleChild(detailImageContainer) || preserveDetailImageSpacing) ?
                getResources().getDimension(R.dimen.sap_ui_icon_size_quad) :
                getResources().getDimension(R.dimen.sap_ui_icon_size_double));
    }

    // textAlignment

    /**
     * Aligns text to the end for right-to-left, to the start otherwise.
     */
    protected void updateTextAlignment() {
        if (UiUtils.isRtlLayout()) {
            setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        } else {
            setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        }
    }

    /**
     * Measures a view for exact dimensions
     *
     * @param view View to measure.
     * @param width Width to measure the view.
     * @param height Height to measure the view.
     */
    protected void measureExactly(View view, int width, int height) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Measures the view taking into account a fixed width.
     *
     * @param view StaticLayoutView instance to measure.
     * @param width The width for the view.
     */
    protected void measureWidthOnly(StaticLayoutView view, int width) {
        // An unspecified height lets the text view report the full height of its layout.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Creates a static text layout for a given text, paint, and width.
     *
     * @param text Source text to use.
     * @param paint TextPaint container used to display the text.
     * @param width Maximum layout width.
     * @param maxLines Maximum number of lines.
     * @param lineSpacing Vertical spacing between the text lines.
     * @return Constructed StaticLayout, or null for empty text or no width.
     */
    protected StaticLayout createLayout(CharSequence text, TextPaint paint, int width, int maxLines, float lineSpacing) {
        // Empty text or a non-positive width yields null, which updateTextView turns into a
        // detached view. A width of 0 from applyWidths therefore hides the text.
        if (TextUtils.isEmpty(text) || width <= 0) {
            return null;
        }
        // The computed extra is added per line with a multiplier of 1, so line height is the
        // font's own plus that extra.
        final float extra = UiUtils.getRemainingSpace(paint, lineSpacing);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setMaxLines(maxLines)
                .setLineSpacing(extra, 1)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setAlignment(getTextLayoutAlignment())
                .setTextDirection(getTextDirectionHeuristic())
                .build();
    }

    /**
     * Returns the set line count, or the computed line count if none is set.
     *
     * @return The number of layout lines.
     */
    protected int getLayoutLines() {
        // A lines value of 0 means automatic: the count is derived from the headline and
        // subheadline.
        return (lines != 0) ? lines : computeLineCount();
    }

    /**
     * Computes the total line count: the headline lines plus one for a subheadline,
     * limited to the maximum line count.
     *
     * @return The number of layout lines used by the headline and subheadline.
     */
    protected int computeLineCount() {
        // Example: a 2-line headline plus a subheadline gives 3, which is then capped by
        // getMaxLines (3 here).
        int totalLines = getHeadlineLayoutLines();
        totalLines += TextUtils.isEmpty(subheadlineText) ? 0 : 1;
        return Math.min(totalLines, getMaxLines());
    }

    /**
     * Sets a layout on a StaticLayoutView, creating the view if needed and attaching it only while
     * the layout has text.
     *
     * @param view Existing StaticLayoutView instance.
     * @param layout New StaticLayout instance for the view.
     * @return StaticLayoutView instance, new or updated.
     */
    protected StaticLayoutView updateTextView(StaticLayoutView view, StaticLayout layout) {
        if (view == null) {
            final Context context = getContext();
            final StaticLayoutView textView = new StaticLayoutView(context);
            view = textView;
        }

        // A text view is a child only while its layout has text. The view object is kept and
        // returned either way, so callers can set ids and invalidate it.
        if ((layout != null) && !TextUtils.isEmpty(layout.getText())) {
            if (!isChildAttached(view)) {
                addChild(view);
            }
        } else if (isChildAttached(view)) {
            removeView(view);
        }

        view.setStaticLayout(layout);
        return view;
    }

    /**
     * Reads the styleable attributes.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {

        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ObjectHeaderBase, defStyleAttr, defStyleRes);
        defaultBackgroundAttr = styledAttributes.getDrawable(R.styleable.ObjectHeaderBase_android_background);
        selectedBackgroundAttr = styledAttributes.getDrawable(R.styleable.ObjectHeaderBase_selectedBackground);
        defaultIconAttr = styledAttributes.getDrawable(R.styleable.ObjectHeaderBase_defaultIcon);

        // The start padding is captured once here. Later padding changes do not update
        // startPadding, which computeHeadlineWidth and getKeylineStart use.
        startPadding = getPaddingStart();

        headlineLinesAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_headlineLines, 1);
        subheadlineLinesAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_subheadlineLines, 1);
        // getDefaultLines is called from the constructor, so an override runs before the
        // subclass's own fields are initialized and must not depend on them.
        linesAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_lines, getDefaultLines());

        headlineAppearanceAttr = styledAttributes.getResourceId(R.styleable.ObjectHeaderBase_android_headlineAppearance, 0);
        subheadlineAppearanceAttr = styledAttributes.getResourceId(R.styleable.ObjectHeaderBase_subheadlineAppearance, 0);
        descriptionAppearanceAttr = styledAttributes.getResourceId(R.styleable.ObjectHeaderBase_descriptionAppearance, 0);

        descriptionWidthPercentAttr = styledAttributes.getFloat(R.styleable.ObjectHeaderBase_sap_descriptionWidthPercent, 0.5f);
        preserveDescriptionSpacingAttr = styledAttributes.getBoolean(R.styleable.ObjectHeaderBase_preserveDescriptionSpacing, false);
        asyncRenderingAttr = styledAttributes.getBoolean(R.styleable.ObjectHeaderBase_asyncRendering, false);

        headlineAttr = styledAttributes.getString(R.styleable.ObjectHeaderBase_android_headline);
        subheadlineAttr = styledAttributes.getString(R.styleable.ObjectHeaderBase_android_subheadline);
        descriptionAttr = styledAttributes.getString(R.styleable.ObjectHeaderBase_android_description);
        detailImageAttr = styledAttributes.getDrawable(R.styleable.ObjectHeaderBase_android_detailImage);
        preserveDetailImageSpacingAttr = styledAttributes.getBoolean(R.styleable.ObjectHeaderBase_preserveDetailImageSpacing, true);
        detailImageDescriptionAttr = styledAttributes.getString(R.styleable.ObjectHeaderBase_detailImageDescription);
        detailImageCharacterAttr = styledAttributes.getString(R.styleable.ObjectHeaderBase_detailImageCharacter);
        imageOutlineShapeAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_imageOutlineShape, 0);

        isReadStateEnabledAttr = styledAttributes.getBoolean(R.styleable.ObjectHeaderBase_isReadStateEnabled, false);

        headlineIdAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_android_headlineId, View.NO_ID);
        subheadlineIdAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_android_subheadlineId, View.NO_ID);
        descriptionIdAttr = styledAttributes.getInt(R.styleable.ObjectHeaderBase_android_descriptionId, View.NO_ID);

        styledAttributes.recycle();
    }

    /**
     * Override to change the default line count.
     */
    protected int getDefaultLines() {
        return 3;
    }

    private void initDefaults() {
        isTabletLayout = UiUtils.isTablet(getContext());

        imageSize = (int) getResources().getDimension(R.dimen.sap_ui_icon_size_lining);
        smallSpacing = (int) getResources().getDimension(R.dimen.sap_ui_size_extra_small);
        mediumSpacing = (int) getResources().getDimension(R.dimen.sap_ui_size_small);
        largeSpacing = (int) getResources().getDimension(R.dimen.sap_ui_size_base);
        imageMargin = (int) getResources().getDimension(R.dimen.sap_ui_size_tiny);
        smallPadding = (int) getResources().getDimension(R.dimen.fractional_margins);
        progressSize = (int) getResources().getDimension(R.dimen.sap_ui_progress_width);
        textPadding = (int) getResources().getDimension(R.dimen.sap_ui_text_space);
        headlinePaddingBottom = (int) getResources().getDimension(R.dimen.sap_ui_padding_bottom_headline);
        subheadlinePaddingBottom = (int) getResources().getDimension(R.dimen.sap_ui_padding_bottom_subheadline);
        headlineLineSpacing = getResources().getDimension(R.dimen.sap_ui_spacing_multiplier_headline);
        subheadlineLineSpacing = getResources().getDimension(R.dimen.sap_ui_spacing_multiplier_subheadline);
        descriptionSpacing = getResources().getDimension(R.dimen.default_object_cell_gap_width);
        descriptionLineSpacing = getResources().getDimension(R.dimen.sap_ui_spacing_multiplier_description);
        descriptionPadding = (int) getResources().getDimension(R.dimen.sap_ui_size_standard);

        imageSpace = imageSize + imageMargin;

        // The ellipsis text is static and loaded once, from the resources of the first instance
        // created.
        if (ellipsisText == null) {
            ellipsisText = getContext().getResources().getString(R.string.sap_ui_ellipsis);
        }

        checkIcon = (defaultIconAttr == null) ? getResources().getDrawable(R.drawable.default_check_icon, null): defaultIconAttr;

        // text sizes and colors
        if (headlineIdAttr != NO_ID) {
            setHeadlineId(headlineIdAttr);
        }
        if (subheadlineIdAttr != NO_ID) {
            setSubheadlineId(subheadlineIdAttr);
        }
        if (descriptionIdAttr != NO_ID) {
            setDescriptionId(descriptionIdAttr);
        }

        // Order matters. setHeadlineLines clamps against lines, which is still 3 from its
        // initializer here, and setLines then checks against the headline line count just set.
        setHeadlineLines(headlineLinesAttr);
        setSubheadlineLines(subheadlineLinesAttr);
        setLines(linesAttr);

        // The paints must exist before any text is set below, since updateHeadline,
        // updateSubheadline and updateDescription use them.
        setHeadlineTextAppearance(headlineAppearanceAttr);
        setSubheadlineTextAppearance(subheadlineAppearanceAttr);
        setDescriptionTextAppearance(descriptionAppearanceAttr);
        setDescriptionWidthPercent(descriptionWidthPercentAttr);
        setPreserveDescriptionSpacing(preserveDescriptionSpacingAttr);
        // This runs after isTabletLayout is set, since async rendering is only enabled on tablets.
        setAsyncRendering(asyncRenderingAttr);

        if (!TextUtils.isEmpty(headlineAttr)) {
            setHeadline(headlineAttr);
        }

        // A subheadline from XML is applied only when the headline uses fewer than 3 lines.
        if ((headlineLines < 3) && !TextUtils.isEmpty(subheadlineAttr)) {
            setSubheadline(subheadlineAttr);
        }

        if (!TextUtils.isEmpty(descriptionAttr)) {
            setDescription(descriptionAttr);
        }

        // This is set before the detail image so the spacing flag is in place when the image is
        // added.
        setPreserveDetailImageSpacing(preserveDetailImageSpacingAttr);
        if (detailImageAttr != null) {
            setDetailImage(detailImageAttr);
        }
        // The assignment stores the attribute value in the field before the emptiness check, so
        // the field holds it even when it is empty.
        if (!TextUtils.isEmpty(detailImageDescription = detailImageDescriptionAttr)) {
            setDetailImageDescription(detailImageDescription);
        }
        if (!TextUtils.isEmpty(detailImageCharacter = detailImageCharacterAttr)) {
            setDetailImageCharacter(detailImageCharacter);
        }
        // This runs after the image and character are applied, because the outline shape only
        // reaches an existing container.
        setImageOutlineShape(imageOutlineShapeAttr);

        // Read state is reset before the feature is enabled. setIsReadStateEnabled calls
        // updateTextAppearance, which reapplies the headline appearance from the attributes.
        setIsRead(false);
        setIsReadStateEnabled(isReadStateEnabledAttr);
        setIsSelected(false);
        // With isSelected false, this resolves and applies the default background from the
        // attribute or the library drawable.
        updateBackground();

        updateTextAlignment();
    }

    /**
     * Adds a child with default slot.
     *
     * @param child View to add.
     */
    protected void addChild(View child) {
        addChildWithSlot(child, 0);
    }

    /**
     * Adds a child with given slot.
     *
     * @param child View to add.
     * @param slot Slot/position of the child.
     */
    protected void addChildWithSlot(View child, int slot) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        LayoutParams clp;
        if (lp == null) {
            clp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            clp = generateLayoutParams(lp);
        } else {
            clp = (LayoutParams) lp;
        }

        // The slot is set after conversion because generated params start at defaultSlot.
        clp.setSlot(slot);
        addView(child, clp);
    }

    // MarginLayoutParams

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Only this class's LayoutParams pass, so every child carries a slot. Other params are
        // converted in addChildWithSlot.
        return (super.checkLayoutParams(lp) && (lp instanceof LayoutParams));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // A copy keeps the slot when the source is this class's params, and the margins when it is
        // MarginLayoutParams. Other params keep only width and height and get the default slot.
        return ((p instanceof LayoutParams) ? new LayoutParams((LayoutParams) p) :
                ((p instanceof ViewGroup.MarginLayoutParams) ? new LayoutParams((MarginLayoutParams) p) :
                        new LayoutParams(p)));
    }

    /**
     * Returns the sum of a child's start and end margins.
     *
     * @param child View to check.
     * @return Horizontal margins in pixels.
     */
    protected int getMarginHorizontal(View child) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Start and end margins are used, so the sum is the same in either layout direction.
        return (lp == null) ? 0 : (lp.getMarginStart() + lp.getMarginEnd());
    }

    /**
     * Returns the sum of a child's top and bottom margins.
     *
     * @param child View to check.
     * @return Vertical margins in pixels.
     */
    protected int getMarginVertical(View child) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return (lp == null) ? 0 : (lp.topMargin + lp.bottomMargin);
    }

    /**
     * Computes the width for the headline and subheadline.
     * @param parentWidthMeasureSpec The width measure space for the parent.
     * @param widthUsed The width of another sibling view.
     * @return The available width for the rest of layout.
     */
    protected int computeHeadlineWidth(int parentWidthMeasureSpec, int widthUsed) {
        // Example: a parent of 1080 minus startPadding 32, lining 72, end padding 32 and widthUsed
        // 0 leaves 944. Results below 0 become 0.
        final int thumbnailWidth = (int) getResources().getDimension(R.dimen.sap_ui_standard_lining);
        return Math.max(0, MeasureSpec.getSize(parentWidthMeasureSpec)
                - startPadding  - thumbnailWidth - getPaddingEnd() - widthUsed);
    }

    /**
     * Computes the recommended width for the description.
     * @param parentWidthMeasureSpec The width measure space for the parent.
     * @param widthUsed The width of another sibling view.
     * @return The recommended horizontal space for the description.
     */
    protected int computeDescriptionWidth(int parentWidthMeasureSpec, int widthUsed) {
        // The percent applies to the whole parent width before end padding and used width are
        // subtracted. Example: 1000 at 0.5 with end padding 16 gives 484.
        return Math.max(0, (int) (MeasureSpec.getSize(parentWidthMeasureSpec) * descriptionWidthPercent)
                - getPaddingEnd() - widthUsed);
    }

    /**
     * Returns whether the asynchronous description layout no longer matches the description text.
     *
     * @return Whether a new description layout is needed.
     */
    protected boolean isDescriptionLayoutStale() {
        // True only in async mode while the shown layout's text differs from descriptionText, for
        // example while the shared ellipsis placeholder is displayed.
        return asyncRendering && (descriptionLayout != null) && (descriptionText != null) &&
                !descriptionText.equals(descriptionLayout.getText());
    }

    /**
     * Applies the headline and description widths, rebuilding the layouts whose width changed.
     */
    protected void applyWidths(int headlineWidth, int contentWidth) {
        // On tablets with a description column (text present or spacing preserved), the headline
        // gives up the description width plus imageMargin. Example: headlineWidth 800, imageMargin
        // 16 and contentWidth 300 give 484.
        if (isTabletLayout && (descriptionWidthPercent > 0) &&
                (!TextUtils.isEmpty(descriptionText) || preserveDescriptionSpacing)) {
            headlineWidth = headlineWidth - imageMargin - contentWidth;
        } else if (isTabletLayout || TextUtils.isEmpty(descriptionText)) {
            // Tablets without that column, and any layout without description text, get no
            // description width. On phones with a description, the content width passes through
            // unchanged and the headline keeps its full width.
            contentWidth = 0;
        }

        // Layouts are rebuilt only when a width actually changes, so repeated measure passes at
        // the same width cost nothing.
        if (titleWidth != headlineWidth) {
            titleWidth = headlineWidth;
            updateHeadline();
            updateSubheadline();
        }

        if (descriptionWidth != contentWidth) {
            descriptionWidth = contentWidth;
            updateDescription();
        }
    }

    /**
     * Rebuilds the description layout and view, asynchronously when async rendering is on.
     */
    protected void updateDescription() {
        // Cancelling the earlier task, and interrupting it if it is running, keeps an older render
        // from landing after a newer one. Cancelling does not take back a result that was already
        // posted to the main thread.
        if (descriptionFuture != null) {
            descriptionFuture.cancel(true);
        }

        // For an async description view, the content is rendered in a separate low-priority
        // thread and delivered to the main thread via Handler. Until then the ellipsis is shown.
        if (asyncRendering) {
            // The ellipsis placeholder is static and shared by every instance. It is rebuilt only
            // when its width differs from this view's description width, and it keeps the paint of
            // whichever instance built it.
            if ((sharedDescriptionLayout == null) || (sharedDescriptionLayout.getWidth() != getDescriptionWidth())) {
                sharedDescriptionLayout = createLayout(ellipsisText, descriptionPaint,
                        getDescriptionWidth(), 1, descriptionLineSpacing);
            }

            // Until the posted layout arrives, descriptionLayout holds the placeholder, which is
            // what isDescriptionLayoutStale compares against.
            descriptionLayout = sharedDescriptionLayout;
            descriptionView = updateTextView(descriptionView, sharedDescriptionLayout);

            // -1 is View.NO_ID, so an unset id leaves the view's own id.
            if (descriptionId != -1) {
                descriptionView.setId(descriptionId);
            }
            // The task runs 300 ms later on a low-priority pool thread. It lays out the text,
            // a copy of the paint, the width and the view settings taken when it was scheduled;
            // a later change cancels it and schedules a new one.
            final CharSequence text = descriptionText;
            final TextPaint paint = new TextPaint(descriptionPaint);
            final int width = getDescriptionWidth();
            final int maxLines = getLayoutLines();
            final float lineSpacing = descriptionLineSpacing;
            final Layout.Alignment alignment = getTextLayoutAlignment();
            final TextDirectionHeuristic textDir = getTextDirectionHeuristic();
            descriptionFuture = getThreadPoolExecutor().schedule(new Runnable() {
                @Override
                public void run() {

                    final StaticLayout measured = (TextUtils.isEmpty(text) || width <= 0) ? null :
                            StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                                    .setMaxLines(maxLines)
                                    .setLineSpacing(UiUtils.getRemainingSpace(paint, lineSpacing), 1)
                                    .setEllipsize(TextUtils.TruncateAt.END)
                                    .setAlignment(alignment)
                                    .setTextDirection(textDir)
                                    .build();

                    // The worker only builds the StaticLayout. The result is applied on the main
                    // looper because views may only be changed on the UI thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    final Runnable updateInUI = new Runnable() {
                        @Override
                        public void run() {
                            descriptionLayout = measured;
                            descriptionView = updateTextView(descriptionView, descriptionLayout);

                            if (descriptionId != -1) {
                                descriptionView.setId(descriptionId);
                            }

                            descriptionView.invalidate();
                        }
                    };
                    mainHandler.post(updateInUI);
                }
            }, 300, TimeUnit.MILLISECONDS);
        } else {
            descriptionLayout = createLayout(descriptionText, descriptionPaint,
                    getDescriptionWidth(), getLayoutLines(), descriptionLineSpacing);

            descriptionView = updateTextView(descriptionView, descriptionLayout);

            if (descriptionId != -1) {
                descriptionView.setId(descriptionId);
            }
        }

        // updateTextView always returns a view, so descriptionView is non-null here in both
        // branches.
        descriptionView.invalidate();
    }

    protected int getDescriptionWidth() {
        return descriptionWidth;
    }

    /**
     * Creates the progress bar if needed.
     */
    protected void ensureProgressBar() {
        if (progressBar == null) {
            // This only creates the bar, with a maximum of 100; it is not added as a child here.
            final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getContext(), R.style.FioriProgressBarStyle);
            progressBar = new CircularProgressIndicator(contextWrapper);
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
        }
    }

    /**
     * Creates the detail image container if needed.
     */
    protected void ensureAvatarStack() {
        if (detailImageContainer == null) {
            detailImageContainer = new AvatarGroup(getContext());
            detailImageContainer.setImageSize(imageSize);
        }
    }

    /**
     * Creates the avatar grid if needed and attaches it.
     */
    protected void ensureAvatarGrid() {
        if (avatarGrid == null) {
            avatarGrid = new AvatarGroup(getContext());
            // The grid is added with addView, so it gets default params and the default slot.
            avatarGrid.setLayoutMode(1);
        }

        if (!isChildAttached(avatarGrid)) {
            addView(avatarGrid);
        }
    }

    protected void setDescriptionInternal(CharSequence description) {
        // Content-equal text is ignored, which also avoids cancelling and restarting an async
        // render.
        if (TextUtils.equals(descriptionText, description)) {
            return;
        }

        descriptionText = description;

        updateDescription();
    }

    /**
     * Override to provide a specific alignment.
     */
    protected Layout.Alignment getTextLayoutAlignment() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // The gravity is only consulted for TEXT_ALIGNMENT_GRAVITY. Without layout params, the
        // default ones are used.
        final int gravity = new LinearLayoutCompat.LayoutParams(lp == null ? generateDefaultLayoutParams() : lp).gravity;
        Layout.Alignment alignment;
        switch (getTextAlignment()) {
            case TEXT_ALIGNMENT_VIEW_START:
            case TEXT_ALIGNMENT_TEXT_START:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case TEXT_ALIGNMENT_VIEW_END:
            case TEXT_ALIGNMENT_TEXT_END:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case TEXT_ALIGNMENT_CENTER:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case TEXT_ALIGNMENT_GRAVITY:
                // LEFT and RIGHT are absolute, so they swap between normal and opposite in
                // right-to-left layouts. START and END are relative and map directly.
                switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        break;
                    case Gravity.LEFT:
                        alignment = (getLayoutDirection() == LAYOUT_DIRECTION_RTL) ?
                                Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                        break;
                    case Gravity.RIGHT:
                        alignment = (getLayoutDirection() == LAYOUT_DIRECTION_RTL) ?
                                Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                    case Gravity.START:
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                        break;
                    case Gravity.END:
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                    default:
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                        break;
                }
                break;
            case TEXT_ALIGNMENT_INHERIT:
            default:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

        return alignment;
    }

    /**
     * Retrieves the text direction heuristics used for content display in this item.
     * @return The default text direction heuristics.
     */
    protected TextDirectionHeuristic getTextDirectionHeuristic() {
        final boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        TextDirectionHeuristic textDirectionHeuristic;
        switch (getTextDirection()) {
            case TEXT_DIRECTION_ANY_RTL:
                textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                break;
            case TEXT_DIRECTION_LTR:
                textDirectionHeuristic = TextDirectionHeuristics.LTR;
                break;
            case TEXT_DIRECTION_RTL:
                textDirectionHeuristic = TextDirectionHeuristics.RTL;
                break;
            case TEXT_DIRECTION_LOCALE:
                textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                break;
            case TEXT_DIRECTION_FIRST_STRONG_LTR:
                textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                break;
            case TEXT_DIRECTION_FIRST_STRONG_RTL:
                textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                break;
            case TEXT_DIRECTION_INHERIT:
            default:
                // Inherited or unknown directions use the first strong character, defaulting to
                // the layout direction.
                textDirectionHeuristic = isRtl ?
                        TextDirectionHeuristics.FIRSTSTRONG_RTL :
                        TextDirectionHeuristics.FIRSTSTRONG_LTR;
                break;
        }

        return textDirectionHeuristic;
    }

    protected int getTitleWidth() {
        return titleWidth;
    }

    /**
     * Updates the headline layout and view. This should be called when any text metric changes.
     */
    protected void updateHeadline() {
        StaticLayout headlineLayout;
        // An empty headline shows the placeholder, so the headline view stays attached and keeps
        // its height while content loads. A null or empty placeholder detaches the view instead.
        CharSequence headlineTextValue = TextUtils.isEmpty(headlineText) ? headlinePlaceholder : headlineText;
        // A headline line count of 0 or less uses getHeadlineMaxLines.
        headlineLayout = createLayout(headlineTextValue, headlinePaint, getTitleWidth(),
                headlineLines <= 0 ? getHeadlineMaxLines() : headlineLines, headlineLineSpacing);

        this.headlineLayout = headlineLayout;
        headlineView = updateTextView(headlineView, headlineLayout);
        if (headlineId != -1) {
            headlineView.setId(headlineId);
        }

        headlineView.setPadding(0, 0, 0, headlinePaddingBottom);

        headlineView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Returns the headline line count: the set count, or the laid out count if none is set.
     */
    protected int getHeadlineLayoutLines() {
        // A headline line count of 0 means automatic. It takes the laid-out line count, or 1
        // before any layout exists.
        return (headlineLines > 0) ? headlineLines : (headlineLayout == null) ? 1 : headlineLayout.getLineCount();
    }

    /**
     * Returns the start keyline: the headline's start edge if it is visible, else the start padding.
     *
     * @return Start keyline in pixels.
     */
    public int getKeylineStart() {
        // In right-to-left layouts, the start edge is the headline's right side.
        if (isVisibleChild(headlineView)) {
            final boolean isRtl = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            return isRtl ? headlineView.getRight() : headlineView.getLeft();
        }

        return startPadding;
    }

    public CharSequence getHeadline() {
        return headlineText;
    }

    public CharSequence getDescription() {
        return descriptionText;
    }

    /**
     * Extracts the progress bar from the item.
     *
     * @return ProgressBar subview.
     */
    @SuppressWarnings("unused")
    public ProgressBar getDetailProgressBar() {
        return progressBar;
    }

    /**
     * Retrieve avatar grid container from the item.
     *
     * @return avatarGrid View
     */
    public AvatarGroup getAvatarGrid() {
        return avatarGrid;
    }

    /**
     * Sets a list of avatars into the avatar grid.
     *
     * @param avatars Avatars to set.
     */
    @SuppressWarnings("unused")
    public void setAvatarGrid(List<ImageBadgeView> avatars) {
        ensureAvatarGrid();

        avatarGrid.setAvatars(avatars);
    }

    /**
     * Sets the max count of avatars in the avatar grid.
     *
     * @param avatarsMax Maximum number of avatars.
     */
    @SuppressWarnings("unused")
    public void setAvatarGridMax(int avatarsMax) {
        ensureAvatarGrid();

        avatarGrid.setMaxAvatars(avatarsMax);
    }

    /**
     * Sets a list of avatars into the avatar stack.
     *
     * @param avatars Avatars to set.
     */
    @SuppressWarnings("unused")
    public void setAvatarStack(List<ImageBadgeView> avatars) {
        ensureAvatarStack();

        if (!isChildAttached(detailImageContainer)) {
            addChild(detailImageContainer);
        }

        detailImageContainer.setAvatars(avatars);
    }

    /**
     * Maximum number of lines.
     */
    protected int getMaxLines() {
        return 3;
    }

    /**
     * Maximum number of headline lines.
     */
    protected int getHeadlineMaxLines() {
        return Math.min(3, getMaxLines());
    }

    /**
     * Manages the headline's maximum number of lines to display
     *
     * @param lines Maximum lines to display
     */
    public void setHeadlineLines(int lines) {
        final int oldLines = headlineLines;
        if (lines < 0) {
            LOG.error("headlineLines: {} cannot be less than 0.", lines);
            headlineLines = 1;
        } else if ((lines > this.lines) && (this.lines > 0)) {
            LOG.error("headlineLines: {} cannot be greater than {}.", lines, this.lines);
            headlineLines = this.lines;
        } else if (lines > getHeadlineMaxLines()) {
            LOG.error("headlineLines: {} cannot be greater than {}.", lines, getHeadlineMaxLines());
            headlineLines = getHeadlineMaxLines();
        } else {
            headlineLines = lines;
        }

        // Nothing is rebuilt before the headline view exists or when the clamped value is
        // unchanged.
        if ((headlineView != null) && (oldLines != headlineLines)) {
            updateHeadline();
            headlineView.requestLayout();
            requestLayout();
        }
    }

    /**
     * Retrieves the number of lines assigned to the headline
     *
     * @return Headline lines
     */
    @SuppressWarnings("unused")
    public int getHeadlineLines() {
        return headlineLines;
    }

    public void setHeadline(int resId) {
        setHeadline(getContext().getText(resId));
    }

    /**
     * Sets the headline text.
     *
     * @param headline Headline to format into the text view.
     */
    public void setHeadline(CharSequence headline) {
        // Content-equal text, including null to null, skips the rebuild. updateHeadline always
        // leaves headlineView non-null for the calls below.
        if (TextUtils.equals(headlineText, headline)) {
            return;
        }

        headlineText = headline;

        updateHeadline();

        headlineView.requestLayout();
        headlineView.invalidate();
    }

    /**
     * Sets the headline style in the headline subview.
     *
     * @param resid Text appearance to apply to the view.
     */
    public void setHeadlineTextAppearance(@StyleRes int resid) {
        headlineAppearance = resid;
        headlinePaint = loadTextPaint(resid);

        // This rebuilds only once text has been set; an empty but non-null text still rebuilds.
        if (headlineText != null) {
            updateHeadline();
            headlineView.invalidate();
        }
    }

    /**
     * Sets the typeface of the headline subview from a font resource.
     *
     * @param resId Font resource id.
     */
    public void setHeadlineFont(@FontRes int resId) {
        setHeadlineFont(ResourcesCompat.getFont(getContext(), resId));
    }

    /**
     * Sets the typeface of the headline subview.
     *
     * @param font Typeface object to be used in formatting text.
     */
    public void setHeadlineFont(Typeface font) {
        headlinePaint.setTypeface(font);

        if (headlineText != null) {
            updateHeadline();
            headlineView.invalidate();
        }
    }

    /**
     * Sets the text size of the headline subview.
     *
     * @param size Text size of the headline subview in pixels.
     */
    @SuppressWarnings("unused")
    public void setHeadlineSize(float size) {
        headlinePaint.setTextSize(size);

        if (headlineText != null) {
            updateHeadline();
            headlineView.invalidate();
        }
    }

    /**
     * Sets the text color of the headline subview.
     *
     * @param color Desired text color.
     */
    public void setHeadlineColor(@ColorInt int color) {
        headlinePaint.setColor(color);

        if (headlineText != null) {
            updateHeadline();
            headlineView.invalidate();
        }
    }

    public void setHeadlinePlaceholder(int resId) {
        setHeadlinePlaceholder(getContext().getText(resId));
    }

    /**
     * Setter for the {@link #headlinePlaceholder}.
     *
     * @param headlinePlaceholder Placeholder text used for an empty headline.
     */
    @SuppressWarnings("unused")
    public void setHeadlinePlaceholder(CharSequence headlinePlaceholder) {
        if (TextUtils.equals(this.headlinePlaceholder, headlinePlaceholder)) {
            return;
        }
        this.headlinePlaceholder = headlinePlaceholder;
        // The placeholder is only shown for an empty headline, so any other headline needs no
        // rebuild.
        if (TextUtils.isEmpty(headlineText)) {
            updateHeadline();
            headlineView.requestLayout();
            headlineView.invalidate();
        }
    }

    public CharSequence getHeadlinePlaceholder() {
        return headlinePlaceholder;
    }

    public void setSubheadline(int resId) {
        setSubheadline(getContext().getText(resId));
    }

    public void setSubheadline(CharSequence subheadline) {
        if (TextUtils.equals(subheadlineText, subheadline)) {
            return;
        }

        subheadlineText = subheadline;

        updateSubheadline();

        subheadlineView.invalidate();
    }

    public CharSequence getSubheadline() {
        return subheadlineText;
    }

    protected void updateSubheadline() {
        subheadlineLayout = createLayout(subheadlineText, subheadlinePaint, getTitleWidth(),
                subheadlineLines <= 0 ? getMaxLines() : subheadlineLines, subheadlineLineSpacing);

        subheadlineView = updateTextView(subheadlineView, subheadlineLayout);
        if (subheadlineId != -1) {
            subheadlineView.setId(subheadlineId);
        }

        subheadlineView.setPadding(0, 0, 0, subheadlinePaddingBottom);
        subheadlineView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Sets the appearance of the subheadline subview from a resource.
     *
     * @param resid Text appearance to be applied to the text view.
     */
    public void setSubheadlineTextAppearance(@StyleRes int resid) {
        subheadlineAppearance = resid;
        subheadlinePaint = loadTextPaint(resid);

        if (subheadlineText != null) {
            updateSubheadline();
            subheadlineView.invalidate();
        }
    }

    /**
     * Sets the font of the subheadline subview from a font resource.
     *
     * @param resId Font resource id.
     */
    @SuppressWarnings("unused")
    public void setSubheadlineFont(@FontRes int resId) {
        setSubheadlineFont(ResourcesCompat.getFont(getContext(), resId));
    }

    /**
     * Sets the font of the subheadline subview.
     *
     * @param font Typeface object to be used in formatting text.
     */
    @SuppressWarnings("unused")
    public void setSubheadlineFont(Typeface font) {
        subheadlinePaint.setTypeface(font);

        if (subheadlineText != null) {
            updateSubheadline();
            subheadlineView.invalidate();
        }
    }

    /**
     * Sets the text size of the subheadline subview.
     *
     * @param size Text size of the subheadline subview in pixels.
     */
    @SuppressWarnings("unused")
    public void setSubheadlineSize(float size) {
        subheadlinePaint.setTextSize(size);

        if (subheadlineText != null) {
            updateSubheadline();
            subheadlineView.invalidate();
        }
    }

    /**
     * Sets the text color of the subheadline subview.
     *
     * @param color Desired text color of the subheadline subview.
     */
    @SuppressWarnings("unused")
    public void setSubheadlineColor(@ColorInt int color) {
        subheadlinePaint.setColor(color);

        if (subheadlineText != null) {
            updateSubheadline();
            subheadlineView.invalidate();
        }
    }

    /**
     * Loads a text paint from a text appearance, caching it by resource id.
     *
     * @param resId Resource id of the text appearance.
     * @return Text paint.
     */
    protected TextPaint loadTextPaint(@StyleRes int resId) {
        // Paints are cached per instance by resource id, and the same object is returned each
        // time. Setters that change size, color or typeface therefore affect every text using that
        // id. A read headline switched to the subheadline appearance uses the subheadline's paint
        // object.
        if (textPaintCache.containsKey(resId)) {
            return textPaintCache.get(resId);
        }

        final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        final TypedArray ta = getContext().obtainStyledAttributes(resId, R.styleable.TextAppearance);

        // color
        final int color = ta.getColor(R.styleable.TextAppearance_android_textColor, 0x00000000);
        // A transparent color, a zero size and zero letter spacing are all treated as not set,
        // leaving the TextPaint defaults in place.
        if (color != 0) {
            textPaint.setColor(color);
        }

        // size
        final int textSize = ta.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
        if (textSize != 0) {
            textPaint.setTextSize(textSize);
        }

        // letterspace
        final TypedArray spacing = getContext().obtainStyledAttributes(resId, new int[] {android.R.attr.letterSpacing});
        final float letterSpace = spacing.getFloat(0, 0.0f);
        spacing.recycle();
        if (letterSpace != 0) {
            textPaint.setLetterSpacing(letterSpace);
        }

        final int fontResId = ta.getResourceId(R.styleable.TextAppearance_android_fontFamily, 0);
        // -1 marks an absent attribute. A textStyle of -1 applies no style, and a typeface of -1
        // falls back to sans serif.
        final int fontFamily = ta.getInt(R.styleable.TextAppearance_android_typeface, -1);
        final int textStyle = ta.getInt(R.styleable.TextAppearance_android_textStyle, -1);

        final Typeface typeface = resolveTypeface(fontResId, fontFamily);
        applyTypeface(textPaint, typeface, textStyle);

        ta.recycle();

        textPaintCache.put(resId, textPaint);
        return textPaint;
    }

    /**
     * Configures passed-in MeasureSpec for valid ranges.
     *
     * @param measuredSpec Combined mode and size specification.
     * @param max Maximum dimension allowed.
     * @return Valid, possibly adjusted, measure spec.
     */
    protected static int makeSafeMeasureSpec(int measuredSpec, int max) {
        final int specMode = View.MeasureSpec.getMode(measuredSpec);
        final int specSize = View.MeasureSpec.getSize(measuredSpec);

        // An EXACTLY spec, or a negative max, is kept as is. The one exception is a zero size in a
        // constrained mode, which becomes UNSPECIFIED 0 so the child can report its own size.
        if ((specMode == View.MeasureSpec.EXACTLY) || (max < 0)) {
            // constrained elsewhere or max cannot be used
            return (specSize == 0) && (specMode != View.MeasureSpec.UNSPECIFIED) ?
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : measuredSpec;
        }

        // Otherwise the result is always EXACTLY: max for UNSPECIFIED, else the smaller of size
        // and max. Example: AT_MOST 200 with max 48 gives EXACTLY 48; AT_MOST 30 gives EXACTLY 30.
        final int size = (specMode == View.MeasureSpec.UNSPECIFIED) ? max :
                Math.min(View.MeasureSpec.getSize(measuredSpec), max);

        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Returns the thread pool executor, creating the instance if needed.
     */
    static private ScheduledThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPool == null) {
            // One static pool of 20 core threads is created on first use and shared by all
            // instances. Its threads run at minimum priority.
            threadPool = new ScheduledThreadPoolExecutor(20,
                    new LowPriorityThreadFactory());
        }

        return threadPool;
    }

    private static Constructor<StaticLayout> getStaticLayoutConstructor() {
        if (staticLayoutConstructor != null) {
            return staticLayoutConstructor;
        } else if (!constructorLookupDone) {
            // The lookup is tried only once; after a failure, later calls return null without
            // retrying.
            constructorLookupDone = true;
            try {
                return staticLayoutConstructor = StaticLayout.class.getConstructor(
                        CharSequence.class, int.class, int.class,   // text, start, end
                        TextPaint.class,                            // paint
                        int.class,                                  // width
                        Layout.Alignment.class,                     // align
                        TextDirectionHeuristic.class,               // textDir
                        float.class, float.class,                   // spacingMult, spacingAdd
                        boolean.class,                              // includepad
                        TextUtils.TruncateAt.class,                 // ellipsize
                        int.class, int.class                        // ellipsizedWidth, maxLines
                );
            } catch (NoSuchMethodException e) {
                LOG.warn("Cannot find StaticLayout constructor with maxLines.");
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns whether a view is attached to this view group.
     *
     * @param view The view in question.
     * @return True if this is the view's parent.
     */
    protected boolean isChildAttached(View view) {
        return (view != null) && (view.getParent() == this);
    }

    /**
     * Returns the read state flag.
     *
     * @return true if the item has been read
     */
    public boolean getIsRead() {
        return isRead;
    }

    /**
     * Sets the read state flag.
     * @param value the flag to set
     */
    public void setIsRead(boolean value) {
        this.isRead = value;
    }

    /**
     * Returns whether the read state is shown by the headline text appearance.
     *
     * @return true if feature is enabled
     */
    public boolean getIsReadStateEnabled() {
        return isReadStateEnabled;
    }

    /**
     * Sets whether the read state is shown by the headline text appearance.
     * This method triggers a call to updateTextAppearance().
     *
     * @param value the flag to set
     */
    public void setIsReadStateEnabled(boolean value) {
        this.isReadStateEnabled = value;
        updateTextAppearance();
    }

    /**
     * Returns the boolean flag where the item is selected
     *
     * @return a boolean indicating if the item is selected
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Set the flag to show/dismiss item selection
     *
     * @param value the flag to set
     */
    public void setIsSelected(boolean value) {
        isSelected = value;
    }

    /**
     * Set the resource ID for the headline text view.
     *
     * @param value A resource ID to set to the headline text view.
     */
    public void setHeadlineId(int value) {
        headlineId = value;
        if (headlineView != null) {
            headlineView.setId(value);
        }
    }

    public int getHeadlineId() {
        return (headlineView != null) ? headlineView.getId() : headlineId;
    }

    /**
     * Set the resource ID for the subheadline text view.
     *
     * @param value A resource ID to set to the subheadline text view.
     */
    public void setSubheadlineId(int value) {
        subheadlineId = value;
        if (subheadlineView != null) {
            subheadlineView.setId(value);
        }
    }

    public int getSubheadlineId() {
        return (subheadlineView != null) ? subheadlineView.getId() : subheadlineId;
    }

    /**
     * Returns the subheadline line count.
     * @return the number of lines assigned to the subheadline.
     */
    @SuppressWarnings("unused")
    public int getSubheadlineLines() {
        return subheadlineLines;
    }

    /**
     * Sets the subheadline count.
     * @param lines the number of lines to assign to the subheadline.
     */
    @SuppressWarnings("WeakerAccess")
    public void setSubheadlineLines(int lines) {
        final int oldLines = subheadlineLines;
        // Same clamping as setHeadlineLines, but with getMaxLines as the upper bound instead of
        // getHeadlineMaxLines.
        if (lines < 0) {
            LOG.error("subheadlineLines: {} cannot be less than 0.", lines);
            subheadlineLines = 1;
        } else if ((lines > this.lines) && (this.lines > 0)) {
            LOG.error("subheadlineLines: {} cannot be greater than {}.", lines, this.lines);
            subheadlineLines = this.lines;
        } else if (lines > getMaxLines()) {
            LOG.error("subheadlineLines: {} cannot be greater than {}.", lines, getMaxLines());
            subheadlineLines = getMaxLines();
        } else {
            subheadlineLines = lines;
        }

        if ((subheadlineView != null) && (oldLines != subheadlineLines)) {
            updateSubheadline();
            subheadlineView.requestLayout();
            requestLayout();
        }
    }

    /**
     * Returns the description id.
     *
     * @return the resource ID of the description text view.
     */
    public int getDescriptionId() {
        return (descriptionView != null) ? descriptionView.getId() : descriptionId;
    }

    /**
     * Sets the description id.
     * @param value the resource ID to set to the description text view.
     */
    @SuppressWarnings("unused")
    public void setDescriptionId(int value) {
        descriptionId = value;
        if (descriptionView != null) {
            descriptionView.setId(descriptionId);
        }
    }

    /**
     * Sets asynchronous layout of description. Tablet only.
     * @param value whether to use a separate thread for laying out the description text.
     */
    @SuppressWarnings("unused")
    public void setAsyncRendering(boolean value) {
        // Async rendering is only honored on tablets. Enabling it creates the shared executor
        // early.
        this.asyncRendering = isTabletLayout && value;

        if (asyncRendering) {
            getThreadPoolExecutor();
        }
    }

    /**
     * Sets the maximum number of lines for all text content. An invalid value resets it to 0.
     *
     * @param lines Number of lines to display.
     */
    @SuppressWarnings("WeakerAccess")
    public void setLines(int lines) {
        final int oldLines = this.lines;
        // Valid values are 0 (automatic) or a count from the headline line count up to
        // getMaxLines; anything else resets to 0. Example: with headlineLines 2, a lines value of
        // 1 gives 0.
        if ((lines < 0) || (lines > getMaxLines()) || ((lines > 0) && (lines < getHeadlineLayoutLines()))) {
            LOG.error("lines: {} is invalid. It must be <= {} and >= headline lines.", lines, getMaxLines());
            this.lines = 0;
        } else {
            this.lines = lines;
        }

        // Spacing always follows the effective count, which is the computed one when lines is 0.
        if (this.lines == 0) {
            detailSpacing = computeDetailSpacing(getLayoutLines());
        } else {
            detailSpacing = computeDetailSpacing(this.lines);
        }

        if (oldLines != this.lines) {
            requestLayout();
        }
    }

    public int getLines() {
        return lines;
    }

    /**
     * Sets the description width as a fraction of the parent width.
     * @param width Description view width percent (as a decimal).
     */
    @SuppressWarnings("unused")
    public void setDescriptionWidthPercent(float width) {
        descriptionWidthPercent = width;
        requestLayout();
    }

    public float getDescriptionWidthPercent() {
        return descriptionWidthPercent;
    }

    /**
     * Sets whether the description width should be preserved even when empty.
     *
     * @param value Whether to preserve the width if no description is set.
     */
    @SuppressWarnings("unused")
    public void setPreserveDescriptionSpacing(boolean value) {
        this.preserveDescriptionSpacing = value;
        requestLayout();
    }

    /**
     * Getter for preserveDescriptionSpacing.
     * @return whether description spacing will be present regardless of text
     */
    public boolean getPreserveDescriptionSpacing() {
        return preserveDescriptionSpacing;
    }

    /**
     * Sets whether the detail image space should be preserved without a detail image.
     */
    public void setPreserveDetailImageSpacing(boolean value) {
        preserveDetailImageSpacing = value;
        requestLayout();
    }

    public boolean getPreserveDetailImageSpacing() {
        return preserveDetailImageSpacing;
    }

    /**
     * Sets the progress of the progress bar, creating it if needed.
     *
     * @param val The value for the progress bar to be set.
     */
    public void setProgress(int val) {
        ensureProgressBar();

        progressBar.setProgress(val);
    }

    /**
     * Sets the maximum of the progress bar, creating it if needed.
     *
     * @param maxProgress The maximum value for the progress bar to be set.
     */
    @SuppressWarnings("unused")
    public void setMaxProgress(int maxProgress) {
        ensureProgressBar();

        progressBar.setMax(maxProgress);
    }

    /**
     * Setter for the imageOutlineShape attr
     * @param value the imageOutlineShape to set
     */
    @SuppressWarnings("WeakerAccess")
    public void setImageOutlineShape(int value) {
        this.imageOutlineShape = value;

        if (detailImageContainer != null) {
            int outlineShape;
            // Only 1 and 2 are passed on; any other value becomes 0.
            switch (imageOutlineShape) {
                case 1:
                    outlineShape = 1;
                    break;
                case 2:
                    outlineShape = 2;
                    break;
                default:
                    outlineShape = 0;
            }

            if (detailImageContainer.getAvatar(0) != null) {
                detailImageContainer.getAvatar(0).setImageOutlineShape(outlineShape);
            }
        }
    }

    public int getImageOutlineShape() {
        return imageOutlineShape;
    }

    /**
     * Setter for applying cut-out for badge image
     * @param useCutOut the flag for controlling the cut-out for badge
     */
    @SuppressWarnings("unused")
    public void setUseCutOut(boolean useCutOut) {
        if (detailImageContainer != null) {
            detailImageContainer.setUseCutOut(useCutOut);
            if (detailImageContainer.hasAvatarImage() && (detailImageContainer.getAvatar(0) != null)) {
                detailImageContainer.getAvatar(0).setUseBadgeCutOut(useCutOut);
            }
        }
        if (avatarGrid != null) {
            avatarGrid.setUseCutOut(useCutOut);
        }
    }

    /**
     * Setter for adding border to the detail image avatar.
     *
     * @param useBorder whether to use a border
     */
    public void setUseBorder(boolean useBorder) {
        if (detailImageContainer != null) {
            detailImageContainer.getAvatar(0).setUseBorder(useBorder);
        }
    }

    /**
     * Setter for Image Size
     * @param size the detail image size
     */
    public void setImageSize(int size) {
        // imageSize is stored so a container created later by ensureAvatarStack also uses it.
        // imageSpace tracks it plus imageMargin.
        if (detailImageContainer != null) {
            detailImageContainer.setImageSize(size);
        }
        imageSize = size;
        imageSpace = imageSize + imageMargin;
    }

    /**
     * Gets description view
     */
    @SuppressWarnings("unused")
    public View getDescriptionView() {
        return descriptionView;
    }

    /**
     * Gets headline text view
     */
    @SuppressWarnings("unused")
    public View getHeadlineView() {
        return headlineView;
    }

    /**
     * Gets subheadline text view
     */
    @SuppressWarnings("unused")
    public View getSubheadlineView() {
        return subheadlineView;
    }

    /**
     * Gets headline text paint
     */
    @SuppressWarnings("unused")
    public TextPaint getHeadlinePaint() {
        return headlinePaint;
    }

    /**
     * Gets subheadline text paint
     */
    @SuppressWarnings("unused")
    public TextPaint getSubheadlinePaint() {
        return subheadlinePaint;
    }

    /**
     * Gets description text paint
     */
    @SuppressWarnings("unused")
    public TextPaint getDescriptionPaint() {
        return descriptionPaint;
    }

    /**
     * Places the detail image at the start or end edge and narrows the remaining horizontal space.
     */
    protected class DetailImageLayout {
        private boolean isRtl;
        private int top;
        private int left;
        private int right;

        public DetailImageLayout(boolean isRtl, int top, int left, int right) {
            this.isRtl = isRtl;
            this.top = top;
            this.left = left;
            this.right = right;
        }

        public int getLeftEdge() {
            return left;
        }

        public int getRightEdge() {
            return right;
        }

        public DetailImageLayout layoutDetailImage() {
            // Unless hidden, the container is visible only while it holds an avatar image.
            if (detailImageContainer != null) {
                if (!detailImageHidden) {
                    detailImageContainer.setVisibility(detailImageContainer.hasAvatarImage() ? VISIBLE : GONE);
                } else {
                    detailImageContainer.setVisibility(GONE);
                }
            }

            // With spacing preserved, the container is measured and laid out even when gone, so
            // its measured width still reserves space.
            if (isVisibleChild(detailImageContainer) ||
                    ((detailImageContainer != null) && preserveDetailImageSpacing)) {
                final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                detailImageContainer.measure(unspecified, unspecified);
                final int width = detailImageContainer.getMeasuredWidth();
                final int height = detailImageContainer.getMeasuredHeight();
                // In right-to-left layouts the image sits at the right edge; otherwise it sits at
                // the left.
                if (isRtl) {
                    detailImageContainer.layout(right - width, top, right, height + top);
                } else {
                    detailImageContainer.layout(left, top, width + left, height + top);
                }
            }

            // Without a visible image or preserved spacing, the edges stay unchanged.
            if (!isVisibleChild(detailImageContainer) &&
                    ((detailImageContainer == null) || !preserveDetailImageSpacing)) {
                return this;
            }

            if (isRtl) {
                // Example: a 40 px image with imageMargin 8 moves the left edge from 16 to 64, or
                // moves the right edge left by 48.
                right = right - (imageMargin + detailImageContainer.getMeasuredWidth());
            } else {
                left = left + (imageMargin + detailImageContainer.getMeasuredWidth());
            }
            return this;
        }
    }

    /**
     * Measures the detail image and progress bar, accumulating the used width, height and child state.
     */
    protected class DetailMeasure {
        private int height = 0;
        private int width;
        private int childState;

        public DetailMeasure(int width, int childState) {
            this.width = width;
            this.childState = childState;
        }

        public int getChildState() {
            return childState;
        }

        public int getDetailHeight() {
            return height;
        }

        public int getDetailWidth() {
            return width;
        }

        public DetailMeasure measureDetail() {
            // Without an image, preserved spacing or a progress bar, width and height stay as
            // given. Only single-line layouts get double spacing in that case.
            if (!isVisibleChild(detailImageContainer) && !preserveDetailImageSpacing &&
                    !isVisibleChild(progressBar)) {
                if (getLayoutLines() == 1) {
                    detailSpacing = (int) getResources().getDimension(R.dimen.sap_ui_icon_size_double);
                }
                return this;
            }

            if (isVisibleChild(progressBar)) {
                // The progress bar is measured as a square of progressSize and adds to the child
                // state, but not to the width.
                measureExactly(progressBar, progressSize, progressSize);
                childState = View.combineMeasuredStates(childState, progressBar.getMeasuredState());
            }

            if (isVisibleChild(detailImageContainer)) {
                final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                detailImageContainer.measure(unspecified, unspecified);
                width = width + (imageMargin + detailImageContainer.getMeasuredWidth());
                height = detailImageContainer.getMeasuredHeight();
                childState = View.combineMeasuredStates(childState, detailImageContainer.getMeasuredState());
            } else if (preserveDetailImageSpacing) {
                width += imageSpace;
                height = imageSize;
            }

            // Single-line layouts with a detail get quad spacing, overriding the value from
            // setLines.
            if (getLayoutLines() == 1) {
                detailSpacing = (int) getResources().getDimension(R.dimen.sap_ui_icon_size_quad);
            }
            return this;
        }
    }
}
