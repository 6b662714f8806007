/*
 * Maps the JSON results array through Gson; the list defaults to empty, not null.
 */
package com.sap.ariba.mint.aribasupplier.Notifications.APIResponse

import com.google.gson.annotations.SerializedName

data class NotificationData(@SerializedName("results")
                            var results: ArrayList<NotificationDataResults> = ArrayList())
