/*
 * Declares Retrofit suspend calls for relationship data. Each call takes an absolute URL through
 * @Url, which replaces the base URL, plus headers built by the caller. The three GET calls return
 * bodies converted into DTOs.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.ObbeTraShipDto
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.PendingRelationshipActionDto
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.UpgradeDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ObbeTraShipApi {

    @GET
    suspend fun getObbeTraShips(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): ObbeTraShipDto


    @GET
    suspend fun getObbeTraShipActions(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): PendingRelationshipActionDto


    @GET
    suspend fun getUpgradeRelationActions(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    ): UpgradeDto

    /**
     * The DELETE and POST calls return Unit, so any response body is dropped. A failed request
     * still surfaces as an exception.
     */
    @DELETE
    suspend fun deleteObbeTraShip(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>
    )

    @POST
    suspend fun acceptObbeTraShip(
        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    )
}
