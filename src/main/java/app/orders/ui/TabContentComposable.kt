/*
 * Draws one tab's label, coloured by comparing its own index with the shared tabIndex state, so a
 * tab change recolours every label. "Info" and "Timeline" show a plain label in a row, and Info
 * also gets a badge when an item comment exists; every other title shows the line-item count.
 */
package app.orders.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppTheme
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel

internal class TabContentComposable(
    private val title: String,
    private val viewState: OrdersViewModel.OrderDetailViewState,
    private val index: Int,
    private val tabIndex: MutableState<Int>
) :
    @Composable() () -> Unit {
    @Composable
    override operator fun invoke() {
        // The match is exact and case-sensitive, so any other spelling falls through to the
        // counted label.
        if (title == "Info" || title == "Timeline") {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    color = if (index == tabIndex.value) AppTheme.colors.selectedText else AppTheme.colors.unselectedText,
                    fontSize = AppTheme.typography.tabLabel.fontSize,
                    fontFamily = AppTheme.typography.tabLabel.fontFamily
                )
                if (title == "Info") {
                    // isNullOrEmpty treats both null and an empty comment as absent, so the dot
                    // badge appears only for non-empty text.
                    if (!viewState.itemComment.isNullOrEmpty()) {
                        BadgedBox(badge = { Badge() }) {}
                    }
                }
            }
        } else {
            // With three line items the label is the title followed by (3); a null list prints the
            // word null inside the parentheses.
            Text(
                text = "$title (${viewState.lineItems?.size})",
                color = if (index == tabIndex.value) AppTheme.colors.selectedText else AppTheme.colors.unselectedText,
                fontSize = AppTheme.typography.tabLabel.fontSize,
                fontFamily = AppTheme.typography.tabLabel.fontFamily
            )
        }
    }
}
