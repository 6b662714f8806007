package app.compose.text

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * One "key value" line: the key in keyStyle followed by the value in valueStyle.
 */
@Composable
fun LabelDetailMedium12(
    modifier: Modifier = Modifier,
    key: String,
    value: String,
    keyStyle: TextStyle,
    valueStyle: TextStyle
) {
    Row(modifier = modifier) {
        Text(text = key, style = keyStyle)
        Text(text = value, style = valueStyle)
    }
}
