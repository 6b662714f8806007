/*
 * Renders the review row for one index: it looks up the MatchResult, marks the row selected when
 * the shared MutableState holds that index, and on a click runs onItemClick and then itemClicked
 * with that item.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult

class AccountReviewItemsIndexedItemContent(
    private val items: List<MatchResult>,
    private val onItemClick: (MatchResult) -> Unit,
    private val itemClicked: (MatchResult) -> Unit,
    private val selectedItem: MutableState<Int>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        AccountReviewItem(
            index,
            item,
            selectedItem.value == index
        ) {
            // Both callbacks receive the same item, in this order, on each click.
            onItemClick(item)
            itemClicked(item)
        }
    }
}
