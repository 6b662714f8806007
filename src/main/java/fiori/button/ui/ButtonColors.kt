/*
 * Declares the color lookups a button needs. Each one is composable and returns a State, so a
 * reader in composition sees later value changes.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

interface ButtonColors {
  @Composable fun backgroundColor(): State<Color>

  @Composable fun focusedBorderColor(): State<Color>

  @Composable fun stateLayerColor(): State<Color>

  @Composable fun rippleColor(): State<Color>

  @Composable fun textColor(): State<Color>
}
