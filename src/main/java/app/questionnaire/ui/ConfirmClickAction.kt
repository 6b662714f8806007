/*
 * Confirms the dialog: the selection held in selectedItemState is passed to onConfirm first, and
 * only then is onDismiss called.
 */
package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ConfirmClickAction(
    private val onConfirm: (String) -> Unit,
    private val selectedItemState: MutableState<String>,
    private val onDismiss: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onConfirm(selectedItemState.value)
        onDismiss()
    }
}
