/*
 * One summary entry: a type string and a nullable Int count, both null when absent.
 */
package com.sap.ariba.mint.aribasupplier.Notifications.APIResponse

import com.google.gson.annotations.SerializedName

data class NotificationSummaryResults(
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("count")
        var count: Int? = null)
