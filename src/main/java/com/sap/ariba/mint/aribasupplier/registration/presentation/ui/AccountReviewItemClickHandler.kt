/*
 * Combines two callbacks for one review row: each call first passes the index to onItemClick, then
 * passes the MatchResult captured at construction to itemClicked.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult

/**
 * Item click handler for account review items.
 */
internal class AccountReviewItemClickHandler(
    private val onItemClick: (Int) -> Unit,
    private val itemClicked: (MatchResult) -> Unit,
    private val item: MatchResult
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onItemClick(index)
        itemClicked(item)
    }
}
