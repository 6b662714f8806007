/*
 * Declares the suspend network calls that the registration use cases depend on. Each call takes a
 * complete URL and a header map from the caller, then returns a decoded DTO or throws. The use
 * cases turn a thrown HttpException or IOException into a RemoteResponse failure; any other
 * exception passes through them to their callers.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.AddressCleanserDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.AgreementDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.DqmDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.DuplicateCheckResultDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.RecommendationDetailsDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.RegistrationTokenDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.ZipCodeVerifierDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries.CountriesDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp.TokenDetailsDto
import java.util.HashMap

interface RegistrationRepository {
    /**
     * The request JSON is built by the caller, and the result comes back as a
     * DuplicateCheckResultDto that GetAccountInformationUseCase maps to its domain model.
     */
    suspend fun duplicateAccountCheckApi(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): DuplicateCheckResultDto
    suspend fun recommendationApi(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): RecommendationDetailsDto
    suspend fun verifyZipCode(fullUrl: String, headers: HashMap<String, String>, queryMap: HashMap<String, String>): ZipCodeVerifierDto
    /**
     * Unlike verifyZipCode, this takes no query map or body, so all address input has to be
     * encoded in fullUrl already.
     */
    suspend fun addressCleanser(fullUrl: String, headers: HashMap<String, String>): AddressCleanserDto
    suspend fun getCountryStateData(fullUrl: String, headers: HashMap<String, String>): CountriesDto
    suspend fun dqmStringChecker(fullUrl: String, headers: HashMap<String, String>,body: JsonObject): DqmDto
    suspend fun getInviteData(fullUrl: String, headers: HashMap<String, String>,body: JsonObject): TokenDetailsDto
    suspend fun getPrivacyStatementTou(fullUrl:String,headers:HashMap<String,String>):AgreementDto
    /**
     * Returns Unit, so a caller can only tell success by the call returning without throwing.
     */
    suspend fun createAccount(fullUrl: String, headers: HashMap<String, String>,body: JsonObject):Unit
    /**
     * This is the only call here without a header map, and its body is a string map rather than a
     * JsonObject.
     */
    suspend fun getRegistrationToken(fullUrl: String,body: HashMap<String,String>):RegistrationTokenDto
}
