/*
 * Runs the account calls made after sign-in. It fetches legal documents, terms of use, the privacy
 * statement, permissions, features, user details and notification config, and it sends the
 * create-user and mobile-user requests, each through LoginRepository. Most methods take an
 * onBoarding flag that picks both the base URL (the onboarding API or the AN2 API, from the
 * NetworkingService singleton) and the matching header set (sign-up token headers or regular
 * access-token headers). Most repository results come back untyped, are cast to their DTO and are
 * mapped to a domain model. Every method turns HttpException and IOException into
 * RemoteResponse.Failure; any other exception, such as a ClassCastException from a DTO cast,
 * reaches the caller.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.usecases.postAuthentication_calls

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.FeatureDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.NotificationConfigDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PermissionsApiDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.PrivacyStatementDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.TouDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.UsersDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toFeature
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toNotificationConfig
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toPermissionsApi
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toPrivacyStatement
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toTou
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toUser
import com.sap.ariba.mint.aribasupplier.login.domain.login.model.LegalDocuments
import com.sap.ariba.mint.aribasupplier.login.domain.model.Features
import com.sap.ariba.mint.aribasupplier.login.domain.model.NotificationConfig
import com.sap.ariba.mint.aribasupplier.login.domain.model.PermissionsApi
import com.sap.ariba.mint.aribasupplier.login.domain.model.PrivacyStatement
import com.sap.ariba.mint.aribasupplier.login.domain.model.Tou
import com.sap.ariba.mint.aribasupplier.login.domain.model.Users
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository

import java.io.IOException
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * Holds no state besides the repository, so the methods can be called in any order and
 * concurrently; headers are read from NetworkingService at call time, so each call uses whatever
 * tokens are current then.
 */
class PostAuthenticationUseCase(private val repository: LoginRepository) {

