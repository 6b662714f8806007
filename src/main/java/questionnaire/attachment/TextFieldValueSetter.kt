/*
 * Value-change callback that copies each new text into the shared comment state.
 */
package questionnaire.attachment

import androidx.compose.runtime.MutableState

internal class TextFieldValueSetter(private val commentText: MutableState<String>) : (String) -> Unit {

    override fun invoke(text: String) {
        commentText.value = text
    }
}
