package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.shape.CornerBasedShape as c_2

/**
 * The remembered State holds the latest buttonShape across recompositions.
 */
class DefaultFioriButtonShape(
  private val buttonShape: c_2
) : ButtonShape {
  @Composable override fun buttonShape()=
    rememberUpdatedState(buttonShape)
  }
