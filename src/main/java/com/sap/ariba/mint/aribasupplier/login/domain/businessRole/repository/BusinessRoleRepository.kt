/*
 * Declares the suspending remote calls for business roles: fetching the role list as a transfer
 * object, and posting the chosen role as a JSON body.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto.BusinessRoleDto

import java.util.HashMap

interface BusinessRoleRepository {
    suspend fun getBusinessRole(fullUrl: String, headers: HashMap<String, String>): BusinessRoleDto
    suspend fun postSelectedBusinessRole(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)
}
