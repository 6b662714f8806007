package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole

import com.google.gson.JsonObject as m_2
import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto.BusinessRoleDto
import java.util.HashMap
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.Url as y_2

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
    @f_2
    suspend fun getBusinessRole(
        @y_2 fullUrl: String,
        @j_2 headers: HashMap<String, String>
    ): BusinessRoleDto?

    @o_2
    suspend fun postSelectedBusinessRole(
        @y_2 fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2
    )

}
