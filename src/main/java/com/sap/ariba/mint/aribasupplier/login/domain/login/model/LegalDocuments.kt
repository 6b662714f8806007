/*
 * Holds a list of legal document result entries.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.login.model

data class LegalDocuments(
    val results: List<Result>
)
