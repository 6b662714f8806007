package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.DiscountType

/**
 * Converts an [DiscountTypeDto] to Domain [DiscountType]
 */
fun DiscountTypeDto.toDiscountType(): DiscountType {
    // Copies text and value unchanged, with no lookup or validation.
    return DiscountType(
        text = this.text,
        value = this.value
    )
}
