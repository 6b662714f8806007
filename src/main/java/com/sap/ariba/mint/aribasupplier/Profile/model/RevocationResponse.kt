/*
 * Wraps a revocation status returned on its own, reusing the same RevocationStatus type that
 * PrivacyData holds.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class RevocationResponse(
    @SerializedName("revocationStatus") val revocationStatus: RevocationStatus = RevocationStatus()
)
