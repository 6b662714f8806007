/*
 * Composes one lazy-list row from the item scope and index. It works out which inputs changed,
 * skips when allowed, then remembers a ResultHandler built from the selection inputs. That handler
 * goes to PickerTextItem along with the row's result and the selected value, and a gray divider
 * follows. The index must lie inside results, which holds because ResultListContent sets the item
 * count to results.size.
 */
package app.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result

/**
 * Renders one row of the list: the row's own result, marked when it is the selected one, a click
 * handler shared across recompositions, and a divider below.
 */
internal class ResultItemContent(
    private val results: List<Result>,
    private val headerResult: Result,
    private val selectedState: MutableState<Result>,
    private val allowSelection: Boolean,
    private val onResultSelected: (Result) -> Unit,
    private val onDismiss: () -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(items: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // The composer is asked only when the caller left the scope's bits empty; it records 4 for
        // a change and 2 for none, and the index check below works the same way in the next bit
        // range.
        if (changed and 14 == 0) {
            dirty = dirty or if (composer.changed(items)) 4 else 2
        }
        if (changed and 112 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // When both inputs are reported unchanged and the composer may skip, the row keeps its
        // previous output.
        if (dirty and 731 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)")
            }
            val result = results[index]
            // Keeps the index and scope bits, then adds the result's own change state in a higher
            // range, so PickerTextItem can get it back by shifting.
            var itemDirty = dirty and 112 or (dirty and 14)
            if (itemDirty and 896 == 0) {
                itemDirty = itemDirty or if (composer.changed(result)) 256 else 128
            }
            if (itemDirty and 5761 == 1152 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Each row shows its own result's text; the selected value marks the chosen row.
                val selectedValue = selectedState.value.value
                val keys = arrayOf<Any?>(selectedState, allowSelection, onResultSelected, onDismiss)
                // The click handler is recreated only when one of its inputs changed
                composer.startReplaceableGroup(-568225417)
                var changedKeys = false
                // Every key is checked with a non-short-circuit or, since each changed call reads
                // its own remembered slot; stopping early would leave later keys out of step on
                // the next pass.
                for (i in 0 until 4) {
                    changedKeys = changedKeys or composer.changed(keys[i])
                }
                var rememberedValue = composer.rememberedValue()
                // Composer.Empty means nothing was remembered yet, as on the row's first
                // composition.
                if (changedKeys || rememberedValue == Composer.Empty) {
                    rememberedValue = ResultHandler(
                        selectedState,
                        allowSelection, onResultSelected, onDismiss
                    )
                    composer.updateRememberedValue(rememberedValue)
                }
                composer.endReplaceableGroup()

                PickerTextItem(result, selectedValue, (rememberedValue as Function1<Result, Unit>), composer,
                    itemDirty shr 6 and 14)
                Divider(null,
                    colorResource(R.color.gray10,
                        composer,
                        0), 0.dp, 0.dp, composer, 0, 13)
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
