/*
 * Fetches notification lists, badge counts and per-type summaries through NotificationApi, passing
 * each call to the inherited safeApiCall so every method returns a RemoteResponse. It keeps no
 * state beyond the api, so its suspend functions can run in any order.
 */
package app.notify.repository

import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationBadgeCount
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationData
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationSummaryData
import com.sap.ariba.mint.aribasupplier.base.BaseRepository
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import notification2.NotificationApi

class NotificationRepository(private val api: NotificationApi) : BaseRepository() {

    suspend fun getANNotifications(params: HashMap<String, String>, filters: HashMap<String, String>): RemoteResponse<NotificationData> {
        return safeApiCall { api.fetchNotifications(params, filters) }
    }

    /**
     * Badge counts come from fetchNotificationSummary, not the fetchNotificationTypeSummaries call
     * used below.
     */
    suspend fun getNotificationBadge(params: HashMap<String, String>): RemoteResponse<NotificationBadgeCount> {
        return safeApiCall { api.fetchNotificationSummary(params) }
    }

    suspend fun getNotificationSummary(params: HashMap<String, String>): RemoteResponse<NotificationSummaryData> {
        return safeApiCall { api.fetchNotificationTypeSummaries(params) }
    }
}
