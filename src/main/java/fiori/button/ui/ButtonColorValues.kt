/*
 * Holds a set of button colors for the normal, disabled and pressed looks, each with a fixed
 * default.
 */
package fiori.button.ui

import androidx.compose.ui.graphics.Color

/**
 * disabledBorderColor defaults to whatever disabledContainerColor was given, so passing only
 * disabledContainerColor = Color.Red also makes the disabled border red.
 */
class ButtonColorValues(
  val containerColor: Color = Color.White,
  val contentColor: Color = Color.Black,
  val borderColor: Color = Color.Black,
  val disabledContainerColor: Color = Color.LightGray,
  val disabledContentColor: Color = Color.Gray,
  val disabledBorderColor: Color = disabledContainerColor,
  val pressedContainerColor: Color = Color.Unspecified,

)
