/*
 * Fetches the privacy-statement agreement and the invitation token details through the repository,
 * mapping each DTO to its domain model. Both methods fold HttpException and IOException into
 * RemoteResponse.Failure in the same way as GetAccountInformationUseCase. The two methods share no
 * state beyond the repository. getTokenDetails can take its URL and headers from the
 * NetworkingService singleton when the caller leaves them out.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toAgreementTou
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp.toTokenDetail
import com.sap.ariba.mint.aribasupplier.registration.domain.model.AgreementTou
import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.TokenDetails
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository
import java.io.IOException
import java.util.HashMap
import retrofit2.HttpException

class GetAgreementUseCase(private val repository: RegistrationRepository) {
    suspend fun getAgreement(fullUrl:String,headers:HashMap<String,String>): RemoteResponse<AgreementTou> {
        return try {
            // duplicateResultDto here holds the AgreementDto returned by getPrivacyStatementTou.
            val duplicateResultDto = repository.getPrivacyStatementTou(fullUrl,headers)
            RemoteResponse.Success(duplicateResultDto.toAgreementTou())
        } catch (e: HttpException){
            RemoteResponse.Failure(isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred")
        } catch (e: IOException){
            RemoteResponse.Failure(isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection")
        }
    }
    /**
     * The default arguments are evaluated again on every call that omits them, so each such call
     * queries NetworkingService.getInstance() afresh. Because body has no default and comes last,
     * a caller relying on the defaults must pass it by name, as in getTokenDetails(body = json).
     */
    suspend fun getTokenDetails(fullUrl:String = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/invitation-context/get-token") , headers:HashMap<String,String> = NetworkingService.getInstance().anAccessTokenHeadersForSignUp,body: JsonObject): RemoteResponse<TokenDetails> {
        return try {
            val tokenDetails = repository.getInviteData(fullUrl,headers,body)
            RemoteResponse.Success(tokenDetails.toTokenDetail())
        } catch (e: HttpException){
            // An HTTP error status keeps its code and error body, so callers can tell a rejected
            // token request apart from a network failure.
            RemoteResponse.Failure(isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred")
        } catch (e: IOException){
            // On an IOException no response exists, so the code and errorBody stay null and the
            // Failure is marked as a network error.
            RemoteResponse.Failure(isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection")
        }
    }
}
