/*
 * Declares the profile HTTP endpoints as suspend Retrofit methods. Each call takes its complete
 * address through @Url rather than a relative path, and the caller builds its headers map, so this
 * interface fixes neither host nor authentication.
 */
package profile

import com.sap.ariba.mint.aribasupplier.Profile.model.BusinessRoleListDto
import com.sap.ariba.mint.aribasupplier.Profile.model.RevocationResponse
import com.sap.ariba.mint.aribasupplier.Profile.model.UserResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ProfileApi {

    /**
     * Because the return type is a plain model rather than Response, Retrofit deserializes the
     * body directly and throws on a non-2xx status.
     */
    @GET
    suspend fun getBusinessRoles(
        @Url fullUrl: String, @HeaderMap headers: HashMap<String, String>
    ): BusinessRoleListDto

    @GET
    suspend fun getProfileDetails(
        @Url fullUrl: String, @HeaderMap headers: HashMap<String, String>
    ): UserResponse

    /**
     * The JsonObject body is serialized as given, so the caller must build the whole revocation
     * payload.
     */
    @POST
    suspend fun sendRevocationRequest(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject,
    ): RevocationResponse

    /**
     * Response<Void> exposes the status code and headers without expecting a body to parse.
     */
    @POST
    suspend fun updateBusinessRoles(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject,
    ): Response<Void>
}
