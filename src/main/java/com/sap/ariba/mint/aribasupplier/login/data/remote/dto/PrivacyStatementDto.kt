package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import serialization.JsonName

/**
 * An absent url becomes an empty string, while an absent legalDocument stays null.
 */
data class PrivacyStatementDto(
    @JsonName("legalDocument")
    val legalDocument: String? = null,
    @JsonName("url")
    val url: String = ""
)
