/*
 * A custom view group that measures and lays out a list cell: a text column (headline,
 * subheadline, footnote), a vertical icon stack, a detail image, status views with optional
 * labels, accessory icons, description labels, a secondary action button, a selection checkbox, an
 * unread marker and an avatar grid. addView sorts children into per-slot lists by the slot on
 * their layout params, and removeView takes them out again. onMeasure runs the IconMeasure,
 * DetailMeasure, StatusMeasure and StatusLabelMeasure helpers to split the width and stores
 * reservedStatusWidth. onLayout then reads that field and runs IconLayout, placing children edge
 * by edge from the start side inward. The footnote is drawn from a StaticLayout that is rebuilt
 * whenever its text, paint, line count or the title width changes.
 */
package com.sap.cloud.mobile.fiori.object;

import com.google.android.material.color.MaterialColors;

import androidx.appcompat.content.res.AppCompatResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.ariba.mint.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;

import com.sap.cloud.mobile.fiori.common.StaticLayoutView;
import com.sap.cloud.mobile.fiori.common.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Object Cell displays an object with headline, subheadline, footnote, status views, icons, accessory views,
 * description, an optional secondary action and selection support.
 */
public class ObjectCell extends ObjectHeaderBase {

    /**
     * Logger used by setFootnoteLines to report a requested line count that had to be clamped.
     */
    private static final Logger LOG2 = LoggerFactory.getLogger(ObjectCell.class);

    public static final int DEFAULT_STYLE_RES = R.style.default_style;
    public static final int DEFAULT_THEME_RES = R.style.default_theme;
    public static final int DEFAULT_FOOTNOTE_STYLE_RES = R.style.default_footnote_style;

    /**
     * Held so that a listener set before or after the button exists is the one applied to it in
     * setSecondaryActionOnClickListener.
     */
    private View.OnClickListener secondaryActionListener;
    /**
     * Side length of the checkbox in pixels. When the cell is selectable or dismissing, onMeasure
     * adds it plus a spacing to the used width, and onLayout shifts the content edge by the same
     * amount.
     */
    private int checkBoxSize;

    /**
     * Width reserved for status and accessory views, used when laying out description labels.
     */
    private int reservedStatusWidth;
    /**
     * Upper bound for the status column. StatusMeasure clamps both the preferred width and the
     * widest measured status to this value.
     */
    protected int maxStatusWidth;

    /**
     * Preferred width of the status views.
     */
    protected int statusWidth;
    /**
     * Line height given to text status views in addView, through setLineSpacing with the remaining
     * space over the paint's natural height.
     */
    protected int statusLineHeight;
    protected float statusTextSize;
    /**
     * Width of one icon in the stack. iconColumnWidth adds imageMargin to it, and that is the
     * amount each icon column moves a content edge.
     */
    private int iconWidth;
    /**
     * Height that text icons are measured to exactly. addView also uses it as their line height.
     */
    private int iconTextHeight;
    /**
     * Gap between stacked icons, taken from the section_spacing dimension. IconMeasure and
     * IconLayout add it after each icon and drop the trailing one.
     */
    private int iconVerticalSpacing;
    /**
     * Extra gap that StatusMeasure and layoutStatusViews add after image status views. It is taken
     * off again after the last rendered status when no accessory row follows.
     */
    protected int statusVerticalSpacing;
    /**
     * Vertical gap placed above the subheadline and the footnote, in both measure and layout.
     */
    private int sectionSpacing;
    private float iconTextSize;
    private boolean preserveIconStackSpacing;
    private boolean preserveIconImageContainer;

    /**
     * Whether status views are measured to their content width.
     */
    private boolean dynamicStatusWidth;
    /**
     * Exact height that StatusLabelMeasure measures every description label to. addView also
     * applies it as their line height.
     */
    protected int descriptionLabelLineHeight;
    /**
     * Height of one footnote line, in pixels.
     */
    protected float footnoteLineHeight;
    /**
     * Size of the status and accessory icons, in pixels.
     */
    protected int iconSize;
    /**
     * Smallest touch area of the secondary action button, in pixels.
     */
    protected int touchTargetSize;
    /**
     * Display mode of the cell; the default footnote shows in modes below 2.
     */
    protected int displayMode;
    private float descriptionLabelTextSize;
    protected int defaultTintColor;

    /**
     * Line count of the description when it is rendered asynchronously.
     */
    private int descriptionLineCount;
    /**
     * Last rectangle handed to the TouchDelegate. onLayout compares new bounds against it and
     * creates a new delegate only when they differ.
     */
    private Rect touchBounds;
    /**
     * Each default color comes from the theme's defaultColor attribute, with a color resource as
     * the fallback.
     */
    protected int defaultStatusColor;
    private int defaultIconLabelColor;
    private int defaultIconColor;
    /**
     * Icon column widths: one column equals imageSpace, and two add iconColumnWidth.
     * getIconColumnWidth recomputes both before it reads them.
     */
    private int singleColumnWidth;
    private int doubleColumnWidth;
    private int iconColumnWidth;
    protected CheckBox checkBox;
    private CharSequence footnote;
    /**
     * When true, onLayout shows the checkbox and moves the content past it, and updateBackground
     * stops swapping the detail image for the check icon.
     */
    protected boolean selectable;
    private int footnoteTextAppearance;
    /**
     * Set to true by animatorListener when an animation starts and back to false when it ends.
     */
    protected boolean animating;
    /**
     * View that draws footnoteLayout. updateFootnoteLayout reassigns it with whatever
     * updateTextView returns.
     */
    protected StaticLayoutView footnoteView;
    protected boolean dismissing;
    /**
     * Paint for the footnote, created by setFootnoteTextAppearance. initDimensions calls that
     * setter first, so the font, size and color setters always find a paint.
     */
    private TextPaint footnotePaint;
    protected boolean shown;
    /**
     * Footnote line limit, clamped by setFootnoteLines. A value of 0 or less makes
     * updateFootnoteLayout fall back to getMaxLines.
     */
    protected int footnoteLines;
    /**
     * Fields named default* hold values read from XML in readObjectCellAttributes. initDimensions
     * copies them into the live fields or passes them to the setters.
     */
    private int defaultFootnoteLines;
    /**
     * Width of the whole footnote on one unwrapped line, measured with footnotePaint in onMeasure.
     */
    protected int footnoteTextWidth;
    private int defaultFootnoteTextAppearance;
    protected StaticLayout footnoteLayout;
    private int defaultStatusWidth;
    /**
     * Created lazily by ensureSecondaryActionButton. It stays null until a non-null listener, a
     * non-null icon or a non-empty description is set, and it becomes a child only through
     * setSecondaryActionIcon.
     */
    private ImageButton secondaryActionButton;
    private boolean defaultPreserveIconStackSpacing;
    private boolean actionTopAlign;
    private boolean defaultPreserveIconImageContainer;

    /**
     * Icon shown while the cell is unread.
     */
    protected ImageView unreadIcon;
    private boolean defaultDynamicStatusWidth;
    private boolean defaultActionTopAlign;
    private CharSequence defaultFootnote;
    private Drawable defaultSecondaryActionIcon;
    private CharSequence defaultSecondaryActionIconDescription;
    private Drawable defaultUnreadIcon;

    /**
     * Children added with slot 2, kept in the order they were added. Only the first getIconLimit
     * of them are measured and laid out.
     */
    private List<View> iconViews = new ArrayList<>();
    /**
     * Icons removed while recycling is enabled. Adding one of them again takes it back out of this
     * list.
     */
    private List<View> stashedIconViews = new ArrayList<>();
    private List<Integer> iconPaddings = new ArrayList<>(Arrays.asList(0, 0, 0));

    /**
     * Status views, text or image.
     */
    protected List<View> statusViews = new ArrayList<>();

    /**
     * Status views removed while recycling is enabled.
     */
    protected List<View> pendingStatusViews = new ArrayList<>();

    /**
     * Status label related views
     */
    protected List<View> statusLabelViews = new ArrayList<>();
    /**
     * Status label related view margins
     */
    protected List<Integer> statusLabelSpacings = new ArrayList<>(Arrays.asList(0, 0));
    /**
     * Status label alignment (end alignment or inner alignment)
     */
    protected List<Boolean> statusLabelEndAligned = new ArrayList<>(Arrays.asList(false, false));

    /**
     * Children added with slot 3. onLayout places them from the last to the first, moving inward
     * from the end edge.
     */
    protected List<View> accessoryViews = new ArrayList<>();
    private List<View> stashedAccessoryViews = new ArrayList<>();

    /**
     * Margin for the accessory views
     */
    private List<Integer> accessoryOffsets = new ArrayList<>(Arrays.asList(0, 0));

    /**
     * Description labels, laid out in a row below the title area.
     */
    protected List<View> descriptionViews = new ArrayList<>();
    /**
     * One zero entry is added here and in descriptionHeights each time addView accepts a new
     * description label.
     */
    protected List<Integer> descriptionOffsets = new ArrayList<>();
    protected List<Integer> descriptionHeights = new ArrayList<>();

