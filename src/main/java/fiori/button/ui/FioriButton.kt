/*
 * Draws Material 3 buttons with 8 dp rounded corners, a 40 dp minimum height and a 1 dp border.
 * FioriButton passes the container and content colors of ButtonColorValues to Material and picks
 * the border itself. FioriFilledButton wraps its label in ButtonProps and delegates, with colors
 * and fonts defaulting to FioriFilledButtonDefaults.
 */
package fiori.button.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fiori.button.model.ButtonProps
import fiori.button.model.FioriButtonContent

/**
 * A button showing the label of [props] on a rounded container in the given colors and font.
 */
@Composable
fun FioriButton(
  modifier: Modifier = Modifier,
  props: ButtonProps,
  color: ButtonColorValues = FioriFilledButtonDefaults.color(),
  font: ButtonFont = FioriFilledButtonDefaults.font(),
  onClick: () -> Unit,
) {
  // The border color follows props.enabled: borderColor when enabled, disabledBorderColor
  // otherwise.
  Button(
    onClick = onClick,
    modifier = modifier.defaultMinSize(minHeight = 40.dp),
    enabled = props.enabled,
    shape = RoundedCornerShape(8.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = color.containerColor,
      contentColor = color.contentColor,
      disabledContainerColor = color.disabledContainerColor,
      disabledContentColor = color.disabledContentColor,
    ),
    border = BorderStroke(1.dp, if (props.enabled) color.borderColor else color.disabledBorderColor),
  ) {
    Text(text = props.label, style = font.labelFont().value)
  }
}

/**
 * A filled button showing [text].
 */
@Composable
fun FioriFilledButton(
  onClick: () -> Unit,
  text: FioriButtonContent,
  modifier: Modifier = Modifier,
  colors: ButtonColorValues = FioriFilledButtonDefaults.color(),
  textStyle: ButtonFont = FioriFilledButtonDefaults.font(),
) {
  // ButtonProps keeps its default enabled = true here, so a filled button always takes clicks.
  FioriButton(modifier, ButtonProps(text.label), colors, textStyle, onClick)
}
