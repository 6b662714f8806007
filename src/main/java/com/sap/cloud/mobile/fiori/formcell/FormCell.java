package com.sap.cloud.mobile.fiori.formcell;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.cloud.mobile.fiori.common.OrientationModeListener;
import com.sap.cloud.mobile.fiori.common.UiUtils;


/**
 * {@link FormCell} is a vertical {@link LinearLayout} that can show a label above its content and a message
 * view below it. The message view shows either the helper text or the error message. When the FormCell gains
 * focus or shows an error, the style of the label is updated.
 * <p>
 * A {@link FormCell} inherits all the style tags available in {@link LinearLayout}.
 * </p>
 */
public class FormCell extends LinearLayout {
    private boolean labelEnabled;
    protected boolean errorShowing;

    protected TextView messageView;
    protected TextView labelView;
    private boolean overrideKeyStyle = false;
    private boolean overrideStatusStyle = false;
    private boolean helperEnabled;
    private boolean errorEnabled;
    protected boolean tabletLayout;
    /**
     * OrientationEventListener for keeping track of phone orientation to update the horizontal padding.
     */
    private OrientationModeListener orientationListener;
    protected boolean attachOrientationListener;
    private ColorStateList labelTextColorFocused;
    private ColorStateList labelTextColorUnFocused;
    private ColorStateList labelTextColorError;
    protected int labelTextAppearanceFocused;
    protected int labelTextAppearanceUnFocused;
    protected int helperTextAppearance;
    protected int errorTextAppearance;
    protected int horizontalPadding;
    protected CharSequence errorText;
    protected CharSequence helperText;

    /**
     * Creates and instance of FormCell.
     *
     * @param context  a Context object used to access application assets.
     * @param attrs    an AttributeSet which specifies widget-specific customization attributes.
     */
    public FormCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Creates and instance of FormCell
     *
     * @param context      a Context object used to access application assets.
     * @param attrs        an AttributeSet which contains the attributes set using the layout editor.
     * @param defStyleAttr defStyleAttr Attribute in the current theme that contains a reference to a style resource that supplies defaults values for the FormCell.
     */
    public FormCell(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Creates and instance of FormCell
     *
     * @param context      a Context object used to access application assets.
     * @param attrs        an AttributeSet which contains the attributes set using the layout editor.
     * @param defStyleAttr Attribute in the current theme that contains a reference to a style resource that supplies defaults values for the FormCell.
     * @param defStyleRes  resource identifier of a style resource that supplies default values for the FormCell
     */
    public FormCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(VERTICAL);
        setWillNotDraw(false);
        //set states of children views to parent FormCell
        setAddStatesFromChildren(true);
        // Retrieve the FormCell style
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormCell, defStyleAttr, defStyleRes);

        // Text appearances are read before the enable flags so that the views created by the
        // enable calls, and any text set below, pick up these styles. While the flags are still
        // false, the appearance setters do not touch the message view.
        setErrorTextAppearance(a.getResourceId(R.styleable.FormCell_errorTextAppearance, R.style.FormCellTextAppearance_Error));
        setLabelTextAppearance(a.getResourceId(R.styleable.FormCell_labelTextAppearance, R.style.FormCellTextAppearance_Label));
        setLabelTextAppearanceUnFocused(a.getResourceId(R.styleable.FormCell_labelTextAppearanceUnFocused, R.style.FormCellTextAppearance_LabelUnFocused));
        setHelperTextAppearance(a.getResourceId(R.styleable.FormCell_helperTextAppearance, R.style.FormCellTextAppearance_Helper));


        setErrorEnabled(a.getBoolean(R.styleable.FormCell_errorEnabled, false));
        setHelperEnabled(a.getBoolean(R.styleable.FormCell_helperEnabled, false));
        // Runs after the label appearance is set, because addLabelView applies
        // labelTextAppearanceFocused to the new label.
        setLabelEnabled(a.getBoolean(R.styleable.FormCell_labelEnabled, false));

        // Clickable and focusable spread only to the label and message views created above;
        // children added later keep their own values.
        setClickable(a.getBoolean(R.styleable.FormCell_clickable, true));
        setFocusable(a.getBoolean(R.styleable.FormCell_focusable, true));
        setEnabled(a.getBoolean(R.styleable.FormCell_enabled, true));

        String helperText = a.getString(R.styleable.FormCell_helperText);
        if (helperText != null) {
            setHelperText(helperText);
        }

        String errorText = a.getString(R.styleable.FormCell_error);
        if (errorText != null) {
            setError(errorText);
        }

