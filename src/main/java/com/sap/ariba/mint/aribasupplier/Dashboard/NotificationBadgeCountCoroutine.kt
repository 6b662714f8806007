/*
 * Takes the badge count from a remote response and passes it to the activity's badge updater.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationBadgeCount
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

class NotificationBadgeCountCoroutine(
    private val activity: DashboardActivity,
    private val response: RemoteResponse<NotificationBadgeCount>
) {

    fun run() {
        // The cast expects a Success response; any other RemoteResponse case throws
        // ClassCastException here.
        DashboardActivity.Companion.updateNotificationBadge(
            activity,
            (response as RemoteResponse.Success<NotificationBadgeCount>).value
        )
    }
}
