/*
 * Click action that drops the current focus and, when the flag fixed at construction is true,
 * switches the required icon on.
 */
package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.focus.FocusManager

internal class ClearValueAction(
    private val focusManagerState: FocusManager,
    private val isEditableNonEmpty: Boolean,
    private val showRequiredIconState: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        focusManagerState.clearFocus()
        if (isEditableNonEmpty) {
            showRequiredIconState.value = true
        }
    }
}
