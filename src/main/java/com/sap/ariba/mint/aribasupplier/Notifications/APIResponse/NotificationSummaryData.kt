/*
 * Same wrapper shape as NotificationData, but its results list holds summary entries.
 */
package com.sap.ariba.mint.aribasupplier.Notifications.APIResponse

import com.google.gson.annotations.SerializedName

data class NotificationSummaryData(
        @SerializedName("results")
        var results: ArrayList<NotificationSummaryResults> = ArrayList())
