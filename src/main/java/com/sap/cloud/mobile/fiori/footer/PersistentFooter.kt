/*
 * Lays out a bottom action bar in a ConstraintLayout: up to three action buttons, an overflow icon
 * button, a helper text view and a divider along the top. The constructor copies styled attributes
 * into fields, resolves styles and tints, builds the buttons, then assigns actionMode, whose
 * setter attaches or detaches children and rebuilds every constraint for one of three layouts.
 * Text, listeners, icons and descriptions are cached because a style change replaces the button
 * object, which is rebuilt from that cache. Most mutators end with actionMode = actionMode to
 * re-run layout, and that setter does nothing until construction sets initialized.
 */
package com.sap.cloud.mobile.fiori.footer

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

import com.sap.cloud.mobile.fiori.common.UiUtils

import androidx.appcompat.content.res.AppCompatResources

import com.sap.ariba.mint.R

import theme.ThemeColorUtils

/**
 * A PersistentFooter is a customizable component that can be added to the bottom of an activity to provide a set
 * of action buttons
 */

open class PersistentFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {}

    /**
     * Constants are picked by position from the actionMode attribute through values()[index] in
     * init, so their order is the XML mapping: 0 gives RELATED_ACTIONS, 1 OPPOSING_ACTIONS, 2
     * SINGLE_ACTION_FILL_MAX_WIDTH, and an index past 2 throws during construction.
     */
    enum class ActionMode {
        RELATED_ACTIONS,
        OPPOSING_ACTIONS,
        SINGLE_ACTION_FILL_MAX_WIDTH
    }

    /**
     * Labels for how each button was last built; the code here assigns EMPHASIZED, TONAL and FLAT
     * to the per-button style fields below.
     */
    enum class ButtonStyle {
        EMPHASIZED,
        FLAT,
        TONAL,
        ICON,
        TONAL_NEGATIVE_SEMANTIC,
        FLAT_NEGATIVE_SEMANTIC
    }

    /**
     * Style resource ids in this group are set in init from the layout attribute or a fallback
     * style, and are wrapped in a ContextThemeWrapper whenever a button is built; the
     * setFooterButtonStyle* methods only replace the id, so a change shows on the next rebuild.
     */
    private var defaultButtonStyle: Int
    /**
     * Written whenever a button is built: init first sets primary to EMPHASIZED or TONAL, and
     * setPrimaryActionEmphasized then replaces it with EMPHASIZED or FLAT.
     */
    private var primaryButtonStyle: ButtonStyle = ButtonStyle.EMPHASIZED
    private var secondaryButtonStyle: ButtonStyle = ButtonStyle.TONAL
    private var tertiaryButtonStyle: ButtonStyle = ButtonStyle.TONAL

    /**
     * Created in init with a generated id; every layout anchors each button's top to this view's
     * bottom, so it must be attached before the first constraint pass.
     */
    lateinit var divider: View

    /**
     * Replaced by a new instance whenever setPrimaryActionEmphasized runs, so a reference kept by
     * a caller can point to a detached button afterwards; re-read the property, or
     * getPrimaryButtonId, after a style change.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var primaryButton: MaterialButton

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var secondaryButton: MaterialButton

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var tertiaryButton: MaterialButton

    /**
     * Built once in init and never replaced; it stays out of the layout until
     * showOverflowButton(true) adds it.
     */
    lateinit var overflowIconButton: MaterialButton

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var helperTextView: MaterialTextView

    /**
     * Copied into helperTextView only when setHelperTextVisible(true) runs, so assigning it alone
     * does not change the shown text.
     */
    var helperText: CharSequence? = null

    /**
     * The listener is kept in the field so the create methods can attach it to a replacement
     * button; the setter also attaches it to the current one.
     */
    var primaryActionClickListener: OnClickListener? = null
        set(value) {
            field = value
            primaryButton.setOnClickListener(field)
        }
    var secondaryActionClickListener: OnClickListener? = null
        set(value) {
            field = value
            secondaryButton.setOnClickListener(field)
        }

    var tertiaryActionClickListener: OnClickListener? = null
        set(value) {
            field = value
            tertiaryButton.setOnClickListener(field)
        }

    private var emphasizedButtonStyle: Int

    private var tonalButtonStyle: Int

    private var tonalNegativeSemanticButtonStyle: Int

    private var textNegativeSemanticButtonStyle: Int

    /**
     * Color resource ids, not color values, resolved by the resolve*Tint methods and passed to
     * resources.getColor when a button is built; they are nullable but set in init before any
     * button exists, which the !! in the create methods relies on.
     */
    protected var tonalButtonTint: Int? = null

    protected var emphasizedButtonTint: Int? = null

    protected var defaultButtonTint: Int? = null

    protected var negativeSemanticButtonTint: Int? = null

    /**
     * Re-runs the whole layout even when the value is unchanged, which is why other methods assign
     * actionMode to itself. Before initialized is true the assignment is dropped, field included.
     * Each run snapshots the current constraints, pins the divider, attaches or detaches children
     * from the cached visibility flags, then one apply method clears and rebuilds the anchors of
     * the managed views.
     */
    var actionMode: ActionMode = ActionMode.RELATED_ACTIONS
        set(value) {
            if (!initialized) {
                return
            }
            field = value
            val constraints = ConstraintSet()
            constraints.clone(this)
            // The divider is pinned to the parent's top and both sides on every pass;
            // clearButtonConstraints never touches its anchors.
            constraints.connect(this.divider.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraints.connect(this.divider.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraints.connect(this.divider.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            // Brings the primary button's attachment in line with primaryVisible before
            // constraints are built; when it attaches, it re-enters this setter once, the nested
            // run lays out first, and this run's constraints are applied over it.
            setPrimaryVisible(this.primaryVisible)

            // Reads the field just assigned, so nested runs triggered by the visibility calls
            // below use the same mode.
            when (actionMode) {
                ActionMode.OPPOSING_ACTIONS -> {
                    this.primaryButton.visibility = View.VISIBLE
                    setSecondaryVisible(this.secondaryVisible)
                    setTertiaryVisible(false)
                    // The overflow button is hidden through showOverflowButton(false, null, null),
                    // which also resets its icon to the default drawable and its click listener to
                    // null, so a later showOverflowButton(true, ...) must pass them again.
                    if (shouldShowOverFlow) {
                        showOverflowButton(false, null, null)
                    }
                    this.applyOpposingActionsConstraints(constraints)
                }
                ActionMode.SINGLE_ACTION_FILL_MAX_WIDTH -> {
                    this.primaryButton.visibility = View.VISIBLE
                    // Constraints are applied before secondary and tertiary are detached; each
                    // detach re-enters this setter, which applies the single-action layout again.
                    this.applySingleActionConstraints(constraints)
                    setSecondaryVisible(false)
                    setTertiaryVisible(false)
                    // Detaches the helper text only when it is currently found under this view.
                    if (this.findViewById<View>(this.helperTextView.id) != null) {
                        setHelperTextVisible(false)
                    }
                }
                else -> {
                    // Related mode always drops the helper text, so helper text stays only while
                    // the mode is OPPOSING_ACTIONS.
                    this.primaryButton.visibility = View.VISIBLE
                    setHelperTextVisible(false)
                    setSecondaryVisible(this.secondaryVisible)
                    setTertiaryVisible(this.tertiaryVisible)
                    this.applyRelatedActionsConstraints(constraints)
                }
            }
        }
    private var primaryVisible = true

    /**
     * Set by showOverflowButton; the opposing branch of the actionMode setter reads it to decide
     * whether to hide the overflow button.
     */
    protected var shouldShowOverFlow = false
    private var primaryIcon: Drawable? = null
    private var secondaryIcon: Drawable? = null
    private var tertiaryIcon: Drawable? = null

    /**
     * Cached icon settings, reapplied through setButtonIcon after a button is rebuilt so a style
     * change keeps the icon.
     */
    private var primaryIconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    private var secondaryIconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    private var tertiaryIconGravity = MaterialButton.ICON_GRAVITY_TEXT_START

    /**
     * Zero means no appearance was set; the create methods call setTextAppearance only for
     * non-zero values, so a rebuilt button otherwise keeps its style's text appearance.
     */
    protected var primaryButtonTextAppearance: Int = 0
    protected var secondaryButtonTextAppearance: Int = 0
    protected var tertiaryButtonTextAppearance: Int = 0
    /**
     * Assigned in init from the attribute or a fallback style; applyHelperTextAppearance stores a
     * new value and applies it to helperTextView.
     */
    @Suppress("JoinDeclarationAndAssignment")
    protected var helperTextAppearance: Int
    /**
     * A null tint makes setButtonIcon reuse the button's text colors for the icon.
     */
    private var primaryIconTint: ColorStateList? = null
    private var secondaryIconTint: ColorStateList? = null
    private var tertiaryIconTint: ColorStateList? = null

    private var dividerEnabled = false
    /**
     * The visibility flags and cached texts drive layout and rebuilds: the actionMode setter
     * re-attaches children from the flags, and the create methods restore text from the cached
     * values.
     */
    private var secondaryVisible = true
    private var primaryText: CharSequence? = null
    private var secondaryText: CharSequence? = null
    private var tertiaryText: CharSequence? = null
    private var primaryContentDescription: CharSequence? = null
    private var secondaryContentDescription: CharSequence? = null
    private var tertiaryContentDescription: CharSequence? = null
    private var overflowContentDescription: CharSequence? = null
    private var tertiaryVisible: Boolean = false
    private var opposingActionsCenterAlignedEnabled: Boolean = false
    private var helperTextVisible: Boolean = false

    /**
     * Stays false until the end of init, so the actionMode assignments made by
     * setPrimaryActionEmphasized, the recreate methods and setHelperTextVisible during
     * construction are ignored while the layout is still being assembled.
     */
    private var initialized = false

    init {
        // The constructor's defStyleAttr and defStyleRes reach only the superclass; here both are
        // 0, so no default style supplies these attributes.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.PersistentFooter,
            0, 0
        )

        // Defaults to 0, which is RELATED_ACTIONS; used at the end of init as an index into
        // ActionMode.values().
        val actionModeIndex = typedArray.getInt(
            R.styleable.PersistentFooter_actionMode,
            0
        )

        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.backgroundAttr,
            typedValue, true
        )
        // With references resolved, a resourceId of 0 means the theme attribute holds an inline
        // value such as a color literal, which is used as the color; otherwise the resolved
        // resource becomes the background.
        if (typedValue.resourceId == 0) {
            val backgroundColor = typedValue.data
            setBackgroundColor(backgroundColor)
        } else {
            val backgroundResId = typedValue.resourceId
            setBackgroundResource(backgroundResId)
        }
        // Goes through the overridden setElevation, so in dark mode the background chosen just
        // above is replaced with a value derived from this elevation.
        elevation =
            typedArray.getDimension(
                R.styleable.PersistentFooter_elevation,
                resources.getDimension(R.dimen.defaultElevation)
            )
        defaultButtonStyle = typedArray.getResourceId(
            R.styleable.PersistentFooter_defaultButtonStyle,
            R.style.defaultButtonStyleRes
        )
        emphasizedButtonStyle =
            typedArray.getResourceId(
                R.styleable.PersistentFooter_emphasizedButtonStyle,
                R.style.emphasizedButtonStyleRes
            )
        tonalButtonStyle =
             typedArray.getResourceId(
                R.styleable.PersistentFooter_tonalButtonStyle,
                R.style.tonalButtonStyleRes
            )
        tonalNegativeSemanticButtonStyle =
             typedArray.getResourceId(
                R.styleable.PersistentFooter_tonalNegativeSemanticButtonStyle,
                R.style.tonalNegativeSemanticButtonStyleRes
            )
        textNegativeSemanticButtonStyle =
             typedArray.getResourceId(
                R.styleable.PersistentFooter_textNegativeSemanticButtonStyle,
                R.style.tonalNegativeSemanticButtonStyleRes
            )

        divider = View(context)
        divider.setBackgroundColor(
            ThemeColorUtils.getColor(
                context,
                R.attr.dividerColorAttr,
                resources.getColor(R.color.defaultDividerColor, null)
            )
        )
        // Full width with a fixed height from dividerHeight; toInt truncates, so 1.5 px becomes 1
        // px.
        divider.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.dividerHeight).toInt()
        )
        // The constraints reference the divider by this generated id.
        divider.id = View.generateViewId()

        dividerEnabled = typedArray.getBoolean(
            R.styleable.PersistentFooter_dividerEnabled,
            false
        )
        primaryVisible = typedArray.getBoolean(
            R.styleable.PersistentFooter_primaryVisible,
            true
        )

        // An unstyled button that is never attached: recreateSecondaryButton passes it to
        // removeView, which needs the lateinit property set, and then replaces it with a styled
        // tonal button.
        secondaryButton = MaterialButton(context)

        secondaryText =
            typedArray.getString(R.styleable.PersistentFooter_secondaryText)
        if (typedArray.hasValue(R.styleable.PersistentFooter_secondaryButtonTextAppearance)) {
            secondaryButtonTextAppearance = typedArray.getResourceId(
                R.styleable.PersistentFooter_secondaryButtonTextAppearance, 0
            )
        }

        secondaryVisible =
            typedArray.getBoolean(R.styleable.PersistentFooter_secondaryVisible, true)

        // Same role as the secondary button above; setPrimaryActionEmphasized replaces it later in
        // init.
        primaryButton = MaterialButton(context)

        val primaryEmphasized =
            typedArray.getBoolean(R.styleable.PersistentFooter_primaryEmphasized, true)
        // Overwritten by setPrimaryActionEmphasized later in init, which maps false to FLAT rather
        // than TONAL.
        primaryButtonStyle = if (primaryEmphasized) ButtonStyle.EMPHASIZED else ButtonStyle.TONAL

        primaryText = typedArray.getString(R.styleable.PersistentFooter_primaryText)
        if (typedArray.hasValue(R.styleable.PersistentFooter_primaryButtonTextAppearance)) {
            primaryButtonTextAppearance = typedArray.getResourceId(
                R.styleable.PersistentFooter_primaryButtonTextAppearance, 0
            )
        }

        tertiaryButton = MaterialButton(context)

        tertiaryText = typedArray.getString(R.styleable.PersistentFooter_tertiaryText)
        if (typedArray.hasValue(R.styleable.PersistentFooter_tertiaryButtonTextAppearance)) {
            tertiaryButtonTextAppearance = typedArray.getResourceId(
                R.styleable.PersistentFooter_tertiaryButtonTextAppearance,
                0
            )
        }
        val hasTertiaryText = tertiaryText != null
        // Defaults to whether tertiaryText was given: without text and without the attribute the
        // tertiary button starts hidden.
        tertiaryVisible =
            typedArray.getBoolean(
                R.styleable.PersistentFooter_tertiaryVisible,
                hasTertiaryText
            )

        // Created once and reused; the 48 dp square size and zero top and bottom insets fix its
        // touch area, and it starts INVISIBLE and unattached.
        overflowIconButton =
            MaterialButton(context, null, R.style.overflowButtonStyleRes)
        overflowIconButton.height = UiUtils.dpToPx(48)
        overflowIconButton.width = UiUtils.dpToPx(48)
        overflowIconButton.id = View.generateViewId()
        overflowIconButton.insetBottom = 0
        overflowIconButton.insetTop = 0
        overflowIconButton.visibility = View.INVISIBLE
        overflowContentDescription = typedArray.getString(
            R.styleable.PersistentFooter_overflowContentDescription
        )
        // A missing attribute falls back to the string resource, which showOverflowButton then
        // uses by default.
        if (overflowContentDescription == null) {
            overflowContentDescription = resources.getString(
                R.string.overflowButtonDescription
            )
        }

        opposingActionsCenterAlignedEnabled = typedArray.getBoolean(
            R.styleable.PersistentFooter_opposingActionsCenterAlignedEnabled,
            false
        )

        helperTextView = MaterialTextView(context)
        helperTextView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        helperTextView.id = View.generateViewId()

        helperText = typedArray.getString(R.styleable.PersistentFooter_helperText)
        // Defaults to true only when helperText was given; the value takes effect through
        // setHelperTextVisible near the end of init.
        helperTextVisible =
            typedArray.getBoolean(
                R.styleable.PersistentFooter_helperTextVisible,
                helperText != null
            )
        helperTextAppearance = typedArray.getResourceId(
            R.styleable.PersistentFooter_helperTextAppearance,
            R.style.helperTextAppearanceRes
        )

        // Recycled before the calls below; every attribute they need has already been copied into
        // fields.
        typedArray.recycle()

        /*
         * Member intifialization needs to be done before updating UI. This is done here.
         */
        resolveTonalButtonTint(tonalButtonStyle)
        // Tints must be resolved before the next three calls build buttons, because the create
        // methods read them with !!.
        resolveEmphasizedButtonTint(emphasizedButtonStyle)
        resolveDefaultButtonTint(defaultButtonStyle)
        resolveNegativeSemanticButtonTint(tonalNegativeSemanticButtonStyle)
        // Each of these calls removes the unattached button, adds a styled one with width 0 and
        // WRAP_CONTENT height, and tries to relayout, which the initialized flag makes a no-op
        // here; all three buttons stay attached until the final actionMode pass detaches hidden
        // ones.
        setPrimaryActionEmphasized(primaryEmphasized)
        recreateSecondaryButton()
        recreateTertiaryButton()

        /*
         * Below methods update UI, hence need all memebers to be initialized
         */
        addView(divider)
        setDividerEnabled(dividerEnabled)
        // If helper text should show, this attaches the view and assigns OPPOSING_ACTIONS, but
        // that assignment is dropped before initialization. The text then survives only if the
        // actionMode attribute also selects OPPOSING_ACTIONS: with the default 0, the related
        // branch of the final pass removes it.
        setHelperTextVisible(helperTextVisible)
        // From here every actionMode assignment runs the layout; the assignment that follows uses
        // the attribute's index and is the first full layout pass.
        initialized = true

        /*
         * Modifying actionMode updates UI. Set it once more now that
         * initialization is complete, so that the UI is laid out.
         */
        actionMode = ActionMode.values()[actionModeIndex]
    }

    /**
     * Removes all four anchors of every managed view from the cloned set so each layout starts
     * clean; otherwise anchors from the previous mode would survive the clone, e.g. the primary
     * START anchor from the single-action layout would keep the primary button stretched in
     * related mode.
     */
    private fun clearButtonConstraints(constraints: ConstraintSet) {
        constraints.clear(primaryButton.id, ConstraintSet.START)
        constraints.clear(primaryButton.id, ConstraintSet.TOP)
        constraints.clear(primaryButton.id, ConstraintSet.END)
        constraints.clear(primaryButton.id, ConstraintSet.BOTTOM)

        constraints.clear(secondaryButton.id, ConstraintSet.START)
        constraints.clear(secondaryButton.id, ConstraintSet.TOP)
        constraints.clear(secondaryButton.id, ConstraintSet.END)
        constraints.clear(secondaryButton.id, ConstraintSet.BOTTOM)

        constraints.clear(tertiaryButton.id, ConstraintSet.START)
        constraints.clear(tertiaryButton.id, ConstraintSet.TOP)
        constraints.clear(tertiaryButton.id, ConstraintSet.END)
        constraints.clear(tertiaryButton.id, ConstraintSet.BOTTOM)

        constraints.clear(overflowIconButton.id, ConstraintSet.START)
        constraints.clear(overflowIconButton.id, ConstraintSet.TOP)
        constraints.clear(overflowIconButton.id, ConstraintSet.END)
        constraints.clear(overflowIconButton.id, ConstraintSet.BOTTOM)

        constraints.clear(helperTextView.id, ConstraintSet.START)
        constraints.clear(helperTextView.id, ConstraintSet.TOP)
        constraints.clear(helperTextView.id, ConstraintSet.END)
        constraints.clear(helperTextView.id, ConstraintSet.BOTTOM)
    }

    /**
     * Places primary at the end and secondary at the start, both between the divider and the
     * parent bottom; tertiary and overflow get no anchors here. Each dimension is truncated before
     * summing: startMargin 16.5 px and buttonSpacing 8.5 px give an end margin of 16 + 8 = 24 px.
     */
    private fun applyOpposingActionsConstraints(constraints: ConstraintSet) {
        clearButtonConstraints(constraints)
        val startMargin = resources.getDimension(R.dimen.startMargin).toInt()
        constraints.connect(
            primaryButton.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            startMargin + resources.getDimension(R.dimen.buttonSpacing).toInt()
        )
        constraints.connect(
            primaryButton.id,
            ConstraintSet.TOP,
            divider.id,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.topMargin).toInt()
        )
        constraints.connect(
            primaryButton.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.bottomMargin).toInt()
        )

        constraints.connect(
            secondaryButton.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            startMargin + resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
        )
        constraints.connect(
            secondaryButton.id,
            ConstraintSet.TOP,
            divider.id,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.topMargin).toInt()
        )
        constraints.connect(
            secondaryButton.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.bottomMargin).toInt()
        )
        // Reads the helperTextVisible field, not whether the view is attached; when set, the text
        // view is centered in the whole footer by anchoring all four sides to the parent.
        if (helperTextVisible) {
            constraints.connect(
                helperTextView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraints.connect(
                helperTextView.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraints.connect(
                helperTextView.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraints.connect(
                helperTextView.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }

        constraints.applyTo(this)
    }

    /**
     * Builds a chain from the end edge: primary at the end, then secondary, tertiary and overflow,
     * each anchored to the start of the nearest visible button on its right, or to the parent end
     * with startMargin added when none is.
     */
    private fun applyRelatedActionsConstraints(constraints: ConstraintSet) {
        clearButtonConstraints(constraints)
        val startMargin = resources.getDimension(R.dimen.startMargin).toInt()
        constraints.connect(
            primaryButton.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            startMargin + resources.getDimension(R.dimen.buttonSpacing).toInt()
        )
        constraints.connect(
            primaryButton.id,
            ConstraintSet.TOP,
            divider.id,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.topMargin).toInt()
        )
        constraints.connect(
            primaryButton.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.bottomMargin).toInt()
        )

        // Secondary anchors to the primary's start when primary is shown; with primary hidden it
        // takes the primary's place at the parent end.
        if (secondaryVisible) {
            if (primaryVisible) {
                constraints.connect(
                    secondaryButton.id,
                    ConstraintSet.END,
                    primaryButton.id,
                    ConstraintSet.START,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            } else {
                constraints.connect(
                    secondaryButton.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    startMargin + resources.getDimension(R.dimen.buttonSpacing).toInt()
                )
            }
            constraints.connect(
                secondaryButton.id,
                ConstraintSet.TOP,
                divider.id,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.topMargin).toInt()
            )
            constraints.connect(
                secondaryButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.bottomMargin).toInt()
            )
        }
        // Tertiary is positioned only on tablets; elsewhere it gets no anchors here even if
        // attached. Example: on a tablet with secondary hidden and primary shown, tertiary's end
        // goes to primary's start with relatedButtonSpacing.
        if (UiUtils.isTablet(context) && tertiaryVisible) {
            constraints.connect(
                tertiaryButton.id,
                ConstraintSet.TOP,
                divider.id,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.topMargin).toInt()
            )
            constraints.connect(
                tertiaryButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.bottomMargin).toInt()
            )

            if (secondaryVisible) {
                constraints.connect(
                    tertiaryButton.id,
                    ConstraintSet.END,
                    secondaryButton.id,
                    ConstraintSet.START,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            } else if (primaryVisible) {
                constraints.connect(
                    tertiaryButton.id,
                    ConstraintSet.END,
                    primaryButton.id,
                    ConstraintSet.START,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            } else {
                constraints.connect(
                    tertiaryButton.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    startMargin + resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            }
        }

        // On tablets the overflow sits left of the leftmost visible button, tried in the order
        // tertiary, secondary, primary; elsewhere it is pinned to the parent start, away from the
        // buttons at the end.
        if (UiUtils.isTablet(context)) {
            if (tertiaryVisible) {
                constraints.connect(
                    overflowIconButton.id,
                    ConstraintSet.END,
                    tertiaryButton.id,
                    ConstraintSet.START,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            } else if (secondaryVisible) {
                constraints.connect(
                    overflowIconButton.id,
                    ConstraintSet.END,
                    secondaryButton.id,
                    ConstraintSet.START,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            } else if (primaryVisible) {
                constraints.connect(
                    overflowIconButton.id,
                    ConstraintSet.END,
                    primaryButton.id,
                    ConstraintSet.START,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
                )
            } else {
                constraints.connect(
                    overflowIconButton.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    resources.getDimension(R.dimen.relatedButtonSpacing).toInt() + startMargin
                )
            }

            constraints.connect(
                overflowIconButton.id,
                ConstraintSet.TOP,
                divider.id,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.topMargin).toInt()
            )
            constraints.connect(
                overflowIconButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.bottomMargin).toInt()
            )
        } else {
            constraints.connect(
                overflowIconButton.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                resources.getDimension(R.dimen.relatedButtonSpacing).toInt()
            )
            constraints.connect(
                overflowIconButton.id,
                ConstraintSet.TOP,
                divider.id,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.topMargin).toInt()
            )
            constraints.connect(overflowIconButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.bottomMargin).toInt())
        }

        constraints.applyTo(this)
    }

    /**
     * Anchors primary to both parent edges with equal margins; with the width of 0 set when the
     * button is built, ConstraintLayout stretches it across the footer.
     */
    private fun applySingleActionConstraints(constraints: ConstraintSet) {
        clearButtonConstraints(constraints)
        val startMargin = resources.getDimension(R.dimen.startMargin).toInt()
        constraints.connect(primaryButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
            startMargin + resources.getDimension(R.dimen.buttonSpacing).toInt())
        constraints.connect(primaryButton.id, ConstraintSet.TOP, divider.id, ConstraintSet.BOTTOM, resources.getDimension(R.dimen.topMargin).toInt())
        constraints.connect(primaryButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
            startMargin + resources.getDimension(R.dimen.buttonSpacing).toInt())
        constraints.connect(primaryButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, resources.getDimension(R.dimen.bottomMargin).toInt())
        constraints.applyTo(this)
    }

    /**
     * -1 is View.NO_ID; a view that already has an id keeps it, because constraints and callers
     * refer to it.
     */
    private fun ensureViewId(view: View) {
        if (view.id == -1) {
            view.id = View.generateViewId()
        }
    }

    /**
     * Makes the view a focus and accessibility target; called whenever a button is attached or
     * rebuilt.
     */
    private fun makeFocusable(view: View) {
        view.isFocusable = true
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Reads tintAttr from the given style and stores a color resource id. getResourceId returns
     * its default when the value is not a resource reference, so an inline color literal in the
     * style falls back exactly like a missing attribute; here the fallback is the platform
     * transparent color.
     */
    private fun resolveDefaultButtonTint(style: Int) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            style,
            intArrayOf(
                R.attr.tintAttr
            )
        )
        defaultButtonTint =
            if (typedArray.hasValue(0)) {
                typedArray.getResourceId(0, android.R.color.transparent)
            } else {
                android.R.color.transparent
            }
        typedArray.recycle()
    }

    /**
     * Same lookup as resolveDefaultButtonTint, falling back to defaultEmphasizedButtonTint.
     */
    private fun resolveEmphasizedButtonTint(style: Int) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            style,
            intArrayOf(
                R.attr.tintAttr
            )
        )
        emphasizedButtonTint =
            if (typedArray.hasValue(0)) {
                typedArray.getResourceId(0, R.color.defaultEmphasizedButtonTint)
            } else {
                R.color.defaultEmphasizedButtonTint
            }
        typedArray.recycle()
    }

    /**
     * Same lookup, falling back to defaultTonalButtonTint.
     */
    private fun resolveTonalButtonTint(style: Int) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            style,
            intArrayOf(
                R.attr.tintAttr
            )
        )
        tonalButtonTint =
            if (typedArray.hasValue(0)) {
                typedArray.getResourceId(0, R.color.defaultTonalButtonTint)
            } else {
                R.color.defaultTonalButtonTint
            }
        typedArray.recycle()
    }

    /**
     * Same lookup, falling back to defaultNegativeSemanticButtonTint.
     */
    private fun resolveNegativeSemanticButtonTint(style: Int) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            style,
            intArrayOf(
                R.attr.tintAttr
            )
        )
        negativeSemanticButtonTint =
            if (typedArray.hasValue(0)) {
                typedArray.getResourceId(0, R.color.defaultNegativeSemanticButtonTint)
            } else {
                R.color.defaultNegativeSemanticButtonTint
            }
        typedArray.recycle()
    }

    /**
     * Swaps a button for a new emphasized or default-styled one and returns it; the caller must
     * store the result, give it an id through ensureViewId and re-run layout. The style comes
     * through a ContextThemeWrapper, then the background tint is forced to the resolved tint as a
     * single-color list, so every state, pressed and disabled included, gets the same color.
     */
    private fun createActionButton(
        isEmphasized: Boolean,
        button: MaterialButton,
        buttonTextCache: CharSequence?,
        textAppearance: Int,
        onClickListener: OnClickListener?,
        contentDescription: CharSequence?
    ): MaterialButton {
        removeView(button)
        val newButton: MaterialButton = if (isEmphasized) {
            MaterialButton(
                androidx.appcompat.view.ContextThemeWrapper(
                    context,
                    emphasizedButtonStyle
                ),
                null,
                R.styleable.PersistentFooter_emphasizedButtonStyle
            ).also {
                it.backgroundTintList = ColorStateList.valueOf(resources.getColor(emphasizedButtonTint!!, context.theme))
            }
        } else {
            val defBtn = MaterialButton(
                androidx.appcompat.view.ContextThemeWrapper(
                    context,
                    defaultButtonStyle
                ),
                null,
                R.styleable.PersistentFooter_defaultButtonStyle
            )
            defBtn.backgroundTintList = ColorStateList.valueOf(resources.getColor(defaultButtonTint!!, context.theme))
            defBtn
        }
        if (textAppearance != 0) {
            newButton.setTextAppearance(textAppearance)
        }

        // The view is added before its layout params are read: addView supplies
        // ConstraintLayout.LayoutParams, and the cast would fail on a view that was never added.
        // Width 0 lets the constraints decide the width.
        addView(newButton)
        val layoutParams = newButton.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = 0
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        newButton.setOnClickListener(onClickListener)
        // Text, listener and description come from the caller's cache; a null description leaves
        // the new button's default instead of clearing it.
        newButton.text = buttonTextCache
        if (null != contentDescription) {
            newButton.contentDescription = contentDescription
        }
        makeFocusable(newButton)
        return newButton
    }

    /**
     * Helper function used in [setPrimaryActionIcon], [setSecondaryActionIcon], [setTertiaryActionIcon]
     */
    private fun setButtonIcon(button: MaterialButton, icon: Drawable?, gravity: Int, tint: ColorStateList?, contentDescription: CharSequence?) {
        // Toggle the icon gravity before setting the icon
        if (button.iconGravity == MaterialButton.ICON_GRAVITY_TEXT_START) {
            button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        } else {
            button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        }
        button.icon = icon
        if (null != contentDescription) {
            button.contentDescription = contentDescription
        }
        // The requested gravity is applied last, so the toggle above never survives: a button at
        // TEXT_START asked for TEXT_START goes START, END, START.
        button.iconGravity = gravity
        // Without an explicit tint the icon uses the label's color list, so it follows the same
        // enabled and disabled colors as the text.
        if (null != tint) {
            button.iconTint = tint
        } else {
            button.iconTint = button.textColors
        }
    }

    /**
     * Same rebuild as createActionButton, but always with tonalButtonStyle and tonalButtonTint.
     */
    private fun createTonalButton(
        button: MaterialButton,
        buttonTextCache: CharSequence?,
        textAppearance: Int,
        onClickListener: OnClickListener?,
        contentDescription: CharSequence?
    ): MaterialButton {
        removeView(button)
        val tonalButton = MaterialButton(
            androidx.appcompat.view.ContextThemeWrapper(
                context,
                tonalButtonStyle
            ),
            null,
            R.styleable.PersistentFooter_tonalButtonStyle
        )
        tonalButton.backgroundTintList = ColorStateList.valueOf(resources.getColor(tonalButtonTint!!, context.theme))
        if (textAppearance != 0) {
            tonalButton.setTextAppearance(textAppearance)
        }
        addView(tonalButton)
        val layoutParams = tonalButton.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = 0
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        tonalButton.setOnClickListener(onClickListener)
        tonalButton.text = buttonTextCache
        if (null != contentDescription) {
            tonalButton.contentDescription = contentDescription
        }
        makeFocusable(tonalButton)
        return tonalButton
    }

    /**
     * Set an icon for the primary action button.
     *
     * @param icon the [Drawable] icon for the action
     */
    @JvmOverloads
    fun setPrimaryActionIcon(icon: Drawable?, iconGravity: Int, iconTint: ColorStateList?, contentDescription: CharSequence? = primaryContentDescription) {
        // Cached before applying so a later rebuild of the primary button restores the icon; the
        // description defaults to the cached one, so omitting it keeps the current description.
        primaryIcon = icon
        primaryIconGravity = iconGravity
        primaryIconTint = iconTint
        primaryContentDescription = contentDescription
        setButtonIcon(primaryButton, icon, iconGravity, iconTint, contentDescription)
    }

    /**
     * Set an icon for the secondary action button.
     *
     * @param icon the [Drawable] icon for the action
     */
    fun setSecondaryActionIcon(icon: Drawable?, iconGravity: Int, iconTint: ColorStateList?, contentDescription: CharSequence?) {
        // Unlike the primary and tertiary versions, the description must be passed; null leaves
        // the button's description unchanged but clears the cached one.
        secondaryIcon = icon
        secondaryIconGravity = iconGravity
        secondaryIconTint = iconTint
        secondaryContentDescription = contentDescription
        setButtonIcon(secondaryButton, icon, iconGravity, iconTint, contentDescription)
    }

    /**
     * Returns the secondary to the tonal style, undoing setSecondaryActionEmphasized, and restores
     * icon, text, listener and description from the cache. The new button is attached even when
     * secondaryVisible is false; the closing actionMode pass detaches it again.
     */
    fun recreateSecondaryButton() {
        secondaryButtonStyle = ButtonStyle.TONAL
        secondaryButton = createTonalButton(
            secondaryButton,
            secondaryText,
            secondaryButtonTextAppearance,
            secondaryActionClickListener,
            secondaryContentDescription
        )
        secondaryIcon?.apply {
            setSecondaryActionIcon(this, secondaryIconGravity, secondaryIconTint, secondaryContentDescription)
        }
        ensureViewId(secondaryButton)
        actionMode = actionMode
    }

    /**
     * Set an icon for the tertiary action button.
     *
     * @param icon the [Drawable] icon for the action
     */
    @JvmOverloads
    fun setTertiaryActionIcon(icon: Drawable?, iconGravity: Int, iconTint: ColorStateList?, contentDescription: CharSequence? = tertiaryContentDescription) {
        tertiaryIcon = icon
        tertiaryIconGravity = iconGravity
        tertiaryIconTint = iconTint
        tertiaryContentDescription = contentDescription
        setButtonIcon(tertiaryButton, icon, iconGravity, iconTint, contentDescription)
    }

    /**
     * Tertiary counterpart of recreateSecondaryButton; the icon call omits the description, which
     * then defaults to the cached tertiaryContentDescription.
     */
    fun recreateTertiaryButton() {
        tertiaryButtonStyle = ButtonStyle.TONAL
        tertiaryButton = createTonalButton(
            tertiaryButton,
            tertiaryText,
            tertiaryButtonTextAppearance,
            tertiaryActionClickListener,
            tertiaryContentDescription
        )
        tertiaryIcon?.apply {
            setTertiaryActionIcon(this, tertiaryIconGravity, tertiaryIconTint)
        }
        ensureViewId(tertiaryButton)
        actionMode = actionMode
    }

    /*
   * Helper text is only visible in OPPOSING_ACTIONS ActionMode.
   * Hence the action mode is switched to lay it out correctly
   */
    open fun setHelperTextVisible(visible: Boolean) {
        if (visible) {
            helperTextView.text = helperText

            // Added only when not already a child, then given a fresh id, so an id fetched from
            // getHelperTextId before the view was shown no longer matches.
            if (null == helperTextView.parent) {
                addView(helperTextView)
                helperTextView.id = View.generateViewId()
            }

            // The opposing branch keeps the helper text attached; assigning any other mode later
            // removes it again.
            actionMode = ActionMode.OPPOSING_ACTIONS
        } else {
            // Removing a view that is not a child does nothing, so hiding twice is harmless.
            removeView(helperTextView)
        }
    }

    /**
     * Configures the overflow button, then shows or hides it. A null icon loads the default
     * overflow drawable, and background, tint, padding and listener are reset on every call,
     * hiding included. The description defaults to the cached one; a null one updates the cache
     * but leaves the button's current description.
     */
    @JvmOverloads
    fun showOverflowButton(
        visible: Boolean,
        icon: Drawable?,
        onClickListener: OnClickListener?,
        contentDescription: CharSequence? = overflowContentDescription
    ) {
        if (icon != null) {
            overflowIconButton.icon = icon
        } else {
            overflowIconButton.icon =
                resources.getDrawable(R.drawable.overflowIcon, context.theme)
        }
        overflowContentDescription = contentDescription
        if (null != contentDescription) {
            overflowIconButton.contentDescription = contentDescription
        }

        overflowIconButton.background =
            context.resources.getDrawable(R.drawable.overflowBackground, context.theme)
        overflowIconButton.backgroundTintList =
            AppCompatResources.getColorStateList(context, R.color.overflowButtonTint)
        overflowIconButton.iconPadding = 0
        overflowIconButton.setPaddingRelative(0, 0, 0, 0)
        overflowIconButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
        overflowIconButton.setOnClickListener(onClickListener)
        // The button is added only while it is not a child yet, so showing it again updates it in
        // place. The flag is set before the mode switch so the related layout includes the
        // button.
        if (visible) {
            shouldShowOverFlow = true
            overflowIconButton.visibility = View.VISIBLE
            if (null == overflowIconButton.parent) {
                addView(overflowIconButton)
            }
            makeFocusable(overflowIconButton)
            // Showing the overflow forces related mode, which removes any helper text and leaves
            // opposing mode.
            actionMode = ActionMode.RELATED_ACTIONS
        } else {
            // Hiding detaches the view rather than making it invisible; once the flag is false the
            // opposing branch skips hiding it.
            shouldShowOverFlow = false
            removeView(overflowIconButton)
        }
    }

    /**
     * Hidden means detached, not GONE. Layout re-runs only when the attached state actually
     * changes, which ends the recursion when the actionMode setter calls this with the cached
     * flag.
     */
    fun setPrimaryVisible(visible: Boolean) {
        primaryVisible = visible
        if (visible) {
            if (null == primaryButton.parent) {
                addView(primaryButton)
                ensureViewId(primaryButton)
                makeFocusable(primaryButton)
                actionMode = actionMode
            }
            primaryButton.visibility = View.VISIBLE
        } else {
            if (null != primaryButton.parent) {
                removeView(primaryButton)
                actionMode = actionMode
            }
        }
    }

    fun setSecondaryVisible(visible: Boolean) {
        secondaryVisible = visible
        if (visible) {
            if (null == secondaryButton.parent) {
                addView(secondaryButton)
                ensureViewId(secondaryButton)
                makeFocusable(secondaryButton)
                actionMode = actionMode
            }
            secondaryButton.visibility = View.VISIBLE
        } else {
            if (null != secondaryButton.parent) {
                removeView(secondaryButton)
                actionMode = actionMode
            }
        }
    }

    /**
     * Only attaches or detaches; the button's visibility property is not touched here.
     */
    fun setTertiaryVisible(visible: Boolean) {
        tertiaryVisible = visible
        if (visible) {
            if (null == tertiaryButton.parent) {
                addView(tertiaryButton)
                ensureViewId(tertiaryButton)
                makeFocusable(tertiaryButton)
                actionMode = actionMode
            }
        } else {
            if (null != tertiaryButton.parent) {
                removeView(tertiaryButton)
                actionMode = actionMode
            }
        }
    }

    /**
     * Each id getter assigns an id first if the view has none, so the value can be used in outside
     * constraints; buttons rebuilt by style changes carry a new id, so fetch it again afterwards.
     */
    fun getHelperTextId(): Int {
        ensureViewId(helperTextView)
        return helperTextView.id
    }

    fun getOverflowButtonId(): Int {
        ensureViewId(overflowIconButton)
        return overflowIconButton.id
    }

    fun getPrimaryButtonId(): Int {
        ensureViewId(primaryButton)
        return primaryButton.id
    }

    /**
     * Reads the button, not the cache; TextView turns null into empty text, so after
     * setPrimaryText(null) this returns an empty sequence.
     */
    fun getPrimaryText(): CharSequence = primaryButton.text

    fun getSecondaryButtonId(): Int {
        ensureViewId(secondaryButton)
        return secondaryButton.id
    }

    fun getSecondaryText(): CharSequence = secondaryButton.text

    fun getTertiaryButtonId(): Int {
        ensureViewId(tertiaryButton)
        return tertiaryButton.id
    }

    /**
     * Protected access to helperText; neither accessor touches helperTextView.
     */
    protected fun getMHelperText(): CharSequence? = helperText

    protected fun setMHelperText(helperText: CharSequence?) {
        this.helperText = helperText
    }

    /**
     * Disabling uses INVISIBLE rather than GONE, so the divider keeps its height and the buttons
     * anchored below it do not move.
     */
    open fun setDividerEnabled(visible: Boolean) {
        dividerEnabled = visible
        divider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Every elevation change, including the one in init, replaces the background in dark mode with
     * the value UiUtils.toPixels returns for this elevation; in light mode the background is left
     * alone.
     */
    override fun setElevation(elevation: Float) {
        super.setElevation(elevation)
        if (UiUtils.isDarkMode(context)) {
            setBackgroundColor(UiUtils.toPixels(context, elevation))
        }
    }

    /**
     * The style setters only store the id: it takes effect the next time a button of that kind is
     * rebuilt, and the tint is not resolved again, so the rebuilt button keeps the tint read from
     * the style given in init.
     */
    fun setFooterButtonStyleDefault(@StyleRes footerButtonStyle: Int) {
        defaultButtonStyle = footerButtonStyle
    }

    fun setFooterButtonStyleEmphasized(@StyleRes footerButtonStyle: Int) {
        emphasizedButtonStyle = footerButtonStyle
    }

    fun setFooterButtonStyleTextNegativeSemantic(@StyleRes footerButtonStyle: Int) {
        textNegativeSemanticButtonStyle = footerButtonStyle
    }

    fun setFooterButtonStyleTonal(@StyleRes footerButtonStyle: Int) {
        tonalButtonStyle = footerButtonStyle
    }

    fun setFooterButtonStyleTonalNegativeSemantic(@StyleRes footerButtonStyle: Int) {
        tonalNegativeSemanticButtonStyle = footerButtonStyle
    }

    /**
     * Stored and applied at once; helperTextView is never rebuilt, so there is no later
     * reapplication.
     */
    fun applyHelperTextAppearance(@StyleRes helperTextAppearance: Int) {
        this.helperTextAppearance = helperTextAppearance
        helperTextView.setTextAppearance(helperTextAppearance)
    }

    /**
     * Only stores the flag; no layout pass is triggered.
     */
    fun setOpposingActionsCenterAlignedEnabled(opposingActionCentrallyAligned: Boolean) {
        opposingActionsCenterAlignedEnabled = opposingActionCentrallyAligned
    }

    /**
     * Unlike showOverflowButton, a null value here is applied to the button and clears its
     * description.
     */
    fun setOverflowButtonContentDescription(contentDescription: CharSequence?) {
        overflowContentDescription = contentDescription
        overflowIconButton.contentDescription = contentDescription
    }

    /**
     * Rebuilds primary as an emphasized or default-styled button, recorded as FLAT when not
     * emphasized, carrying over text, appearance, listener, description and icon, then re-runs
     * layout. The enabled state set through setPrimaryEnabled is not cached, so it is not carried
     * over to the new button.
     */
    fun setPrimaryActionEmphasized(idEmphasized: Boolean) {
        primaryButtonStyle = if (idEmphasized) ButtonStyle.EMPHASIZED else ButtonStyle.FLAT
        primaryButton = createActionButton(
            idEmphasized,
            primaryButton,
            primaryText,
            primaryButtonTextAppearance,
            primaryActionClickListener,
            primaryContentDescription
        )
        primaryIcon?.apply {
            // The description is omitted, so it defaults to the cached primaryContentDescription.
            setPrimaryActionIcon(this, primaryIconGravity, primaryIconTint)
        }
        ensureViewId(primaryButton)
        actionMode = actionMode
    }

    /**
     * Applied to the current button and cached so a rebuilt button gets it too; null clears the
     * current description.
     */
    fun setPrimaryContentDescription(contentDescription: CharSequence?) {
        primaryContentDescription = contentDescription
        primaryButton.contentDescription = primaryContentDescription
    }

    fun setPrimaryEnabled(enabled: Boolean) {
        primaryButton.isEnabled = enabled
    }

    /**
     * Cached for rebuilds; the button shows empty text for null.
     */
    fun setPrimaryText(buttonText: CharSequence?) {
        primaryText = buttonText
        primaryButton.text = buttonText
    }

    /**
     * Cached so a rebuild reapplies it; a cached 0 is skipped when a button is built.
     */
    fun setPrimaryTextAppearance(@StyleRes textAppearance: Int) {
        primaryButtonTextAppearance = textAppearance
        primaryButton.setTextAppearance(textAppearance)
    }

    /**
     * Rebuilds secondary as emphasized or default-styled; recreateSecondaryButton turns it back to
     * tonal.
     */
    fun setSecondaryActionEmphasized(idEmphasized: Boolean) {
        secondaryButtonStyle = if (idEmphasized) ButtonStyle.EMPHASIZED else ButtonStyle.FLAT
        secondaryButton = createActionButton(
            idEmphasized,
            secondaryButton,
            secondaryText,
            secondaryButtonTextAppearance,
            secondaryActionClickListener,
            secondaryContentDescription
        )
        secondaryIcon?.apply {
            setSecondaryActionIcon(this, secondaryIconGravity, secondaryIconTint, secondaryContentDescription)
        }
        ensureViewId(secondaryButton)
        actionMode = actionMode
    }

    fun setSecondaryContentDescription(contentDescription: CharSequence?) {
        secondaryContentDescription = contentDescription
        secondaryButton.contentDescription = secondaryContentDescription
    }

    fun setSecondaryEnabled(enabled: Boolean) {
        secondaryButton.isEnabled = enabled
    }

    /**
     * Unlike the primary and tertiary text setters, this one takes non-null text.
     */
    fun setSecondaryText(secondaryButtonText: CharSequence) {
        this.secondaryText = secondaryButtonText
        secondaryButton.text = secondaryButtonText
    }

    fun setSecondaryTextAppearance(@StyleRes textAppearance: Int) {
        secondaryButtonTextAppearance = textAppearance
        secondaryButton.setTextAppearance(textAppearance)
    }

    /**
     * Tertiary counterpart of setPrimaryActionEmphasized; the icon reapplication reuses the cached
     * description.
     */
    fun setTertiaryActionEmphasized(isEmphasized: Boolean) {
        tertiaryButtonStyle = if (isEmphasized) ButtonStyle.EMPHASIZED else ButtonStyle.FLAT
        tertiaryButton = createActionButton(
            isEmphasized,
            tertiaryButton,
            tertiaryText,
            tertiaryButtonTextAppearance,
            tertiaryActionClickListener,
            tertiaryContentDescription
        )
        tertiaryIcon?.apply {
            setTertiaryActionIcon(this, tertiaryIconGravity, tertiaryIconTint)
        }
        ensureViewId(tertiaryButton)
        actionMode = actionMode
    }

    fun setTertiaryContentDescription(contentDescription: CharSequence?) {
        tertiaryContentDescription = contentDescription
        tertiaryButton.contentDescription = tertiaryContentDescription
    }

    fun setTertiaryEnabled(enabled: Boolean) {
        tertiaryButton.isEnabled = enabled
    }

    fun setTertiaryText(buttonText: CharSequence?) {
        tertiaryText = buttonText
        tertiaryButton.text = buttonText
    }

    /**
     * Cached so a rebuild reapplies it, like setPrimaryTextAppearance.
     */
    fun setTertiaryTextAppearance(@StyleRes textAppearance: Int) {
        tertiaryButtonTextAppearance = textAppearance
        tertiaryButton.setTextAppearance(textAppearance)
    }
}
