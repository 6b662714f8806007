package fiori.button.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Colors and fonts of a filled button, given as container and content colors and a text style
 * laid over the default label font.
 */
object FioriFilledButtonDefaults {

  @Composable
  fun color(
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
  ): ButtonColorValues = ButtonColorValues(
    containerColor = containerColor,
    contentColor = contentColor,
    borderColor = containerColor,
  )

  @Composable
  fun font(fontStyle: TextStyle = TextStyle.Default): ButtonFont =
    DefaultFioriButtonFont(labelFont = defaultFont().merge(fontStyle))

  @Composable
  fun textStyle(textStyle: TextStyle = TextStyle.Default): ButtonFont = font(textStyle)
}
