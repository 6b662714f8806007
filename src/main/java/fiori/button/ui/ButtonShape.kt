package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.shape.CornerBasedShape as c_2

/**
 * The shape is returned as State, so readers see later changes.
 */
interface ButtonShape {
  @Composable fun buttonShape(): State<c_2>
}
