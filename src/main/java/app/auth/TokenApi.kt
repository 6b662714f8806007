/*
 * Declares the two token endpoints as suspend Retrofit calls: a form-encoded POST that trades a
 * refresh token for Tokens, and a GET that sends the caller's headers and returns an
 * OtherTokensAPIResponse.
 */
package app.auth

import auth.Tokens
import com.sap.ariba.mint.aribasupplier.registration.APIResponse.OtherTokensAPIResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

interface TokenApi {
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("ANMobileAuthenticator.aw/ad/registrationRefreshToken ")
    suspend fun refreshAccessToken(@Field("refreshToken") refreshToken: String?): Tokens

    /**
     * The leading slash resolves this path from the server root, so any path in the base URL is
     * ignored; the refresh path above is relative to the base URL.
     */
    @GET("/Network/suppliermobileapp/api/onboarding/tokens")
    suspend fun fetchOtherTokens(@HeaderMap headers: HashMap<String, String>): OtherTokensAPIResponse
}
