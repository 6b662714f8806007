/*
 * Exposes the settings endpoints to the rest of the app as RemoteResponse results. Each method
 * passes its URL, headers and body unchanged to SettingsApi and runs that call inside the
 * inherited safeApiCall. The class itself holds only the injected api.
 */
package app.settings.network

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.Settings.model.IsAllCustomerResponse
import com.sap.ariba.mint.aribasupplier.Settings.model.MyCustomerResponse
import com.sap.ariba.mint.aribasupplier.Settings.model.NotificationSettingsConfig
import com.sap.ariba.mint.aribasupplier.base.BaseRepository
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

import java.util.HashMap

/**
 * The api is supplied by the caller, so any SettingsApi implementation can be used here.
 */
class SettingsRepository(private val api: SettingsApi) : BaseRepository() {

    /**
     * Headers pass through as given, so any headers the server expects must already be in the map.
     */
    suspend fun fetchMyCustomer(
        url: String,
        headers: HashMap<String, String>
    ): RemoteResponse<MyCustomerResponse> = safeApiCall { api.fetchMyCustomer(url, headers) }

    suspend fun fetchIsAllCustomer(
        url: String,
        headers: HashMap<String, String>
    ): RemoteResponse<IsAllCustomerResponse> = safeApiCall { api.fetchIsAllCustomer(url, headers) }

    suspend fun fetchNotificationSettings(
        url: String,
        headers: HashMap<String, String>
    ): RemoteResponse<NotificationSettingsConfig> = safeApiCall { api.fetchNotificationSettings(url, headers) }

    /**
     * The body is sent without checks here. The reply arrives wrapped in RemoteResponse rather
     * than as a bare NotificationSettingsConfig.
     */
    suspend fun postNotificationSettings(
        url: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<NotificationSettingsConfig> = safeApiCall { api.postNotificationSettings(url, headers, body) }

    /**
     * Returns the same wrapped type as postNotificationSettings, so callers can read both results
     * the same way.
     */
    suspend fun postPersonActionData(
        url: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<NotificationSettingsConfig> = safeApiCall { api.postPersonActionData(url, headers, body) }
}
