/*
 * Asks the server to resend the registration confirmation email for the user held in
 * CommonUtils.users. It builds a JSON body from that user's id and email, picks an endpoint and
 * token headers, and passes them to ResendEmailRepository, wrapping the outcome in RemoteResponse.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.usecases.triggerEmail

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository.ResendEmailRepository
import app.common.CommonUtils
import retrofit2.HttpException
import java.io.IOException
import java.util.HashMap

class ResendEmailUseCase(private val repository: ResendEmailRepository) {

    suspend fun postSendVerificationEmail(onBoarding: Boolean): RemoteResponse<Unit> {
        return try {
            val body = JsonObject()
            body.addProperty(
                "username",
                CommonUtils.users.userId
            )
            body.addProperty(
                "email",
                CommonUtils.users.email
            )
            // Both branches use the same relative path; onBoarding only picks the base URL builder
            // here and the header builder below, so the two choices must stay in step.
            val fullUrl = if (onBoarding) NetworkingService.getInstance().getOnboardingAPIURL("users/email/registration-confirmation") else NetworkingService.getInstance().getAN2APINewURL("users/email/registration-confirmation")
            val headers: HashMap<String, String>

            headers = (if (onBoarding) NetworkingService.getInstance()
                .getAnAccessTokenHeadersForSignUp() else
                NetworkingService.getInstance().getAnAccessTokenHeaders()) as HashMap<String, String>
            repository.reSendEmail(fullUrl, headers, body)
            RemoteResponse.Success(Unit)

        } catch (e: HttpException) {
            // A Retrofit HttpException carries the server's status code and error body, which are
            // passed on for the caller.
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                code = e.code(),
                errorBody = e.response()?.errorBody()
            )
        } catch (e: IOException) {
            // IOException means no response arrived, so there is no code or body and
            // isNetworkError is true.
            RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }
}
