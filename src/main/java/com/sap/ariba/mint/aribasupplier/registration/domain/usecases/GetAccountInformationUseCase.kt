/*
 * Runs the duplicate-account check through the repository and maps the DTO to a
 * DuplicateCheckResult. The outcome is wrapped in a RemoteResponse, so callers branch on Success
 * or Failure instead of catching exceptions. An HTTP error status becomes a Failure that is not a
 * network error and carries the status code. An IOException becomes a network Failure with no
 * code.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toDuplicateCheckResult
import com.sap.ariba.mint.aribasupplier.registration.domain.model.DuplicateCheckResult
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository
import java.io.IOException
import java.util.HashMap
import retrofit2.HttpException

class GetAccountInformationUseCase(private val repository: RegistrationRepository) {
    suspend fun getDuplicateResult(url:String,headers:HashMap<String,String>,body: JsonObject): RemoteResponse<DuplicateCheckResult> {
        return try {
            val duplicateResultDto = repository.duplicateAccountCheckApi(url,headers,body)
            RemoteResponse.Success(duplicateResultDto.toDuplicateCheckResult())
        } catch (e: HttpException){
            // Retrofit's HttpException carries the error response. Its errorBody is null when that
            // response is absent, and the message falls back to fixed text when localizedMessage
            // is null.
            RemoteResponse.Failure(isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred")
        } catch (e: IOException){
            // Exceptions of other types, including any thrown by toDuplicateCheckResult, are not
            // caught here.
            RemoteResponse.Failure(isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection")
        }
    }
}
