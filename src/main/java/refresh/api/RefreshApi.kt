package refresh.api

import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto
import java.util.HashMap
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The mobile server's OAuth token endpoint. fullUrl is inserted unescaped, so its slashes stay
 * path separators; the refresh parameters are sent as a form-encoded body.
 */
interface RefreshApi {
    @FormUrlEncoded
    @POST("{fullUrl}")
    suspend fun refresh(
        @Path("fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap body: HashMap<String, String>
    ): AuthTokenDto
}
