package app.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Each color sits in its own Compose state, so assigning a field recomposes only the code reading
 * that field, with no need to provide a new instance.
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
     * isLight is held in state like the colors, so readers recompose when it is reassigned.
     */
    var isLight by mutableStateOf(isLight)

    /**
     * Named arguments must use these parameter names, not the property names, e.g.
     * copy(s0_background = c). Unset values come from this instance. The result gets new state
     * holders, so later writes to either instance never reach the other.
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
