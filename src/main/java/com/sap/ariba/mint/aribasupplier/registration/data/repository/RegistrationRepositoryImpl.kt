/*
 * Implements RegistrationRepository by passing each call unchanged to the injected RegistrationApi
 * and returning its result. This layer adds no caching, mapping or error handling. Callers supply
 * the complete request URL, the header map and, where needed, a JSON body or a string map, and
 * these reach the API as given. Every method is a suspend function, so it must run inside a
 * coroutine, and any exception the API throws reaches the caller unchanged. Results come back as
 * raw DTOs, and conversion to domain models, as toTokenDetail does, is left to callers.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.AddressCleanserDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.AgreementDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.DqmDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.DuplicateCheckResultDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.RecommendationDetailsDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.RegistrationTokenDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.ZipCodeVerifierDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries.CountriesDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp.TokenDetailsDto
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository
import java.util.HashMap

/**
 * The API is the only dependency and the only state, so replacing it, for example with a fake,
 * changes what every method returns.
 */
class RegistrationRepositoryImpl(private val registrationApi: RegistrationApi): RegistrationRepository {
    override suspend fun addressCleanser(
        fullUrl: String,
        headers: HashMap<String, String>
    ): AddressCleanserDto {
        return registrationApi.addressCleanser(fullUrl,headers)
    }

    override suspend fun createAccount(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        // No value comes back, so success is shown only by the call finishing without an
        // exception.
        return registrationApi.createAccount(fullUrl, headers, body)
    }

    override suspend fun dqmStringChecker(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): DqmDto {
        return registrationApi.dqmStringChecker(fullUrl, headers, body)
    }

    override suspend fun duplicateAccountCheckApi(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): DuplicateCheckResultDto {
        return registrationApi.duplicateAccountCheckApi(fullUrl, headers, body)
    }

    override suspend fun getCountryStateData(
        fullUrl: String,
        headers: HashMap<String, String>
    ): CountriesDto {
        return registrationApi.getCountryStateData(fullUrl, headers)
    }

    override suspend fun getInviteData(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): TokenDetailsDto {
        // The DTO is returned raw; toTokenDetail turns it into the domain TokenDetails.
        return registrationApi.getInviteData(fullUrl, headers, body)
    }

    override suspend fun getPrivacyStatementTou(
        fullUrl: String,
        headers: HashMap<String, String>
    ): AgreementDto {
        return  registrationApi.getPrivacyStatementTou(fullUrl, headers)
    }

    override suspend fun getRegistrationToken(
        fullUrl: String,
        body: HashMap<String, String>
    ): RegistrationTokenDto {
        // Unlike the other calls, this one takes no header map, and the string map goes to the API
        // as the body.
        return  registrationApi.getRegistrationToken(fullUrl, body)
    }

    override suspend fun recommendationApi(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RecommendationDetailsDto {
        return  registrationApi.recommendationApi(fullUrl, headers, body)
    }

    override suspend fun verifyZipCode(
        fullUrl: String,
        headers: HashMap<String, String>,
        queryMap: HashMap<String, String>
    ): ZipCodeVerifierDto {
        // queryMap is a third map kept separate from headers, and the API receives both unchanged.
        return registrationApi.verifyZipCode(fullUrl, headers, queryMap)
    }


}
