/*
 * Renders one lazy-list item: the timeline entry for the event at the given index, then a thin
 * vertical line below it.
 */
package app.orders.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.sap.ariba.mint.R
import order.EventResult

// Event entry followed by a short vertical divider.
class DividerContent(
    private val items: List<EventResult>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if the index falls outside the list, so the lazy list must be sized
        // from this same list.
        TimeLineEntryLayout(items[index])
        Divider(
            color = AppTheme.colors.divider,
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen._7sdp))
                .height(40.dp)
                .width(1.dp)
        )
    }
}