    /**
     * Unlike the other getters, this returns the repository value unwrapped, with no DTO cast or
     * mapping, so the repository call must already yield LegalDocuments.
     */
    suspend fun getLegalDocument(onBoarding:Boolean = false): RemoteResponse<LegalDocuments> {
        try {
            // onBoarding = true asks the onboarding API for "legalDocuments"; false asks the AN2
            // API for the same path.
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("legalDocuments")
                else -> NetworkingService.getInstance().getAN2APINewURL("legalDocuments")
            }
            // The trailing cast applies to the result of the whole when, so both header sets must
            // be HashMap instances or the call throws before any request is made.
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders
            } as HashMap<String, String>
            // A non-2xx reply or a dropped connection surfaces here as an exception, so Success is
            // built only from a completed response.
            val data = repository.getLegalDocuments(url, headers)
            return RemoteResponse.Success(data)
        } catch (e: HttpException) {
            // HttpException means the server answered with an error status, so isNetworkError is
            // false and the status code and raw error body are kept for the caller to inspect; the
            // fixed text is used only when localizedMessage is null.
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            // IOException means no HTTP reply was read, so there is no code or body, and
            // isNetworkError = true lets callers show a connectivity message instead of a server
            // error.
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Same URL and header selection as getLegalDocument, against the "tou" path.
     */
    suspend fun getTou(onBoarding:Boolean = false): RemoteResponse<Tou> {
        try {
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("tou")
                else -> NetworkingService.getInstance().getAN2APINewURL("tou")
            }
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders
            } as HashMap<String, String>
            val data = repository.touApi(url, headers)
            // The repository result is cast to TouDto before mapping; a different runtime type
            // throws a ClassCastException that neither catch block handles.
            return RemoteResponse.Success((data as TouDto).toTou())
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Uses the "users/privacy-statement" path on whichever base onBoarding selects.
     */
    suspend fun getPrivacyStatement(onBoarding: Boolean = false): RemoteResponse<PrivacyStatement> {
        try {
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("users/privacy-statement")
                else -> NetworkingService.getInstance().getAN2APINewURL("users/privacy-statement")
            }
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders
            } as HashMap<String, String>
            val data = repository.getPrivacyStatement(url, headers)
            // Maps PrivacyStatementDto to the domain PrivacyStatement; a response of another type
            // escapes as an uncaught cast exception.
            return RemoteResponse.Success((data as PrivacyStatementDto).toPrivacyStatement())
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Fetches "users/permissions" and returns the mapped PermissionsApi model.
     */
    suspend fun getPermission(onBoarding:Boolean = false): RemoteResponse<PermissionsApi> {
        try {
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("users/permissions")
                else -> NetworkingService.getInstance().getAN2APINewURL("users/permissions")
            }
            // Here the HashMap cast covers only the non-onboarding branch; the sign-up headers are
            // passed on as NetworkingService returns them.
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders as HashMap<String, String>
            }
            val data = repository.getPermissionsAPI(url, headers)
            return RemoteResponse.Success((data as PermissionsApiDto).toPermissionsApi())
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Does no URL or header selection: the caller supplies the full path, headers and JSON body,
     * so the caller decides which API and token apply.
     */
    suspend fun getNotificationConfig(path:String,headers: HashMap<String, String>,body:JsonObject): RemoteResponse<NotificationConfig> {
        try {
            val data = repository.getNotificationConfig(path, headers, body)
            // Success carries the NotificationConfig mapped from the DTO; failures use the same
            // two-way split as the other calls.
            return RemoteResponse.Success((data as NotificationConfigDto).toNotificationConfig())
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Fetches "features", with the same per-branch header cast as getPermission.
     */
    suspend fun getFeatures(onBoarding:Boolean = false): RemoteResponse<Features> {
        // Created before the try and never filled, so getFeaturesAPI always receives an empty
        // parameter map from this method.
        val params = java.util.HashMap<String, String>()
        try {
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("features")
                else -> NetworkingService.getInstance().getAN2APINewURL("features")
            }
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders as HashMap<String, String>
            }
            val data = repository.getFeaturesAPI(url, headers, params)
            // FeatureDto is mapped with toFeature into the Features model returned to the caller.
            return RemoteResponse.Success((data as FeatureDto).toFeature())
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Reloads the signed-in user's record from the "users" path and maps UsersDto to Users, so
     * callers can refresh cached user details after sign-in.
     */
    suspend fun refreshAnPerson(onBoarding:Boolean = false): RemoteResponse<Users> {
        try {
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("users")
                else -> NetworkingService.getInstance().getAN2APINewURL("users")
            }
            // As in getPermission, only the regular access-token headers are cast to HashMap.
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders as HashMap<String, String>
            }
            val data = repository.getUsers(url, headers)
            return RemoteResponse.Success((data as UsersDto).toUser())
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Sends params as the request body to "users/create"; the reply content is not read, and
     * Success(Unit) only signals that no exception was thrown.
     */
    suspend fun createUser(onBoarding:Boolean = false, params: JsonObject): RemoteResponse<Unit> {
        try {
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("users/create")
                else -> NetworkingService.getInstance().getAN2APINewURL("users/create")
            }
            // Whole-expression cast as in getLegalDocument: both header sets must be HashMap at
            // runtime.
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders
            } as HashMap<String, String>
            repository.createUser(url, headers, params)
            return RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * The annotation declares JSONException for Java callers; neither catch block handles it, so a
     * failure while building the body propagates instead of becoming a Failure.
     */
    @Throws(JSONException::class)
    suspend fun isMobileUser(onBoarding: Boolean = false, fromSwitchAccount:Boolean = false): RemoteResponse<Unit>{
        try {
            // The body is built with org.json and then re-parsed into a Gson JsonObject, because
            // the repository call takes Gson's type; the result is always {"mobileUser":true}.
            val jsonObject = JSONObject()
            jsonObject.put("mobileUser", true)
            // The cast succeeds because the string is a JSON object literal; JsonParser would
            // return a different JsonElement subtype only for non-object text.
            val body = JsonParser.parseString(jsonObject.toString()) as JsonObject
            // onBoarding chooses the onboarding API base, matching the headers below.
            val url = when {
                onBoarding -> NetworkingService.getInstance().getOnboardingAPIURL("users/is-mobile-user")
                else -> NetworkingService.getInstance().getAN2APINewURL("users/is-mobile-user")
            }
            // Same header choice as the URL above; the cast covers both branches.
            val headers = when{
                onBoarding -> NetworkingService.getInstance().anAccessTokenHeadersForSignUp
                else -> NetworkingService.getInstance().anAccessTokenHeaders
            } as HashMap<String, String>
            val data = repository.isMobileUser(url, headers, body)
            // The result carries no payload: any reply that does not raise HttpException is
            // reported as success, whatever the server returned.
            return RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            // Same network-failure mapping as the other methods, so callers can handle every call
            // in this class with one RemoteResponse check.
            return RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }
}
