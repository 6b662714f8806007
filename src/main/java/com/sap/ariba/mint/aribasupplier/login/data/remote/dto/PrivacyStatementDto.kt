/*
 * Holds a privacy statement parsed by Gson. legalDocument is nullable, so callers must handle its
 * absence.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PrivacyStatementDto(
    @SerializedName("legalDocument")
    val legalDocument: String? = null,
    @SerializedName("url")
    val url: String = ""
)
