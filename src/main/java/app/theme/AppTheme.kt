/*
 * Gives composables one entry point to the colors, dimensions and typography provided by the
 * nearest theme scope. Every getter must run inside composition.
 */
package app.theme

import androidx.compose.runtime.Composable

object AppTheme {
    val colors: AppColors
        @Composable
        get() = LocalAppColors.current
    val dimensions: AppDimensions
        @Composable
        get() = localAppDimensions.current
    val typography: AppTypography
        @Composable
        get() = localAppTypography.current
    val colorScheme: AppColors
        @Composable
        get() = LocalAppColors.current

    /**
     * JvmName is needed because a function named getColors would otherwise clash on the JVM with
     * the colors property's getter.
     */
    @Composable
    @JvmName("colorsOf")
    fun getColors(): AppColors = colors

    @Composable
    @JvmName("typographyOf")
    fun getTypography(): AppTypography = typography
}
