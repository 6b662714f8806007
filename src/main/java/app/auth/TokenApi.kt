package app.auth

import auth.Tokens as OAuthTokens
import com.sap.ariba.mint.aribasupplier.registration.APIResponse.OtherTokensAPIResponse
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2

/**
 * Both calls suspend, so they must run in a coroutine; the refresh token argument may be null.
 */
interface TokenApi {
    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @o_2("ANMobileAuthenticator.aw/ad/registrationRefreshToken ")
    suspend fun refreshAccessToken(@c_2("refreshToken") refreshToken: String?): OAuthTokens

    @f_2("/Network/suppliermobileapp/api/onboarding/tokens")
    suspend fun fetchOtherTokens(@j_2 headers: HashMap<String, String>): OtherTokensAPIResponse
}
