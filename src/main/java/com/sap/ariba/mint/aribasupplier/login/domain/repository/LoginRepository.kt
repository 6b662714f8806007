/*
 * Declares the suspend network calls behind the login flow. Each takes a full URL, or headers,
 * bodies and query maps the caller builds, and returns a transfer object, a raw Retrofit Response,
 * or nothing. The use cases call one method inside a coroutine, map the result to a domain model,
 * and catch HttpException and IOException from these calls.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.repository

import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthenticateCallDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.FeatureDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.NotificationConfigDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PermissionsApiDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PrivacyStatementDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.TouDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.UsersDto
import com.sap.ariba.mint.aribasupplier.login.domain.login.model.LegalDocuments
import com.google.gson.JsonObject
import retrofit2.Response
import java.util.HashMap

interface LoginRepository {
    /**
     * Takes no URL argument, unlike most methods here; LoginAuthenticationUseCase calls it unless
     * the caller asks for the switch-account variant on the next line, and both must return the
     * same DTO type because one mapper handles either.
     */
    suspend fun getLoginTokens(headers: HashMap<String, String>, body: JsonObject): AuthenticateCallDto
    suspend fun getLoginTokensSwitchAccount(headers: HashMap<String, String>, body: JsonObject): AuthenticateCallDto
    suspend fun getFeaturesAPI(fullUrl: String, headers: HashMap<String, String>, queryMap: HashMap<String, String>): FeatureDto
    suspend fun getUsers(fullUrl: String, headers: HashMap<String, String>): UsersDto
    suspend fun getLegalDocuments(fullUrl: String, headers: HashMap<String, String>): LegalDocuments
    suspend fun postActivation(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)
    suspend fun getNotificationConfig(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): NotificationConfigDto
    /**
     * Returns the raw Response with no parsed body, so callers judge the outcome from the status
     * code alone.
     */
    suspend fun isMobileUser(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): Response<Void>
    suspend fun createUser(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): Response<Void>
    suspend fun postLegalDocument(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)
    suspend fun traceLogin(fullUrl: String, headers: HashMap<String, String>): Response<Void>
    suspend fun getPermissionsAPI(fullUrl: String, headers: HashMap<String, String>): PermissionsApiDto
    suspend fun getPrivacyStatement(fullUrl: String, headers: HashMap<String, String>): PrivacyStatementDto
    suspend fun touApi(fullUrl: String, headers: HashMap<String, String>): TouDto
    /**
     * params carries the refresh token and device code that
     * LoginAuthenticationUseCase.getRefreshAccessToken builds with NetworkingServiceHelper.
     */
    suspend fun getRefreshAccessToken(fullUrl: String, headers: HashMap<String, String>, params: HashMap<String, String>): AuthTokenDto
}
