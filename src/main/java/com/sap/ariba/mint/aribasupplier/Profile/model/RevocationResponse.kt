package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps a single RevocationStatus; the default has empty text and value.
 */
data class RevocationResponse(
    @c_2("revocationStatus") val revocationStatus: RevocationStatus = RevocationStatus()
)
