/*
 * Declares the composable lookup for a button's corner-based shape, returned as a State.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.shape.CornerBasedShape

interface ButtonShape {
  @Composable fun buttonShape(): State<CornerBasedShape>
}
