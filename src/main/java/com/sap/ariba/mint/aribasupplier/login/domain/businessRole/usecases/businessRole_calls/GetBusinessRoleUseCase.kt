/*
 * Wraps the repository's business-role calls and turns their outcome into a RemoteResponse. On
 * success it carries the mapped data; Retrofit HTTP errors and I/O errors become Failure values
 * flagged as network or not. The fetch takes its URL and headers from the caller, while the update
 * builds both from the shared NetworkingService instance. Exceptions of any other type are not
 * caught and reach the caller.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto.toBusinessRole
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.BusinessRole
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository.BusinessRoleRepository

import java.io.IOException
import java.util.HashMap

import retrofit2.HttpException

class GetBusinessRoleUseCase(
    private val repository: BusinessRoleRepository
) {
    suspend fun getBusinessRole(fullUrl: String, headers: HashMap<String, String>): RemoteResponse<BusinessRole> {
        return try {
            val response = repository.getBusinessRole(fullUrl, headers).toBusinessRole()
            RemoteResponse.Success(response)
        } catch (e: HttpException) {
            // The server sent a non-2xx reply, so its status code and error body are kept for the
            // caller; a 403, for example, gives code 403 with isNetworkError false.
            RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            // No HTTP response arrived at all, for example after a timeout or a lost connection,
            // so there is no code or body to report.
            RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    suspend fun updateBusinessRole(selectedRole: JsonObject): RemoteResponse<Unit>{
        return try {
            val code = NetworkingService.instance.getAN2APINewURL("users/business-role")
            val headers = NetworkingService.instance.anAccessTokenHeaders
            repository.postSelectedBusinessRole(code, headers, selectedRole)
            // The post returns nothing, so a success carries only Unit.
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }
}
