/*
 * Describes one legal document's URL, type and acceptance state for a user.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.login.model

data class Result(
    val legalDocAccepted: Boolean,
    val legalDocURL: String,
    val legalDocumentType: String,
    val newLegalDocAvailable: Boolean,
    val userId: String
)
