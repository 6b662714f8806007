/*
 * Gives ripples a color derived from the given color under light-theme rules, while the alpha
 * always uses the light-theme defaults for black, whatever that color is.
 */
@file:Suppress("DEPRECATION_ERROR")

package fiori.icon

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class FioriRippleTheme(private val color: Color) : RippleTheme {

    @Composable
    override fun defaultColor(): Color =
        RippleTheme.defaultRippleColor(color, lightTheme = true)

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(Color.Black, lightTheme = true)
}
