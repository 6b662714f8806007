/*
 * Supplies a null content type for each review-list index.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult

class AccountReviewItemsIndexedContentType(
    private val items: List<MatchResult>
) : (Int) -> Any? {
    // Content type of each item: none
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before null is returned.
        items[index]
        return null
    }
}
