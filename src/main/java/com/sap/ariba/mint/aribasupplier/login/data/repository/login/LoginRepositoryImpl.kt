/*
 * Implements LoginRepository as a thin pass-through to LoginApi. Each method forwards its URL,
 * headers, query map, form fields or JSON body unchanged and returns the API result as is. There
 * is no caching, retry or error handling, so HTTP and network exceptions reach the caller, and
 * Response<Void> results must be checked by the caller. Callers build the URLs and headers,
 * including authorization.
 */
package com.sap.ariba.mint.aribasupplier.login.data.repository.login

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthenticateCallDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.FeatureDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.NotificationConfigDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PermissionsApiDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PrivacyStatementDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.TouDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.UsersDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi
import com.sap.ariba.mint.aribasupplier.login.domain.login.model.LegalDocuments
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository

import java.util.HashMap

import retrofit2.Response

class LoginRepositoryImpl(
    private val loginApi: LoginApi
) : LoginRepository {


    /**
     * Returns the domain LegalDocuments model that Retrofit decodes directly, with no DTO mapping
     * step.
     */
    override suspend fun getLegalDocuments(
        fullUrl: String,
        headers: HashMap<String, String>
    ): LegalDocuments {
        return loginApi.getLegalDocuments(fullUrl, headers)
    }

    override suspend fun getPrivacyStatement(
        fullUrl: String,
        headers: HashMap<String, String>
    ): PrivacyStatementDto {
        return loginApi.getPrivacyStatement(fullUrl, headers)
    }

    override suspend fun getFeaturesAPI(
        fullUrl: String,
        headers: HashMap<String, String>,
        queryMap: HashMap<String, String>
    ): FeatureDto {
        return loginApi.getFeaturesAPI(fullUrl, headers, queryMap)
    }

    override suspend fun getUsers(
        fullUrl: String,
        headers: HashMap<String, String>
    ): UsersDto {
        return loginApi.getUsers(fullUrl, headers)
    }

    override suspend fun getPermissionsAPI(
        fullUrl: String,
        headers: HashMap<String, String>
    ): PermissionsApiDto {
        return loginApi.getPermissionsAPI(fullUrl, headers)
    }

    override suspend fun touApi(
        fullUrl: String,
        headers: HashMap<String, String>
    ): TouDto {
        return loginApi.touApi(fullUrl, headers)
    }

    override suspend fun getNotificationConfig(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): NotificationConfigDto {
        return loginApi.getNotificationConfig(fullUrl, headers, body)
    }

    /**
     * Finishes with no value; success is known only by the absence of an exception.
     */
    override suspend fun postActivation(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        loginApi.postActivation(fullUrl, headers, body)
    }

    /**
     * The singular repository name forwards to the plural postLegalDocuments endpoint.
     */
    override suspend fun postLegalDocument(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        loginApi.postLegalDocuments(fullUrl, headers, body)
    }

    /**
     * The raw Response is passed through, so a failed trace does not throw here; the caller
     * decides what a non-2xx status means.
     */
    override suspend fun traceLogin(
        fullUrl: String,
        headers: HashMap<String, String>
    ): Response<Void> {
        return loginApi.traceLogin(fullUrl, headers)
    }

    override suspend fun createUser(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): Response<Void> {
        return loginApi.createUser(fullUrl, headers, body)
    }

    /**
     * Whether the user is a mobile user has to be read from the returned status code, since the
     * response has no body.
     */
    override suspend fun isMobileUser(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): Response<Void> {
        return loginApi.isMobileUser(fullUrl, headers, body)
    }

    /**
     * Takes no URL because the endpoint path is fixed in LoginApi and resolved against the
     * client's base URL.
     */
    override suspend fun getLoginTokens(
        headers: HashMap<String, String>,
        body: JsonObject
    ): AuthenticateCallDto {
        return loginApi.getLoginTokens(headers, body)
    }

    override suspend fun getLoginTokensSwitchAccount(
        headers: HashMap<String, String>,
        body: JsonObject
    ): AuthenticateCallDto {
        return loginApi.getLoginTokensSwitchAccount(headers, body)
    }

    /**
     * params become form fields and fullUrl is inserted into the path unescaped, as declared on
     * the API method.
     */
    override suspend fun getRefreshAccessToken(
        fullUrl: String,
        headers: HashMap<String, String>,
        params: HashMap<String, String>
    ): AuthTokenDto {
        return loginApi.getRefreshAccessToken(fullUrl, headers, params)
    }

}
