/*
 * Fetches a refreshed auth token by passing the URL, headers and body unchanged to
 * RefreshApi.refresh and returning its AuthTokenDto from a suspend call.
 */
package refresh

import refresh.api.RefreshApi
import refresh.datasource.RefreshDataSource
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto

/**
 * Implementation of [RefreshDataSource] that delegates to [RefreshApi].
 */
class RefreshApiDataSource(private val refreshApi: RefreshApi) : RefreshDataSource {

    override suspend fun fetch(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: HashMap<String, String>
    ): AuthTokenDto = refreshApi.refresh(fullUrl, headers, body)
}
