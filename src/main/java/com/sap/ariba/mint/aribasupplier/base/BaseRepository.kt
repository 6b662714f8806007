/*
 * Runs a suspending call on the IO dispatcher and wraps its result or any thrown error in a
 * RemoteResponse, so subclasses branch on Success or Failure instead of catching.
 */
package com.sap.ariba.mint.aribasupplier.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Base repository
 */
abstract class BaseRepository {

    suspend fun <T : Any> safeApiCall( apiCall:  suspend () -> T ): RemoteResponse<T> {
        return withContext(Dispatchers.IO) {
            try {
                RemoteResponse.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                // HttpException keeps the status code and error body; any other throwable is
                // marked a network error with only its message.
                when (throwable) {
                    is HttpException -> RemoteResponse.Failure(isNetworkError = false, code = throwable.code(), errorBody = throwable.response()?.errorBody(), message = null)
                    else -> RemoteResponse.Failure(isNetworkError = true, code = null, errorBody = null, message = throwable.localizedMessage)
                }
            }
        }
    }

}
