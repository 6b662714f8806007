package app.compose.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * One line of text: the label in labelStyle directly followed by the value in valueStyle.
 */
@Composable
fun LabelValueText(
    modifier: Modifier,
    label: String,
    value: String,
    labelStyle: SpanStyle,
    valueStyle: SpanStyle
) {
    Text(
        buildAnnotatedString {
            withStyle(labelStyle) { append(label) }
            withStyle(valueStyle) { append(value) }
        },
        modifier = modifier
    )
}
