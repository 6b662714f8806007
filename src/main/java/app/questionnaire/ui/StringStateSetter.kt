/*
 * Writes each string it receives into state, replacing the previous value.
 */
package app.questionnaire.ui

import androidx.compose.runtime.MutableState

class StringStateSetter(
    private val state: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        state.value = it
    }
}
