package com.sap.cloud.mobile.fiori.formcell;

import com.sap.ariba.mint.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sap.cloud.mobile.fiori.common.OrientationModeListener;
import com.sap.cloud.mobile.fiori.common.UiUtils;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment;
import com.sap.cloud.mobile.fiori.qrcode.ScannerOptions;

import theme.ThemeColorUtils;

/**
 * SimplePropertyFormCell is a view that consists of a key text view and an input field and its dedicated support layer,
 * which allows users to add extra information or action on top of input text.
 *
 * <p>
 * SimplePropertyFormCell supports different key styles, error, helper text, prefix and suffix text, and the text
 * field can be single-line or multi-line. Users can add custom secondary actions into the text field and icons can
 * have their own onClickListeners. Preset secondary actions are a barcode scanner and a password toggle, see
 * {@link SecondaryActionType}.
 *
 * <p> The form cell can be editable or read only. By default it is editable.
 */
public class SimplePropertyFormCell extends LinearLayout implements FormCellValue<CharSequence> {

    public SimplePropertyFormCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public SimplePropertyFormCell(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    @SuppressLint("RestrictedApi")
    public SimplePropertyFormCell(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setOrientation(LinearLayout.VERTICAL);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        View.inflate(context, R.layout.simplePropertyFormCell, this);

        keyView = findViewById(R.id.keyView);
        inputLayout = findViewById(R.id.inputLayout);
        valueView = findViewById(R.id.valueView);

        keyView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        valueView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        valueView.setFocusable(true);
        inputLayout.getPrefixTextView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        inputLayout.getSuffixTextView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.simplePropertyFormCell);

        // Default States
        keyTextColorFocused = ColorStateList.valueOf(ThemeColorUtils.resolveColor(getContext(),
                R.attr.keyTextColorFocused,
                getContext().getResources().getColor(R.color.keyTextFocused, getContext().getTheme())));
        keyTextColorUnFocused = ColorStateList.valueOf(ThemeColorUtils.resolveColor(getContext(),
                R.attr.keyTextColorUnfocused,
                getContext().getResources().getColor(R.color.keyTextUnfocused, getContext().getTheme())));
        keyTextColorError = ColorStateList.valueOf(ThemeColorUtils.resolveColor(getContext(),
                R.attr.keyTextColorError,
                getContext().getResources().getColor(R.color.keyTextError, getContext().getTheme())));

        // The three key colors above must be set before these setters. Each key appearance setter
        // calls drawableStateChanged, which applies the current key color.
        setErrorTextAppearance(a.getResourceId(R.styleable.simplePropertyFormCell_errorTextAppearance, R.style.errorText));
        setKeyTextAppearanceFocused(a.getResourceId(R.styleable.simplePropertyFormCell_keyTextAppearanceFocused, R.style.keyTextFocused));
        setKeyTextAppearanceUnFocused(
                a.getResourceId(R.styleable.simplePropertyFormCell_keyTextAppearanceUnfocused, R.style.keyTextUnfocused));
        setValueTextAppearance(a.getResourceId(R.styleable.simplePropertyFormCell_valueTextAppearance, R.style.valueText));
        setHelperTextAppearance(a.getResourceId(R.styleable.simplePropertyFormCell_helperTextAppearance, R.style.helperText));

        // Set default hint and theme based color
        final int hintColor = ThemeColorUtils.resolveColor(context, R.attr.hintColor,
                context.getResources().getColor(R.color.hint, null));
        final int hintTextColor = ThemeColorUtils.resolveColor(context, R.attr.hintTextColor, hintColor);
        setHintTextColor(hintTextColor);
        // setEnabled runs before setEditable, so for a read-only cell the filled box and zero
        // stroke from setEditable are what remain.
        setEnabled(a.getBoolean(R.styleable.simplePropertyFormCell_android_enabled, true));
        textIsSelectable = a.getBoolean(R.styleable.simplePropertyFormCell_selectableText, true);
        if (!textIsSelectable)
            setTextIsSelectable(false);
        editable = a.getBoolean(R.styleable.simplePropertyFormCell_editable, true);
        // Editable cells default to single-line text. Read-only cells and ValueScrollFormCell
        // default to multi-line. For example, editable="false" with no inputType attribute gives
        // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE.
        final int inputType = !(this instanceof ValueScrollFormCell) && editable
                ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // Must come before setEditable, which applies the stored inputType when the cell is
        // editable.
        setInputType(a.getInt(R.styleable.simplePropertyFormCell_android_inputType, inputType));
        setEditable(editable);

        // Set some other attributes below that only apply to editable, single line texts.
        if (isEditable()) {
            // Read-only cells skip these and keep the multi-line input type chosen above.
            setSingleLine(a.getBoolean(R.styleable.simplePropertyFormCell_android_singleLine, true));
            setMaxLines(a.getInt(R.styleable.simplePropertyFormCell_android_maxLines, 1));
            setLines(a.getInteger(R.styleable.simplePropertyFormCell_android_lines, 1));
        }

        final int secondaryActionType = a.getInt(R.styleable.simplePropertyFormCell_secondaryActionType, 0);
        // The attribute value is used as an ordinal: 0 is NONE, 1 is BARCODE, 2 is PASSWORD. Any
        // other value throws ArrayIndexOutOfBoundsException.
        setSecondaryActionType(SecondaryActionType.values()[secondaryActionType]);

        final CharSequence key;
        if (isInEditMode()) {
            // Doesn't allow empty strings in Android Studio Edit mode, which makes design example more customizable.
            key = a.getString(R.styleable.simplePropertyFormCell_key);
            CharSequence keyText = key == null ? getResources().getString(R.string.defaultKey) : key;
            setKey(keyText);
        } else {
            key = a.getString(R.styleable.simplePropertyFormCell_key);
            CharSequence keyText = key == null ? "" : key;
            setKey(keyText);
        }

        // Runs after setKey so the asterisk is appended to the key read from the attributes. For
        // key "Name" with required="true", the key view shows "Name*".
        final boolean required = a.getBoolean(R.styleable.simplePropertyFormCell_required, false);
        setRequiredField(required);

        final CharSequence value = a.getText(R.styleable.simplePropertyFormCell_value);
        setValue(value);

        final String hintText = a.getString(R.styleable.simplePropertyFormCell_android_hint);
        setHint(hintText);

        final boolean helperEnabled = a.getBoolean(R.styleable.simplePropertyFormCell_helperEnabled, false);
        setHelperEnabled(helperEnabled);

        final CharSequence helperText = a.getText(R.styleable.simplePropertyFormCell_helperText);
        setHelperText(helperText);

        final boolean errorEnabled = a.getBoolean(R.styleable.simplePropertyFormCell_errorEnabled, false);
        setErrorEnabled(errorEnabled);

        final CharSequence error = a.getText(R.styleable.simplePropertyFormCell_error);
        setError(error);

        final CharSequence prefixText = a.getText(R.styleable.simplePropertyFormCell_prefixText);
        setPrefixText(prefixText);

        final CharSequence suffixText = a.getText(R.styleable.simplePropertyFormCell_suffixText);
        setSuffixText(suffixText);

        final int defaultColor = ThemeColorUtils.resolveColor(context, R.attr.hintColor,
                context.getResources().getColor(R.color.hint, null));
        final ColorStateList prefixColor = ColorStateList.valueOf(
                ThemeColorUtils.resolveColor(context, R.attr.prefixTextColor, defaultColor));
        setPrefixTextColor(prefixColor);

        int defaultSuffixTextColor = ThemeColorUtils.resolveColor(context, R.attr.keyTextColorUnfocused,
                context.getResources().getColor(R.color.suffixText, null));
        final ColorStateList suffixColor = ColorStateList.valueOf(
                ThemeColorUtils.resolveColor(context, R.attr.suffixTextColor, defaultSuffixTextColor));
        setSuffixTextColor(suffixColor);

        if (a.hasValue(R.styleable.simplePropertyFormCell_keyTextAppearance)) {
            final int keyTextAppearance = a.getResourceId(R.styleable.simplePropertyFormCell_keyTextAppearance, R.style.keyTextUnfocused);
            setKeyTextAppearance(keyTextAppearance);
        }

        if (a.hasValue(R.styleable.simplePropertyFormCell_android_ellipsize)) {
            final int ellipsize = a.getInt(R.styleable.simplePropertyFormCell_android_ellipsize, /* Ellipsize.END */ 3);
            // The attribute value is one more than the TruncateAt ordinal; 0 is none and 3 is END.
            setEllipsize(ellipsize > 0 ? TextUtils.TruncateAt.values()[ellipsize - 1] : null);
        }

        if (a.hasValue(R.styleable.simplePropertyFormCell_android_imeOptions)) {
            final int imeOptions = a.getInteger(R.styleable.simplePropertyFormCell_android_imeOptions, EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            setImeOptions(imeOptions);
        }

        // Recycled only after the last attribute read; the TypedArray must not be used afterwards.
        a.recycle();

        // horizontalMargin must be set before applyLayoutMargins reads it. The orientation
        // listener may replace it later.
        horizontalMargin = (int) getResources().getDimension(R.dimen.horizontalMargin);
        applyLayoutMargins();

        valueTypefaceStyle = Typeface.NORMAL;
        final TypedValue ff = new TypedValue();
        // A non-zero value makes updateTypeface show an empty value in italic.
        if (context.getTheme().resolveAttribute(R.attr.valueFontFamily, ff, true)) {
            fontFamilyResourceId = ff.data;
        } else {
            fontFamilyResourceId = 0;
        }
        // Runs after fontFamilyResourceId is assigned, since the empty-value italic depends on it.
        updateTypeface();

        valueView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateTypeface();
                // Once the value is empty the clear icon has nothing to clear, so the end icon
                // from the snapshot is put back. Before any focus gain, restoreEndIcon falls
                // through to updateEndIconState instead.
                if (hasSavedEndIconMode()) {
                    if (TextUtils.isEmpty(getValue())) {
                        restoreEndIcon();
                    }
                } else {
                    // Reached only when the snapshot found no end icon. An empty value then shows
                    // the error icon if there is an error. Otherwise it removes the end icon,
                    // unless that icon is a password toggle.
                    if (TextUtils.isEmpty(getValue())) {
                        if (hasError()) {
                            setErrorIconShown(true);
                        } else {
                            if (!hasPasswordToggle()) {
                                inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
                            }
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing while the value view has focus hides the error icon and offers the clear
                // action. ValueScrollFormCell never gets it.
                if (!(SimplePropertyFormCell.this instanceof ValueScrollFormCell) && valueView.isFocused()) {
                    setErrorIconShown(false);
                    if (!hasPasswordToggle()) {
                        setupClearAction();
                    }
                }
            }
        });

        // Installs the internal focus handling even without a caller listener. A later call to
        // setValueOnFocusChangeListener wraps the caller's listener the same way, so the end icon
        // swapping is kept.
        setValueOnFocusChangeListener(null /* onFocusChangeListener */);

        // Lets the cell's drawable state reflect the focus of the value view, which
        // drawableStateChanged uses to pick the key style.
        setAddStatesFromChildren(true);

        // In order to hint valueView announce its content description (hint), content, type, error, etc.
        ViewCompat.setAccessibilityDelegate(
            this,
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    CharSequence text;
                    CharSequence hint;
                    TextInputLayout layout = inputLayout;
                    // A caller-set description replaces the actual text in the announcement.
                    if (!TextUtils.isEmpty(editTextContentDescription)) {
                        text = editTextContentDescription;
                    } else {
                        EditText editText = layout.getEditText();
                        text = editText != null ? editText.getText() : null;
                    }

                    CharSequence error = layout.getError();
                    hint = valueView.getHint();
                    int maxLength = layout.getCounterMaxLength();

                    boolean showingText = !TextUtils.isEmpty(text);
                    boolean showingError = !TextUtils.isEmpty(error);
                    boolean hasPrefix = !TextUtils.isEmpty(getPrefixText());
                    boolean hasSuffix = !TextUtils.isEmpty(getSuffixText());
                    boolean hasEndIconDescription = !TextUtils.isEmpty(inputLayout.getEndIconContentDescription());

                    // The key's content description already includes the required string added by
                    // setKey. For example, key "Amount", prefix "$", value "12", suffix "USD",
                    // editable with the clear icon shown, gives "Amount, $, 12, USD, " followed by
                    // the clear description.
                    StringBuilder contentDescription = new StringBuilder(keyView.getContentDescription());
                    contentDescription.append(", ");
                    if (hasPrefix) {
                        contentDescription.append(getPrefixText());
                        contentDescription.append(", ");
                    }

                    // A masked password is announced as a placeholder instead of its characters;
                    // the hint is announced only when there is no text.
                    if (showingText) {
                        CharSequence hintText = getContext().getResources().getString(R.string.hiddenPassword);
                        contentDescription.append(
                                valueView.getTransformationMethod() instanceof PasswordTransformationMethod
                                        ? hintText
                                        : text);
                    } else if (hint != null) {
                        contentDescription.append(hint);
                    }
                    if (hasSuffix) {
                        contentDescription.append(", ");
                        contentDescription.append(getSuffixText());
                    }
                    if (hasEndIconDescription) {
                        contentDescription.append(", ");
                        contentDescription.append(inputLayout.getEndIconContentDescription());
                    }
                    // Read-only cells announce that state; editable cells get a labeled click
                    // action instead.
                    if (!isEditable()) {
                        contentDescription.append(", ")
                                .append(getContext().getResources().getString(R.string.readOnly));
                    } else {
                        String action = getContext().getResources().getString(R.string.editActionLabel);
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfo.ACTION_CLICK, action));
                    }
                    info.setContentDescription(contentDescription);

                    // The counter maximum is passed only when the text length equals it exactly;
                    // otherwise -1 is passed. With a maximum of 10, text of length 10 gives 10 and
                    // length 9 gives -1.
                    info.setMaxTextLength(text == null || text.length() != maxLength ? -1 : maxLength);
                    if (showingError) {
                        info.setError(error);
                    }
                    info.setRoleDescription(getContext().getResources().getString(R.string.textFieldHint));
                }
            });

        // isTablet must be set before the orientation setter, which reads it.
        isTablet = UiUtils.isTablet(getContext());
        // update listener based values
        setShouldAttachOrientationListener(attachOrientationListener);
    }

    /**
     * Key view.
     */
    private final TextView keyView;

    /**
     * Input layout.
     */
    protected final TextInputLayout inputLayout;

    /**
     * Value view.
     */
    protected final TextInputEditText valueView;

    private int keyTextAppearanceFocused;
    private ColorStateList keyTextColorFocused;

    private int keyTextAppearanceUnFocused;
    private ColorStateList keyTextColorUnFocused;

    private ColorStateList keyTextColorError;

    /**
     * Whether to attach an orientation listener that updates the horizontal margins.
     * It is never set on tablets.
     */
    protected boolean attachOrientationListener;

    /** when attachOrientationListener is true, it will detect orientation and update margin */
    private OrientationModeListener orientationListener;
    /** flag to check whether it's run on a tablet */
    protected boolean isTablet;
    /** flag to indicate whether the text field is editable */
    private boolean editable = true;

    /**
     * Input type of the value view.
     * This field stores the input type while the value view is editable.
     * {@link EditText#getInputType()} might change to {@link InputType#TYPE_NULL} during the runtime.
     */
    private int inputType;

    /** flag to indicate whether the key is required */
    private boolean required;
    private ColorStateList secondaryActionIconTintList;
    private View.OnClickListener secondaryActionOnClickListener;
    private int horizontalMargin;
    /** flag to indicate whether the value is selectable */
    private boolean textIsSelectable;
    /** default value font style */
    private int valueTypefaceStyle;

    // Value of the theme's value font family attribute, 0 if the theme does not define it.
    private final int fontFamilyResourceId;

    // Edit content description for value view set from developers.
    private CharSequence editTextContentDescription;

    // End icon mode saved when the value view gains focus; -2 until then
    private int savedEndIconMode = -2;

    // Save end icon drawable when the value view gains focus
    private Drawable savedEndIconDrawable;

    // Save end icon tint list when the value view gains focus
    private ColorStateList savedEndIconTintList;

    // Save end icon content description when the value view gains focus
    private CharSequence savedEndIconContentDescription;

    // Save end icon onclick listener when the value view gains focus
    private View.OnClickListener savedEndIconClickListener;

    /**
     * Set the key view's text color used when the form cell has an error.
     *
     * @param color    The color of the key view.
     */
    public void setKeyTextColorError(final @ColorInt int color) {
        setKeyTextColorError(ColorStateList.valueOf(color));
    }

    /**
     * Set the key view's text color used when the form cell is focused.
     *
     * @param color    The color of the key view when the form cell is focused.
     */
    public void setKeyTextColorFocused(final @ColorInt int color) {
        setKeyTextColorFocused(ColorStateList.valueOf(color));
    }

    /**
     * Set the key view's text color used when the form cell is not focused.
     *
     * @param color    The color of the key view when the form cell is not focused.
     */
    public void setKeyTextColorUnFocused(final @ColorInt int color) {
        setKeyTextColorUnFocused(ColorStateList.valueOf(color));
    }

    /**
     * set the aggregation line color of the text field
     *
     * @param color the ColorInt of the line
     */
    public void setBoxStrokeColorFocused(final @ColorInt int color) {
        inputLayout.setBoxStrokeColor(color);
    }

    /**
     * set the aggregation line color of the text fields when state is error
     *
     * @param color the ColorInt of the line when error occurs
     */
    public void setBoxStrokeErrorColor(@ColorInt int color) {
        setBoxStrokeErrorColor(ColorStateList.valueOf(color));
    }

    /**
     * set the error text color using an integer
     *
     * @param color the color
     */
    public void setErrorTextColor(@ColorInt int color) {
        setErrorTextColor(ColorStateList.valueOf(color));
    }

    /**
     * set the helper text color using an integer
     *
     * @param color the color
     */
    public void setHelperTextColor(@ColorInt int color) {
        setHelperTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Set the color that the hint text should be displayed in.
     *
     * @param color the ColorInt of the hint text
     */
    public void setHintTextColor(@ColorInt int color) {
        valueView.setHintTextColor(color);
    }

    /**
     * Set the text color of the value view.
     *
     * @param color the ColorInt of the value text
     */
    public void setValueTextColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }

    /**
     * Set the key view's text colors used when the form cell has an error.
     *
     * @param colors A ColorStateList of the key view.
     */
    public void setKeyTextColorError(final ColorStateList colors) {
        keyTextColorError  = colors;
        drawableStateChanged();
    }

    /**
     * Set the key view's text colors used when the form cell is focused.
     *
     * @param colors A ColorStateList of the key view when the form cell is focused.
     */
    public void setKeyTextColorFocused(final ColorStateList colors) {
        keyTextColorFocused  = colors;
        drawableStateChanged();
    }

    /**
     * Set the key view's text colors used when the form cell is not focused.
     *
     * @param colors A ColorStateList of the key view when the form cell is not focused.
     */
    public void setKeyTextColorUnFocused(final ColorStateList colors) {
        keyTextColorUnFocused  = colors;
        drawableStateChanged();
    }

    /**
     * Set the color of the line at the bottom of the editText
     *
     * @param color the color of the bottom line
     */
    public void setBoxStrokeColor(ColorStateList color) {
        inputLayout.setBoxStrokeColorStateList(color);
    }

    /**
     * set the aggregation line color of the text field when state is error
     *
     * @param colors the Color List of the line when error occurs
     */
    public void setBoxStrokeErrorColor(ColorStateList colors) {
        inputLayout.setBoxStrokeErrorColor(colors);
    }

    /**
     * Set the color of the error text
     *
     * @param colors color list of the error text
     */
    public void setErrorTextColor(ColorStateList colors) {
        inputLayout.setErrorTextColor(colors);
    }

    /**
     * Set the color of the helper text
     *
     * @param colors color list of the helper text
     */
    public void setHelperTextColor(ColorStateList colors) {
        inputLayout.setHelperTextColor(colors);
    }

    /**
     * Set the colors of the hint text.
     *
     * @param colors the colors of the hint text
     */
    public void setHintTextColor(ColorStateList colors) {
        valueView.setHintTextColor(colors);
    }

    /**
     * Set the text colors of the value view.
     *
     * @param colors the colors of the value text
     */
    public void setValueTextColor(ColorStateList colors) {
        valueView.setTextColor(colors);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Set the contentDescription for the whole view.
     *
     * @see #setEditTextContentDescription(CharSequence)
     *
     * @param contentDescription Value of contentDescription to be set.
     */
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
    }

    /**
     * Set the contentDescription for the value view specifically.
     *
     * @param editTextContentDescription Value of contentDescription for the value view.
     */
    public void setEditTextContentDescription(CharSequence editTextContentDescription) {
        this.editTextContentDescription = editTextContentDescription;
        // Each call installs a new delegate on the value view holding that call's text. The cell's
        // own delegate reads the field.
        ViewCompat.setAccessibilityDelegate(
                valueView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setContentDescription(editTextContentDescription);
                    }
                });
    }

    /**
     * Returns the form cell cell type, that is a {@link FormCellType#SIMPLE_CELL}.
     *
     * @return the form cell cell type, that is a {@link FormCellType#SIMPLE_CELL}
     */
    public int getCellType() {
        // The enum's ordinal is returned, so the order of FormCellType is part of this value.
        return FormCellType.SIMPLE_CELL.ordinal();
    }

    /**
     * Returns the CellValueChangeListener. This form cell does not keep one.
     *
     * @return always null
     */
    public CellValueChangeListener<CharSequence> getCellValueChangeListener() {
        return null;
    }

    /**
     * Gets the error
     * @return The error
     */
    public CharSequence getError() {
        return inputLayout.getError();
    }

    /**
     * Gets the error view
     * @return The error view
     */
    public TextView getErrorView() {
        return null;
    }

    /**
     * Gets the helper text
     * @return The helper text
     */
    public CharSequence getHelperText() {
        return inputLayout.getHelperText();
    }

    /**
     * Returns the key as a CharSequence.
     *
     * @return The key.
     */
    @Override
    public CharSequence getKey() {
        return keyView.getText();
    }

    /**
     * Returns the view used to display the key.
     *
     * @return The key view.
     */
    public TextView getKeyView() {
        return keyView;
    }

    /**
     * Gets the prefix text
     * @return The prefix text
     */
    public CharSequence getPrefixText() {
        return inputLayout.getPrefixText();
    }

    /**
     * Gets the suffix text
     * @return The suffix text
     */
    public CharSequence getSuffixText() {
        return inputLayout.getSuffixText();
    }

    /**
     * Returns the view used to display the value.
     *
     * @return The value view.
     */
    public EditText getValueView() {
        return valueView;
    }

    /**
     * Gets value. Overrides FormCell implementation.
     *
     * @return A CharSequence containing the current value of the cell.
     */
    @Override
    @Nullable
    public CharSequence getValue() {
        return valueView.getText();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that isn't a Bundle is handed to super unchanged.
        if (! (state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle cellState = (Bundle) state;
        super.onRestoreInstanceState(cellState.getParcelable("super"));

        // The input type is read before setEditable so that setEditable(true) re-applies it to the
        // value view. The keys read here must match those written in onSaveInstanceState.
        inputType = cellState.getInt("mInputType");

        final CharSequence value = cellState.getCharSequence("value");
        setValue(value);

        boolean editable = cellState.getBoolean("isEditable");
        setEditable(editable);

        final boolean required = cellState.getBoolean("isRequired");
        setRequiredField(required);
        updateTypeface();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle cellState;
        cellState = new Bundle();
        // The super state is nested under "super" so onRestoreInstanceState can unwrap it.
        cellState.putParcelable("super", super.onSaveInstanceState());

        cellState.putBoolean("isEditable", editable);

        cellState.putBoolean("isRequired", required);

        CharSequence value = valueView.getText();
        cellState.putCharSequence("value", value);
        cellState.putInt("mInputType", inputType);
        return cellState;
    }

    /**
     * Determines if the form cell is editable or not.
     *
     * @return The editable value.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Not supported by this form cell; the listener is ignored.
     *
     * @param cellValueChangeListener The listener on this form cell.
     */
    @Override
    public void setCellValueChangeListener(CellValueChangeListener<CharSequence> cellValueChangeListener) {
        ;
    }

    /**
     * Sets the editable.
     * The default is true. If setting it to false, it will be value type,
     * and allow selecting and copying the content.
     *
     * @param editable the new editable
     */
    public void setEditable(final boolean editable) {
        this.editable = editable;
        // Removing the key listener stops editing while the text stays selectable. The box gets a
        // filled background with no stroke.
        if (!editable) {
            valueView.setHorizontallyScrolling(false);
            valueView.setKeyListener(null);
            int color = ThemeColorUtils.resolveColor(getContext(), R.attr.readOnlyBackgroundColor,
                    getContext().getResources().getColor(R.color.hint, null));
            inputLayout.setBoxBackgroundColorStateList(ColorStateList.valueOf(color));
            inputLayout.setBoxStrokeWidth(0);
            valueView.setFocusableInTouchMode(false);
        } else {
            // Re-applying the stored input type restores editing after a read-only period.
            valueView.setInputType(inputType);
            valueView.setFocusableInTouchMode(true);
            if (!(this instanceof  ValueScrollFormCell)) {
                valueView.setHorizontallyScrolling(true);
            }
            inputLayout.setBoxBackgroundColor(Color.TRANSPARENT);
            inputLayout.setBoxStrokeWidth(
                    getContext().getResources().getDimensionPixelSize(R.dimen.boxStrokeWidth));
            inputLayout.setBoxStrokeWidthFocused(
                    getContext().getResources().getDimensionPixelSize(R.dimen.boxStrokeWidthFocused));
        }
        // refresh the text color
        drawableStateChanged();
    }

    /**
     * @attr ref android.R.styleable#TextView_ellipsize
     */
    public void setEllipsize(final TextUtils.TruncateAt ellipsize) {
        valueView.setEllipsize(ellipsize);
    }

    /**
     * Change <code>TextView</code> state.
     * If <code>enable</code> is set to <code>false</code>, then header and main text are
     * displayed in gray.
     * @param enabled <code>true</code> to display in color and in gray otherwise
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // A disabled cell is drawn at half opacity, and its key, value and helper text take the
        // hint color.
        this.setAlpha(enabled ? 1f : 0.50f);

        inputLayout.setEnabled(enabled);
        if (!enabled) {
            final int disabledColor = ThemeColorUtils.resolveColor(getContext(), R.attr.hintColor,
                    getContext().getResources().getColor(R.color.hint, null));
            keyView.setTextColor(disabledColor);
            valueView.setTextColor(disabledColor);
            inputLayout.setHelperTextColor(ColorStateList.valueOf(disabledColor));
            int color = ThemeColorUtils.resolveColor(getContext(), R.attr.readOnlyBackgroundColor,
                    getContext().getResources().getColor(R.color.hint, null));
            inputLayout.setBoxBackgroundColorStateList(ColorStateList.valueOf(color));
            inputLayout.setBoxStrokeWidth(0);
        } else {
            inputLayout.setBoxBackgroundColor(Color.TRANSPARENT);
            inputLayout.setBoxStrokeWidth(
                    getContext().getResources().getDimensionPixelSize(R.dimen.boxStrokeWidth));
        }
    }

    /**
     * Sets the value to display. The text is only replaced when it differs from the current value.
     *
     * @param value The value to display.
     */
    public void setValue(CharSequence value) {
        CharSequence existValue = getValue();
        boolean existValueNull = existValue == null;
        // Text is replaced only when it changes, so equal content does not run the text watcher or
        // reset the cursor. Current "abc" with new "abc" does nothing; current "abc" with null
        // empties the field.
        boolean equals = !existValueNull &&
                value != null && existValue.toString().contentEquals(value);
        if (!(value == null && existValueNull) && !equals) {
            valueView.setText(value);
        }
    }

    /**
     * Set or clear the display of error icon and message
     *
     * @param errorText error text
     */
    public void setError(CharSequence errorText) {
        inputLayout.setError(errorText);

        // The error text and icon views are looked up after setError and null-checked, as the
        // lookup can return null.
        TextView errorView = inputLayout.findViewById(R.id.textinput_error);
        if (errorView != null) {
            applyTextSpacing(errorView);
        }

        CheckableImageButton errorIcon = inputLayout.findViewById(R.id.text_input_error_icon);
        if (errorIcon != null) {
            errorIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            errorIcon.setCheckable(false);
        }
        // Re-evaluates the key color, which switches to the error color for a non-empty error.
        drawableStateChanged();
    }

    /**
     * Set the display of error messages on the value field
     *
     * @param enabled true when errors are enabled
     */
    public void setErrorEnabled(boolean enabled) {
        inputLayout.setErrorEnabled(enabled);
        drawableStateChanged();
    }

    /**
     * Set a text styling for error view
     *
     * @param resId resourceId
     */
    public void setErrorTextAppearance(int resId) {
        // Removes currently set font color, so that error text colors from appearance will be applied
        inputLayout.setErrorTextColor(/* colors */ null);
        inputLayout.setErrorTextAppearance(resId);
    }

    /**
     * show or hide helper text
     *
     * @param truth true when the helper text would be shown
     */
    public void setHelperEnabled(boolean truth) {
        inputLayout.setHelperTextEnabled(truth);
    }

    /**
     * Set the helper text to the form cell
     *
     * @param text CharSequence to show
     */
    public void setHelperText(CharSequence text) {
        inputLayout.setHelperText(text);
        TextView helperText = inputLayout.findViewById(R.id.textinput_helper_text);
        if (helperText != null) {
            applyTextSpacing(helperText);
        }
    }

    /**
     * Set the helper text appearance
     *
     * @param resId resource id
     */
    public void setHelperTextAppearance(int resId) {
        // Removes currently set font color, so that helper text colors from appearance will be applied
        inputLayout.setHelperTextColor(/* colors */ null);
        inputLayout.setHelperTextTextAppearance(resId);
    }

    /**
     * set the text to the hint area of the SimplePropertyFormCell
     *
     * @param hint a CharSequence to show
     */
    public void setHint(@Nullable CharSequence hint) {
        valueView.setHint(hint);
    }

    /**
     * Set the IME option for this form cell
     *
     * @param imeOptions the IME options of the value view
     */
    public void setImeOptions(int imeOptions) {
        valueView.setImeOptions(imeOptions);
    }

    /**
     * Set the input type for this form cell
     *
     * @param type input type
     */
    public void setInputType(int type) {
        // Types whose class bits are zero, such as TYPE_NULL, are ignored so the stored type
        // survives. setEditable(true) and updateEndIconState re-apply it after read-only mode
        // removed the key listener.
        if ((type & InputType.TYPE_MASK_CLASS) != InputType.TYPE_NULL) {
            this.inputType = type;
            valueView.setInputType(type);
        }
    }

    /**
     * Sets the key.
     *
     * @param key The key as a CharSequence.
     */
    public void setKey(CharSequence key) {
        // key must not be null. The asterisk goes only into the visible text; the content
        // description gets the required string instead.
        String keyText = key.toString();
        String contentDescription = keyText;
        if (required) {
            keyText += "*";
            contentDescription += getContext().getResources().getString(R.string.requiredContentDescription);
        }
        keyView.setText(keyText);

        keyView.setContentDescription(contentDescription);
    }

    /**
     * Set text appearance styling for key textView
     *
     * @param resId The resource id of style.
     */
    public void setKeyTextAppearance(int resId) {
        // Sets both the focused and the unfocused appearance, so the key keeps one style in every
        // focus state.
        keyTextAppearanceFocused = resId;
        keyTextAppearanceUnFocused = resId;
        drawableStateChanged();
    }

    /**
     * Set a key view's text style via an id resource.
     * Changing this style attribute changes the state of the key view when the parent try to be focused.
     *
     * @param resId The resource id of style.
     */
    public void setKeyTextAppearanceFocused(int resId) {
        keyTextAppearanceFocused  = resId;
        drawableStateChanged();
    }

    /**
     * Set a key view's text style via an id resource.
     * Changing this style attribute changes the state of the key view when the parent try to be unFocused.
     *
     * @param resId The resource id of style.
     */
    public void setKeyTextAppearanceUnFocused(int resId) {
        keyTextAppearanceUnFocused = resId;
        drawableStateChanged();
    }

    /**
     * Set the expected number of line to display
     *
     * @param lines number of lines
     */
    public void setLines(int lines) {
        valueView.setLines(lines);
    }

    /**
     * Set the max lines to display
     *
     * @param maxLines number of max lines
     */
    public void setMaxLines(int maxLines) {
        valueView.setMaxLines(maxLines);
    }

    /**
     * Set the min lines to display
     *
     * @param minLines a number of min lines
     */
    public void setMinLines(int minLines) {
        valueView.setMinLines(minLines);
    }

    /**
     * Set the prefix text of the form cell
     *
     * @param text CharSequence to show
     */
    public void setPrefixText(CharSequence text) {
        inputLayout.setPrefixText(text);
    }

    /**
     * Set the text color of the prefix text.
     *
     * @param colors the new ColorStateList
     */
    public void setPrefixTextColor(ColorStateList colors) {
        inputLayout.setPrefixTextColor(colors);
    }

    /**
     * Sets the field required.
     * <code>true</code> will add an * after the key.
     *
     * @param required true when required
     */
    public void setRequiredField(boolean required) {
        boolean wasRequired = this.required;
        this.required = required;

        CharSequence key = getKey();
        // A key already ending in '*' is not passed to setKey again while required, so the star is
        // never doubled; clearing required removes the star. An empty key is left empty.
        if (key != null && key.length() > 0 && key.charAt(key.length()-1) != '*') {
            setKey(key);
        } else if (wasRequired && !required && key != null && key.length() > 0) {
            setKey(key.subSequence(0, key.length() - 1));
        }
    }

    /**
     * Set the icon of the secondary action in the value view.
     *
     * @param icon the Drawable to set as the secondary action icon
     */
    public void setSecondaryActionIcon(Drawable icon) {
        // The selection end is saved before the end icon changes and put back afterwards through
        // setSelectionSafely.
        int keySelection = valueView.getSelectionEnd();
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        inputLayout.setEndIconDrawable(icon);
        inputLayout.setEndIconCheckable(false);
        this.setSelectionSafely(keySelection);
    }

    /**
     * Set a content description for secondary action view that identifies its function on screen.
     *
     * @param contentDescription Value of contentDescription for the secondary action.
     */
    public void setSecondaryActionIconContentDescription(CharSequence contentDescription) {
        inputLayout.setEndIconContentDescription(contentDescription);
    }

    /**
     * Set a tint list for secondary action drawable
     *
     * @param tintList a ColorStateList to set
     */
    public void setSecondaryActionIconTintList(ColorStateList tintList) {
        // Kept in a field so a focus gain can snapshot it for restoring.
        secondaryActionIconTintList = tintList;
        inputLayout.setEndIconTintList(tintList);
    }

    /**
     * set the callback when the secondary action icon is clicked
     *
     * @param callback a callback {@link View.OnClickListener}
     */
    public void setSecondaryActionOnClickListener(View.OnClickListener callback) {
        // Kept in a field so a focus gain can snapshot it for restoring.
        secondaryActionOnClickListener = callback;
        inputLayout.setEndIconOnClickListener(callback);
    }

    /**
     * Enum for secondary action in value view
     */
    public enum SecondaryActionType {
        /** No secondary action is displayed. */
        NONE,
        /** Scan barcode secondary action is displayed. */
        BARCODE,
        /** Password toggle action is displayed */
        PASSWORD;
    }

    /**
     * Sets the secondary action type. A pre-designed {@link SecondaryActionType}
     * provides the common features for carrying the action. Setting {@link SecondaryActionType#NONE}
     * shows the clear action only when the value view is focused and not empty.
     * @param secondaryActionType specifies a pre-designed secondary action.
     */
    public void setSecondaryActionType(SecondaryActionType secondaryActionType) {
        // Each type is applied on top of the current end icon. NONE leaves only the state-driven
        // clear icon.
        if (secondaryActionType == SecondaryActionType.BARCODE) {
            setupBarcodeAction();
        } else if (secondaryActionType == SecondaryActionType.PASSWORD) {
            setupPasswordAction();
        } else if (secondaryActionType == SecondaryActionType.NONE) {
            updateEndIconState();
        }
    }

    /**
     * Returns whether the form cell has password toggle or not
     *
     * @return true iff the form cell has password toggle
     */
    public boolean hasPasswordToggle() {
        // A password toggle end icon is never swapped for the clear icon or the snapshot; the
        // callers check this first.
        return inputLayout.getEndIconMode() == TextInputLayout.END_ICON_PASSWORD_TOGGLE;
    }

    /**
     * Set whether the horizontal margins are updated when the orientation changes
     */
    public void setShouldAttachOrientationListener(boolean shouldAttachOrientationListener) {
        // Set up listeners only on devices that are not tablets
        attachOrientationListener = !isTablet && shouldAttachOrientationListener;
        updateOrientationListener();
    }

    /**
     * Set the max number of lines to one and it disallows the moving the text vertically
     *
     * @param singleLine a Boolean flag
     */
    public void setSingleLine(boolean singleLine) {
        valueView.setSingleLine(singleLine);
    }

    /**
     * Set the suffix text of the form cell
     *
     * @param text CharSequence to show
     */
    public void setSuffixText(CharSequence text) {
        inputLayout.setSuffixText(text);
    }

    /**
     * Set the text color of the suffix text.
     *
     * @param colors the new ColorStateList
     */
    public void setSuffixTextColor(ColorStateList colors) {
        inputLayout.setSuffixTextColor(colors);
    }

    /**
     * Set whether the text in this form cell value is able to be selectable
     *
     * @param selectable true when the text in this form cell value can be selectable
     */
    public void setTextIsSelectable(boolean selectable) {
        textIsSelectable = selectable;
        valueView.setTextIsSelectable(selectable);
    }

    /**
     * Set the listener for value view for any field focus changing.
     *
     * @param userOnFocusChangeListener The listener to be invoked when the form cell for value field changes this focus.
     * {@link #onValueFocusChanged(View.OnFocusChangeListener, View, boolean )} adjusts UI based on field focus change then
     * invokes the listener passed
     */
    public void setValueOnFocusChangeListener(final View.OnFocusChangeListener userOnFocusChangeListener) {
        valueView.setOnFocusChangeListener((view, hasFocus) -> {
            onValueFocusChanged(userOnFocusChangeListener, view, hasFocus);
        });
    }

    /**
     * Set a touch listener for value view.
     *
     * @param listener The listener to be invoked when the form cell is touched.
     */
    public void setValueOnTouchListener(View.OnTouchListener listener) {
        valueView.setOnTouchListener(listener);
    }

    /**
     * Set text appearance styling for value text view
     *
     * @param resId The resource id of style.
     */
    public void setValueTextAppearance(int resId) {
        valueView.setTextAppearance(resId);
    }

    /**
     * Set the value font style.
     * An empty value is shown in italic instead when the theme defines a value font family.
     *
     * @param style the new style to be set
     */
    public void setValueTypefaceStyle(final int style) {
        valueTypefaceStyle = style;
        updateTypeface();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Configuration config = getResources().getConfiguration();
        // Skip when no keyboard is attached or this cell is a ValueScrollFormCell
        if (config.keyboard == Configuration.KEYBOARD_NOKEYS
                || this instanceof ValueScrollFormCell) {
            return super.dispatchKeyEvent(event);
        }
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        // On a hardware keyboard, Enter clicks the end icon. The key-up is consumed only when that
        // icon exists; the key-down still passes through.
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // The enter key triggers the secondary action
                CheckableImageButton secondaryAction = (CheckableImageButton) inputLayout.findViewById(R.id.text_input_end_icon);
                if (secondaryAction != null) {
                    secondaryAction.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only the cell's own state is frozen and thawed. The inflated children carry the same ids
        // in every cell, so saving them separately would let cells on one screen overwrite each
        // other's child state. The value travels in the cell's own bundle instead.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Paired with dispatchRestoreInstanceState; children are not saved on their own.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Activity activity = UiUtils.findActivity(getContext());
            if (activity != null) {
                // A touch that starts outside the focused text field, in this cell or another,
                // clears its focus and hides the keyboard. Only ACTION_DOWN is checked, and the
                // event is always passed on.
                View focusedView = activity.getCurrentFocus();
                if (focusedView instanceof TextInputEditText) {
                    Rect outBounds = new Rect();
                    focusedView.getGlobalVisibleRect(outBounds);

                    if (!outBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        focusedView.clearFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                                /* name */ Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), /* flags */ 0);
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int keyTextAppearance;
        ColorStateList keyTextColor;

        // Focus counts only for an editable, enabled cell. Because of
        // setAddStatesFromChildren(true), the cell's drawable state includes the focus of the
        // value view. A read-only cell keeps the unfocused key style.
        if (isEditable() && FormCell.containsState(this.getDrawableState(), android.R.attr.state_focused)
                && FormCell.containsState(this.getDrawableState(), android.R.attr.state_enabled)) {
            keyTextAppearance = keyTextAppearanceFocused;
            keyTextColor = keyTextColorFocused;
        } else {
            keyTextAppearance = keyTextAppearanceUnFocused;
            keyTextColor = keyTextColorUnFocused;
            if (!isEditable()) {
                valueView.setFocusableInTouchMode(false);
            }
        }

        // An error replaces the key color but not the key text appearance.
        if (hasError()) {
            keyTextColor = keyTextColorError;
        }

        // The appearance is applied before the color, since a text appearance can carry its own
        // color, which would otherwise win.
        keyView.setTextAppearance(keyTextAppearance);
        keyView.setTextColor(keyTextColor);

        // Show or hide the secondary action view based on the edit state
        CheckableImageButton secondaryAction = (CheckableImageButton) inputLayout.findViewById(R.id.text_input_end_icon);
        if (secondaryAction != null) {
            if (isEditable()) {
                secondaryAction.setAlpha(1.0f);
                secondaryAction.setClickable(true);
            } else {
                // In read-only mode the end icon stays in the layout but is invisible and not
                // clickable. It is never focusable in either mode.
                secondaryAction.setAlpha(0f);
                secondaryAction.setClickable(false);
            }
            secondaryAction.setFocusable(false);
        }

        // The cursor and selection handle getters need API 29. Their tint follows the box stroke
        // color, or the error stroke color while an error is shown.
        if (Build.VERSION.SDK_INT >= 29) {
            // Handle the accent colors of cursor
            Drawable textCursorDrawable = valueView.getTextCursorDrawable();
            Drawable textSelectHandle = valueView.getTextSelectHandle();
            Drawable textSelectHandleLeft = valueView.getTextSelectHandleLeft();
            Drawable textSelectHandleRight = valueView.getTextSelectHandleRight();
            ColorStateList accentColor =
                    hasError() ? inputLayout.getBoxStrokeErrorColor() :
                                 ColorStateList.valueOf(inputLayout.getBoxStrokeColor());
            textCursorDrawable.setTint(accentColor.getDefaultColor());
            textSelectHandle.setTint(accentColor.getDefaultColor());
            textSelectHandleLeft.setTint(accentColor.getDefaultColor());
            textSelectHandleRight.setTint(accentColor.getDefaultColor());
        }
    }

    /**
     * Layout params are copied, adjusted and reassigned so the new margins take effect. This runs
     * again whenever the orientation listener changes horizontalMargin.
     */
    private void applyLayoutMargins() {
        // Margins on the key view.
        LinearLayout.LayoutParams keyViewLayoutParams =
                new LinearLayout.LayoutParams(keyView.getLayoutParams());
        keyViewLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.keyTopMargin);
        keyViewLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.keyBottomMargin);
        keyViewLayoutParams.leftMargin = horizontalMargin;
        keyViewLayoutParams.rightMargin = horizontalMargin;
        keyView.setLayoutParams(keyViewLayoutParams);

        // Margins on the input layout
        LinearLayout.LayoutParams inputLayoutParams =
                new LinearLayout.LayoutParams(inputLayout.getLayoutParams());
        // The input layout's bottom margin reuses the key top margin dimension.
        inputLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.keyTopMargin);
        inputLayoutParams.leftMargin = horizontalMargin;
        inputLayoutParams.rightMargin = horizontalMargin;
        inputLayout.setLayoutParams(inputLayoutParams);

        // Vertical padding on the value view
        int valuePadding = (int) getResources().getDimension(R.dimen.valueVerticalPadding);
        // Only vertical padding is set; the horizontal padding is kept.
        valueView.setPadding(
                valueView.getPaddingLeft(),
                valuePadding,
                valueView.getPaddingRight(),
                valuePadding);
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

    private boolean hasError() {
        return !TextUtils.isEmpty(getError());
    }

    /**
     * savedEndIconMode starts at -2, which is not END_ICON_NONE, so this is true until the first
     * focus gain snapshots a mode. After that it is false only when the snapshot found no end
     * icon.
     */
    private boolean hasSavedEndIconMode() {
        return savedEndIconMode != TextInputLayout.END_ICON_NONE;
    }

    private void restoreEndIcon() {
        // A password toggle is left in place.
        if (hasPasswordToggle()) {
            return;
        }

        // -2 means no focus gain has snapshotted the end icon yet. There is nothing saved to put
        // back, so the icon is derived from the current state instead.
        if (savedEndIconMode == -2) {
            updateEndIconState();
            return;
        }

        inputLayout.setEndIconMode(savedEndIconMode);
        inputLayout.setEndIconDrawable(savedEndIconDrawable);
        inputLayout.setEndIconTintList(savedEndIconTintList);
        inputLayout.setEndIconContentDescription(savedEndIconContentDescription);

        if (savedEndIconClickListener != null) {
            inputLayout.setEndIconOnClickListener(savedEndIconClickListener);
        }
    }

    private void setSelectionSafely(int keySelection) {
        // Selection 0 on a non-empty value moves the cursor to the end: value "abc" with selection
        // 0 gives 3. Any other position is kept.
        if (!TextUtils.isEmpty(getValue()) && keySelection == 0) {
            valueView.setSelection(getValue().length());
        } else {
            valueView.setSelection(keySelection);
        }
    }

    /**
     * Runs on every text change, so the value switches between italic when empty and
     * valueTypefaceStyle when filled.
     */
    private void updateTypeface() {
        Typeface defaultFontFamilyGenericTypeface;

        final TypedValue defaultFontFamilyGeneric = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.fontFamily, defaultFontFamilyGeneric, true)) {
            defaultFontFamilyGenericTypeface =
                    ResourcesCompat.getFont(getContext(), defaultFontFamilyGeneric.resourceId);
        } else {
            defaultFontFamilyGenericTypeface = ResourcesCompat.getFont(getContext(), R.font.roboto_regular);
        }

        // An empty value is shown in italic when the theme defines a value font family.
        boolean useFontConfiguration = TextUtils.isEmpty(valueView.getText()) && fontFamilyResourceId != 0;
        if (useFontConfiguration) {
            valueView.setTypeface(defaultFontFamilyGenericTypeface, Typeface.ITALIC);
        } else {
            // Otherwise the style set by the user is used.
            valueView.setTypeface(defaultFontFamilyGenericTypeface, valueTypefaceStyle);
        }
    }

    private void updateOrientationListener() {
        // register changed orientation listener to reset margins
        if (attachOrientationListener) {
            // One listener is created and reused across enable calls. Enabling is skipped when
            // orientation can't be detected.
            if (orientationListener == null) {
                orientationListener = new OrientationModeListener(getContext()) {
                    @Override
                    public void onModeChanged(int mode) {
                        // Mode 1 selects the portrait margin and mode 2 the landscape margin; any
                        // other mode leaves the margins unchanged.
                        if (mode == 1) {
                            horizontalMargin = (int) getResources().getDimension(R.dimen.horizontalMarginPortrait);
                            applyLayoutMargins();
                        } else if (mode == 2) {
                            horizontalMargin = (int) getResources().getDimension(R.dimen.horizontalMarginLandscape);
                            applyLayoutMargins();
                        }
                    }
                };
            }
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } else {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            // Dropping the reference makes the next attach create a fresh listener.
            orientationListener = null;
        }
    }

    private void updateEndIconState() {
        // The clear icon needs a cell other than ValueScrollFormCell, no password toggle, a
        // non-empty value and focus. Otherwise the end icon is removed.
        if (!(this instanceof  ValueScrollFormCell) &&
            !hasPasswordToggle() &&
            !TextUtils.isEmpty(getValue()) &&
            valueView.isFocused()) {
            setupClearAction();
        } else {
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }

        // If EditText is editable the input type might be set as TYPE_NULL.
        // So it needs reset input type when clear state
        if (editable) {
            valueView.setInputType(inputType);
        }
    }

    private void setupClearAction() {
        // Only show the clear button while the value view has focus.
        if (valueView.isFocused()) {
            setSecondaryActionIcon(
                getContext().getResources().getDrawable(R.drawable.clear, getContext().getTheme()));
            setSecondaryActionIconContentDescription(
                getContext().getResources().getString(R.string.clearContentDescription));
            setSecondaryActionIconTintList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(
                    /* context */ getContext(),
                    /* attrId */ R.attr.hintColor,
                    /* defaultValue */ getContext().getResources().getColor(
                            R.color.hint, getContext().getTheme()))));
            // The clear listener goes on the layout directly rather than through
            // setSecondaryActionOnClickListener. That way secondaryActionOnClickListener keeps the
            // caller's listener for the snapshot taken on the next focus gain.
            inputLayout.setEndIconOnClickListener(view -> clearValue(view));
        }
    }

    private void setupPasswordAction() {
        int startSelection = valueView.getSelectionEnd();
        valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        valueView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        Drawable secondaryActionIcon =
            getContext().getResources().getDrawable(R.drawable.passwordToggle, getContext().getTheme());
        inputLayout.setEndIconDrawable(secondaryActionIcon);
        inputLayout.setEndIconTintList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(
                /* context */ getContext(),
                /* attrId */ R.attr.hintColor,
                /* defaultValue */ getContext().getResources().getColor(
                        R.color.hint, getContext().getTheme()))));

        setSelectionSafely(startSelection);
    }

    private void setupBarcodeAction() {
        Drawable secondaryActionIcon =
            getContext().getResources().getDrawable(R.drawable.barcode, getContext().getTheme());
        setSecondaryActionIcon(secondaryActionIcon);
        setSecondaryActionIconContentDescription(
            getContext().getResources().getString(R.string.barcodeContentDescription));
        setSecondaryActionIconTintList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(
                /* context */ getContext(),
                /* attrId */ R.attr.hintColor,
                /* defaultValue */ getContext().getResources().getColor(
                        R.color.hint, getContext().getTheme()))));
        // Set through the setter so the listener is stored in the field and survives the swap to
        // and from the clear icon.
        setSecondaryActionOnClickListener(view -> launchQrCodeScanner(view));
    }

    /**
     * Shows or hides the error icon.
     */
    private void setErrorIconShown(boolean isError) {
        final Drawable errorIcon;

        if (isError) {
            errorIcon =
                    getContext().getResources().getDrawable(R.drawable.error, getContext().getTheme());
        } else {
            errorIcon = null;
        }
        inputLayout.setErrorIconDrawable(errorIcon);
    }

    private void applyTextSpacing(TextView textView) {
        int spacing = (int) getResources().getDimension(R.dimen.supportTextLineHeight);
        int textAboveAndBelowMargin = (int) getResources().getDimension(R.dimen.supportTextVerticalPadding);

        textView.setLineHeight(spacing);
        textView.setPadding(
                textView.getPaddingLeft(),
                textAboveAndBelowMargin,
                textView.getPaddingRight(),
                textAboveAndBelowMargin);
    }

    private void clearValue(View view) {
        if (!TextUtils.isEmpty(getValue())) {
            // The Editable is cleared in place, so the text watcher runs and puts back the saved
            // end icon once the value is empty.
            valueView.getText().clear();
        }
    }

    private void onQrCodeResult(String requestKey, Bundle bundle) {
        String result = bundle.getString(QRCodeReaderDialogFragment.RESULT_KEY);
        // setText is used rather than setValue, so the text watcher runs even for an unchanged
        // value. A missing result empties the field.
        valueView.setText(result);
    }

    private void launchQrCodeScanner(View view) {
        Activity activity = UiUtils.findActivity(view.getContext());
        // Scanning needs a FragmentActivity for its fragment manager; from any other context the
        // click does nothing.
        if (activity instanceof FragmentActivity) {
            UiUtils.hideKeyboard(activity);
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            DialogFragment dialogFragment = QRCodeReaderDialogFragment.newInstance(
                new ScannerOptions.Builder().build());
            // The result listener is bound to the activity's lifecycle. It is registered on each
            // launch under the same request key, replacing the previous one.
            fragmentManager.setFragmentResultListener(
                QRCodeReaderDialogFragment.REQUEST_KEY,
                (LifecycleOwner) activity,
                (requestKey, result) -> onQrCodeResult(requestKey, result));
            dialogFragment.show(fragmentManager, QRCodeReaderDialogFragment.DIALOG_TAG);
        }
    }

    private void onValueFocusChanged(View.OnFocusChangeListener userOnFocusChangeListener,
            View view, boolean hasFocus) {
        // End icons are only swapped while the value is editable
        if (isEditable()) {
            if (hasFocus) {
                if (!hasPasswordToggle()) {
                    // The snapshot is taken before setupClearAction below replaces the end icon,
                    // so the caller's icon (for example the barcode) is saved, not the clear icon.
                    // A password toggle is never snapshotted, and the previous snapshot stays.
                    savedEndIconMode = inputLayout.getEndIconMode();
                    savedEndIconDrawable = inputLayout.getEndIconDrawable();
                    savedEndIconContentDescription = inputLayout.getEndIconContentDescription();
                    // The listener and tint come from the fields kept by the secondary action
                    // setters, not from the input layout.
                    savedEndIconClickListener = secondaryActionOnClickListener;
                    savedEndIconTintList = secondaryActionIconTintList;
                }
                if (hasSavedEndIconMode()) {
                    // While focused, the error icon is hidden when the snapshot holds an end icon.
                    setErrorIconShown(false);
                }
                if (!(this instanceof ValueScrollFormCell) &&
                    !hasPasswordToggle() &&
                    !TextUtils.isEmpty(getValue())) {
                    setErrorIconShown(false);
                    setupClearAction();
                }
            } else {
                // Losing focus shows the error icon when there is an error. Otherwise the snapshot
                // is put back, replacing the clear icon.
                if (hasError()) {
                    setErrorIconShown(true);
                } else {
                    restoreEndIcon();
                }
            }
        }

        // The caller's listener runs last, after the end icon has been adjusted, and is called for
        // read-only cells too.
        if (userOnFocusChangeListener != null) {
            userOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }
}
