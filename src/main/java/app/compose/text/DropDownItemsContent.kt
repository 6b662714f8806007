/*
 * Renders a scrollable list of drop-down items as a Compose content lambda, and scrolls it to the
 * selected item when there is one. The list state is created here and shared in two places: the
 * scroll effect moves it, and it is handed to `b_2.a` together with a `LazyColumnContent` built
 * from this object's fields. The constructor values only flow through to that content object or
 * pick the scroll target; nothing here changes them.
 */
package app.compose.text

import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import f1.f1_2
import kotlinx.coroutines.CoroutineScope
import q0.b_2

/**
 * Implements the `(Composer, Int)` content-lambda shape by hand, so every property is captured
 * once at construction and read on each composition.
 */
internal class DropDownItemsContent(
    private val selectedIndex: Int,
    private val itemCount: Int,
    private val text: String,
    private val items: List<String>,
    private val onItemClick: Function<Unit>,
    private val onSelect: (selected: Boolean, dropDownId: String?) -> Unit,
    private val expanded: f1_2<Boolean>
) :
    (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // When the changed flags report no input change and the composer allows skipping, the
        // whole body is skipped and the previous output is kept.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start and the matching end at the bottom only run while a trace is being
            // recorded.
            if (isTraceInProgress()) {
                traceEventStart(
                    1991000394, changed, -1,
                    "com.sap.ariba.mint.aribasupplier.Compose.Text.LazyDropDownTextField.<anonymous>.<anonymous> (TextComponents.kt:689)"
                )
            }
            // The list state starts at the first item with no offset and is remembered, so the
            // scroll position survives recomposition.
            val lazyListState = rememberLazyListState(0, 0, composer, 0, 3)
            // The replaceable group wraps the conditional block, so the slot layout stays
            // consistent whether or not the branch runs.
            composer.startReplaceableGroup(442387917)
            // A value of -1 means nothing is selected; then no scroll effect is created. For
            // example, an index of 3 scrolls the list so item 3 is at the top.
            if (selectedIndex > -1) {
                // the scroll block is remembered against the list state and the selected index
                composer.startReplaceableGroup(511388516)
                val stateChanged = composer.changed(lazyListState)
                val keysChanged = composer.changed(selectedIndex as Any) or stateChanged
                var scrollBlock = composer.rememberedValue()
                // The scroll block is rebuilt on the first composition (`Composer.Empty`) or when
                // either key changed; otherwise the remembered block is reused.
                if (keysChanged || scrollBlock === Composer.Empty) {
                    val block: suspend CoroutineScope.() -> Unit = {
                        lazyListState.scrollToItem(selectedIndex)
                    }
                    scrollBlock = block
                    composer.updateRememberedValue(scrollBlock)
                }
                composer.endReplaceableGroup()
                // The effect key is a constant string, so the effect starts once when this branch
                // enters composition. A later rebuilt block with the same key does not relaunch
                // it.
                @Suppress("UNCHECKED_CAST")
                LaunchedEffect(
                    "ScrollToSelected",
                    scrollBlock as suspend CoroutineScope.() -> Unit,
                    composer,
                    70
                )
            }
            composer.endReplaceableGroup()
            // The same `lazyListState` used by the scroll effect is passed here, so the scroll
            // acts on this list.
            b_2.a(
                o_2.h(Modifier, 0.0f, 1, null),
                lazyListState,
                null,
                false,
                null,
                null,
                null,
                false,
                LazyColumnContent(
                    text,
                    items,
                    itemCount,
                    selectedIndex,
                    onItemClick,
                    onSelect,
                    expanded
                ),
                composer,
                6, 252
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
