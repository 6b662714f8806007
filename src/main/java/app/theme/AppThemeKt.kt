package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

/**
 * The defaults read the enclosing theme, so a nested AppTheme inherits every value that is not
 * passed.
 */
@Composable
fun AppTheme(
    colors: AppColors = AppTheme.colors,
    typography: AppTypography = AppTheme.typography,
    dimensions: AppDimensions = AppTheme.dimensions,
    content: @Composable () -> Unit,
) {
    // Provide an own copy so its color states are not shared with the caller's instance
    val colorsCopy = remember(colors) {
        // Keyed on colors, so a different colors argument on recomposition makes a fresh copy.
        colors.copy()
    }
    CompositionLocalProvider(
        LocalAppColors provides colorsCopy,
        localAppDimensions provides dimensions,
        localAppTypography provides typography,
        content = { content() }
    )
}
