package refresh.datasource

import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto

/**
 * Trades a refresh token for new tokens at the given URL.
 */
interface RefreshDataSource {
    suspend fun fetch(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: HashMap<String, String>
    ): AuthTokenDto
}
