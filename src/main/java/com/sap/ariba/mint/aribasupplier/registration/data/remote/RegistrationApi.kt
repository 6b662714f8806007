/*
 * Declares the Retrofit calls the registration flow makes over the network. Every call receives
 * its complete URL through @Url, so no endpoint path is fixed here and callers choose both host
 * and route. All calls except the token request also take headers built by the caller. Depending
 * on the call, they add query parameters, a Gson JsonObject body or form fields. Gson turns each
 * reply into one of the DTOs, which the mapper functions then convert into domain models.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote

import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.AddressCleanserDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.AgreementDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.DqmDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.DuplicateCheckResultDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.RecommendationDetailsDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.RegistrationTokenDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.ZipCodeVerifierDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries.CountriesDto
import com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp.TokenDetailsDto

import com.google.gson.JsonObject

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RegistrationApi {

	@GET
	suspend fun getCountryStateData(@Url fullUrl: String,
									@HeaderMap headers: HashMap<String, String>
	): CountriesDto

	@GET
	suspend fun getPrivacyStatementTou(@Url fullUrl: String,
									   @HeaderMap headers: HashMap<String, String>
	): AgreementDto

	/**
	 * Returns Unit, so no reply body is mapped. As a suspend Retrofit call, a non-2xx status
	 * surfaces as a thrown HttpException rather than as a return value.
	 */
	@POST
	suspend fun createAccount(@Url fullUrl: String,
							  @HeaderMap headers: HashMap<String, String>,
							  @Body body: JsonObject, )

	/**
	 * Each entry in the query map is appended to fullUrl as a query parameter.
	 */
	@GET
	suspend fun verifyZipCode(@Url fullUrl: String,
							  @HeaderMap headers: HashMap<String, String>,
							  @QueryMap queryMap: HashMap<String, String>): ZipCodeVerifierDto

	@POST
	suspend fun recommendationApi(@Url fullUrl: String,
								  @HeaderMap headers: HashMap<String, String>,
								  @Body body: JsonObject): RecommendationDetailsDto


	@POST
	suspend fun duplicateAccountCheckApi(@Url fullUrl: String,
										@HeaderMap headers: HashMap<String, String>,
										@Body body: JsonObject): DuplicateCheckResultDto

	@POST
	suspend fun dqmStringChecker(@Url fullUrl: String,
								 @HeaderMap headers: HashMap<String, String>,
								 @Body body: JsonObject): DqmDto

	@GET
	suspend fun addressCleanser(@Url fullUrl: String,
								@HeaderMap headers: HashMap<String, String>): AddressCleanserDto

	@POST
	suspend fun getInviteData(@Url fullUrl: String,
							  @HeaderMap headers: HashMap<String, String>,
							  @Body body: JsonObject): TokenDetailsDto

	/**
	 * Sends the map as a URL-encoded form body. Unlike the other calls it takes no header map, so
	 * only the fixed Content-Type header declared here is sent.
	 */
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST
	suspend fun getRegistrationToken(@Url fullUrl: String,
								@FieldMap body: HashMap<String, String>): RegistrationTokenDto

}
