/*
 * Runs each TokenApi call through BaseRepository's safeApiCall, so callers get the result through
 * that wrapper instead of calling the API directly.
 */
package app.auth

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.BaseRepository
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.APIResponse.OtherTokensAPIResponse

class TokenRepository(private val api: TokenApi) : BaseRepository() {
    suspend fun getRefreshToken(refreshToken: String?) =
        safeApiCall { api.refreshAccessToken(refreshToken) }

    suspend fun getToken(): RemoteResponse<OtherTokensAPIResponse> {
        return safeApiCall {
            // The headers are read inside the wrapped block, so each request uses whatever
            // access-token headers the NetworkingService singleton holds at that moment.
            val headers = NetworkingService.getInstance().getAnAccessTokenHeadersForSignUp()
            api.fetchOtherTokens(headers)
        }
    }
}
