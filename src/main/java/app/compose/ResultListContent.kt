/*
 * Fills the lazy column with one item per result, each drawn by ResultItemContent with the shared
 * selection state and callbacks.
 */
package app.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result

class ResultListContent(
    private val results: List<Result>,
    private val headerResult: Result,
    private val selectedState: MutableState<Result>,
    private val allowSelection: Boolean,
    private val onResultSelected: (Result) -> Unit,
    private val onDismiss: () -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        // Items have no key, so they are identified by position; ListItemAccessor fills the
        // content-type slot, and the composable lambda uses the same id that ResultItemContent
        // traces under.
        lazyColumn.items(
            results.size,
            null,
            ListItemAccessor(results),
            composableLambdaInstance(
                -1091073711,
                true,
                ResultItemContent(
                    results,
                    headerResult,
                    selectedState, allowSelection, onResultSelected, onDismiss
                )
            ) as Function4<LazyItemScope, Int, Composer, Int, Unit>
        )
    }
}
