package com.sap.cloud.mobile.fiori.search;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.ariba.mint.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.sap.cloud.mobile.fiori.common.UiUtils;
import com.sap.cloud.mobile.fiori.qrcode.ScannerOptions;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment;

import com.google.android.material.color.MaterialColors;

import java.util.Locale;


/**
 * Fiori search view with an optional scan icon that opens a QR code reader. The view can be
 * configured through xml attributes.
 */

public class FioriSearchView extends SearchView {

    /**
     * Attaches a scan icon to the search bar; it is shown only while scan is enabled and the
     * search text is empty.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FioriSearchView.class);
    private static final String CLASS_NAME = FioriSearchView.class.getCanonicalName();
    private final SearchAutoComplete searchAutoComplete;
    /**
     * True until the first measure pass. applyLayoutParams then runs once, so later changes to the
     * right icon's visibility don't redo the margins or padding.
     */
    private boolean layoutPending = true;
    private boolean scanEnabled;
    private ScannerOptions qrCodeConfig;
    private final ImageView scanIcon;

    /**
     * Constructor
     *
     * @param context a valid context
     */
    public FioriSearchView(Context context) {
        this(context, null);
    }


    /**
     * Constructor
     *
     * @param context a valid context
     * @param attrs   Attrs
     */
    public FioriSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle);
    }

    /**
     * Creates the search view.
     *
     * @param context a valid context
     * @param attrs   an AttributeSet
     * @param defStyleAttr default style
     */
    public FioriSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Create the scan icon and give it a description, then style the icons.
        scanIcon = new ImageView(context);
        scanIcon.setContentDescription(getResources().getString(R.string.scan_icon_description));
        searchAutoComplete = findViewById(R.id.search_src_text);
        searchAutoComplete.setDropDownAnchor(R.id.search_edit_frame);
        // styleIcons also styles scanIcon, so the icon must be created first. It runs before
        // attachScanIcon, so the icon enters the search bar with its layout params already set.
        styleIcons();

        // Attach the scan icon.
        attachScanIcon();

        // Every attribute read below has a fallback, so a view without FioriSearchView attributes
        // still gets an icon, background, text appearance and minimum height.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FioriSearchView, defStyleAttr, 0);
        scanEnabled = a.getBoolean(R.styleable.FioriSearchView_scanEnabled, false);
        final Drawable scanIconDrawable = a.getDrawable(R.styleable.FioriSearchView_scanIcon);
        Drawable defaultScanDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.default_scan_icon, null));
        // Only the default icon gets the theme icon color; a drawable from the scanIcon attribute
        // is shown with its own colors.
        defaultScanDrawable.setTint(MaterialColors.getColor(context, R.attr.icon_color, getResources().getColor(R.color.default_icon_color, null)));
        scanIcon.setImageDrawable(scanIconDrawable == null ? defaultScanDrawable : scanIconDrawable);
        // Needs searchAutoComplete, whose text it reads. Scan is off by default, so the icon then
        // starts GONE.
        setScanEnabled(scanEnabled);

        // Kept in a local so the elevation overlay tint below can be applied to this same default
        // drawable.
        final Drawable defaultDrawable = getResources().getDrawable(R.drawable.search_view_background, context.getTheme());
        final Drawable attrDrawable = a.getDrawable(R.styleable.FioriSearchView_searchBackground);
        setBackground(attrDrawable == null ? defaultDrawable : attrDrawable);

        setSearchTextAppearance(a.getResourceId(R.styleable.FioriSearchView_searchTextAppearance, R.style.search_text_appearance));
        // getDimension returns pixels as a float and the cast truncates, e.g. 47.9 becomes 47.
        setMinimumHeight((int) a.getDimension(R.styleable.FioriSearchView_minimumHeight, getResources().getDimension(R.dimen.search_view_min_height)));

        // Descriptions are overridden only when the attribute is present; otherwise the scan icon
        // keeps the description set at creation.
        int descId = R.styleable.FioriSearchView_scanIconContentDescription;
        if (a.hasValue(descId)) {
            setScanIconContentDescription(a.getString(descId));
        }
        descId = R.styleable.FioriSearchView_searchContentDescription;
        if (a.hasValue(descId)) {
            setSearchContentDescription(a.getString(descId));
        }
        descId = R.styleable.FioriSearchView_collapseButtonContentDescription;
        if (a.hasValue(descId)) {
            setCollapseButtonContentDescription(a.getString(descId));
        }
        a.recycle();

        // Hides the scan icon as soon as the field holds text and shows it again once the field is
        // cleared, provided scan is enabled.
        searchAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final boolean isTextEmpty = TextUtils.isEmpty(searchAutoComplete.getText());
                updateScanIconVisibility(isTextEmpty);
            }
        });
        setupScanClick();
        setElevation(getElevation());
        // The overlay tint goes only on the default background, never on one supplied through
        // searchBackground.
        if ((attrDrawable == null) && (UiUtils.isElevationOverlayEnabled(getContext()))) {
            defaultDrawable.setTint(UiUtils.getElevationOverlayColor(getContext(), getElevation()));
            setBackground(defaultDrawable);
        }
        // Create and store a default QR code reader configuration.
        qrCodeConfig = new ScannerOptions.Builder().build();
    }

    /**
     * Sets collapse icon with resource value.
     *
     * @param collapseIcon icon resource
     */
    public void setCollapseIconDrawable(int collapseIcon) {
        ((ImageView) findViewById(R.id.search_mag_icon)).setImageDrawable(getContext().getDrawable(collapseIcon));
    }

    /**
     * Sets collapse icon with drawable.
     *
     * @param collapseIcon drawable object
     */
    public void setCollapseIconDrawable(Drawable collapseIcon) {
        ((ImageView) findViewById(R.id.search_mag_icon)).setImageDrawable(collapseIcon);
    }

    /**
     * Sets the scan icon with resource value.
     *
     * @param scanIconRes icon resource
     */
    public void setScanIcon(int scanIconRes) {
        scanIcon.setImageResource(scanIconRes);
    }

    /**
     * Sets the scan icon with drawable.
     *
     * @param scanIconDrawable drawable object
     */
    public void setScanIcon(Drawable scanIconDrawable) {
        scanIcon.setImageDrawable(scanIconDrawable);
    }

    /**
     * Adjusts the layout of the search view depending on whether the right icon is visible.
     */
    private void applyLayoutParams() {
        LinearLayout layout = findViewById(R.id.search_bar);
        // Copies the current params so width, height and the other margins are kept; only the
        // start-side margin and the weight change.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(layout.getLayoutParams());
        if (isViewVisible(findViewById(R.id.search_voice_btn))) {
            // In RTL locales the start margin is the right margin.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.search_bar_start_margin);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.search_bar_start_margin);
            }
            searchAutoComplete.setPaddingRelative(
                    (int) getResources().getDimension(R.dimen.search_text_start_padding),
                    searchAutoComplete.getPaddingTop(),
                    searchAutoComplete.getPaddingEnd(),
                    searchAutoComplete.getPaddingBottom());
        } else {
            // Without a right icon the text starts flush at the bar's edge: zero start padding and
            // zero start margin.
            searchAutoComplete.setPaddingRelative(
                    0,
                    searchAutoComplete.getPaddingTop(),
                    searchAutoComplete.getPaddingEnd(),
                    searchAutoComplete.getPaddingBottom());
            // In RTL locales the start margin is the right margin.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = 0;
            }
        }
        layoutParams.weight = 1.0F;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Fills the field without submitting it. The request key is ignored because only one key is
     * registered.
     */
    private void onScanResult(String requestKey, Bundle result) {
        final String scanResult = result.getString(QRCodeReaderDialogFragment.RESULT_KEY);
        setQuery(scanResult, false);
    }

    /**
     * Shows the QR code reader dialog when the scan icon is clicked.
     *
     * @param view scan icon view
     */
    private void startQrScan(View view) {
        // Only a FragmentActivity can host the dialog; in any other context the click does
        // nothing.
        Activity activity = UiUtils.findActivity(view.getContext());
        if (activity instanceof FragmentActivity) {
            UiUtils.hideKeyboard(activity);
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            DialogFragment qrCodeReader = QRCodeReaderDialogFragment.newInstance(qrCodeConfig);
            // Registered on each click. The fragment manager keeps one listener per request key,
            // so this replaces the previous one. It follows the activity's lifecycle, not this
            // view's.
            fm.setFragmentResultListener(QRCodeReaderDialogFragment.REQUEST_KEY, (LifecycleOwner) activity, this::onScanResult);
            qrCodeReader.show(fm, QRCodeReaderDialogFragment.DIALOG_TAG);
        }
    }

    /**
     * Sets click event for scan icon.
     */
    private void setupScanClick() {
        if (scanIcon != null) {
            scanIcon.setOnClickListener(view -> startQrScan(view));
        }
    }

    private void attachScanIcon() {
        LinearLayout layout = findViewById(R.id.search_bar);
        // Count minus one puts the icon before the bar's last child. The two container backgrounds
        // are cleared so only this view's background shows.
        layout.addView(scanIcon, layout.getChildCount() - 1); // insert the scan icon before the last child
        findViewById(R.id.search_plate).setBackground(null);
        findViewById(R.id.submit_area).setBackground(null);
    }

    /**
     * This makes the scan icon visible if scan is enabled, and the text box is empty.
     *
     * @param isTextEmpty true if the text box is empty.
     */
    private void updateScanIconVisibility(boolean isTextEmpty) {
        // Both conditions are needed: enabling scan while text is present keeps the icon hidden
        // until the field is emptied.
        int isVisible = (scanEnabled && isTextEmpty) ? View.VISIBLE : View.GONE;
        scanIcon.setVisibility(isVisible);
    }

    /**
     * Get QR Code reader settings
     *
     * @deprecated use {@link ScannerOptions}
     * @return always null
     */
    @Deprecated
    public qrsettings.QrCodeSettings getQRCodeReaderSettings() {
        return null;
    }

    /**
     * Returns the QR code reader configuration that will be passed to the QR Code Reader when activated.
     *
     * @return ScannerOptions
     */
    public ScannerOptions getQrCodeConfig() {
        return qrCodeConfig;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Set the drop down selection adjacent to search view
        searchAutoComplete.setDropDownWidth(getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutPending) {
            // Done before super.onMeasure so the new margins and padding count in this same pass.
            applyLayoutParams();
            layoutPending = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets a content description on the collapse button for accessibility.
     *
     * @param contentDescription content description
     */
    public void setCollapseButtonContentDescription(CharSequence contentDescription) {
        final View collapseButton = findViewById(R.id.search_mag_icon);
        if (collapseButton != null) {
            collapseButton.setContentDescription(contentDescription);
        }
    }

    /**
     * Makes the suggestion drop down as wide as the screen.
     *
     * @param fullScreenSuggestion show full screen search suggestion
     */
    public void setFullScreenSuggestion(boolean fullScreenSuggestion) {
        // Calling with true twice registers the listener twice, and a single false call then
        // removes only one of them.
        if (fullScreenSuggestion) {
            addOnLayoutChangeListener(dropDownWidthListener);
        } else {
            removeOnLayoutChangeListener(dropDownWidthListener);
        }
    }

    /**
     * Sets a click listener on collapse button.
     *
     * @param listener collapse button click listener
     */
    public void setOnCollapseBtnClickListener(OnClickListener listener) {
        findViewById(R.id.search_mag_icon).setOnClickListener(listener);
    }

    /**
     * Sets QR Code reader settings. No longer supported.
     *
     * @param settings the reader settings
     * @deprecated use {@link ScannerOptions}
     */
    @Deprecated
    public void setQRCodeReaderSettings(qrsettings.QrCodeSettings settings) {
    }

    /**
     * Sets a QR code reader configuration that will be passed to the QR Code Reader when activated.
     *
     * @param qrCodeConfig ScannerOptions
     */
    public void setQrCodeConfig(ScannerOptions qrCodeConfig) {
        this.qrCodeConfig = qrCodeConfig;
    }

    /**
     * Show or hide the scan icon.
     *
     * @param scanEnabled show or hide icon
     */
    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
        // The icon shows only if scan is enabled and the field is empty at the time of this call.
        final boolean isTextEmpty = TextUtils.isEmpty(searchAutoComplete.getText());
        updateScanIconVisibility(isTextEmpty);
    }

    /**
     * Set a content description on the scan icon for accessibility
     *
     * @param contentDescription content description
     */
    public void setScanIconContentDescription(CharSequence contentDescription) {
        scanIcon.setContentDescription(contentDescription);
    }

    /**
     * Sets a content description on the search text for accessibility.
     *
     * @param contentDescription content description
     */
    public void setSearchContentDescription(CharSequence contentDescription) {
        searchAutoComplete.setContentDescription(contentDescription);
    }

    /**
     * Sets the search text appearance.
     *
     * @param resId resource id
     */
    public void setSearchTextAppearance(int resId) {
        searchAutoComplete.setTextAppearance(resId);
    }

    /**
     * Styles the left, middle, right and close icons and the scan icon, all to the same defaults.
     */
    protected void styleIcons() {
        int width = (int) getContext().getResources().getDimension(R.dimen.icon_width);
        int padding = (int) getContext().getResources().getDimension(R.dimen.icon_padding);
        TypedValue ripple = new TypedValue();
        // The theme must resolve R.attr.icon_ripple to a drawable resource; otherwise resourceId
        // stays 0 and the getDrawable calls below fail.
        getContext().getTheme().resolveAttribute(R.attr.icon_ripple, ripple, true);

        // This one params object is shared by all five icons, so changing it later through one
        // icon changes them all.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        ImageView leftImg = findViewById(R.id.search_button);
        leftImg.setLayoutParams(lp);
        leftImg.setPadding(padding, leftImg.getPaddingTop(), padding, leftImg.getPaddingBottom());
        leftImg.setMinimumWidth(width);
        leftImg.setBackground(getResources().getDrawable(ripple.resourceId, getContext().getTheme()));
        leftImg.setColorFilter(MaterialColors.getColor(getContext(), R.attr.icon_color, getResources().getColor(R.color.default_icon_color, null)));

        ImageView middleImg = findViewById(R.id.search_go_btn);
        middleImg.setLayoutParams(lp);
        middleImg.setPadding(padding, middleImg.getPaddingTop(), padding, middleImg.getPaddingBottom());
        middleImg.setMinimumWidth(width);
        middleImg.setBackground(getResources().getDrawable(ripple.resourceId, getContext().getTheme()));
        middleImg.setColorFilter(MaterialColors.getColor(getContext(), R.attr.icon_color, getResources().getColor(R.color.default_icon_color, null)));

        ImageView rightImg = findViewById(R.id.search_voice_btn);
        rightImg.setLayoutParams(lp);
        rightImg.setPadding(padding, rightImg.getPaddingTop(), padding, rightImg.getPaddingBottom());
        rightImg.setMinimumWidth(width);
        rightImg.setBackground(getResources().getDrawable(ripple.resourceId, getContext().getTheme()));
        rightImg.setColorFilter(MaterialColors.getColor(getContext(), R.attr.icon_color, getResources().getColor(R.color.default_icon_color, null)));
        rightImg.setClickable(true);
        rightImg.setContentDescription(getContext().getResources().getString(R.string.right_icon_description));

        ImageView closeImg = findViewById(R.id.search_close_btn);
        closeImg.setLayoutParams(lp);
        closeImg.setPadding(padding, closeImg.getPaddingTop(), padding, closeImg.getPaddingBottom());
        closeImg.setMinimumWidth(width);
        closeImg.setBackground(getResources().getDrawable(ripple.resourceId, getContext().getTheme()));
        closeImg.setColorFilter(MaterialColors.getColor(getContext(), R.attr.icon_color, getResources().getColor(R.color.default_icon_color, null)));

        // The scan icon gets no color filter here; its default drawable is tinted in the
        // constructor instead.
        scanIcon.setLayoutParams(lp);
        scanIcon.setPadding(padding, scanIcon.getPaddingTop(), padding, scanIcon.getPaddingBottom());
        scanIcon.setMinimumWidth(width);
        scanIcon.setBackground(getResources().getDrawable(ripple.resourceId, getContext().getTheme()));

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.setMarginEnd((int) getResources().getDimension(R.dimen.collapse_button_margin_end));
        findViewById(R.id.search_mag_icon).setLayoutParams(lp1);
    }

    protected boolean isViewVisible(View v) {
        // INVISIBLE still counts as visible, because the view keeps its space in the layout.
        return v != null && v.getVisibility() != View.GONE;
    }

    /**
     * Sets the drop down selection width to the screen width.
     */
    private View.OnLayoutChangeListener dropDownWidthListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Uses the display width rather than this view's width, so suggestions span the whole
            // screen.
            searchAutoComplete.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        }
    };
}
