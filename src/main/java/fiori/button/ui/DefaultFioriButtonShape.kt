/*
 * Implements ButtonShape with one fixed CornerBasedShape, exposed through rememberUpdatedState, so
 * it must be read from a composable context.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.shape.CornerBasedShape

class DefaultFioriButtonShape(
  private val buttonShape: CornerBasedShape
) : ButtonShape {
  @Composable override fun buttonShape()=
    rememberUpdatedState(buttonShape)
  }
