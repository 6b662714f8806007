/*
 * Declares Retrofit suspend calls, usable only from a coroutine, for three notification GET
 * endpoints: the notification list, the type summaries, and the summary that returns
 * NotificationBadgeCount. Each call takes a header map built by the caller. Only the list call
 * also takes a query map, whose entries Retrofit appends as query parameters.
 */
package notification2

import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationBadgeCount
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationData
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationSummaryData

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface NotificationApi {
    @GET("/Network/suppliermobileapp/api/notifications")
    suspend fun fetchNotifications(@HeaderMap headers: HashMap<String, String>,
                                   @QueryMap params: HashMap<String, String>): NotificationData
    @GET("/Network/suppliermobileapp/api/notifications/type-summaries")
    suspend fun fetchNotificationTypeSummaries(@HeaderMap headers: HashMap<String, String>): NotificationSummaryData
    @GET("/Network/suppliermobileapp/api/notifications/summary")
    suspend fun fetchNotificationSummary(@HeaderMap headers: HashMap<String, String>): NotificationBadgeCount
}
