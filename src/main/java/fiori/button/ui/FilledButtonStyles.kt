package fiori.button.ui

import androidx.compose.ui.unit.Dp

/**
 * Spacing and symbol size of a filled button.
 */
class FilledButtonStyles(
  symbolStartPadding: Dp,
  symbolEndPadding: Dp,
  labelStartPadding: Dp,
  labelEndPadding: Dp,
  innerHorizontalPadding: Dp,
  minHeight: Dp,
  symbolWidth: Dp,
  symbolHeight: Dp
) : FioriButtonStyles(
  symbolStartPadding,
  symbolEndPadding,
  labelStartPadding,
  labelEndPadding,
  innerHorizontalPadding,
  minHeight,
  symbolWidth,
  symbolHeight
)
