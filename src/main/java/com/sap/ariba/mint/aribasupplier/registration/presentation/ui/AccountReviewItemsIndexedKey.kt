package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

/**
 * Indexed key generator for account review items.
 */
class AccountReviewItemsIndexedKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside the bounds of items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
