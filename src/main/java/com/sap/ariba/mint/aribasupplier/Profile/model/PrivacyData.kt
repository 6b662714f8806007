/*
 * Holds the privacy section of a profile result as Gson maps it, including a nested revocation
 * status.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class PrivacyData(
    @SerializedName("consentToRevocation") val consentToRevocation: Boolean = false,
    @SerializedName("personalInfoUsageStatement") val personalInfoUsageStatement: String = "",
    @SerializedName("privacyStmtLink") val privacyStmtLink: String = "",
    @SerializedName("revocationStatus") var revocationStatus: RevocationStatus = RevocationStatus(),
    @SerializedName("touLink") val touLink: String = ""
)
