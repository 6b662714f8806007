/*
 * Declares the font family behind the typography defaults and the composition local that supplies
 * typography.
 */
package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.sap.ariba.mint.R

private val robotoFontFamily = FontFamily(
    Font(R.font.roboto_regular )
)

val fontFamily = FontFamily(
        Font(R.font.regular_seventy_two)
)
/**
 * Readers outside any provider get a default AppTypography().
 */
val localAppTypography = staticCompositionLocalOf {
    AppTypography()
}
