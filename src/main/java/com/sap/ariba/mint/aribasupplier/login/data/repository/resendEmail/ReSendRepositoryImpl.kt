/*
 * Implements the resend-email repository by forwarding the URL, headers and JSON body straight to
 * ResendEmailApi and returning nothing.
 */
package com.sap.ariba.mint.aribasupplier.login.data.repository.resendEmail

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository.ResendEmailRepository

import java.util.HashMap

class ReSendRepositoryImpl(
    private val resendApi: ResendEmailApi
) : ResendEmailRepository {
    override suspend fun reSendEmail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        // Returns the API's Unit result; any HTTP or network exception from the call propagates to
        // the caller unchanged.
        return resendApi.reSendEmail(fullUrl, headers, body)
    }
}
