/*
 * Declares the Retrofit endpoints used for settings. Every call takes a complete request URL and a
 * header map from the caller. Three calls read data with GET, and two send a Gson JsonObject body
 * with POST.
 */
package app.settings.network

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.Settings.model.IsAllCustomerResponse
import com.sap.ariba.mint.aribasupplier.Settings.model.MyCustomerResponse
import com.sap.ariba.mint.aribasupplier.Settings.model.NotificationSettingsConfig

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface SettingsApi {

    @GET
    suspend fun fetchMyCustomer(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): MyCustomerResponse

    @GET
    suspend fun fetchIsAllCustomer(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): IsAllCustomerResponse

    @GET
    suspend fun fetchNotificationSettings(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): NotificationSettingsConfig

    /**
     * Both POST calls decode their reply as NotificationSettingsConfig, including
     * postPersonActionData.
     */
    @POST
    suspend fun postNotificationSettings(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): NotificationSettingsConfig

    @POST
    suspend fun postPersonActionData(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): NotificationSettingsConfig
}
