package app.questionnaire.ui

import androidx.compose.runtime.MutableState as f1_2

/**
 * Writes every value, an empty string included, straight into the state with no filtering.
 */
class StringStateSetter(
    private val state: f1_2<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        state.value = it
    }
}
