/*
 * Holds a button's horizontal and vertical inset, which are 0 dp and 2 dp unless given.
 */
package fiori.button.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ButtonInsets(
  val horizontalInset: Dp = 0.dp,
  val verticalInset: Dp = 2.dp,
)
