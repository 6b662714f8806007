package errors

import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

/**
 * Carries a failed server call out of a coroutine to its exception handler.
 */
class RemoteResponseException(val failedResult: RemoteResponse.Failure) : Exception(failedResult.message)
