/*
 * Declares the composable lookup for a button label's text style, returned as a State.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle

interface ButtonFont {
  @Composable fun labelFont(): State<TextStyle>
}
