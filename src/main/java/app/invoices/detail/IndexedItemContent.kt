/*
 * Renders one entry of an indexed lazy list. The item at the given index is cast to InvoiceResult
 * and drawn by TimeLineEntryLayout, followed by a short vertical divider. Change flags for the
 * item scope and the index are worked out first, and the body is skipped when neither has changed
 * and the composer may skip.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.invoice.InvoiceResult
import app.theme.AppTheme
import com.sap.ariba.mint.R

class IndexedItemContent(private val items: List<Any>) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed2 = changed
        // The bits masked by 14 hold the item scope's flags. When none were passed in, 4 is ORed
        // in if the scope changed and 2 if it did not.
        if ((changed and 14) == 0) {
            changed2 = changed or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed and 112) == 0) {
            changed2 = changed2 or if (composer.changed(index)) 32 else 16
        }
        if ((changed2 and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, changed2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)")
            }
            // This throws ClassCastException if the list holds anything other than an
            // InvoiceResult at this index.
            TimeLineEntryLayout(this.items[index] as InvoiceResult, composer, 8)
            val color = AppTheme.getColors(composer, 6).divider
            // With a width of 1dp and a height of 40dp, this divider is a vertical line. It is
            // inset from the start by _7sdp and tinted with the theme's divider color.
            Divider(Modifier.padding(start = dimensionResource(R.dimen._7sdp, composer, 0)).height(40.dp).width(1.dp), color, 0.0f, 0.0f, composer, 0, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
