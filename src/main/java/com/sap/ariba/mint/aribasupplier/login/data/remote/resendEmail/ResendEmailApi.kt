/*
 * Declares a single Retrofit POST that sends a JSON body to a caller-supplied URL and discards any
 * response body.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail

import com.google.gson.JsonObject

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ResendEmailApi {

    @POST
    suspend fun reSendEmail(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    )

}