        horizontalPadding = (int) getResources().getDimension(R.dimen.form_cell_padding);
        tabletLayout = UiUtils.isTablet(getContext());
        // tabletLayout must be set before this call, because setShouldAttachOrientationListener
        // forces the listener off on tablets.
        attachOrientationListener = a.getBoolean(R.styleable.FormCell_attachOrientationListener, false);
        setShouldAttachOrientationListener(attachOrientationListener);
        // Recycled only after every attribute has been read.
        a.recycle();
    }

    /**
     * Linear scan of a drawable state array; an empty array gives false.
     */
    protected static boolean containsState(int[] haystackState, int needleState) {
        for (int value : haystackState) {
            if (value == needleState) {
                return true;
            }
        }
        return false;
    }

    private void updateOrientationListener() {
        if (attachOrientationListener) {
            if (orientationListener == null) { // create if necessary
                orientationListener = new OrientationModeListener(getContext()) {
                    @Override
                    public void onModeChanged(final int mode) {
                        // Mode 1 gets the widest padding and mode 2 the wide padding; any other
                        // mode leaves the padding and onOrientationUpdated untouched.
                        if (mode == 1) {
                            horizontalPadding = (int) getResources().getDimension(R.dimen.form_cell_padding_widest);
                            onOrientationUpdated();
                        } else if (mode == 2) {
                            horizontalPadding = (int) getResources().getDimension(R.dimen.form_cell_padding_wide);
                            onOrientationUpdated();
                        }
                    }
                };
            }
            // The listener object is kept even when the device cannot detect orientation; it just
            // stays disabled.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } else {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            // Dropped so the next enable builds a fresh listener.
            orientationListener = null;
        }
    }

    /**
     * Text is stored only for an enabled feature. An error while only the helper is enabled blanks
     * the message view without storing the error, and the reverse holds for helper text. Any
     * helper call clears errorShowing.
     */
    private void showMessage(CharSequence text, boolean error) {
        if (error) {
            if (errorEnabled) {
                errorText = text;
                errorShowing = true;
                if (!overrideStatusStyle) {
                    messageView.setTextAppearance(errorTextAppearance);
                }
                messageView.setText(text);
            } else if (helperEnabled) {
                messageView.setText(null);
            }
        } else {
            errorShowing = false;
            if (helperEnabled) {
                helperText = text;
                if (!overrideStatusStyle) {
                    messageView.setTextAppearance(helperTextAppearance);
                }
                messageView.setText(text);
            } else if (errorEnabled) {
                messageView.setText(null);
            }
        }
        // Refreshes the label, whose color depends on errorShowing.
        drawableStateChanged();
    }

    /**
     * Called when the orientation changes and the horizontal padding was updated.
     * The default implementation has no behavior defined.
     */
    protected void onOrientationUpdated() {
        // No default implementation.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOrientationListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Add a new child view at specified index.
     *
     * @param child child view to add.
     * @param index the index of the child view.
     * @param params the layout params for the child view
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child added through any addView overload ends up here, so the message view is
        // pushed back to the bottom and always stays below user-added content.
        moveMessageViewToEnd();
    }

    int visibilityOf(View view) {
        // A missing view counts as GONE.
        return view == null ? View.GONE : view.getVisibility();
    }

    /**
     * Creates a TextView to display messages such as a label, hint or a side messages.
     * @return the instance of {@link TextView} created.
     */
    protected TextView createMessageView() {
        TextView textView = new TextView( getContext() );
        // The new view starts with this FormCell's own layout params when it has them, otherwise
        // full width and content height.
        ViewGroup.LayoutParams params = getLayoutParams();
        textView.setLayoutParams(params == null? getDefaultLayoutParams() : params);
        return textView;
    }

    /**
     * Refresh the drawable state of the FormCell.
     */
    @Override
    protected void drawableStateChanged() {
        // The labelEnabled check also keeps this method from touching labelView before it exists.
        // The error branch needs messageView, which is present whenever errorShowing is true,
        // because only an enabled error sets that flag and enabling it creates the view.
        if (labelEnabled && !overrideKeyStyle) {
            if (errorShowing && errorText != null) {
                // The label first takes the message view's colors, so it matches the error text;
                // an explicit error color replaces them if one was given.
                labelView.setTextColor(messageView.getTextColors());
                if (labelTextColorError != null) {
                    labelView.setTextColor(labelTextColorError);
                }
            } else if (containsState(getDrawableState(), android.R.attr.state_focused)
                    && containsState(getDrawableState(), android.R.attr.state_enabled)) {

                labelView.setTextAppearance(labelTextAppearanceFocused);
                if (labelTextColorFocused != null) {
                    labelView.setTextColor(labelTextColorFocused);
                }
            } else {
                labelView.setTextAppearance(labelTextAppearanceUnFocused);
                if (labelTextColorUnFocused != null) {
                    labelView.setTextColor(labelTextColorUnFocused);
                }
            }
        }

        super.drawableStateChanged();
    }

    /**
     * Check if the error message is enabled
     * @return true if the error message is enabled.
     */
    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    protected void moveMessageViewToEnd() {
        if (messageView != null) {
            View last = getChildAt(getChildCount() - 1);
            if (last != messageView) {
                removeView(messageView);
                // Re-adding goes through the overridden addView, which calls this method again;
                // the second pass stops because the message view is then last, so the recursion is
                // one level deep.
                addView(messageView);// keep the message view last
            }
        }
    }

    /**
     * Returns the default layout params for the FormCell instance
     *
     * @return the default layout params of the FormCell
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the error message.
     * @return the error message.
     */
    protected CharSequence getError() {
        return errorText;
    }

    /**
     * Returns the helper text
     * @return the helper text
     */
    protected CharSequence getHelperText() {
        return helperText;
    }

    /**
     * Returns the label text
     * @return the label text
     */
    protected CharSequence getLabel() {
        // null when the label was never enabled.
        return labelView!=null? labelView.getText():null;
    }

    /**
     * Adds the message view to the FormCell instance. The message view shows either the error message
     * or the helper text.
     * @return {@code true} if the message view was create in this method - a new view. {@code false} if the view
     *     was created in a previous call.
     */
    protected boolean addMessageView() {
        boolean created = false;
        if (messageView == null) {
            created = true;
            messageView = createMessageView();
            // A new LinearLayout params object is built from the given one, so the top margin is
            // not written into the params object taken from this FormCell in createMessageView.
            LayoutParams prev = new LayoutParams(messageView.getLayoutParams());
            prev.topMargin =(int) getResources().getDimension(R.dimen.form_cell_message_view_top_padding);
            messageView.setLayoutParams(prev);
            messageView.setId(R.id.form_cell_message);
            messageView.setMinHeight((int) getResources().getDimension(R.dimen.promoted_note_min_height));
            messageView.setTextAppearance(R.style.FormCellTextAppearance_Message);/*set to defaults from code*/
            messageView.setLineHeight((int)getResources().getDimension(R.dimen.body_text_line_height));
            messageView.setLetterSpacing(UiUtils.getFloatResource(getResources(),R.string.side_message_letter_spacing));
            messageView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            addView(messageView,-1);
        }
        // These run on every call, so enabling a feature again shows a message view that was
        // hidden when it was disabled.
        messageView.setVisibility(View.VISIBLE);
        messageView.setGravity(Gravity.BOTTOM);
        messageView.setClickable(false);
        return created;
    }

    /**
     * Adds the label view to the FormCell instance.
     * @return {@code true} if the view was created in this method - it's a new view. {@code false}
     *     if the view was created in a previous call.
     */
    protected boolean addLabelView() {
        boolean created = false;
        if(labelView == null) {
            created =true;
            labelView = createMessageView();
            LayoutParams prev = new LayoutParams(labelView.getLayoutParams());
            labelView.setMinHeight((int)getResources().getDimension(R.dimen.promoted_note_min_height));
            labelView.setLayoutParams(prev);
            labelView.setGravity(Gravity.BOTTOM);
            labelView.setId(R.id.form_cell_label);
            TypedValue tv = new TypedValue();
            Resources.Theme theme = getContext().getTheme();
            int height;
            // The theme value wins; the dimension resource is used only when the theme does not
            // define the attribute.
            if (theme.resolveAttribute(R.attr.bodyTextLineHeight, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getContext().getResources().getDisplayMetrics());
            } else {
                height  = (int) getResources().getDimension(R.dimen.form_cell_label_line_height);
            }
            labelView.setLineHeight(height);

            float letterSpacing;
            if (theme.resolveAttribute(R.attr.key_text_letter_spacing, tv, true)) {
                letterSpacing = tv.getFloat();
            } else {
                // Fallback used only when the theme does not define the letter spacing attribute.
                letterSpacing = 0.028F;
            }
            labelView.setLetterSpacing(letterSpacing);

            labelView.setTextAppearance(labelTextAppearanceFocused);
            labelView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            // Index 0 keeps the label above all other children.
            addView(labelView, 0);
        }
        return created;
    }

    protected boolean isViewVisible(View view) {
        // INVISIBLE still counts as visible here, since it takes layout space.
        return view != null && view.getVisibility() != View.GONE;
    }

    /**
     * Note the overridden method MUST make sure non-child views restore their states before the call if calling this method.
     *
     * @param savedState the saved state of the FormCell instance to restore
     */
    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            Bundle b = (Bundle) savedState;
            super.onRestoreInstanceState(b.getParcelable("super"));

            // Flags are restored before texts, because setLabel and showMessage drop or clear text
            // for features that are off.
            setLabelEnabled(b.getBoolean("labelEnabled"));
            setHelperEnabled(b.getBoolean("helperEnabled"));
            setErrorEnabled(b.getBoolean("errorEnabled"));

            setLabel(b.getCharSequence("labelText"));
            setError(b.getCharSequence("errorText"));
            setHelperText(b.getCharSequence("helperText"));
            // setHelperText ran last and cleared errorShowing, so whichever message was visible at
            // save time is applied again to win.
            if (b.getBoolean("isError")) {
                setError(errorText);
            } else if (b.getBoolean("isHelper")) {
                setHelperText(helperText);
            }
        } else {
            super.onRestoreInstanceState(savedState);
        }

    }

    /**
     * The overridden method MUST make sure non-child views save their states before the call.
     *
     * @return the Parcelable object holding the FormCell state
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle b = new Bundle();

        // Keys here must match those read in onRestoreInstanceState.
        b.putParcelable("super", super.onSaveInstanceState());
        b.putBoolean("labelEnabled", labelEnabled);
        b.putBoolean("helperEnabled", helperEnabled);
        b.putBoolean("errorEnabled", errorEnabled);

        b.putCharSequence("helperText", helperText);
        b.putCharSequence("errorText", errorText);
        if (labelView != null) {
            b.putCharSequence("labelText", labelView.getText());
        }

        if (messageView != null) {
            // The visible message is found by comparing text. If the error and helper texts are
            // equal, for example both "x", both flags are true and restore shows the error.
            b.putBoolean("isError", errorText!=null&&errorText.toString().equals(messageView.getText().toString()));
        }

        if (messageView != null) {
            b.putBoolean("isHelper", helperText!=null&&helperText.toString().equals(messageView.getText().toString()));
        }
        return b;

    }


    /**
     * Sets the clickable feature to the FormCell.
     * @param flag {@code true} to set the clickable feature to true and {@code false} to unset it
     */
    @Override
    public void setClickable(boolean flag) {
        super.setClickable(flag);
        int childCount = getChildCount();
        for (int x = 0; x < childCount; ++x) {
            getChildAt(x).setClickable(flag);
        }
    }

    /**
     * Set the enabled state of this FormCell.
     *
     * @param isEnabled True if this view is enabled, false otherwise.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // style changes to indicate enabled state - update the values used
        this.setAlpha(isEnabled ? 1f : 0.5f);
    }


    /**
     * Sets the error message to the FormCell
     * @param text the error message
     */
    protected void setError(CharSequence text) {
        showMessage(text, true);
    }

    /**
     * Enable or disable the display of an error message.
     *
     * @param enabled {@code true} to enable the error feature of the FormCell and {@code false} to disable the feature.
     */
    protected void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        // Turning errors off clears the error state, and the message view falls back to helper
        // text or is hidden.
        if (!enabled) {
            errorShowing = false;
        }

        if (enabled) {
           // Enabling only shows the message view; a stored error text is not shown again until
           // setError is called.
           addMessageView();
        } else if (helperEnabled) {
            setHelperText(helperText);
        } else {
            if (messageView != null) {
                messageView.setVisibility(GONE);
            }
        }

        this.drawableStateChanged();
    }

    /**
     * Sets the error text appearance
     * @param id the id of the resource
     */
    protected void setErrorTextAppearance(int id){
        errorTextAppearance = id;
        if (errorEnabled) {
            // messageView exists here because enabling errors always creates it.
            messageView.setTextAppearance(id);
        }
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        super.setFocusable(isFocusable);
        int childCount = getChildCount();
        for (int x = 0; x < childCount; ++x) {
            getChildAt(x).setFocusable(isFocusable);
        }
    }

    /**
     * Enable or disable the display of helper text.
     *
     * @param enabled {@code true} to enable the helper feature of the FormCell and {@code false} to disable the feature.
     */
    protected void setHelperEnabled(boolean enabled) {
        helperEnabled = enabled;

        if (enabled) {
            addMessageView();
        } else if (errorEnabled) {
            // Shows the stored error again, which may be null.
            setError(errorText);
        } else {
            if (messageView != null) {
                messageView.setVisibility(GONE);
            }
        }

        this.drawableStateChanged();
    }

    /**
     * Set the helper text to the helper view.
     *
     * @param text the helper text to set
     */
    protected void setHelperText(CharSequence text) {
        showMessage(text, false);
    }

    /**
     * Sets the helper text appearance
     * @param id the id of the helper text appearance resource
     */
    protected void setHelperTextAppearance(int id){
        helperTextAppearance = id;
        // Applied only when the helper text is likely the one visible, that is, when no error is
        // enabled or no error text is stored.
        if (helperEnabled && (!errorEnabled || errorText == null)) {
            messageView.setTextAppearance(id);
        }
    }

    /**
     * Sets the text for the label view. The label view contains the text for the widget. If the label view is not
     * enabled, nothing will happen.
     *
     * @param text the text to set to the label view.
     *
     */
    protected void setLabel(CharSequence text) {
        if (labelEnabled) {
            // Text set while the label is disabled is dropped, not kept for a later enable.
            labelView.setText(text);
        }
    }

    /**
     * Set the enable flag for the label view.
     *
     * @param enabled {@code true} to enable the label feature to the widget and {@code false} to disable the
     *                feature.
     */
    protected void setLabelEnabled(boolean enabled) {
        labelEnabled = enabled;
        if (enabled) {
            if (labelView == null) {
                addLabelView();
            }

            labelView.setVisibility(VISIBLE);
            this.drawableStateChanged();
        } else {
            if (labelView != null) {
                // The view and its text are kept, so enabling again restores the previous label.
                labelView.setVisibility(GONE);
            }
        }
    }

    /**
     * Set the text appearance of the label view.
     * @param id the id of the text appearance resource.
     */
    protected void setLabelTextAppearance(int id) {
        // Sets both states to one style; use the focused or unfocused setters to tell them apart.
        labelTextAppearanceFocused = id;
        labelTextAppearanceUnFocused = id;
        this.drawableStateChanged();
    }

    /**
     * Set the text appearance of the label view when the FormCell is focus
     * @param id the id of the text appearance resource.
     */
    protected void setLabelTextAppearanceFocused(int id){
        labelTextAppearanceFocused = id;
        this.drawableStateChanged();
    }

    /**
     * Set the text appearance of the label view when the FormCell is not focus
     * @param id the id of the text appearance resource.
     */
    public void setLabelTextAppearanceUnFocused(int id) {
        // No refresh here; the new style takes effect on the next drawable state change.
        labelTextAppearanceUnFocused = id;
    }

    /**
     * Set the color of the label view if there is an error
     * @param colors the color of the label text
     */
    protected void setLabelTextColorError(ColorStateList colors) {
        // Stored only; used on the next drawable state change.
        labelTextColorError = colors;
    }


    /**
     * Set the color of the label view when the FormCell is focused
     * @param colors the color of the label text
     */
    protected void setLabelTextColorFocused(ColorStateList colors) {
        labelTextColorFocused = colors;
    }

    /**
     * Set the color of the label view when the FormCell is not focused
     * @param colors the color of the label text
     */
    protected void setLabelTextColorUnFocused(ColorStateList colors) {
        labelTextColorUnFocused = colors;
    }

    /**
     * Set the override key style
     * @param overrideKeyStyle {@code true} to override if need be
     */
    public void setOverrideKeyStyle(boolean overrideKeyStyle) {
        // When true, drawableStateChanged leaves the label's style and color alone.
        this.overrideKeyStyle = overrideKeyStyle;
    }

    /**
     * Set the override status style
     * @param overrideStatusStyle {@code true} to override if need be
     */
    public void setOverrideStatusStyle(boolean overrideStatusStyle) {
        // When true, showMessage keeps the message view's current text appearance.
        this.overrideStatusStyle = overrideStatusStyle;
    }

    /**
     * Attach the orientation listener. It is never attached in a tablet layout.
     * @param attachOrientationListener {@code true} to attach a listener for orientation - default is {@code false}
     */
    public void setShouldAttachOrientationListener(boolean attachOrientationListener) {
        // Always false on tablets, whatever the caller asks.
        this.attachOrientationListener = !tabletLayout && attachOrientationListener;
        updateOrientationListener();
    }

}
