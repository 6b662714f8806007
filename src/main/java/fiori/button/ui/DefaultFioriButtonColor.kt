/*
 * Implements ButtonColors with five fixed colors passed in at construction. Each lookup wraps its
 * color in rememberUpdatedState, so it must be called during composition. The returned State keeps
 * its identity across recompositions, and its value follows the latest color passed.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * This class is open, so a subclass may override single lookups and keep the rest.
 */
open class DefaultFioriButtonColor(

  private val backgroundColor: Color,
  private val textColor: Color,
  private val focusedBorderColor: Color,
  private val stateLayerColor: Color,
  private val rippleColor: Color,
) : ButtonColors {
  @Composable override fun backgroundColor() = rememberUpdatedState(backgroundColor)

  @Composable override fun focusedBorderColor() = rememberUpdatedState(focusedBorderColor)

  @Composable override fun stateLayerColor() = rememberUpdatedState(stateLayerColor)

  @Composable override fun rippleColor() = rememberUpdatedState(rippleColor)

  @Composable override fun textColor() = rememberUpdatedState(textColor)
}
