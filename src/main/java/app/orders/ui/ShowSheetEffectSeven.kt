/*
 * A suspending effect that shows the given modal bottom sheet and returns once sheetState.show()
 * completes; the Material API needs the experimental opt-in.
 */
package app.orders.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class ShowSheetEffectSeven(
    private val sheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.show()
    }
}
