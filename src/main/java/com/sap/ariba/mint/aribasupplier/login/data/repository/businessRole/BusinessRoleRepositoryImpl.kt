/*
 * Implements the business-role repository by delegating to BusinessRoleApi: one call fetches the
 * role data, the other posts the selected role as JSON.
 */
package com.sap.ariba.mint.aribasupplier.login.data.repository.businessRole

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.BusinessRoleApi
import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto.BusinessRoleDto
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository.BusinessRoleRepository

import java.util.HashMap

class BusinessRoleRepositoryImpl (
    private val businessRoleApi: BusinessRoleApi
) : BusinessRoleRepository {
    override suspend fun getBusinessRole(
        fullUrl: String,
        headers: HashMap<String, String>
    ): BusinessRoleDto {
        // If the API yields null, an empty BusinessRoleDto from its default constructor is
        // returned instead, so callers never see null; exceptions from the call still propagate.
        return businessRoleApi.getBusinessRole(fullUrl, headers) ?: BusinessRoleDto()
    }

    override suspend fun postSelectedBusinessRole(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        return businessRoleApi.postSelectedBusinessRole(fullUrl, headers, body)
    }
}
