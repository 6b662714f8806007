package questionnaire.certificate

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Padding around the title shown over the add-file row.
 */
fun Modifier.validatePadding(): Modifier = this.padding(2.dp)

/**
 * Inverting the flag always changes its value, so every reader reruns even if nothing else changed.
 */
fun toggleExpanded(expanded: MutableState<Boolean>) {
    expanded.value = !expanded.value
}
