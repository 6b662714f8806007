/*
 * Keeps one composable lambda that renders the fixed text 0.00.
 */
package questionnaire.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal val quantityLabel = @Composable {
    Text(text = "0.00")
}
