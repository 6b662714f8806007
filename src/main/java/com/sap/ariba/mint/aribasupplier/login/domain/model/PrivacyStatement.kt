/*
 * Pairs a nullable legalDocument with a url that defaults to an empty string, not null.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class PrivacyStatement(
    val legalDocument: String? = null,
    val url: String = ""
)
