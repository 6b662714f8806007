/*
 * Holds one person's notification preferences as a data class that Gson maps to and from JSON,
 * with each field's key matching its Kotlin name. Each toggle is a nullable Boolean, so a
 * preference can be on, off or unset.
 */
package com.sap.ariba.mint.aribasupplier.Settings.model

import com.google.gson.annotations.SerializedName

/**
 * Every toggle defaults to null and personId defaults to 0, so an omitted toggle stays distinct
 * from an explicit false. With Gson's default settings, null toggles are left out of the
 * serialized JSON.
 */
data class NotificationSettingsConfig(
    @SerializedName("personId") val personId: Int = 0,
    @SerializedName("poChanged") val poChanged: Boolean? = null,
    @SerializedName("poNew") val poNew: Boolean? = null,
    @SerializedName("dailySummary") val dailySummary: Boolean? = null,
    @SerializedName("poCanceled") val poCanceled: Boolean? = null,
    @SerializedName("invoiceRejected") val invoiceRejected: Boolean? = null,
    @SerializedName("invoicePaid") val invoicePaid: Boolean? = null,
    @SerializedName("poFailed") val poFailed: Boolean? = null,
    @SerializedName("invoiceApproved") val invoiceApproved: Boolean? = null,
    @SerializedName("discoveryDailySummary") val discoveryDailySummary: Boolean? = null,
    @SerializedName("newLead") val newLead: Boolean? = null,
    @SerializedName("awardedBusiness") val awardedBusiness: Boolean? = null,
    @SerializedName("questionAnswered") val questionAnswered: Boolean? = null,
    @SerializedName("ocFailed") val ocFailed: Boolean? = null,
    @SerializedName("questionnaireInvitation") val questionnaireInvitation: Boolean? = null,
    @SerializedName("questionnaireNeedsMoreInfo") val questionnaireNeedsMoreInfo: Boolean? = null,
    @SerializedName("questionnaireDueSoon") val questionnaireDueSoon: Boolean? = null,
    @SerializedName("questionnaireResponseFailed") val questionnaireResponseFailed: Boolean? = null,
)
