/*
 * Implements ButtonFont with one fixed TextStyle, handed out through rememberUpdatedState so the
 * State object stays the same across recompositions.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.text.TextStyle

class DefaultFioriButtonFont(
  private val labelFont: TextStyle,
) : ButtonFont {
  @Composable override fun labelFont() = rememberUpdatedState(labelFont)
}
