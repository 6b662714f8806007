package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's light palette (the values of res/values/colors.xml).
 */
fun lightAppColors() = AppColors(
    background = Color(0xFFFFFFFF),
    secondary = Color(0xFFF5F6F7),
    quaternary = Color(0xFFEAECEE),
    selectedSurface = Color(0xFFE5F0FA),
    mainOnPrimary = Color(0xFF1D2D3E),
    supportOnPrimary = Color(0xFF556B82),
    minorOnPrimary = Color(0xFF6A6D70),
    ctaOnPrimary = Color(0xFFFFFFFF),
    sectionDivider = Color(0xFFE5E5E5),
    defaultBorder = Color(0xFFD9DDE0),
    colorNegative = Color(0xFFBB0000),
    accent1 = Color(0xFF0A6ED1),
    accent6 = Color(0xFF5899DA),
    accent7 = Color(0xFF0854A0),
    accent8 = Color(0xFF0064D9),
    critical = Color(0xFFE9730C),
    positive = Color(0xFF107E3E),
    isLight = true
)

/**
 * This default applies when no AppTheme provides colors.
 */
val LocalAppColors = staticCompositionLocalOf { lightAppColors() }
