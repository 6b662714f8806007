package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so PrivacyData() means no consent, empty text and no links.
 */
data class PrivacyData(
    @c_2("consentToRevocation") val consentToRevocation: Boolean = false,
    @c_2("personalInfoUsageStatement") val personalInfoUsageStatement: String = "",
    @c_2("privacyStmtLink") val privacyStmtLink: String = "",
    @c_2("revocationStatus") var revocationStatus: RevocationStatus = RevocationStatus(),
    @c_2("touLink") val touLink: String = ""
)
