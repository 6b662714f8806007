/*
 * Click action that empties the shared comment text state, so every reader of it recomposes.
 */
package questionnaire.attachment

import androidx.compose.runtime.MutableState

internal class TextFieldClearAction(private val commentText: MutableState<String>) : () -> Unit {

    override fun invoke() {
        commentText.value = ""
    }
}
