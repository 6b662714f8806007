/*
 * Declares the Retrofit endpoints used during sign-in: legal documents, privacy statement, feature
 * flags, users, permissions, terms of use, notification settings, activation, login tracing, user
 * creation and token retrieval. Most calls take an absolute address through @Url, which overrides
 * the client's base URL, plus a caller-built header map. Calls that return a DTO are decoded from
 * the response body and throw on a non-2xx status. Calls returning Response<Void> hand the status
 * back to the caller instead.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.login

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthenticateCallDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.FeatureDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.NotificationConfigDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PermissionsApiDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PrivacyStatementDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.TouDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.UsersDto
import com.sap.ariba.mint.aribasupplier.login.domain.login.model.LegalDocuments

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

import retrofit2.Response

interface LoginApi {

    @GET
    suspend fun getLegalDocuments(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): LegalDocuments

    @GET
    suspend fun getPrivacyStatement(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): PrivacyStatementDto

    @GET
    suspend fun getFeaturesAPI(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>, @QueryMap queryMap: HashMap<String, String>): FeatureDto

    @GET
    suspend fun getUsers(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): UsersDto

    @GET
    suspend fun getPermissionsAPI(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): PermissionsApiDto

    @GET
    suspend fun touApi(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): TouDto

    @POST
    suspend fun getNotificationConfig(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>, @Body body: JsonObject): NotificationConfigDto

    /**
     * With no return type, the response body is discarded; only a failed status or a network error
     * reaches the caller, as an exception.
     */
    @POST
    suspend fun postActivation(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>, @Body body: JsonObject)

    @POST
    suspend fun postLegalDocuments(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>, @Body body: JsonObject)

    /**
     * Response<Void> does not throw on a non-2xx status, so callers must read code() or
     * isSuccessful themselves; there is no body to decode.
     */
    @POST
    suspend fun traceLogin(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): Response<Void>

    @POST
    suspend fun createUser(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>, @Body body: JsonObject): Response<Void>

    @POST
    suspend fun isMobileUser(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>, @Body body: JsonObject): Response<Void>

    @POST("ANMobileAuthenticator.aw/ad/AuthenticateANDActivate")
    suspend fun getLoginTokens(@HeaderMap headers: HashMap<String,String>,@Body body: JsonObject): AuthenticateCallDto

    @POST("ANMobileAuthenticator.aw/ad/AuthenticateANDActivateLinkedUser")
    suspend fun getLoginTokensSwitchAccount(@HeaderMap headers: HashMap<String,String>,@Body body: JsonObject): AuthenticateCallDto

    /**
     * The body is sent form-encoded from params; encoded = true inserts fullUrl into the path
     * without escaping, so a value such as "a/b/token" keeps its slashes.
     */
    @FormUrlEncoded
    @POST("{fullUrl}")
    suspend fun getRefreshAccessToken(@Path("fullUrl", encoded = true) fullUrl: String, @HeaderMap headers: HashMap<String,String>,@FieldMap params: HashMap<String, String>): AuthTokenDto
}
