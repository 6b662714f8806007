/*
 * Builds the default color, font, shape and sizing objects for a filled button. color resolves
 * each of its five colors from its argument, or from fioriHorizonAttributes or defaultBorderColor
 * when that argument is Color.Unspecified, and then wraps them in DefaultFioriButtonColor. font,
 * shape and styles pass their arguments, or fixed defaults, straight into their holder classes.
 * The functions are composable because their defaults read MaterialTheme or other composables.
 */
package fiori.button.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui2.fioriHorizonAttributes
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape

object FioriFilledButtonDefault {

  /**
   * The defaults already read the theme, so the Unspecified checks below only matter when a caller
   * passes Color.Unspecified explicitly. For example, color(textColor = Color.Unspecified) still
   * yields filledButtonTextColor().
   */
  @Composable
  fun color(
    backgroundColor: Color = MaterialTheme.fioriHorizonAttributes.filledButtonBackgroundColor(),
    textColor: Color = MaterialTheme.fioriHorizonAttributes.filledButtonTextColor(),
    focusedBorderColor: Color = defaultBorderColor(),
    stateLayerColor: Color = MaterialTheme.fioriHorizonAttributes.filledButtonStateLayerColor(),
    rippleColor: Color = MaterialTheme.fioriHorizonAttributes.filledButtonRippleColor(),




  ): ButtonColors {
    // An unspecified color falls back to the theme default.
    val keyBackgroundColor = if (backgroundColor != Color.Unspecified) {
      backgroundColor
    } else {
      MaterialTheme.fioriHorizonAttributes.filledButtonBackgroundColor()
    }
    val keyTextColor = if (textColor != Color.Unspecified) {
      textColor
    } else {
      MaterialTheme.fioriHorizonAttributes.filledButtonTextColor()
    }
    // The focused border falls back to defaultBorderColor() rather than a fioriHorizonAttributes
    // entry, so it follows the light or dark theme check.
    val keydefaultFocusedBorderColor = if (focusedBorderColor != Color.Unspecified) {
      focusedBorderColor
    } else {

      defaultBorderColor()
    }

    val keyStateLayerColor = if (stateLayerColor != Color.Unspecified) {
      stateLayerColor
    } else {
      MaterialTheme.fioriHorizonAttributes.filledButtonStateLayerColor()
    }

    val keyRippleColor = if (rippleColor != Color.Unspecified) {
      rippleColor
    } else {
      MaterialTheme.fioriHorizonAttributes.filledButtonRippleColor()
    }

    // A new DefaultFioriButtonColor is built on every call and holds the resolved colors.
    return DefaultFioriButtonColor(
      backgroundColor = keyBackgroundColor,
      textColor = keyTextColor,
      focusedBorderColor = keydefaultFocusedBorderColor,
      stateLayerColor = keyStateLayerColor,
      rippleColor = keyRippleColor
    )
  }

  /**
   * Without an argument, the label style comes from defaultFont().
   */
  @Composable
  fun font(labelFont: TextStyle = defaultFont()): ButtonFont =
    DefaultFioriButtonFont(
      labelFont = labelFont
    )


  /**
   * The default shape rounds every corner by 8 dp.
   */
  @Composable
  fun shape(buttonShape: CornerBasedShape = RoundedCornerShape(8.dp)): ButtonShape =
    DefaultFioriButtonShape(
      buttonShape = buttonShape
    )

  /**
   * The defaults are 16 dp on each side of the symbol, 24 dp on each side of the label, an 8 dp
   * inner gap, a 40 dp minimum height and an 18 by 18 dp symbol.
   */
  @Composable
  fun styles(
    symbolStartPadding: Dp = 16.dp,
    symbolEndPadding: Dp = 16.dp,
    labelStartPadding: Dp = 24.dp,
    labelEndPadding: Dp = 24.dp,
    innerHorizontalPadding: Dp = 8.dp,
    minHeight: Dp = 40.dp,
    symbolWidth: Dp = 18.dp,
    symbolHeight: Dp = 18.dp

  ): FilledButtonStyles {
    // Each argument is passed unchanged by name into FilledButtonStyles.
    return FilledButtonStyles(
              symbolStartPadding = symbolStartPadding,
        symbolEndPadding = symbolEndPadding,
        labelStartPadding = labelStartPadding,
        labelEndPadding = labelEndPadding,
        innerHorizontalPadding= innerHorizontalPadding,
        minHeight = minHeight,
        symbolWidth = symbolWidth,
        symbolHeight = symbolHeight

      )

  }
}
