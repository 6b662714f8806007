/*
 * Turns registration-related remote calls into RemoteResponse values. Each method forwards its
 * URL, headers and any body or query map to the injected RegistrationRepository, maps the returned
 * DTO to a domain model with its to... extension, and wraps the result in Success. Every method
 * catches HttpException and IOException the same way, so callers branch on Success or Failure
 * instead of catching. Any other exception, including one thrown by a mapping extension, still
 * propagates. The repository is the only state, and no method needs another to be called first.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toAddressCleanse
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toDqm
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toRecommendationDetails
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.toZipCodeVerifier
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries.toCountries
import com.sap.ariba.mint.aribasupplier.registration.domain.model.AddressCleanser
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Countries
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Dqm
import com.sap.ariba.mint.aribasupplier.registration.domain.model.RecommendationDetails
import com.sap.ariba.mint.aribasupplier.registration.domain.model.ZipCodeVerifier
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository

import retrofit2.HttpException

import java.io.IOException

/**
 * The repository is the one shared dependency; every method delegates exactly one network call to
 * it.
 */
class GetCountryDataUseCase(private val repository: RegistrationRepository) {

    /**
     * When a call omits the URL and headers, their defaults are read from the NetworkingService
     * singleton at that call. Because body has no default and follows them, a caller relying on
     * both defaults must pass body by name, as in checkDqmStringChecker(body = json).
     */
    suspend fun checkDqmStringChecker(
        fullUrl: String = NetworkingService.getInstance()
            .getOnboardingAPIURL("onboarding/accounts/dqm-string-checker"),
        headers: HashMap<String, String> = NetworkingService.getInstance()
            .anAccessTokenHeadersForSignUp,
        body: JsonObject
    ): RemoteResponse<Dqm> {
        return try {
            val response = repository.dqmStringChecker(fullUrl, headers, body)
            (RemoteResponse.Success(response.toDqm()))
        } catch (e: HttpException) {
            // An HTTP error status becomes a Failure with false as its first flag, the status code
            // and the raw error body, which is null when the exception carries no response. A null
            // localized message falls back to the fixed text.
            RemoteResponse.Failure(
                false, e.code(),
                e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            // Network-level failures get true as the first flag and no code or body, so a caller
            // can tell them apart from HTTP errors.
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }


    /**
     * Unlike checkDqmStringChecker, this method and getCountryState have no defaults, so the
     * caller must supply both the endpoint and the access headers.
     */
    suspend fun addressCleanser(
        fullUrl: String, headers: HashMap<String, String>
    ): RemoteResponse<AddressCleanser> {
        return try {

            val response = repository.addressCleanser(fullUrl, headers)
            (RemoteResponse.Success(response.toAddressCleanse()))
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                false, e.code(),
                e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }

    /**
     * The country response is mapped with toCountries, and errors are handled exactly as in the
     * other methods.
     */
    suspend fun getCountryState(
        fullUrl: String, headers: HashMap<String, String>
    ): RemoteResponse<Countries> {

        return try {
            val response = repository.getCountryStateData(fullUrl, headers)
            (RemoteResponse.Success(response.toCountries()))

        } catch (e: HttpException) {
            RemoteResponse.Failure(
                false, e.code(),
                e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }

    /**
     * Callers control only the headers and the request body here.
     */
    suspend fun getRecommendationDetails(headers: HashMap<String, String>, body: JsonObject): RemoteResponse<RecommendationDetails> {
        return try {
            // The URL is always NetworkingService.addressCorrectionURL, and callers cannot
            // pass another one.
            val response =  repository.recommendationApi(NetworkingService.addressCorrectionURL, headers, body)
            (RemoteResponse.Success(response.toRecommendationDetails()))
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                false, e.code(),
                e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }
    }

    /**
     * Only the headers have a default. Because queryMap comes before headers, positional calls can
     * leave out headers but must pass the query map second.
     */
    suspend fun verifyZipCodeForUS(
        fullUrl: String,
        queryMap: HashMap<String, String>,
        headers: HashMap<String, String> = NetworkingService.getInstance()
            .anAccessTokenHeadersForSignUp,

        ): RemoteResponse<ZipCodeVerifier> {

        return try {
            // The repository takes headers before the query map, the reverse of this method's
            // parameter order, so the two maps are swapped back into its order here.
            val response = repository.verifyZipCode(fullUrl, headers, queryMap)
            (RemoteResponse.Success(response.toZipCodeVerifier()))
        } catch (e: HttpException) {
            return RemoteResponse.Failure(
                false, e.code(), e.response()?.errorBody(),
                e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            // An unreachable server gives the same Failure shape as in the other methods: true,
            // with no code and no body.
            RemoteResponse.Failure(
                true, null, null,
                "Couldn't reach server. Check your internet connection"
            )
        }
    }
}
