/*
 * Holds the app's color palette as eighteen Compose snapshot states, so assigning any slot at
 * runtime recomposes every composable that read it. Dozens of alias getters and five accessor
 * functions map screen-level names onto those slots without storing anything, so an alias always
 * returns its slot's current value. copy builds a separate instance seeded with the current
 * values. The AppTheme composable relies on it so each theme scope owns its own states, and writes
 * to one instance do not reach the other.
 */
package app.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The constructor parameters only seed the states below and are not properties themselves, so
 * after construction every color is read and written through the state-backed vars.
 */
class AppColors(
    background: Color,
    secondary: Color,
    quaternary: Color,
    selectedSurface: Color,
    mainOnPrimary: Color,
    supportOnPrimary: Color,
    minorOnPrimary: Color,
    ctaOnPrimary: Color,
    sectionDivider: Color,
    defaultBorder: Color,
    colorNegative: Color,
    accent1: Color,
    accent6: Color,
    accent7: Color,
    accent8: Color,
    critical: Color,
    positive: Color,
    isLight: Boolean
) {
    /**
     * Each var delegates to its own MutableState: a read during composition subscribes the reader,
     * and a write schedules recomposition of those readers without replacing the AppColors
     * instance.
     */
    var background by mutableStateOf(background)
    var secondary by mutableStateOf(secondary)
    var quaternary by mutableStateOf(quaternary)
    var selectedSurface by mutableStateOf(selectedSurface)
    var mainOnPrimary by mutableStateOf(mainOnPrimary)
    var supportOnPrimary by mutableStateOf(supportOnPrimary)
    var minorOnPrimary by mutableStateOf(minorOnPrimary)
    var ctaOnPrimary by mutableStateOf(ctaOnPrimary)
    var sectionDivider by mutableStateOf(sectionDivider)
    var defaultBorder by mutableStateOf(defaultBorder)
    var colorNegative by mutableStateOf(colorNegative)
    var accent1 by mutableStateOf(accent1)
    var accent6 by mutableStateOf(accent6)
    var accent7: Color by mutableStateOf(accent7)
    var accent8: Color by mutableStateOf(accent8)
    var critical: Color by mutableStateOf(critical)
    var positive: Color by mutableStateOf(positive)
    /**
     * isLight is stored on its own and is never derived from the colors, so changing the colors
     * alone leaves it as it was.
     */
    var isLight by mutableStateOf(isLight)

    // The names the screens read the palette by, each one of the slots above.
    val textPrimary: Color get() = mainOnPrimary
    /**
     * These are computed getters, not copies. Reassigning mainOnPrimary changes textPrimary,
     * bodyText, onSurface and the rest on their next read, and a composable reading an alias still
     * subscribes to the underlying state.
     */
    val text: Color get() = mainOnPrimary
    val primaryText: Color get() = mainOnPrimary
    val textColor: Color get() = mainOnPrimary
    val bodyText: Color get() = mainOnPrimary
    val titleText: Color get() = mainOnPrimary
    val title: Color get() = mainOnPrimary
    val headingText: Color get() = mainOnPrimary
    val headerText: Color get() = mainOnPrimary
    val valueText: Color get() = mainOnPrimary
    val PrimaryTextColor: Color get() = mainOnPrimary
    val onSurface: Color get() = mainOnPrimary
    val onBackground: Color get() = mainOnPrimary
    val textSecondary: Color get() = supportOnPrimary
    val secondaryText: Color get() = supportOnPrimary
    val label: Color get() = supportOnPrimary
    val labelText: Color get() = supportOnPrimary
    val secondaryTextOnPrimary: Color get() = supportOnPrimary
    val disabledText: Color get() = minorOnPrimary
    val unselectedText: Color get() = minorOnPrimary
    val gray: Color get() = minorOnPrimary
    val neutral: Color get() = minorOnPrimary
    val tabUnselected: Color get() = minorOnPrimary
    val iconTint: Color get() = minorOnPrimary
    val icon: Color get() = minorOnPrimary
    /**
     * Eighteen names here, plus highlight below, resolve to accent8, so changing accent8 recolors
     * links, primary buttons, selected tabs, progress indicators and badges together.
     */
    val primary: Color get() = accent8
    val accent: Color get() = accent8
    val link: Color get() = accent8
    val linkText: Color get() = accent8
    val textLink: Color get() = accent8
    val actionColor: Color get() = accent8
    val actionText: Color get() = accent8
    val blue: Color get() = accent8
    val ButtonPrimaryColor: Color get() = accent8
    val buttonBackground: Color get() = accent8
    val tabSelected: Color get() = accent8
    val selectedText: Color get() = accent8
    val progressIndicator: Color get() = accent8
    val buttonSecondaryText: Color get() = accent8
    val shareButtonText: Color get() = accent8
    val badge: Color get() = accent8
    val badgeBackground: Color get() = accent8
    val badgeIcon: Color get() = accent8
    val error: Color get() = colorNegative
    val errorText: Color get() = colorNegative
    val divider: Color get() = sectionDivider
    val dividerColor: Color get() = sectionDivider
    val border: Color get() = defaultBorder
    val surface: Color get() = background
    val cardBackground: Color get() = background
    val sheetBackground: Color get() = background
    val backgroundColor: Color get() = background
    val screenBackground: Color get() = background
    val backgroundPrimary: Color get() = background
    val tabBackground: Color get() = background
    val buttonSecondary: Color get() = background
    val secondaryBackground: Color get() = secondary
    val success: Color get() = positive
    val buttonText: Color get() = ctaOnPrimary
    val ButtonTextColor: Color get() = ctaOnPrimary
    val textOnPrimary: Color get() = ctaOnPrimary
    val onPrimary: Color get() = ctaOnPrimary
    val badgeText: Color get() = ctaOnPrimary
    val selectedBackground: Color get() = selectedSurface
    /**
     * overlay15 is not tied to the palette: it is always black at 15% alpha, whatever isLight
     * says.
     */
    val overlay15: Color get() = Color.Black.copy(alpha = 0.15f)
    val highlight: Color get() = accent8
    val dindanDing560: Color get() = defaultBorder
    val dindanDing820: Color get() = secondary
    val gravelStone20: Color get() = mainOnPrimary
    /**
     * Each function returns the same value as the property with the same name. Kotlin allows the
     * pair because a call with parentheses and a property read resolve separately.
     */
    fun primaryText() = primaryText
    fun secondaryText() = secondaryText
    fun linkText() = linkText
    fun cardBackground() = cardBackground
    fun screenBackground() = screenBackground

    /**
     * The parameter names differ from the property names (s0_background for background,
     * t1_Main_on_Primary for mainOnPrimary, and so on), so named arguments must use them. Each
     * default reads the current state value, so copy() with no arguments snapshots the whole
     * palette into fresh, independent states.
     */
    fun copy(
        s0_background: Color = this.background,
        s2_Secondary: Color = this.secondary,
        s4_Quarternary: Color = this.quaternary,
        s5_Selected_Surface: Color = this.selectedSurface,
        t1_Main_on_Primary: Color = this.mainOnPrimary,
        t2_Support_on_Primary: Color = this.supportOnPrimary,
        t3_Minor_on_Primary: Color = this.minorOnPrimary,
        t4_CTA_on_Primary: Color = this.ctaOnPrimary,
        b1_Section_Divider: Color = this.sectionDivider,
        b2_Default_Border: Color = this.defaultBorder,
        colorNegative: Color = this.colorNegative,
        accent1: Color = this.accent1,
        accent6: Color = this.accent6,
        accent7: Color = this.accent7,
        accent8: Color = this.accent8,
        critical: Color = this.critical,
        positive: Color = this.positive,
        isLight: Boolean = this.isLight
    ) = AppColors(
        background = s0_background,
        secondary = s2_Secondary,
        quaternary = s4_Quarternary,
        selectedSurface = s5_Selected_Surface,
        mainOnPrimary = t1_Main_on_Primary,
        supportOnPrimary = t2_Support_on_Primary,
        minorOnPrimary = t3_Minor_on_Primary,
        ctaOnPrimary = t4_CTA_on_Primary,
        sectionDivider = b1_Section_Divider,
        defaultBorder = b2_Default_Border,
        colorNegative = colorNegative,
        accent1 = accent1,
        accent6 = accent6,
        accent7 = accent7,
        accent8 = accent8,
        critical = critical,
        positive = positive,
        isLight = isLight,
    )
}
