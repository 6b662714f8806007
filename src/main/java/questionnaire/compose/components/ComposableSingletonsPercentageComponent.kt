/*
 * Reusable composable label showing the fixed text 0.00%, percent sign included.
 */
package questionnaire.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal val percentageLabel = @Composable {
    Text(text = "0.00%")
}
