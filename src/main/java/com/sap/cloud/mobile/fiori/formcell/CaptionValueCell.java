package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.ariba.mint.R;

/**
 * A caption cell. This type of cell can display a string value.
 * <p>
 * Use this cell as a separator for groups of cells if you don't
 * want to display a "heading" for the group.
 *
 *     CaptionValueCell captionValue = new CaptionValueCell(context, attrs);
 *     captionValue.setCaption("Caption Value");
 */
public class CaptionValueCell extends LinearLayout {

    /**
     * One params object is shared with captionView and changed again on every onMeasure. Field
     * initializers run after the superclass constructor, so getContext() for captionView already
     * returns the cell's context.
     */
    private LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * The caption (that is, title) of this cell. The value of this cell is read-only and not user-interactive.
     */
    private TextView captionView = new TextView(getContext());

    /**
     * Default constructor.
     * @param context The {@link Context} required by the caption cell view.
     */
    public CaptionValueCell(Context context) {
        this(context, null);
        // LinearLayout does not draw itself by default. This turns drawing on, but only for this
        // constructor, not for inflation from XML.
        setWillNotDraw(false);
    }

    /**
     * Constructs a caption cell widget with a styleId
     * @param context The {@link Context} required by the caption cell view.
     * @param attrs The attribute set of the caption cell view. The caption and style ID of the caption cell can be initialized from the attribute set.
     */
    public CaptionValueCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Margins in dp are converted to pixels; at density 2.0, 7dp becomes 14px and 8dp becomes
        // 16px.
        layoutParams.topMargin = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()));
        layoutParams.bottomMargin = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.sap_fiori_edge_padding));
        layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.sap_fiori_edge_padding));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        captionView.setLayoutParams(layoutParams);
        addView(captionView);

        // With null attrs both attributes fall back: no caption text and the
        // kSapFioriFormGroupCaption style. The TypedArray must be recycled after use.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.sap_fiori_CaptionValueCell, 0, 0);
        captionView.setText(ta.getString(R.styleable.sap_fiori_CaptionValueCell_fioriCaption));
        captionView.setTextAppearance(ta.getResourceId(R.styleable.sap_fiori_CaptionValueCell_fioriCaptionStyle, R.style.kSapFioriFormGroupCaption));
        ta.recycle();

        setFocusable(true);
    }

    /**
     * Gets the caption (that is, title) of the cell.
     * @return The title of the cell.
     * @deprecated You can use {@link #getValueText()} instead.
     */
    @Deprecated
    public CharSequence getCaption() {
        return getValueText();
    }

    /**
     * Gets the {@code TextView} of the caption (that is, title column) of the cell.
     * @return The title column {@code TextView}.
     */
    public TextView getCaptionTextView() {
        return captionView;
    }

    /**
     * Returns the type of this cell.
     *
     * @return the type of this cell. One of the {@link FormCellType} constants.
     */
    public int getCellType() {
        // Always reports the Separator type, whatever the caption.
        return FormCellType.Separator.ordinal();
    }

    /**
     * Gets the value of the cell.
     * @return The value of the cell
     */
    public Object getValue() {
        return getValueText();
    }

    /**
     * Sets the value of the cell.
     *
     * @param value the {@code CharSequence} to set as the caption text in the cell.
     */
    public void setValue(Object value) {
        // value must be a CharSequence or null; anything else fails the cast.
        setValue((CharSequence) value);
    }

    /**
     * Gets the {@link CellValueChangeListener} associated with the cell value.
     *
     * @return always {@code null}.
     */
    public CellValueChangeListener<CharSequence> getCellValueChangeListener() {
        return null;
    }

    /**
     * Handles the measure of the CaptionValueCell (title cell and divider).
     * @param widthMeasureSpec Horizontal space requirements as imposed by the parent.
     * @param heightMeasureSpec Vertical space requirements as imposed by the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The look is chosen on every measure, so changing the caption later switches between
        // caption row and divider.
        CharSequence text = captionView.getText();
        // With a caption: a normal row at least 48dp high with edge margins, which is 144px at
        // density 3.0.
        if (text != null && text.length() > 0) {
            captionView.setMaxHeight(Integer.MAX_VALUE);
            this.setMinimumHeight(Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics())));
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.sap_fiori_edge_padding));
            layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.sap_fiori_edge_padding));
            captionView.setLayoutParams(layoutParams);
            captionView.setBackgroundResource(R.color.sap_fiori_touchable_background_by_mode);
        } else {
            // Without a caption the view becomes a 1dp full-width line in a cell at least 16dp
            // high; at density 3.0 that is a 3px line in a 48px cell.
            int hairline = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
            captionView.setMaxHeight(hairline);
            this.setMinimumHeight(Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics())));
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            captionView.setLayoutParams(layoutParams);
            // Uses the theme's listDivider drawable, falling back to sap_fiori_line when the theme
            // defines none.
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.listDivider } );
            Drawable drawable = ta.getDrawable(0);
            if (drawable == null) {
                drawable = getResources().getDrawable(R.color.sap_fiori_line, getContext().getTheme());
            }
            captionView.setBackground(drawable);
            ta.recycle();
        }

        // The params are changed before measuring, so this pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the caption (that is, title) of the cell.
     * @param caption The title of the cell.
     * @deprecated You can use {@link #setValue(Object)} instead.
     */
    @Deprecated
    public void setCaption(CharSequence caption) {
        setValue(caption);
    }

    /**
     * Sets the {@link CellValueChangeListener} for the cell value. This cell ignores it.
     *
     * @param cellValueChangeListener always be ignored.
     * @see CellValueChangeListener
     */
    public void setCellValueChangeListener(CellValueChangeListener<CharSequence> cellValueChangeListener) {}

    /**
     * Specifies whether the form cell can be changed by user.
     *
     * @param editable whether the cell is enabled.
     */
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    /**
     * Set the text color, size, style, hint color, and highlight color from the specified TextAppearance resource.
     *
     * @param textAppearance	The style resource defining the appearance.
     */
    public void setTextAppearance(int textAppearance) {
        captionView.setTextAppearance(textAppearance);
    }

    public void setTextColor(int color) {
        captionView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        captionView.setTextColor(colors);
    }

    /**
     * Sets the value of the cell.
     *
     * @param value the {@code CharSequence} to set as the caption text in the cell. Can be {@code null}.
     */
    public void setValue(CharSequence value) {
        captionView.setText(value);
    }

    /**
     * Gets the value of the cell.
     * @return The value of the cell.
     */
    public CharSequence getValueText() {
        CharSequence caption = captionView.getText();
        // Callers get an empty string instead of null.
        return (caption == null) ? "" : caption;
    }
}