    /**
     * Animator listener to reset padding parameters and animation state
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            if (dismissing) {
                dismissing = false;
                setIsShown(false);
                setPaddingRelative(startPadding, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            if (!dismissing) {
                setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
        }
    };

    /**
     * Uses the objectCellStyle theme attribute and the ObjectCell style as the fallbacks for
     * styled attributes.
     */
    public ObjectCell(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.objectCellStyle);
    }

    public ObjectCell(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.ObjectCell);
    }

    /**
     * The order matters: the base class first, then the attributes read into the default fields,
     * and only then initDimensions, which applies those defaults.
     */
    public ObjectCell(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        readObjectCellAttributes(attrs, defStyle, defStyleRes);
        initDimensions();
    }

    /**
     * Get / Set footnote
     */
    public CharSequence getFootnote() {
        return footnote;
    }

    /**
     * Sets the footnote string to given value.
     *
     * @param rid - resource id of footnote string.
     */
    public void setFootnote(int rid) {
        setFootnote(getContext().getText(rid));
    }

    /**
     * Sets the footnote string to given value.
     *
     * @param text - footnote string.
     */
    public void setFootnote(CharSequence text) {
        // Returns early when the text is unchanged, including both values being null, so the
        // layout is not rebuilt.
        if (TextUtils.equals(this.footnote, text)) {
            return;
        }

        this.footnote = text;
        // The layout is rebuilt before the invalidate, because updateFootnoteLayout may hand back
        // a different footnoteView.
        updateFootnoteLayout();
        footnoteView.invalidate();
    }

    public int getFootnoteLines() {
        return footnoteLines;
    }

    public TextPaint getFootnotePaint() {
        return footnotePaint;
    }

    protected View getFootnoteView() {
        return footnoteView;
    }

    public boolean getIsAnimating() { return animating; }

    public boolean getIsDismissing() {
        return dismissing;
    }

    /**
     * Reads from the checkbox that initDimensions creates, so this works only after construction.
     */
    public boolean getIsChecked() {
        return checkBox.isChecked();
    }

    public boolean getIsShown() {
        return shown;
    }

    public boolean getIsSelectable() {
        return selectable;
    }

    /**
     * Returns true. With recycling on, removeView moves status, icon and accessory children to
     * their pending lists, and addView takes them out again.
     */
    protected boolean isRecyclingEnabled() {
        return true;
    }

    /**
     * Sets the font type for footnote.
     */
    public void setFootnoteFont(int rid) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), rid);
        setFootnoteFont(typeface);
    }

    /**
     * Sets the font type for footnote.
     *
     * @param typeface - typeface of footnote.
     */
    public void setFootnoteFont(Typeface typeface) {
        // The paint changes right away, but the footnote layout is rebuilt only when footnote text
        // is set. A later setFootnote then builds the layout with this paint.
        footnotePaint.setTypeface(typeface);

        if (footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    /**
     * Sets the footnote text size.
     *
     * @param size - text size.
     */
    public void setFootnoteSize(float size) {
        footnotePaint.setTextSize(size);

        if (footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    /**
     * Sets the footnote text color.
     *
     * @param color - text color.
     */
    public void setFootnoteColor(int color) {
        footnotePaint.setColor(color);

        if (footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    public int getDefaultIconColor() {
        return defaultIconColor;
    }

    public int getDefaultIconLabelColor() {
        return defaultIconLabelColor;
    }

    public int getDefaultStatusColor() {
        return defaultStatusColor;
    }

    /**
     * Used by Collection View to set shown status for animation
     */
    public void setIsShown(boolean isShown) {
        // Only records the flag; it does not request a new layout or redraw.
        this.shown = isShown;
    }

    public void setIsChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setIsSelectable(boolean isSelectable) {
        // Only stores the flag. The checkbox visibility and the content shift follow on the next
        // measure and layout pass.
        selectable = isSelectable;
    }

    public void setCheckBoxListener(View.OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean getPreserveIconImageContainer() {
        return preserveIconImageContainer;
    }

    /**
     * Unlike setPreserveIconStackSpacing, this does not request a layout, so the change shows on
     * the next pass.
     */
    public void setPreserveIconImageContainer(boolean preserveIconImageContainer) {
        this.preserveIconImageContainer = preserveIconImageContainer;
    }

    public boolean getPreserveIconStackSpacing() { return preserveIconStackSpacing; }

    public void setPreserveIconStackSpacing(boolean preserveIconStackSpacing) {
        this.preserveIconStackSpacing = preserveIconStackSpacing;
        requestLayout();
    }

    /**
     * A non-null listener creates the button, but it is attached as a child only by
     * setSecondaryActionIcon. A null listener is still passed to an existing button, which clears
     * its click handler.
     */
    public void setSecondaryActionOnClickListener(View.OnClickListener listener) {
        secondaryActionListener = listener;
        if(listener != null) {
            ensureSecondaryActionButton();
        }
        if(secondaryActionButton != null) {
            secondaryActionButton.setOnClickListener(secondaryActionListener);
        }
    }

    /**
     * Creates the secondary action button if it does not exist yet.
     */
    private void ensureSecondaryActionButton() {
        if (secondaryActionButton == null) {
            secondaryActionButton = new AppCompatImageButton(getContext(), null, R.attr.secondaryActionButtonStyle);
            // Zero padding and FIT_CENTER let the drawable fill the progressSize square that
            // onMeasure gives the button.
            secondaryActionButton.setPadding(0, 0, 0, 0);
            secondaryActionButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Get / Set drawable for a secondary action button or icon.
     */
    public Drawable getSecondaryActionIcon() {
        return secondaryActionButton != null ? secondaryActionButton.getDrawable() : null;
    }

    /**
     * Sets a secondary action icon.
     *
     * @param drawable - drawable for secondary icon.
     */
    public void setSecondaryActionIcon(Drawable drawable) {
        // A non-null drawable creates and attaches the button. A null drawable detaches it but
        // keeps the instance, so its listener and description stay for the next icon.
        if (drawable != null) {
            ensureSecondaryActionButton();
            if (!isChildAttached(secondaryActionButton)) {
                addChild(secondaryActionButton);
            }
        } else if (secondaryActionButton != null && isChildAttached(secondaryActionButton)) {
            removeView(secondaryActionButton);
        }
        if(secondaryActionButton != null) {
            secondaryActionButton.setImageDrawable(drawable);
            // The background drawable is set again on every call, including a call that clears the
            // icon.
            secondaryActionButton.setBackground(getContext().getResources().getDrawable(R.drawable.secondary_action_background, getContext().getTheme()));
        }
    }

    /**
     * Sets a secondary action icon.
     *
     * @param rid - resource id for secondary icon.
     */
    public void setSecondaryActionIcon(int rid) {
        setSecondaryActionIcon(AppCompatResources.getDrawable(getContext(), rid));
    }

    /**
     * Gets the secondary action button.
     */
    public View getSecondaryActionView() {
        return secondaryActionButton;
    }

    /**
     * Get / Set text for a secondary action button or icon.
     */
    public CharSequence getSecondaryActionIconDescription() {
        return secondaryActionButton != null ? secondaryActionButton.getContentDescription() : null;
    }

    /**
     * Sets a content description for secondary action icon.
     *
     * @param description - text description for secondary icon.
     */
    public void setSecondaryActionIconDescription(CharSequence description) {
        // An empty description does not create the button, but it still clears the description on
        // a button that already exists.
        if (!TextUtils.isEmpty(description)) {
            ensureSecondaryActionButton();
        }

        if (secondaryActionButton != null) {
            secondaryActionButton.setContentDescription(description);
        }
    }

    /**
     * Sets a content description for secondary action icon.
     *
     * @param rid - resource id for description of secondary icon.
     */
    public void setSecondaryActionIconDescription(int rid) {
        setSecondaryActionIconDescription(getContext().getText(rid));
    }

    /**
     * Get / Set preferred width of status view
     */
    public int getStatusWidth() {
        return statusWidth;
    }

    /**
     * Sets the preferred status width in pixels. It is used only while the status width is not dynamic.
     *
     * @param width preferred status width to set
     */
    public void setStatusWidth(int width) {
        // Ignored while dynamicStatusWidth is true or while the width is zero or less.
        // StatusMeasure then uses maxStatusWidth instead.
        statusWidth = width;
        requestLayout();
    }

    /**
     * Get / Set dynamic status width
     */
    public boolean isDynamicStatusWidth() {
        return dynamicStatusWidth;
    }

    /**
     * Sets the status width being dynamic or not, this takes precedence over {@link #setStatusWidth(int)}.
     *
     * @param dynamicStatusWidth <code>true</code> to measure status views to their content, <code>false</code> to use the preferred status width
     */
    public void setDynamicStatusWidth(boolean dynamicStatusWidth) {
        // With true, StatusMeasure measures text statuses with measureChildWithMaxWidth and uses
        // the widest one, and addView sets START gravity on status text added from then on.
        this.dynamicStatusWidth = dynamicStatusWidth;
        requestLayout();
    }

    /**
     * Each getter returns a new list, so changes to it do not reach the cell's own lists.
     */
    public List<View> getIconViews() {
        return new ArrayList<>(iconViews);
    }

    public List<View> getStatusLabelViews() {
        return new ArrayList<>(statusLabelViews);
    }

    public List<View> getStatusViews() {
        return new ArrayList<>(statusViews);
    }

    /**
     * Sets unread icon
     */
    public void setUnreadIcon(Drawable drawable) {
        // Attaches the unread view for a non-null drawable and detaches it for null. The view
        // itself always exists, so the image is set in both cases.
        if(drawable != null) {
            if (!isChildAttached(unreadIcon)) {
                addChild(unreadIcon);
            }
        } else if(unreadIcon != null && isChildAttached(unreadIcon)) {
            removeView(unreadIcon);
        }
        unreadIcon.setImageDrawable(drawable);
    }

    public ImageView getUnreadIcon() {
        return unreadIcon;
    }

    @Override
    public void updateTextAppearance() {
        // INVISIBLE keeps the view in the layout. onLayout reserves the unread column whether or
        // not the cell is read.
        if(unreadIcon!=null) {
            if(isReadStateEnabled && !isRead) {
                unreadIcon.setVisibility(VISIBLE);
            } else {
                unreadIcon.setVisibility(INVISIBLE);
            }
        }
        super.updateTextAppearance();
    }

    @Override
    public void updateBackground() {
        // The detail image is swapped only when the cell is not selectable and the detail image
        // shows or its spacing is preserved.
        boolean showIcons = !selectable && (isVisibleChild(detailImageContainer) || preserveDetailImageSpacing);

        if (isSelected) {
            if (showIcons) {
                // Saves the current image only once, so repeated selected updates do not save the
                // check icon over it.
                iconDrawable = iconDrawable == null ? getDetailImage() : iconDrawable;
                setDetailImage(checkIcon);
            }
        } else {
            // On deselection the saved drawable is restored. If there is none, the detail
            // character is shown again instead.
            if (showIcons) {
                if (iconDrawable != null) {
                    setDetailImage(iconDrawable);
                    iconDrawable = null;
                } else if(detailImageCharacter != null){
                    setDetailImage(null);
                    setDetailImageCharacter(detailImageCharacter);
                }
            }
        }

        super.updateBackground();
    }

    /**
     * Returns the top at which a child lines up with the headline row that starts at top. A null
     * child gets top unchanged.
     */
    protected int alignChildVertically(int top, int baseline, View child) {
        int childTop = top;

        // A text child with a known baseline shares the headline baseline. Any other child is
        // centred in the headline line height: with top 10, headlineLineSpacing 24 and a child 16
        // high, the child top is 14.
        if ((child instanceof TextView) && baseline > 0) {
            childTop = top + (baseline - child.getBaseline());
        } else if (child != null) {
            childTop = (int) (top + (headlineLineSpacing - child.getMeasuredHeight()) / 2.0f);
        }

        return childTop;
    }

    /**
     * Turns a measured height into a count of lines of size singleLine, from 0 to 3. With
     * singleLine 20 the thresholds are 10, 30 and 50, so a height of 35 gives level 2.
     */
    protected int getHeightLevel(final int height, final float singleLine) {
        int level = 0;
        if (height >= (int) (singleLine * 2.5f)) {
            level = 3;
        } else if (height >= (int) (singleLine * 1.5f)) {
            level = 2;
        } else if (height >= (int) (singleLine * 0.5f)) {
            level = 1;
        }

        return level;
    }

    /**
     * Returns false, so titles start at the top padding and descriptions use TOP gravity.
     */
    private boolean shouldCenterTitle() {
        return false;
    }

    @Override
    protected int computeLineCount() {
        int count = super.computeLineCount();
        if (!TextUtils.isEmpty(footnote)) {
            count +=1;
        }

        if ((descriptionViews!=null) && (descriptionViews.size() > 0)) {
            count += 1;
        }

        // Up to two status lines, plus one line for the accessory views
        if (this.statusViews != null) {
            int statusTop = Math.min(2, this.statusViews.size());

            int increase = 0;
            if (getNonNullAttributeIconCount() > 0) {
                increase = 1;
            }

            count = Math.max(count, statusTop + increase);
        }

        return Math.min(count, getMaxLines());
    }

    /**
     * count non-null accessory views(status label views excluded)
     */
    private int countAccessoryViews(){
        int s = 0;
        for(int i=0;i<accessoryViews.size();i++){
            if(accessoryViews.get(i)!=null){
                s++;
            }
        }
        return s;
    }

    /**
     * count number of accessory icons to be drawn depending on the view states
     */
    private int getNonNullAttributeIconCount(){
        // With lines set to 0 every accessory counts. Otherwise accessories count only when the
        // layout has a line left after the statuses, so 2 layout lines with 2 statuses gives 0.
        int count;
        if(lines == 0){
            count = countAccessoryViews();
        }else {
            int maxStatusThatCouldRender = Math.min(2, getStatusLimit());
            int b = Math.min(statusViews.size(), maxStatusThatCouldRender);
            int available = getLayoutLines() - b;

            // accessory views are shown only if a line is left after the status views
            if  (available > 0) {
                count = countAccessoryViews();
            } else {
                count = 0;
            }
        }
        return count;
    }

    /**
     * A one-line layout with no detail image and no preserved detail spacing shows one icon; every
     * other case shows up to two.
     */
    private int getIconLimit(){
        if (getLayoutLines() == 1 && !isVisibleChild(detailImageContainer) && !preserveDetailImageSpacing) {
            return 1;
        }
        return 2;
    }

    /**
     * Status lines that can be rendered: one for a one-line layout, otherwise two.
     */
    private int getStatusLimit(){
        if (getLayoutLines() != 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    protected void updateDescription() {
        super.updateDescription();
        if ((descriptionView != null) && (descriptionLayout != null)) {
            if (shouldCenterTitle() && (descriptionLayout.getLineCount()>1)) {
                descriptionView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                descriptionView.setGravity(Gravity.TOP);
            }
        }
        if(asyncRendering) {
            StaticLayout rtn = createLayout(descriptionText, descriptionPaint, getDescriptionWidth(), getLayoutLines(), descriptionLineSpacing);
            if (rtn != null) {
                descriptionLineCount = rtn.getLineCount();
            }
        }
    }

    private void readObjectCellAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        // Reads all ObjectCell attributes into the default fields and recycles the TypedArray.
        // Missing attributes fall back to 1 footnote line, no text appearance, the
        // default_status_width dimension and false flags.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ObjectCell, defStyle, defStyleRes);
        defaultFootnoteLines = arr.getInt(R.styleable.ObjectCell_footnoteLines, 1);
        defaultFootnoteTextAppearance = arr.getResourceId(R.styleable.ObjectCell_footnoteTextAppearance, 0);
        defaultStatusWidth = arr.getDimensionPixelSize(R.styleable.ObjectCell_statusWidth, (int) getResources().getDimension(R.dimen.default_status_width));
        defaultPreserveIconStackSpacing = arr.getBoolean(R.styleable.ObjectCell_preserveIconStackSpacing, false);
        defaultPreserveIconImageContainer = arr.getBoolean(R.styleable.ObjectCell_preserveIconImageContainer, false);
        defaultDynamicStatusWidth = arr.getBoolean(R.styleable.ObjectCell_dynamicStatusWidth, false);
        defaultActionTopAlign = arr.getBoolean(R.styleable.ObjectCell_actionTopAlign, false);
        defaultFootnote = arr.getString(R.styleable.ObjectCell_footnote);
        defaultSecondaryActionIcon = arr.getDrawable(R.styleable.ObjectCell_secondaryActionIcon);
        defaultSecondaryActionIconDescription = arr.getString(R.styleable.ObjectCell_secondaryActionIconDescription);
        defaultUnreadIcon = arr.getDrawable(R.styleable.ObjectCell_unreadIcon);
        arr.recycle();
    }

    /**
     * Order matters here. setFootnoteTextAppearance creates footnotePaint before setFootnote and
     * setFootnoteLines use it. unreadIcon is created before setUnreadIcon, and before
     * updateTextAppearance sets its visibility. The checkbox comes last and is the only child
     * added unconditionally.
     */
    private void initDimensions() {
        maxStatusWidth = (int) getResources().getDimension(R.dimen.status_max_width);
        setFootnoteTextAppearance(defaultFootnoteTextAppearance);
        statusWidth = defaultStatusWidth;
        statusTextSize = getResources().getDimension(R.dimen.status_text_size);
        statusLineHeight = (int) getResources().getDimension(R.dimen.status_line_height);
        checkBoxSize = (int) getResources().getDimension(R.dimen.checkbox_size);
        iconWidth = (int) getResources().getDimension(R.dimen.icon_width);
        iconColumnWidth = iconWidth + imageMargin;

        iconTextSize = getResources().getDimension(R.dimen.icon_text_size);
        iconTextHeight = (int) getResources().getDimension(R.dimen.icon_text_height);
        iconVerticalSpacing = (int) getResources().getDimension(R.dimen.section_spacing);
        statusVerticalSpacing = (int) getResources().getDimension(R.dimen.status_vertical_spacing);
        sectionSpacing = (int) getResources().getDimension(R.dimen.section_spacing);

        descriptionLabelLineHeight = (int) getResources().getDimension(R.dimen.description_label_line_height);
        descriptionLabelTextSize = getResources().getDimension(R.dimen.description_label_text_size);
        footnoteLineHeight = getResources().getDimension(R.dimen.supportTextLineHeight);
        iconSize = (int) getResources().getDimension(R.dimen.sap_ui_icon_size_single);
        touchTargetSize = (int) getResources().getDimension(R.dimen.sap_ui_standard_lining);
        defaultTintColor = MaterialColors.getColor(this, R.attr.defaultColor,
                getResources().getColor(R.color.tint_color, getContext().getTheme()));
        defaultIconLabelColor = MaterialColors.getColor(getContext(), R.attr.defaultColor,
                getResources().getColor(R.color.icon_label_color, null));
        defaultIconColor = MaterialColors.getColor(getContext(), R.attr.defaultColor,
                getResources().getColor(R.color.icon_color, null));
        defaultStatusColor = MaterialColors.getColor(getContext(), R.attr.defaultColor,
                getResources().getColor(R.color.status_color, null));
        preserveIconStackSpacing = defaultPreserveIconStackSpacing;
        preserveIconImageContainer = defaultPreserveIconImageContainer;
        dynamicStatusWidth = defaultDynamicStatusWidth;
        actionTopAlign = defaultActionTopAlign;
        setFootnoteLines(defaultFootnoteLines);

        // The footnote from XML applies only while displayMode is below 2.
        if (displayMode < 2 && !TextUtils.isEmpty(defaultFootnote)) {
            setFootnote(defaultFootnote);
        }
        if (defaultSecondaryActionIcon != null) {
            setSecondaryActionIcon(defaultSecondaryActionIcon);
        }
        if (!TextUtils.isEmpty(defaultSecondaryActionIconDescription)) {
            setSecondaryActionIconDescription(defaultSecondaryActionIconDescription);
        }
        unreadIcon = new ImageView(getContext());
        if (defaultUnreadIcon != null) {
            setUnreadIcon(defaultUnreadIcon);
        }
        updateTextAppearance();

        // These widths depend on imageSpace, so getIconColumnWidth recomputes them
        // before each use.
        singleColumnWidth = imageSpace;
        doubleColumnWidth = singleColumnWidth + iconColumnWidth;

        checkBox = new AppCompatCheckBox(getContext());
        // The checkbox cannot take focus, so focus stays with the cell.
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        checkBox.setButtonTintList(getResources().getColorStateList(R.color.checkbox_tint, getContext().getTheme()));

        addChild(checkBox);
    }

    /**
     * Measures a status child with an at-most width and a height derived from the parent's height spec.
     * @param child status child
     * @param widthMeasureSpec parent width spec
     * @param widthUsed width already claimed
     * @param maxWidth maximum width of the child
     * @param heightMeasureSpec parent height spec
     * @param heightUsed height already claimed
     * @param heightLimit height limit applied to the child height spec
     * @param paddingHorizontal horizontal padding of the parent
     * @param paddingVertical vertical padding of the parent
     */
    protected static void measureChildWithMaxWidth(View child, int widthMeasureSpec, int widthUsed, int maxWidth, int heightMeasureSpec, int heightUsed, int heightLimit, int paddingHorizontal, int paddingVertical) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        child.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                makeSafeMeasureSpec(getChildMeasureSpec(heightMeasureSpec,
                        paddingVertical + lp.topMargin + lp.bottomMargin + heightUsed, lp.height), heightLimit));
    }

    /**
     * The width is capped AT_MOST the given value and the height is EXACTLY the given value.
     */
    protected void measureWithMaxWidth(View child, int width, int height){
        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * Get width of the icon column
     *
     * @return icon column width
     */
    private int getIconColumnWidth() {
        // The widths are refreshed from imageSpace first. With imageSpace
        // 56 and iconColumnWidth 40, one column gives 56 and two give 96.
        singleColumnWidth = imageSpace;
        doubleColumnWidth = singleColumnWidth + iconColumnWidth;
        int columnWidth = doubleColumnWidth;

        // A preserved container always takes the full two-column width, whatever is visible.
        if (preserveIconImageContainer) {
            return columnWidth;
        }

        // Count the columns occupied by icons and by the detail image
        int i = 0;
        if (hasVisibleChild(iconViews) || preserveIconStackSpacing) {
            i++;
        }

        if (isVisibleChild(detailImageContainer) || preserveDetailImageSpacing) {
            i++;
        }

        if (i == 1) {
            return singleColumnWidth;
        }
        if (i == 2) {
            return doubleColumnWidth;
        }
        return 0;
    }

    /**
     * This is used to compute the child measure spec for status container which is aggregated by several status views.
     * For tablet, it computes width for description, otherwise the headline width.
     */
    protected int computeStatusWidth(int widthMeasureSpec, int statusTotalWidth, int statusRemainingWidth) {
        if (isTabletLayout) {
            return computeDescriptionWidth(widthMeasureSpec, statusTotalWidth);
        }
        return computeHeadlineWidth(widthMeasureSpec, statusRemainingWidth);
    }

    /**
     * Lays out the status views and their labels.
     * @param rtl RTL layout
     * @param height height
     * @param fadeOut unused
     * @param startLayout left edge of the status area
     * @param layoutRight right edge of the status area
     * @param layoutTop top of the first status view
     * @param statusLimit status limit
     * @param titleBaseline baseline of the headline, used to align text status views
     * @return position below the last status view
     */
    protected int layoutStatusViews(final boolean rtl, final int height, final boolean fadeOut, final int startLayout, final int layoutRight, final int layoutTop, final int statusLimit, int titleBaseline) {
        int offset = layoutTop;
        int i = 0;
        int statusRight = layoutRight;
        int statusLeft = startLayout;
        int sCount = Math.min(statusLimit, statusViews.size());
        while (i < sCount) {
            View status = statusViews.get(i);
            if ((status != null) && (status.getVisibility() != View.GONE)) {
                final ObjectHeaderBase.LayoutParams lp = (ObjectHeaderBase.LayoutParams) status.getLayoutParams();
                final int topOffset = alignChildVertically(offset, titleBaseline, status);

                // One edge of the status column stays fixed. In LTR, statusRight stays put and
                // each status is right-aligned to it. In RTL, statusLeft stays put and each
                // status starts at it.
                if (rtl) {
                    statusRight = statusLeft + status.getMeasuredWidth();
                } else {
                    statusLeft = statusRight - status.getMeasuredWidth();
                }
                final int bottom = topOffset + status.getMeasuredHeight();

                // A text status advances by its line height rather than its measured height. For
                // the last rendered status, statusVerticalSpacing is subtracted when no line is
                // left for accessories or none would show.
                if (status instanceof TextView) {
                    status.layout(statusLeft, topOffset, statusRight, bottom);
                    offset = topOffset + lp.bottomMargin + ((TextView) status).getLineHeight();
                    if ((i == sCount-1) && ((getLayoutLines() - Math.min(statusLimit, statusViews.size()) <= 0) || (getNonNullAttributeIconCount() <=0))) {
                        offset -= statusVerticalSpacing;
                    }
                } else {
                    // find the status label for this status view, null if there is none
                    View sl = null;
                    if(i<statusLabelViews.size()){
                        sl = statusLabelViews.get(i);
                    }
                    // The label margin is read from resources for each image status.
                    int statusLabelMargin = (int)getResources().getDimension(R.dimen.status_label_margin);

                    // A label that is not end aligned goes outside the status, away from the
                    // pinned edge. An end-aligned label takes the pinned edge and pushes the
                    // status inward. In LTR with statusRight 300, label 40, margin 4 and status
                    // 24, the label spans 260–300 and the status 232–256.
                    if(sl==null) {
                        status.layout(statusLeft, topOffset, statusRight, bottom);
                    } else if (rtl){
                        boolean endAligned = statusLabelEndAligned.get(i);
                        if (!endAligned) {
                            status.layout(statusLeft, topOffset, statusRight, bottom);
                            sl.layout(statusRight + statusLabelMargin, topOffset,
                                    statusRight + statusLabelMargin + sl.getMeasuredWidth(), topOffset + sl.getMeasuredHeight());
                        } else {
                            status.layout(statusLeft + sl.getMeasuredWidth() + statusLabelMargin, topOffset,
                                    statusLeft + sl.getMeasuredWidth() + status.getMeasuredWidth() + statusLabelMargin, bottom);
                            sl.layout(statusLeft, topOffset, statusLeft + sl.getMeasuredWidth(), topOffset + sl.getMeasuredHeight());
                        }
                    } else {
                        boolean endAligned = statusLabelEndAligned.get(i);
                        if (!endAligned) {
                            status.layout(statusLeft, topOffset, statusRight, bottom);
                            sl.layout(statusLeft - statusLabelMargin - sl.getMeasuredWidth(), topOffset,
                                    statusLeft - statusLabelMargin, topOffset + sl.getMeasuredHeight());
                        } else {
                            status.layout(statusRight - sl.getMeasuredWidth() - statusLabelMargin - status.getMeasuredWidth(), topOffset,
                                    statusRight - sl.getMeasuredWidth() - statusLabelMargin, bottom);
                            sl.layout(statusRight - sl.getMeasuredWidth(), topOffset,
                                    statusRight, topOffset + sl.getMeasuredHeight());
                        }
                    }

                    // An image status advances by its measured height plus margin and spacing. The
                    // spacing is taken back after the last one when no accessory row follows.
                    offset = bottom + lp.bottomMargin + statusVerticalSpacing;
                    if ((i == sCount-1) && ((getLayoutLines() - Math.min(statusLimit, statusViews.size()) <= 0) || (getNonNullAttributeIconCount() <= 0))) {
                        offset -= statusVerticalSpacing;
                    }
                }
            }
            i++;
        }
        // Statuses beyond the limit are laid out to an empty rectangle, so an old position is not
        // drawn.
        while (i < statusViews.size()) {
            View status = statusViews.get(i);
            if (status != null) {
                status.layout(0, 0, 0, 0);
            }
            i++;
        }
        return offset;
    }

    /**
     * Sums the line levels of the visible headline, subheadline and footnote, plus one for
     * description labels. Example: 1 + 1 + 2 = 4, or 5 with labels. onLayout compares this with
     * the status column to decide whether labels must leave room for it.
     */
    protected int getStatusBlockHeight() {
        int height = 0;

        if (isVisibleChild(headlineView)) {
            int headlineHeight = headlineView.getMeasuredHeight();
            height += getHeightLevel(headlineHeight, headlineLineSpacing);
        }
        if (isVisibleChild(subheadlineView)) {
            int subheadlineHeight = subheadlineView.getMeasuredHeight();
            height += getHeightLevel(subheadlineHeight, subheadlineLineSpacing);
        }
        if (isVisibleChild(footnoteView)) {
            int footnoteHeight = footnoteView.getMeasuredHeight();
            height += getHeightLevel(footnoteHeight, footnoteLineHeight);
        }
        if (hasVisibleChild(descriptionViews)) {
            height += 1;
        }

        return height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int width = right - left;
        int height = getHeight();
        int paddingStart = startPadding;
        int paddingEnd = getPaddingEnd();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // layoutLeft and layoutRight are physical edges, so in RTL startPadding is applied on the
        // right.
        int layoutLeft = rtl ? paddingEnd : paddingStart;
        int layoutRight = width - (rtl ? paddingStart : paddingEnd);
        boolean centerTitle = shouldCenterTitle();
        int titleTop;
        if (centerTitle) {
            titleTop = (height - headlineView.getLineHeight()) / 2;
        } else {
            titleTop = paddingTop;
        }
        // A hidden headline gives a baseline of 0, which turns off baseline alignment for icons
        // and text statuses.
        int titleBaseline = isVisibleChild(headlineView) ? headlineView.getBaseline() : 0;

        // A selectable cell puts the checkbox at the start edge after an inset and moves the
        // content edge past it.
        if (selectable) {
            checkBox.setVisibility(VISIBLE);
            if (rtl) {
                int checkBoxRight = layoutRight - (int) getResources().getDimension(R.dimen.checkbox_inset);
                checkBox.layout(checkBoxRight - checkBoxSize, paddingTop, smallSpacing + checkBoxRight, checkBoxSize + paddingTop);
                layoutRight = checkBoxRight - checkBoxSize;
            } else {
                int checkBoxLeft = layoutLeft + (int) getResources().getDimension(R.dimen.checkbox_inset);
                checkBox.layout(checkBoxLeft - smallSpacing, paddingTop, checkBoxLeft + checkBoxSize, checkBoxSize + paddingTop);
                layoutLeft = checkBoxLeft + checkBoxSize;
            }
        } else if (dismissing) {
            int checkBoxOffset = checkBoxSize + (isTabletLayout ? smallPadding : imageMargin);
            checkBox.setVisibility(VISIBLE);
            if (rtl) {
                int checkBoxRight = layoutRight - (int) getResources().getDimension(R.dimen.checkbox_inset);
                checkBox.layout(checkBoxRight - checkBoxSize + checkBoxOffset, paddingTop,
                        smallSpacing + checkBoxRight + checkBoxOffset, checkBoxSize + paddingTop);
                layoutRight = checkBoxRight + (isTabletLayout ? smallPadding : imageMargin);
            } else {
                int checkBoxLeft = layoutLeft + (int) getResources().getDimension(R.dimen.checkbox_inset);
                checkBox.layout(checkBoxLeft - smallSpacing - checkBoxOffset, paddingTop,
                        checkBoxLeft + checkBoxSize - checkBoxOffset, checkBoxSize + paddingTop);
                layoutLeft = checkBoxLeft - (isTabletLayout ? smallPadding : imageMargin);
            }
        } else {
            checkBox.setVisibility(INVISIBLE);
        }

        // The unread column is reserved on every layout. In LTR with layoutLeft 16, smallSpacing
        // 4, mediumSpacing 8 and an icon size of 8, the marker spans 12–28 and layoutLeft becomes
        // 32.
        int unreadIconSize = (int) getResources().getDimension(R.dimen.unread_icon_size);
        if (rtl) {
            int unreadRight = layoutRight - (isTabletLayout ? mediumSpacing : smallSpacing);
            unreadIcon.layout(unreadRight - mediumSpacing, paddingTop, unreadIconSize + unreadRight, (int) headlineLineSpacing + paddingTop);
            layoutRight = unreadRight - (mediumSpacing + (isTabletLayout ? mediumSpacing : smallSpacing));
        } else {
            int unreadLeft = layoutLeft + (isTabletLayout ? mediumSpacing : smallSpacing);
            unreadIcon.layout(unreadLeft - unreadIconSize, paddingTop, mediumSpacing + unreadLeft, (int) headlineLineSpacing + paddingTop);
            layoutLeft = unreadLeft + (mediumSpacing + (isTabletLayout ? mediumSpacing : smallSpacing));
        }

        // A preserved image container with no visible detail image still takes imageSize plus
        // mediumSpacing.
        if (preserveIconImageContainer && !isVisibleChild(detailImageContainer)) {
            int detailOffset = imageSize + mediumSpacing;
            if (rtl) {
                layoutRight -= detailOffset;
            } else {
                layoutLeft += detailOffset;
            }
        }

        // IconLayout stacks the icons at the current start edge, and its edges come back already
        // moved past the icon column.
        IconLayout iconLayout = new IconLayout(rtl, titleTop, titleBaseline, layoutLeft, layoutRight, centerTitle, false).layout();
        int iconLeft = iconLayout.getLeftEdge();
        int iconRight = iconLayout.getRightEdge();
        // With the container preserved and no visible icons, one more icon column is kept empty.
        if (preserveIconImageContainer && !hasVisibleChild(iconViews)) {
            if (rtl) {
                iconRight -= iconColumnWidth;
            } else {
                iconLeft += iconColumnWidth;
            }
        }

        // The base class places the detail image. The start-side edge is then recomputed from the
        // padding, the checkbox inset and getIconColumnWidth, so it does not depend on the edge
        // returned here.
        ObjectHeaderBase.DetailImageLayout detailImageLayout = new ObjectHeaderBase.DetailImageLayout(rtl, paddingTop, iconLeft, iconRight).layoutDetailImage();
        int contentLeft = detailImageLayout.getLeftEdge();
        int contentRight = detailImageLayout.getRightEdge();
        int columnWidth = getIconColumnWidth();
        if (rtl) {
            contentRight = width - paddingStart - (int) getResources().getDimension(R.dimen.checkbox_inset) - columnWidth;
        } else {
            contentLeft = paddingStart + (int) getResources().getDimension(R.dimen.checkbox_inset) + columnWidth;
        }

        if (selectable) {
            if (rtl) {
                contentRight -= checkBoxSize + (isTabletLayout ? smallPadding : imageMargin);
            } else {
                contentLeft += checkBoxSize + (isTabletLayout ? smallPadding : imageMargin);
            }
        }

        // The title column is getTitleWidth wide, as set by applyWidths during measure, and starts
        // at the start-side content edge.
        int titleRight = getTitleWidth() + contentLeft;
        int titleLeft;
        if (rtl) {
            titleLeft = contentRight - getTitleWidth();
            titleRight = contentRight;
        } else {
            titleLeft = contentLeft;
        }

        int lineCount;
        int layoutTop;
        // lineCount counts the text lines already placed, so canAddStatusLine can stop the
        // subheadline or footnote once the line limit is reached.
        if (isVisibleChild(headlineView)) {
            ViewGroup.MarginLayoutParams lp = (ObjectHeaderBase.LayoutParams) headlineView.getLayoutParams();
            int headlineBottom = titleTop + headlineView.getMeasuredHeight();
            headlineView.layout(titleLeft, titleTop, titleRight, headlineBottom);
            layoutTop = headlineBottom + lp.bottomMargin;
            lineCount = 1;
        } else {
            lineCount = 0;
            layoutTop = titleTop;
        }

        // A subheadline that does not fit the line limit is laid out to an empty rectangle instead
        // of keeping an old position.
        if (isVisibleChild(subheadlineView)) {
            if (canAddStatusLine(lineCount)) {
                ViewGroup.MarginLayoutParams lp = (ObjectHeaderBase.LayoutParams) subheadlineView.getLayoutParams();
                int subheadlineTop = layoutTop + sectionSpacing;
                int subheadlineBottom = subheadlineView.getMeasuredHeight() + subheadlineTop;
                subheadlineView.layout(titleLeft, subheadlineTop, titleRight, subheadlineBottom);
                layoutTop = subheadlineBottom + lp.bottomMargin;
                lineCount++;
            } else {
                subheadlineView.layout(0, 0, 0, 0);
            }
        }

        if (isVisibleChild(footnoteView)) {
            if (canAddStatusLine(lineCount)) {
                ViewGroup.MarginLayoutParams lp = (ObjectHeaderBase.LayoutParams) footnoteView.getLayoutParams();
                int footnoteTop = layoutTop + sectionSpacing;
                int footnoteBottom = footnoteView.getMeasuredHeight() + footnoteTop;
                footnoteView.layout(titleLeft, footnoteTop, titleRight, footnoteBottom);
                layoutTop = footnoteBottom + lp.bottomMargin;
            } else {
                footnoteView.layout(0, 0, 0, 0);
            }
        }

        // On tablets with a description width percentage, the description sits as a column just
        // past the title, and further out while dismissing. It reaches down to the bottom padding.
        if (isTabletLayout && descriptionWidthPercent > 0.0F && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
            ViewGroup.MarginLayoutParams lp = (ObjectHeaderBase.LayoutParams) descriptionView.getLayoutParams();
            int descriptionRight;
            int descriptionLeft;
            if (rtl) {
                descriptionRight = titleLeft - imageMargin;
                if (dismissing) {
                    descriptionRight -= checkBoxSize + (isTabletLayout ? smallPadding : imageMargin);
                }
                descriptionLeft = descriptionRight - descriptionView.getMeasuredWidth();
            } else {
                int start = titleRight + imageMargin;
                descriptionLeft = dismissing ? start + (checkBoxSize + (isTabletLayout ? smallPadding : imageMargin)) : start;
                descriptionRight = descriptionView.getMeasuredWidth() + descriptionLeft;
            }
            int descriptionBottom = height - paddingBottom + lp.bottomMargin;
            int descriptionTop;
            if (centerTitle && getLines() > 1) {
                descriptionView.setGravity(Gravity.CENTER_VERTICAL);
                descriptionTop = paddingTop;
            } else {
                // align the description baseline with the headline baseline
                descriptionView.setGravity(Gravity.TOP);
                if (isVisibleChild(headlineView)) {
                    // Puts the description baseline level with the headline baseline. With a
                    // headline baseline of 18, a description baseline of 14 and titleTop 12, the
                    // top is 16.
                    descriptionTop = headlineView.getBaseline() - descriptionView.getBaseline() + titleTop;
                } else {
                    descriptionTop = paddingTop;
                }
            }
            descriptionView.layout(descriptionLeft, descriptionTop, descriptionRight, descriptionBottom);
        }

        // description labels are laid out in a row below the title area
        if (hasVisibleChild(descriptionViews)) {
            int availableWidth = (rtl ? titleRight : width - titleLeft) - paddingEnd;
            // The status width is reserved when the text lines are no taller than the status
            // column plus accessory row, that is, when the labels would share rows with it.
            if (isTabletLayout || getStatusBlockHeight() <= Math.min(getStatusLimit(), statusViews.size()) + (getNonNullAttributeIconCount() > 0 ? 1 : 0)) {
                availableWidth -= reservedStatusWidth;
            }
            if (isTabletLayout && descriptionWidthPercent > 0.0F && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
                availableWidth -= descriptionView.getMeasuredWidth() + imageMargin;
            } else if (isTabletLayout && descriptionWidthPercent > 0.0F && getPreserveDescriptionSpacing()) {
                availableWidth = titleRight - titleLeft;
            }
            int labelTop = smallSpacing + layoutTop;
            int labelRight = titleRight;
            int labelLeft = titleLeft;
            for (int i = 0; i < descriptionViews.size(); i++) {
                View currentView = descriptionViews.get(i);
                ViewGroup.MarginLayoutParams lp = (ObjectHeaderBase.LayoutParams) currentView.getLayoutParams();
                int labelBottom = labelTop + currentView.getMeasuredHeight();
                if (currentView.getMeasuredWidth() <= availableWidth) {
                    if (rtl) {
                        labelLeft = labelRight - currentView.getMeasuredWidth();
                        currentView.layout(labelLeft, labelTop, labelRight, labelBottom);
                        labelRight = labelLeft - mediumSpacing;
                    } else {
                        labelRight = currentView.getMeasuredWidth() + labelLeft;
                        currentView.layout(labelLeft, labelTop, labelRight, labelBottom);
                        labelLeft = mediumSpacing + labelRight;
                    }
                } else {
                    currentView.layout(0, 0, 0, 0);
                }
                // layoutTop moves down to the label bottom even for a label that was not placed.
                layoutTop = Math.max(layoutTop, labelBottom + lp.bottomMargin);
                availableWidth -= currentView.getMeasuredWidth() + mediumSpacing;
            }
        }

        // paddingEnd is reused below as the left edge of the status area in RTL layouts
        int statusRight = width - paddingEnd;
        // The button takes the end of the content area at the top padding. In LTR the status area
        // then ends mediumSpacing before it; in RTL the status start moves past it.
        if (isVisibleChild(secondaryActionButton)) {
            int actionBottom = paddingTop + secondaryActionButton.getMeasuredHeight();
            // The touch area grows to touchTargetSize on each axis. A 24-pixel button with a
            // 48-pixel target gets 12 pixels on each side.
            int paddingH = Math.max(0, (touchTargetSize - secondaryActionButton.getMeasuredWidth()) / 2);
            int paddingV = Math.max(0, (touchTargetSize - secondaryActionButton.getMeasuredHeight()) / 2);

            if (rtl) {
                contentRight = secondaryActionButton.getMeasuredWidth() + contentLeft;
                secondaryActionButton.layout(contentLeft, paddingTop, contentRight, actionBottom);
                paddingEnd = contentRight + mediumSpacing;
            } else {
                contentLeft = contentRight - secondaryActionButton.getMeasuredWidth();
                secondaryActionButton.layout(contentLeft, paddingTop, contentRight, actionBottom);
                statusRight = contentLeft - mediumSpacing;
            }
            Rect bounds = new Rect(contentLeft - paddingH, paddingTop - paddingV, paddingH + contentRight, paddingV + actionBottom);
            if (!bounds.equals(touchBounds)) {
                touchBounds = bounds;
                setTouchDelegate(new TouchDelegate(touchBounds, secondaryActionButton));
            }

            // The progress bar is laid out over the button's bounds. Its margins are written into
            // its layout params after it has been placed.
            if (isVisibleChild(progressBar)) {
                progressBar.layout(contentLeft, paddingTop, contentRight, actionBottom);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                lp.setMargins(0, UiUtils.dpToPx(24), 0, 0);
                lp.setMarginEnd(UiUtils.dpToPx(8));
                progressBar.setLayoutParams(lp);
            }
        } else {
            // Without a visible button, any earlier touch delegate is removed.
            setTouchDelegate(null);
            touchBounds = null;
        }

        // Without a button, statuses start at titleTop. The other branch, which clears
        // titleBaseline for a centered title with several statuses, is not reached while
        // shouldCenterTitle returns false.
        int statusLimit = getStatusLimit();
        if (!isVisibleChild(secondaryActionButton)) {
            if (centerTitle && statusLimit > 1 && statusViews.size() > 1) {
                titleBaseline = 0;
            } else {
                paddingTop = titleTop;
            }
        }
        int statusBottom = layoutStatusViews(rtl, height, false, paddingEnd, statusRight, paddingTop, statusLimit, titleBaseline);

        // accessory views share the remaining line with the status views
        if (lines != 0 && getLayoutLines() - Math.min(statusLimit, statusViews.size()) <= 0) {
            for (int i = accessoryViews.size() - 1; i >= 0; i--) {
                View accessoryView = accessoryViews.get(i);
                if (accessoryView != null) {
                    accessoryView.layout(0, 0, 0, 0);
                }
            }
        } else {
            // Accessories form a row below the last status, placed from the list's end toward its
            // start. In LTR with statusRight 300, iconSize 24 and a spacing of 8, the last
            // accessory spans 276–300 and the one before it 244–268.
            for (int i = accessoryViews.size() - 1; i >= 0; i--) {
                View accessoryView = accessoryViews.get(i);
                if (accessoryView != null && accessoryView.getVisibility() != View.GONE) {
                    if (rtl) {
                        statusRight = paddingEnd + iconSize;
                        accessoryView.layout(paddingEnd, statusBottom, statusRight, iconSize + statusBottom);
                        paddingEnd = mediumSpacing + statusRight;
                    } else {
                        paddingEnd = statusRight - iconSize;
                        accessoryView.layout(paddingEnd, statusBottom, statusRight, iconSize + statusBottom);
                        statusRight = paddingEnd - mediumSpacing;
                    }
                }
            }
        }

        int nextTop;
        // Content below starts under whichever ends lower: the text and label block, or the status
        // column plus an icon row when lines remain after the statuses.
        if (layoutTop >= (getLayoutLines() - Math.min(statusLimit, statusViews.size()) > 0 ? iconSize : 0) + statusBottom) {
            nextTop = layoutTop + mediumSpacing;
        } else {
            nextTop = statusBottom + (getNonNullAttributeIconCount() > 0 && getLayoutLines() - Math.min(statusLimit, statusViews.size()) > 0
                    ? iconSize : 0) + mediumSpacing;
        }

        // On phones the description sits full width below, from the title's start edge, and the
        // next row starts smallSpacing under it.
        if (!isTabletLayout && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
            int descriptionBottom = descriptionView.getMeasuredHeight() + nextTop;
            if (rtl) {
                descriptionView.layout(titleRight - descriptionView.getMeasuredWidth(), nextTop, titleRight, descriptionBottom);
            } else {
                descriptionView.layout(titleLeft, nextTop, titleLeft + descriptionView.getMeasuredWidth(), descriptionBottom);
            }
            nextTop = descriptionBottom + smallSpacing;
        }

        // avatar row is shown below the description view
        if (isVisibleChild(avatarGrid)) {
            // Without a description, the avatar grid uses largeSpacing after labels or
            // smallSpacing otherwise, instead of mediumSpacing. On tablets it moves up by
            // sectionSpacing.
            if (!isTabletLayout && (!isVisibleChild(descriptionView) || TextUtils.isEmpty(descriptionText))) {
                nextTop = nextTop - mediumSpacing + (hasVisibleChild(descriptionViews) ? largeSpacing : smallSpacing);
            }
            if (isTabletLayout) {
                nextTop -= sectionSpacing;
            }
            int avatarBottom = avatarGrid.getMeasuredHeight() + nextTop;
            if (rtl) {
                avatarGrid.layout(titleRight - avatarGrid.getMeasuredWidth(), nextTop, titleRight, avatarBottom);
            } else {
                avatarGrid.layout(titleLeft, nextTop, titleLeft + avatarGrid.getMeasuredWidth(), avatarBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int paddingY = getPaddingTop() + getPaddingBottom();
        final int paddingX = startPadding + getPaddingEnd();
        // IconMeasure starts from an empty measured state and measures at most getIconLimit icons.
        IconMeasure im = new IconMeasure(0, 0, getIconLimit()).measureIcons();
        int measuredState = im.getMeasuredState();

        DetailMeasure cm = new DetailMeasure(0, measuredState).measureDetail();
        int contentState = cm.getChildState();
        int columnWidth = getIconColumnWidth();

        // the secondary action is measured separately, the data is fitted beside it
        int actionButtonWidth;
        int allocatedIconsWidth;
        // The button is measured to a progressSize square, and its width joins columnWidth so that
        // StatusMeasure counts it as width already used.
        if (isVisibleChild(secondaryActionButton)) {
            measureExactly(secondaryActionButton, progressSize, progressSize);
            actionButtonWidth = secondaryActionButton.getMeasuredWidth() + getMarginHorizontal(secondaryActionButton);
            contentState = combineMeasuredStates(contentState, secondaryActionButton.getMeasuredState());
            columnWidth += actionButtonWidth;
            allocatedIconsWidth = actionButtonWidth;
        } else {
            actionButtonWidth = 0;
            allocatedIconsWidth = 0;
        }

        int statusLimit = getStatusLimit();
        StatusMeasure sm = new StatusMeasure(widthMeasureSpec, heightMeasureSpec, columnWidth, contentState, statusLimit, paddingX, paddingY, imageMargin).measure();
        int statusCount = 1;
        // True when StatusMeasure added width, meaning at least one status was rendered.
        boolean increaseSpacing = (columnWidth != sm.getTotalWidth());

        //measure accessory views
        for (int i = 0; i < accessoryViews.size(); i++) {
            if (accessoryViews.get(i) != null) {
                View accessoryView = accessoryViews.get(i);
                measureExactly(accessoryView, iconSize, iconSize);
            }
        }
        int count = getNonNullAttributeIconCount();
        // Three accessories of 24 with mediumSpacing 8 and imageMargin 16 give 72 + 16 + 16 = 104.
        // With no accessories the space is 0.
        int accSpace = iconSize * count + (count - 1) * mediumSpacing + imageMargin;
        if(count<=0){
            accSpace = 0;
        }

        // The width kept at the end side is the button plus the wider of the status column and the
        // accessory row. It is stored in reservedStatusWidth for the label row in onLayout.
        int reservedWidth = allocatedIconsWidth + Math.max(sm.getTotalWidth() - columnWidth, accSpace);
        int usedWidth = Math.max(sm.getTotalWidth(), getIconColumnWidth() + actionButtonWidth + accSpace);
        measuredState = sm.getMeasuredState();

        int spacing;
        if (isVisibleChild(secondaryActionButton)) {
            spacing = increaseSpacing ? mediumSpacing : imageMargin;
            usedWidth += spacing;
            reservedWidth += spacing;
        } else {
            spacing = 0;
        }
        reservedStatusWidth = reservedWidth;

        if(selectable || dismissing){
            usedWidth += checkBoxSize + (isTabletLayout ? smallPadding : imageMargin);
        }

        // The title gets what is left after usedWidth. The status argument is usedWidth minus the
        // status or accessory span, the button and its spacing.
        int width = computeHeadlineWidth(widthMeasureSpec, usedWidth);
        applyWidths(width, computeStatusWidth(widthMeasureSpec, reservedWidth,
                usedWidth - Math.max(accSpace, sm.getStatusWidth() + (sm.getStatusWidth() > 0 ? imageMargin : 0)) - actionButtonWidth - spacing));

        int layoutLines = getLayoutLines();
        if (getLines()==0) { //single line layout
            int ds = computeDetailSpacing(layoutLines);
            if (detailSpacing != ds) {
                detailSpacing = ds;
            }
        }
        int nextPosition;
        // statusCount counts the text lines measured so far. A hidden headline leaves it at 0, so
        // the subheadline can take the first line.
        if (isVisibleChild(headlineView)) {
            measureWidthOnly(headlineView, getTitleWidth());
            measuredState = combineMeasuredStates(measuredState, headlineView.getMeasuredState());
            nextPosition = headlineView.getMeasuredHeight();
        } else {
            statusCount = 0;
            nextPosition = 0;
        }
        if (isVisibleChild(subheadlineView) && canAddStatusLine(statusCount)) {
            measureWidthOnly(subheadlineView, getTitleWidth());
            measuredState = combineMeasuredStates(measuredState, subheadlineView.getMeasuredState());
            nextPosition += subheadlineView.getMeasuredHeight() + sectionSpacing;
            statusCount += 1;
        }
        if (isVisibleChild(footnoteView) && canAddStatusLine(statusCount)) {
            // Records the footnote's width on a single unwrapped line before the view is measured
            // to the title width.
            footnoteTextWidth = (int) footnotePaint.measureText(footnote.toString());

            measureWidthOnly(footnoteView, getTitleWidth());
            measuredState = combineMeasuredStates(measuredState, footnoteView.getMeasuredState());
            nextPosition += footnoteView.getMeasuredHeight() + sectionSpacing;
            statusCount += 1;
        }

        // The label row adds smallSpacing plus the tallest label to the height, and nothing when
        // no label is visible.
        StatusLabelMeasure aslm = new StatusLabelMeasure(nextPosition, measuredState, statusCount).measure();
        nextPosition = aslm.getTotalHeight();
        measuredState = aslm.getMeasuredState();

        int nextPositionAlt;
        //measure the description view
        if (isTabletLayout && (descriptionWidthPercent > 0.0F) && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {

            int descSpace = (int) getResources().getDimension(R.dimen.line_extra_spacing);
            int descLines = descriptionView.getStaticLayout().getLineCount();
            // The description is rebuilt when its line count differs from the layout's line count,
            // unless isDescriptionLayoutStale reports true.
            if (descLines != layoutLines && !isDescriptionLayoutStale()) {
                updateDescription();
            }
            measureWidthOnly(descriptionView, getDescriptionWidth());
            usedWidth += descriptionView.getMeasuredWidth() + getMarginHorizontal(descriptionView) + imageMargin;

            nextPositionAlt = Math.max(nextPosition, (int) ((asyncRendering ? descriptionLineCount : descLines) * descriptionLineSpacing) + descSpace + getMarginVertical(descriptionView));
            measuredState = combineMeasuredStates(measuredState, descriptionView.getMeasuredState());
        } else {
            if (!isTabletLayout && isVisibleChild(descriptionView) && !TextUtils.isEmpty(descriptionText)) {
                if (descriptionView.getStaticLayout().getLineCount() != layoutLines && !isDescriptionLayoutStale()) {
                    updateDescription();
                }
                measureWidthOnly(descriptionView, getDescriptionWidth());

                // On phones the description goes below whichever is lower, the text or the status
                // column. mediumSpacing is added above it only when some text line was measured.
                if (nextPosition >= sm.getStatusHeight()) {
                    if (statusCount > 0) {
                        nextPosition += mediumSpacing;
                    }
                    nextPosition += descriptionView.getMeasuredHeight() + getMarginVertical(descriptionView);
                } else {
                    nextPosition = sm.getStatusHeight() + mediumSpacing + descriptionView.getMeasuredHeight() + getMarginVertical(descriptionView);
                }
            }
            nextPositionAlt = 0;
        }

        if (isVisibleChild(avatarGrid)) {
            // The avatar grid is measured EXACTLY to the avatar_grid_height dimension, and its top
            // is kept below the status column when there is no description.
            measureWithMaxWidth(avatarGrid, -1, (int) getResources().getDimension(R.dimen.avatar_grid_height));
            if (!isTabletLayout && (!isVisibleChild(descriptionView) || TextUtils.isEmpty(descriptionText))) {
                if (nextPosition < sm.getStatusHeight()) {
                    nextPosition = sm.getStatusHeight();
                }
            } else if (!isTabletLayout && isVisibleChild(descriptionView) && !TextUtils.isEmpty(descriptionText)) {
                nextPosition -= sectionSpacing;
            } else if (isTabletLayout && nextPosition < sm.getStatusHeight()) {
                nextPosition = sm.getStatusHeight();
            }
            nextPosition += avatarGrid.getMeasuredHeight() + largeSpacing;
        }

        // The icon term is the value from getIconsWidth, which measureIcons sums from icon heights
        // and spacing, so it limits the cell height.
        int measuredHeight = Math.max(Math.max(Math.max(Math.max(nextPosition, nextPositionAlt), im.getIconsWidth()), cm.getDetailHeight()), sm.getStatusHeight()) + paddingY;

        setMeasuredDimension(
                View.resolveSizeAndState(Math.max(usedWidth + width + paddingX, getSuggestedMinimumWidth()), widthMeasureSpec, measuredState & MEASURED_STATE_MASK),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Helper class measuring status related views
     */
    protected class StatusMeasure {
        protected int statusWidth;
        protected int statusHeight;
        protected int widthSpec;
        protected int heightSpec;
        protected int totalWidth;
        protected int measuredState;
        protected int statusCount;
        protected int paddingX;
        protected int paddingY;
        protected int spacing;

        public StatusMeasure(int widthSpec, int heightSpec, int totalWidth, int measuredState, int statusCount, int paddingX, int paddingY, int spacing) {
            this.widthSpec = widthSpec;
            this.heightSpec = heightSpec;
            this.totalWidth = totalWidth;
            this.measuredState = measuredState;
            this.statusCount = statusCount;
            this.paddingX = paddingX;
            this.paddingY = paddingY;
            this.spacing = spacing;
        }

        public int getMeasuredState() {
            return measuredState;
        }

        public int getStatusHeight() {
            return statusHeight;
        }

        public int getStatusWidth() {
            return statusWidth;
        }

        public int getTotalWidth() {
            return totalWidth;
        }

        public int getMeasuredStatusWidth() {
            return statusWidth;
        }

        public int getUsedWidth() {
            return totalWidth;
        }

        public StatusMeasure measure(){
            int maxStatusLinesUserCanGet = Math.min(2, statusCount);
            int maxStatusLinesWeCanRender = Math.min(statusViews.size(), maxStatusLinesUserCanGet);
            int minWidth;
            // A positive preferred width, when the width is not dynamic, is clamped to
            // maxStatusWidth. A preferred 120 with a maximum of 100 gives 100. Otherwise the
            // maximum is used.
            if (ObjectCell.this.statusWidth > 0 && !dynamicStatusWidth) {
                minWidth = Math.min(ObjectCell.this.statusWidth, maxStatusWidth);
            } else {
                minWidth = maxStatusWidth;
            }
            this.statusHeight = 0;
            int widestStatusWidth = 0;
            // Measure each status element, account for its content, and spacing
            for (int i = 0; i < maxStatusLinesWeCanRender; i += 1) {
                View currentView = statusViews.get(i);
                if(isVisibleChild(currentView)){
                    boolean isImage = currentView instanceof ImageView;
                    // Image statuses are measured to exact iconSize squares and add iconSize plus
                    // spacing to the height. Text statuses add their line height.
                    if (isImage) {
                        measureExactly(currentView, iconSize, iconSize);
                        statusHeight += iconSize + statusVerticalSpacing;
                    } else {
                        if (dynamicStatusWidth) {
                            // Dynamic width goes through measureChildWithMaxWidth, whose width is always
                            // AT_MOST minWidth whatever the layout params say.
                            measureChildWithMaxWidth(currentView, widthSpec, totalWidth, minWidth, heightSpec, 0, -2, paddingX, paddingY);
                        } else {
                            ObjectHeaderBase.measureChild(currentView, widthSpec, totalWidth, minWidth, heightSpec, 0, -2, paddingX, paddingY);
                        }
                        statusHeight += ((TextView) currentView).getLineHeight();
                    }
                    View statusLabel = null;
                    if(i<statusLabelViews.size()){
                        statusLabel = statusLabelViews.get(i);
                    }
                    int statusLabelMargin = (int)getResources().getDimension(R.dimen.status_label_margin);
                    // the label is measured only if there is space left next to the status
                    if(statusLabel != null) {
                        int w = minWidth - currentView.getMeasuredWidth() - statusLabelMargin;
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) currentView.getLayoutParams();
                        if (w > 0) {
                            statusLabel.measure(
                                    View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                                    getChildMeasureSpec(heightSpec, paddingY + lp.topMargin + lp.bottomMargin,
                                            lp.height));
                        }
                    }
                    statusHeight += (int)getResources().getDimension(R.dimen.line_extra_spacing);
                    // Only image statuses count their label's width in the widest status.
                    int statusLabelOffset = statusLabel != null && isImage ? statusLabel.getMeasuredWidth() + statusLabelMargin : 0;
                    widestStatusWidth = Math.max(currentView.getMeasuredWidth() + statusLabelOffset + getMarginHorizontal(currentView), widestStatusWidth);
                    measuredState = combineMeasuredStates(measuredState, currentView.getMeasuredState());
                }
            }
            // The widest status, clamped to the maximum, sets the width unless a fixed preferred
            // width applies. That width and the spacing extend totalWidth.
            if (widestStatusWidth > 0) {
                statusWidth = Math.min(widestStatusWidth, maxStatusWidth);
                if (ObjectCell.this.statusWidth > 0 && !dynamicStatusWidth) {
                    statusWidth = ObjectCell.this.statusWidth;
                }
                totalWidth = totalWidth + statusWidth + spacing;
                // widestStatusWidth > 0 implies at least one rendered status, so this index is valid. The step
                // removes the spacing added after a final image status.
                if(statusViews.get(maxStatusLinesWeCanRender-1) instanceof ImageView){
                    statusHeight -= statusVerticalSpacing;
                }
            }
            // When a line is left and accessories exist, an icon-high row is added. The spacing
            // removed after a final image status is added back first.
            if((getLayoutLines() - maxStatusLinesWeCanRender > 0) && (getNonNullAttributeIconCount() > 0)) {
                if(maxStatusLinesWeCanRender > 0) {
                    if (statusViews.get(maxStatusLinesWeCanRender - 1) instanceof ImageView) {
                        statusHeight += statusVerticalSpacing;
                    }
                }
                statusHeight += iconSize;
            }
            return this;
        }
    }

    /**
     * Helper class measuring description label views
     */
    protected class StatusLabelMeasure {
        private int totalHeight;
        private int measuredState;
        private int statusCount;
        public StatusLabelMeasure(int totalHeight, int measuredState, int statusCount) {
            this.totalHeight = totalHeight;
            this.measuredState = measuredState;
            this.statusCount = statusCount;
        }

        public int getMeasuredState() {
            return measuredState;
        }

        public int getTotalHeight() {
            return totalHeight;
        }

        public StatusLabelMeasure measure(){
            int lH = 0;
            for (int j2 = 0; j2 < descriptionViews.size(); j2 += 1) {
                View currentView = descriptionViews.get(j2);
                if(isVisibleChild(currentView)) {
                    measureWithMaxWidth(currentView, -1, descriptionLabelLineHeight);
                    lH = Math.max(currentView.getMeasuredHeight() + getMarginVertical(currentView), lH);
                    measuredState = combineMeasuredStates(measuredState, currentView.getMeasuredState());
                }
            }
            if(lH>0){
                totalHeight += smallSpacing + lH;
            }
            return this;
        }
    }

    /**
     * Helper class measuring the icon views
     */
    protected class IconMeasure {
        private int iconsWidth;
        private int startPadding;
        private int measuredState;
        private int maxIcons;
        public IconMeasure(int startPadding, int measuredState, int maxIcons) {
            this.startPadding = startPadding;
            this.measuredState = measuredState;
            this.maxIcons = maxIcons;
        }

        public int getMeasuredState() {
            return measuredState;
        }

        public int getIconsWidth() {
            return iconsWidth;
        }

        public IconMeasure measureIcons() {
            int textIconWidth = iconWidth;

            iconsWidth = 0;

            for (int i = 0; i < iconViews.size() && i < maxIcons; i += 1) {
                View icon = iconViews.get(i);

                if(isVisibleChild(icon)) {
                    if (icon instanceof ImageView) {
                        measureExactly(icon, iconSize, iconSize);
                        iconsWidth += iconSize;
                    } else {
                        measureExactly(icon, textIconWidth, iconTextHeight);
                        iconsWidth += iconTextHeight;
                        if (i == 0) {
                            iconsWidth += (int) getResources().getDimension(R.dimen.line_extra_spacing);
                        }
                    }
                    iconsWidth += iconVerticalSpacing;
                    measuredState = combineMeasuredStates(measuredState, icon.getMeasuredState());
                }
            }

            // Drops the trailing spacing and clamps the result at 0.
            iconsWidth = Math.max(0, iconsWidth - iconVerticalSpacing);

            if (hasVisibleChild(iconViews) || preserveIconStackSpacing){
                startPadding += iconColumnWidth;
            }

            return this;
        }
    }

    /**
     * Helper class laying out the icon views in a vertical stack
     */
    protected class IconLayout {
        private boolean rtl;
        private int baseline;
        private int top;
        private int left;
        private int right;
        private boolean centerTitle;
        private boolean forceCenter;

        public IconLayout(boolean rtl, int top, int baseline, int left, int right, boolean centerTitle, boolean forceCenter) {
            this.rtl = rtl;
            this.baseline = baseline;
            this.top = top;
            this.left = left;
            this.right = right;
            this.centerTitle = centerTitle;
            this.forceCenter = forceCenter;
        }

        public int getLeftEdge() {
            return left;
        }

        public int getRightEdge() {
            return right;
        }

        public IconLayout layout() {
            int count = Math.min(getIconLimit(), iconViews.size());
            boolean alignBaseline = true;
            boolean center;
            // The stack is centered only when forceCenter or centerTitle is set, and never for a
            // single text icon.
            if (!forceCenter && !centerTitle || count == 1 && iconViews.get(0) instanceof TextView) {
                center = false;
            } else {
                center = true;
            }
            int iconTop = top;
            if (center) {
                int stackHeight = 0;
                for (int i = 0; i < count; i++) {
                    View icon = iconViews.get(i);
                    if (icon != null) {
                        stackHeight += icon.getMeasuredHeight() + iconVerticalSpacing;
                    }
                }
                int totalHeight = count > 0 ? stackHeight - iconVerticalSpacing : stackHeight;
                // A centered stack starts halfway down the free height, but never above the top
                // padding.
                iconTop = (getHeight() - totalHeight) / 2;
                if (iconTop < getPaddingTop()) {
                    iconTop = getPaddingTop();
                }
            }
            for (int i = 0; i < count; i++) {
                View icon = iconViews.get(i);
                if (icon != null && icon.getVisibility() != View.GONE) {
                    ViewGroup.MarginLayoutParams lp = (ObjectHeaderBase.LayoutParams) icon.getLayoutParams();
                    // the first text icon is aligned to the headline baseline
                    if (alignBaseline && icon instanceof TextView) {
                        if (baseline > 0 && !center) {
                            iconTop += baseline - ((TextView) icon).getBaseline();
                            alignBaseline = false;
                        }
                    }
                    int iconBottom = icon.getMeasuredHeight() + iconTop;
                    if (rtl) {
                        icon.layout(right - iconWidth, iconTop, right, iconBottom);
                    } else {
                        icon.layout(left, iconTop, iconWidth + left, iconBottom);
                    }
                    iconTop = iconBottom + lp.bottomMargin + iconVerticalSpacing;
                }
            }
            // Icons past the limit are laid out to an empty rectangle.
            for (; count < iconViews.size(); count++) {
                View icon = iconViews.get(count);
                if (icon != null) {
                    icon.layout(0, 0, 0, 0);
                }
            }
            if (hasVisibleChild(iconViews) || preserveIconStackSpacing) {
                if (rtl) {
                    right -= iconColumnWidth;
                } else {
                    left += iconColumnWidth;
                }
            }
            return this;
        }
    }

    @Deprecated
    public void setActionTopAlign(boolean alignTop){
        if(alignTop!=actionTopAlign) {
            actionTopAlign = alignTop;
            if (secondaryActionButton != null) {
                requestLayout();
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof ObjectHeaderBase.LayoutParams) {
            ObjectHeaderBase.LayoutParams lp = (ObjectHeaderBase.LayoutParams) params;
            if (lp.getSlot() == 1) {
                if (child instanceof TextView) {
                    if (isDynamicStatusWidth()) {
                        ((TextView) child).setGravity(Gravity.START);
                    }else{
                        ((TextView) child).setGravity(Gravity.END);
                    }
                    ((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize);
                    ((TextView)child).setLineSpacing(UiUtils.getRemainingSpace(((TextView)child).getPaint(), statusLineHeight), 1.0f);
                    ((TextView)child).setLetterSpacing(UiUtils.getFloatResource(getResources(), R.string.status_letter_spacing));
                }

                if (!statusViews.contains(child)) {
                    statusViews.add(child);
                }
                if(isRecyclingEnabled()){
                    pendingStatusViews.remove(child);
                }
            } else if (lp.getSlot() == 2) {
                if(child instanceof TextView) {
                    ((TextView) child).setGravity(Gravity.CENTER);
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);
                    ((TextView) child).setLetterSpacing(.1f);
                    ((TextView) child).setLineSpacing(UiUtils.getRemainingSpace(((TextView) child).getPaint(), iconTextHeight), 1.0f);
                }
                if (!iconViews.contains(child)) {
                    iconViews.add(child);
                }
                if(isRecyclingEnabled()){
                    stashedIconViews.remove(child);
                }
            } else if (lp.getSlot() == 3) {
                if (!accessoryViews.contains(child)) {
                    accessoryViews.add(child);
                }
                if(isRecyclingEnabled()){
                    stashedAccessoryViews.remove(child);
                }
            } else if (lp.getSlot() == 4) {
                ((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionLabelTextSize);
                ((TextView)child).setLineSpacing(UiUtils.getRemainingSpace(((TextView)child).getPaint(), descriptionLabelLineHeight), 1.0f);
                ((TextView)child).setLetterSpacing(UiUtils.getFloatResource(getResources(), R.string.description_label_letter_spacing));
                ((TextView)child).setGravity(Gravity.CENTER_VERTICAL);
                if (!descriptionViews.contains(child)) {
                    descriptionViews.add(child);
                    descriptionOffsets.add(0);
                    descriptionHeights.add(0);
                }
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void removeView(View view) {
        if (view == null){
            return;
        }
        ObjectHeaderBase.LayoutParams lp = (ObjectHeaderBase.LayoutParams) view.getLayoutParams();
        if (lp != null) {
            if (lp.getSlot() == 1) {
                statusViews.remove(view);
                if(isRecyclingEnabled()){
                    pendingStatusViews.add(view);
                }
            } else if (lp.getSlot() == 2) {
                iconViews.remove(view);
                if(isRecyclingEnabled()){
                    stashedIconViews.add(view);
                }
            }else if (lp.getSlot() == 3) {
                accessoryViews.remove(view);
                if(isRecyclingEnabled()){
                    stashedAccessoryViews.add(view);
                }
            }
            else if (lp.getSlot() == 4) {
                descriptionViews.remove(view);
            }
        }
        super.removeView(view);

    }

    /**
     * Layout params whose slot comes from the XML slot attribute, with 1 (status) as the default.
     */
    public static class ObjectCellLayoutParams extends ObjectHeaderBase.LayoutParams {

        public ObjectCellLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ObjectCell_Layout);
            setSlot(arr.getInt(R.styleable.ObjectCell_Layout_slot, 1));
            arr.recycle();
        }

        public ObjectCellLayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public ObjectCellLayoutParams(ViewGroup.MarginLayoutParams params) {
            super(params);
        }

        public ObjectCellLayoutParams(ObjectHeaderBase.LayoutParams params) {
            super(params);
        }

        @Override
        protected int defaultSlot() {
            return 1;
        }
    }

    @Override
    protected ObjectCellLayoutParams generateDefaultLayoutParams() {
        // Wraps the base default params, so children added without params land in the status slot.
        return new ObjectCellLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public ObjectCellLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ObjectCellLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only ObjectCellLayoutParams pass, so other params are converted through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return super.checkLayoutParams(p) && (p instanceof ObjectCellLayoutParams);
    }

    @Override
    protected ObjectCellLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Uses the most specific copy constructor, so margins and slot carry over.
        if (p instanceof ObjectHeaderBase.LayoutParams) {
            return new ObjectCellLayoutParams((ObjectHeaderBase.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new ObjectCellLayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new ObjectCellLayoutParams(p);
        }
    }

    /**
     * Whether another text line can be shown after the given number of lines.
     */
    protected boolean canAddStatusLine(int currentStatusLine) {
        return getLines() == 0 && currentStatusLine < getMaxLines() || getLines() > currentStatusLine;
    }

    @Override
    protected void applyWidths(int totalContentWidth, int totalDescriptionWidth) {
        int nTW = titleWidth;

        super.applyWidths(totalContentWidth, totalDescriptionWidth);

        if (titleWidth != nTW) updateFootnoteLayout();
    }

    /**
     * Update the Footnote Layout with the current footnote and display related properties.
     */
    protected void updateFootnoteLayout() {
        // Builds the layout at the title width with footnoteLines, or getMaxLines when that is 0
        // or less, and centers it vertically in its view.
        CharSequence cs = this.footnote;

        footnoteLayout = createLayout(cs, footnotePaint, getFootnoteWidth(), (footnoteLines<=0?getMaxLines():footnoteLines), footnoteLineHeight);
        footnoteView = updateTextView(footnoteView, footnoteLayout);
        footnoteView.setGravity(Gravity.CENTER_VERTICAL);
    }

    protected int getFootnoteWidth() {
        return titleWidth;
    }

    /**
     * Sets the footnote lines.
     *
     * @param lines footnote lines
     */
    public void setFootnoteLines(final int lines) {
        final int footnoteLines = this.footnoteLines;
        if (lines < 0) {
            LOG2.error("footnoteLines: {} cannot be less than 0.", lines);
            this.footnoteLines = 1;
        } else if (lines > this.lines && this.lines > 0) {
            LOG2.error("footnoteLines: {} cannot be greater than {}.", lines, this.lines);
            this.footnoteLines = this.lines;
        } else if (lines > getMaxLines()) {
            LOG2.error("footnoteLines: {} cannot be greater than {}.", lines, getMaxLines());
            this.footnoteLines = getMaxLines();
        } else {
            this.footnoteLines = lines;
        }

        if ((footnoteView != null) && (footnoteLines != this.footnoteLines)) {
            updateFootnoteLayout();
            footnoteView.requestLayout();
            requestLayout();
        }
    }

    /**
     * Replaces the paint entirely, so any earlier font, size or color set through the footnote
     * setters is lost.
     */
    public void setFootnoteTextAppearance(int rid) {
        footnoteTextAppearance = rid;
        footnotePaint = loadTextPaint(rid);

        if (footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }
}
