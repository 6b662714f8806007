/*
 * Picks the button border color from the theme: lightBorderColor() unless isUnderFioriDarkTheme is
 * true, in which case darkBorderColor() is used.
 */
package fiori.button.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui2.ColorPalette
import app.ui2.isUnderFioriDarkTheme

@Composable
fun defaultBorderColor(): Color {
    return if (!MaterialTheme.isUnderFioriDarkTheme) {
        ColorPalette.lightBorderColor()
    } else {
        ColorPalette.darkBorderColor()
    }
}
