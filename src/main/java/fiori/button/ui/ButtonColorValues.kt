package fiori.button.ui

import androidx.compose.ui.graphics.Color

/**
 * The disabled border defaults to the disabled container color, so it matches the container unless
 * set. The pressed color stays Unspecified unless given.
 */
class ButtonColorValues(
  val containerColor: Color = Color.g(),
  val contentColor: Color = Color.a(),
  val borderColor: Color = Color.a(),
  val disabledContainerColor: Color = Color.e(),
  val disabledContentColor: Color = Color.c(),
  val disabledBorderColor: Color = disabledContainerColor,
  val pressedContainerColor: Color = Color.Unspecified,

)
