/*
 * Forwards each profile request to ProfileApi unchanged, with the caller's URL, headers and body.
 * Every method hands its call to the inherited safeApiCall, so callers always receive a
 * RemoteResponse typed with that endpoint's result. Each repository method mirrors one ProfileApi
 * method, so a change to an endpoint signature needs a matching change here.
 */
package profile

import com.sap.ariba.mint.aribasupplier.Profile.model.BusinessRoleListDto
import com.sap.ariba.mint.aribasupplier.Profile.model.RevocationResponse
import com.sap.ariba.mint.aribasupplier.Profile.model.UserResponse
import com.sap.ariba.mint.aribasupplier.base.BaseRepository
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.google.gson.JsonObject
import retrofit2.Response

class ProfileRepository(private val api: ProfileApi) : BaseRepository() {
    suspend fun getBusinessRoles(
        fullUrl: String, headers: HashMap<String, String>
    ): RemoteResponse<BusinessRoleListDto> {
        // The API call is passed as a lambda, so it runs inside safeApiCall. Calling api directly
        // here would bypass that wrapper.
        return safeApiCall { api.getBusinessRoles(fullUrl, headers) }
    }

    suspend fun getProfileDetails(
        fullUrl: String,
        headers: HashMap<String, String>
    ): RemoteResponse<UserResponse> {
        return safeApiCall { api.getProfileDetails(fullUrl, headers) }
    }

    suspend fun sendRevocationRequest(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): RemoteResponse<RevocationResponse> {
        return safeApiCall { api.sendRevocationRequest(fullUrl, headers, body) }
    }

    suspend fun updateBusinessRoles(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): RemoteResponse<Response<Void>> {
        // The wrapped value is Retrofit's Response itself, so an HTTP error status comes back as
        // data the caller must check through its status code rather than as a thrown error.
        return safeApiCall { api.updateBusinessRoles(fullUrl, headers, body) }
    }

}
