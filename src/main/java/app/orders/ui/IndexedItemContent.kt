/*
 * Renders one lazy-list item: an OrderItem row for the line item at the given index, then a
 * horizontal divider inset on both sides.
 */
package app.orders.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.theme.AppTheme
import com.sap.ariba.mint.R
import order.LineItem

// Row for one line item followed by a horizontal divider.
class IndexedItemContent(
    private val items: List<LineItem>,
    private val onItemClick: (LineItem, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The click lambda captures both the item and its index, so onItemClick receives the list
        // position along with the LineItem.
        OrderItem(item) { onItemClick(item, index) }
        Divider(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._16sdp),
                end = dimensionResource(R.dimen._16sdp)
            ),
            color = AppTheme.colors.divider
        )
    }
}
