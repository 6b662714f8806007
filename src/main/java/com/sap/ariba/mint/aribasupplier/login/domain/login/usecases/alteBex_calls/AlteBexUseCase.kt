/*
 * Sends three authenticated POST requests through LoginRepository and wraps each outcome in a
 * RemoteResponse. Each method builds an org.json body and turns it into a Gson JsonObject. It then
 * gets the endpoint URL and access-token headers from the NetworkingService singleton and passes
 * all three to the repository. HttpException becomes a Failure carrying the status code and error
 * body, and IOException becomes a Failure with a fixed connectivity message. The class keeps no
 * state of its own, so the methods can be called in any order.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.login.usecases.alteBex_calls

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository
import app.common.CommonUtils
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

class AlteBexUseCase(private val repository: LoginRepository) {


    /**
     * Posts an update action to the "tou" endpoint and reports only success or failure, not any
     * response content.
     */
    suspend fun postAlteBexTou() : RemoteResponse<Unit> {
        return try {
            val postAlteBexTouBody = JSONObject()
            // Produces the body {"actionName":"update"}.
            postAlteBexTouBody.put("actionName", "update")

            //Get URL for API
            val postAlteBexTouApiURL =
                NetworkingService.getInstance().getAN2APINewURL("tou")

            //Get AccessToken headers
            val postAlteBexTouNetworkDataTaskHeaders =
                NetworkingService.getInstance().anAccessTokenHeaders

            // The repository takes a Gson JsonObject, so the org.json text is parsed again. The
            // cast holds because a JSONObject always serializes to a JSON object.
            val body = JsonParser.parseString(postAlteBexTouBody.toString()) as JsonObject
            repository.postActivation(postAlteBexTouApiURL,
                postAlteBexTouNetworkDataTaskHeaders,body)
            // Reached only if the repository call did not throw.
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            // localizedMessage can be null, so a fixed fallback text keeps the failure message
            // non-null.
            val message = e.localizedMessage ?: "An Unexpected error occurred"
            val error = e.response()?.errorBody()
            // The Boolean is false here and true in the IOException branch, which separates a
            // server rejection from an unreachable server.
            RemoteResponse.Failure(false, e.code(),error, message)
        } catch (e: IOException) {
            // No status code or error body exists when the request never completes, so both are
            // null.
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }


    /**
     * Posts the stored privacy statement's legalDocument value to "users/privacy-statement".
     */
    suspend fun postActivationPrivacy(): RemoteResponse<Unit> {
        return try {

            val postPrivacyStatementBody = JSONObject()
            // Builds the body {"legalDocument": value}.
            postPrivacyStatementBody.put("legalDocument", CommonUtils.getPrivacyStatement().legalDocument)

            //Get URL for API
            val postPrivacyLocationNetworkURL =
                NetworkingService.getInstance().getAN2APINewURL("users/privacy-statement")

            //Get AccessToken headers
            val postPrivacyNetworkDataTaskHeaders =
                NetworkingService.getInstance().anAccessTokenHeaders

            val alteBexApiCallbackNotificationIdString = postPrivacyStatementBody.toString()

            val body = JsonParser.parseString(alteBexApiCallbackNotificationIdString) as JsonObject
            // Reuses the same repository call as the terms-of-use post, with a different URL and
            // body.
            repository.postActivation(postPrivacyLocationNetworkURL,
                postPrivacyNetworkDataTaskHeaders,body)
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            val message = e.localizedMessage ?: "An Unexpected error occurred"
            val error = e.response()?.errorBody()
            RemoteResponse.Failure(false, e.code(),error, message)
        } catch (e: IOException) {
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }

    /**
     * Requests legal documents of a single fixed type and discards whatever is returned.
     */
    suspend fun postLegalDocument(): RemoteResponse<Unit> {
        return try {

            val legalDocTypes : MutableList<String> = arrayListOf()
            // With one entry, the body becomes {"legalDocTypes":["EULA_MOBILE_CHINA"]}.
            legalDocTypes.add("EULA_MOBILE_CHINA")

            val postPrivacyStatementBody = JSONObject()
            postPrivacyStatementBody.put("legalDocTypes", JSONArray(legalDocTypes))

            //Get URL for API
            val legalDocLocationNetworkURL =
                NetworkingService.getInstance().getAN2APINewURL("legalDocuments")

            //Get AccessToken headers
            val legalDocLocationNetworkDataTaskHeaders =
                NetworkingService.getInstance().anAccessTokenHeaders

            val alteBexApiCallbackNotificationIdString = postPrivacyStatementBody.toString()

            val body = JsonParser.parseString(alteBexApiCallbackNotificationIdString) as JsonObject
            // Unlike the other two methods, this calls the repository's postLegalDocument.
            repository.postLegalDocument(legalDocLocationNetworkURL,
                legalDocLocationNetworkDataTaskHeaders,body)
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            val message = e.localizedMessage ?: "An Unexpected error occurred"
            val error = e.response()?.errorBody()
            RemoteResponse.Failure(false, e.code(),error, message)
        } catch (e: IOException) {
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }

}
