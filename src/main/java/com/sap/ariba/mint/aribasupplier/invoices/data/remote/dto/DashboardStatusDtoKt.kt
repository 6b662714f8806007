package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.DashboardStatus

/**
 * Converts an [DashboardStatusDto] to Domain [DashboardStatus]
 */
fun DashboardStatusDto.toDashboardStatus(): DashboardStatus {
    // Copies text and value unchanged, with no lookup or validation.
    return DashboardStatus(
        text = this.text,
        value = this.value
    )
}
