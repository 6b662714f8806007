/*
 * Renders one row of a line-item list. The item at the index is cast to LineItem and shown by
 * LineItemRow with a remembered click handler, followed by a horizontal divider inset on both
 * sides. Change flags are built for the scope, the index and the item. When the outer or inner
 * group is skipped, control falls through to skipToGroupEnd.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.invoice.LineItem
import app.theme.AppTheme
import com.sap.ariba.mint.R

class ItemListContent(private val items: List<Any>, private val onItemClick: (LineItem, Int) -> Unit, private val index: Int) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed2 = changed
        if ((changed and 14) == 0) {
            changed2 = changed or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed and 112) == 0) {
            changed2 = changed2 or if (composer.changed(index)) 32 else 16
        }
        // Under mask 731, the value 146 is made of the unchanged codes 2 and 16 plus 128. So the
        // body is skipped only when both scope and index are reported unchanged and the composer
        // may skip.
        if ((changed2 and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, changed2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)")
            }
            val item = this.items[index] as LineItem
            val itemChanged = (changed2 and 112) or (changed2 and 14)
            var itemChanged2 = itemChanged
            if ((itemChanged and 112) == 0) {
                itemChanged2 = (if (composer.changed(index)) 32 else 16) or itemChanged
            }
            if ((itemChanged and 896) == 0) {
                // The item's flags sit in the bits masked by 896: 256 is set when the item
                // changed, 128 when it did not.
                itemChanged2 = itemChanged2 or if (composer.changed(item)) 256 else 128
            }
            // 1168 is 16 + 128 + 1024 under mask 5841. Any other pattern, or a composer that
            // cannot skip, draws the row and its divider again.
            if ((itemChanged2 and 5841) != 1168 || !composer.skipping) {
                // The click handler is remembered and recreated only when its inputs change.
                composer.startReplaceableGroup(1618982084)
                // A new callback, item or index makes the remembered thunk stale, so a fresh
                // ItemClickThunk is stored in its place.
                val invalid = composer.changed(this.onItemClick) or composer.changed(item) or composer.changed(index as Any?)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    onClick = ItemClickThunk(this.onItemClick, item, index)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // Shifting right by 6 moves the item's flags into the first slot. For example, 256
                // becomes 4 (changed) and 128 becomes 2 (unchanged).
                @Suppress("UNCHECKED_CAST")
                LineItemRow(item, onClick as () -> Unit, composer, (itemChanged2 shr 6) and 14)
                Divider(
                        Modifier.padding(
                                start = dimensionResource(R.dimen._16sdp, composer, 0),
                                end = dimensionResource(R.dimen._16sdp, composer, 0)),
                        AppTheme.getColors(composer, 6).divider, 0.0f, 0.0f, composer, 0, 12)
            } else {
                composer.skipToGroupEnd()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
