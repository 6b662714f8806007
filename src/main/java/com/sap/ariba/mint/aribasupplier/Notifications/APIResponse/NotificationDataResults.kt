/*
 * One notification record as parsed by Gson: fifteen mutable, nullable properties, each bound to
 * the JSON key of the same name.
 */
package com.sap.ariba.mint.aribasupplier.Notifications.APIResponse

import com.google.gson.annotations.SerializedName

/**
 * All fields except createdDate are Strings; createdDate is a Long? that keeps whatever number the
 * JSON supplies. Fields are var, so a parsed record can be changed in place, and data-class
 * equality compares all fifteen.
 */
data class NotificationDataResults(
        @SerializedName("alert") var alert: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("subject") var subject: String? = null,
        @SerializedName("itemId") var itemId: String? = null,
        @SerializedName("severity") var severity: String? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("notificationId") var notificationId: String? = null,
        @SerializedName("notificationValue") var notificationValue: String? = null,
        @SerializedName("createdDate") var createdDate: Long? = null,
        @SerializedName("notificationType") var notificationType: String? = null,
        @SerializedName("documentNumber") var documentNumber: String? = null,
        @SerializedName("itemType") var itemType: String? = null,
        @SerializedName("buyerDetails") var buyerDetails: String? = null,
        @SerializedName("itemExternalId") var itemExternalId: String? = null,
        @SerializedName("relatedDocument") var relatedDocument: String? = null)
