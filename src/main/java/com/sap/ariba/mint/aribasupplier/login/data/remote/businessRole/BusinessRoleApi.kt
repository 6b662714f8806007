package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto.BusinessRoleDto
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * BusinessRoleApi
 *
 * BusinessRoleApi interface for retrieving and sending business role data.
 *
 * Methods:
 * - getBusinessRole: Suspended function to get business role data.
 * - postSelectedBusinessRole: Suspended function to post selected business role data.
 */
interface BusinessRoleApi {

    /**
     * The caller supplies the full URL and headers on every call, and getBusinessRole may yield
     * null, so callers must handle a missing result.
     */
    @GET
    suspend fun getBusinessRole(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): BusinessRoleDto?

    @POST
    suspend fun postSelectedBusinessRole(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    )

}
