/*
 * Holds a button's spacing and size measures: the start and end padding of the symbol and of the
 * label, the inner horizontal gap, the minimum height and the symbol's width and height. Each
 * accessor returns its constructor value wrapped by rememberUpdatedState, so reads happen inside
 * composition. The class is abstract without abstract members, so an instance only comes from a
 * subclass.
 */
package fiori.button.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.Dp

abstract class FioriButtonStyles(
  private val symbolStartPadding: Dp,
  private val symbolEndPadding: Dp,
  private val labelStartPadding: Dp,
  private val labelEndPadding: Dp,
  private val innerHorizontalPadding: Dp,
  private val minHeight: Dp,
  private val symbolWidth: Dp,
  private val symbolHeight: Dp
)  {

  @Composable fun symbolStartPadding() =
    rememberUpdatedState(symbolStartPadding)

  @Composable fun symbolEndPadding() =
    rememberUpdatedState(symbolEndPadding)
  @Composable fun labelStartPadding() =
    rememberUpdatedState(labelStartPadding)

  @Composable fun labelEndPadding() =
    rememberUpdatedState(labelEndPadding)
  @Composable fun innerHorizontalPadding() =
    rememberUpdatedState(innerHorizontalPadding)

  @Composable fun minHeight() =
    rememberUpdatedState(minHeight)


  @Composable fun symbolWidth() =
    rememberUpdatedState(symbolWidth)

  @Composable fun symbolHeight() =
    rememberUpdatedState(symbolHeight)

}
