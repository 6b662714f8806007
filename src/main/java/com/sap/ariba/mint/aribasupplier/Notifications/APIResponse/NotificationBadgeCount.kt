/*
 * Gson-mapped holder for the notificationCount and personId JSON fields; both are nullable and
 * stay null when absent.
 */
package com.sap.ariba.mint.aribasupplier.Notifications.APIResponse

import com.google.gson.annotations.SerializedName

data class NotificationBadgeCount(
        @SerializedName("notificationCount") val notificationCount: String? = null,
        @SerializedName("personId") val personId: String? = null) {

    /**
     * Replaces the generated data-class toString with starred delimiters; the count is printed as
     * the raw String, never parsed.
     */
    override fun toString(): String {
        return "******* NotificationCount [notificationCount=$notificationCount, personId=$personId" +
                " ********** ]"
    }
}
