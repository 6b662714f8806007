/*
 * Reports the currently selected result to the callback and then dismisses, reading the value at
 * click time rather than at construction.
 */
package app.compose

import androidx.compose.runtime.MutableState
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result

internal class ResultClickAction(
    private val onResultSelected: (Result) -> Unit,
    private val selectedState: MutableState<Result>,
    private val onDismiss: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onResultSelected(selectedState.value)
        onDismiss()
    }
}
