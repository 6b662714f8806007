/*
 * Wraps the two registration repository calls so callers get a RemoteResponse instead of
 * exceptions. Each method builds its URL, and for the token call its headers, from the
 * NetworkingService singleton and app state, then calls the repository. An HttpException becomes a
 * Failure with the status code and raw error body. An IOException becomes a Failure flagged as a
 * connectivity problem. Any other exception propagates to the caller.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases

import com.google.gson.JsonObject
import app.common.AppConfig
import session.UserData
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toRegistrationToken
import com.sap.ariba.mint.aribasupplier.registration.domain.model.RegistrationToken
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository
import retrofit2.HttpException
import java.io.IOException
import java.util.HashMap

class GetRegistrationUseCase(
    private val repository: RegistrationRepository
) {
    /**
     * The isContactAdmin flag only chooses which recaptcha header set is sent. On success the
     * server's response is discarded and Unit is returned.
     */
    suspend fun createAccount(body: JsonObject, isContactAdmin: Boolean): RemoteResponse<Unit> {
        return try {
            repository.createAccount(
                NetworkingService.getInstance().getOnboardingAPIURL("onboarding/accounts"),
                if (isContactAdmin){
                    NetworkingService.getInstance().anAccessTokenHeadersForGoogleRecaptchaForContactAdmin
                }
                else{
                    NetworkingService.getInstance().anAccessTokenHeadersForGoogleRecaptcha
                },
                body
            )
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            // The first Failure argument is false here, which separates server-side errors from
            // connectivity errors. The error body is passed on unread, so the caller can parse it.
            val message = e.localizedMessage ?: "An Unexpected error occurred"
            val errorCode = e.code()
            val errorBody = e.response()?.errorBody()
            RemoteResponse.Failure(false, errorCode, errorBody, message)
        } catch (e: IOException) {
            // The first argument is true and there is no code or body, because no HTTP response
            // was received.
            RemoteResponse.Failure(true, null, null, message = "Couldn't reach server. Check your internet connection")
        }
    }
    suspend fun getRegistrationToken(): RemoteResponse<RegistrationToken> {
        // All three header values come from shared singletons, so the user data must be populated
        // before this call.
        val headerMap : HashMap<String,String> = HashMap()
        headerMap["canonicalID"] = UserData.Companion.getInstance().getUserName()
        headerMap["registrationType"] = AppConfig.Companion.walkupKey
        headerMap["source"] = AppConfig.Companion.platformName
        return try {
            // The DTO is mapped inside the try, but a failure during mapping is neither an
            // HttpException nor an IOException, so it is not caught here.
            val response = repository.getRegistrationToken(NetworkingService.getInstance().getTokenAPIURL("registrationToken"), headerMap).toRegistrationToken()
            RemoteResponse.Success(response)
        } catch (e: HttpException) {
            val message = e.localizedMessage ?: "An Unexpected error occurred"
            val errorCode = e.code()
            val errorBody = e.response()?.errorBody()
            RemoteResponse.Failure(false, errorCode, errorBody, message)
        } catch (e: IOException) {
            RemoteResponse.Failure(true, null, null, message = "Couldn't reach server. Check your internet connection")
        }
    }
}
