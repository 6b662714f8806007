package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle as h0_2

/**
 * The label font is returned as State, so readers see later changes.
 */
interface ButtonFont {
  @Composable fun labelFont(): State<h0_2>
}
