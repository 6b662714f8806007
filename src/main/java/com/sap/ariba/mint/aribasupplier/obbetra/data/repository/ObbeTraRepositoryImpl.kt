/*
 * Thin data layer for pending relationships. Each suspend method passes its full URL and header
 * map unchanged to the matching ObbeTraShipApi call and returns that call's result as is. No
 * mapping, caching or error handling happens here, so any exception from the API call reaches the
 * caller.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.ObbeTraShipDto
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.PendingRelationshipActionDto
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.UpgradeDto
import repository.PendingRelationRepository
import java.util.HashMap

class ObbeTraRepositoryImpl(private val obbeTraShipApi: ObbeTraShipApi) : PendingRelationRepository{
    override suspend fun getPendingRelations(
        fullUrl: String,
        headers: HashMap<String, String>
    ): ObbeTraShipDto {
        return obbeTraShipApi.getObbeTraShips(fullUrl, headers)
    }

    override suspend fun getUpgradeRelationActions(
        fullUrl: String,
        headers: HashMap<String, String>
    ): UpgradeDto {
        return obbeTraShipApi.getUpgradeRelationActions(fullUrl, headers)
    }

    /**
     * This is not an override, so callers can reach it only through the ObbeTraRepositoryImpl
     * type, not through PendingRelationRepository.
     */
    suspend fun getPendingRelationsActions(
        fullUrl: String,
        headers: HashMap<String, String>
    ): PendingRelationshipActionDto {
        return obbeTraShipApi.getObbeTraShipActions(fullUrl, headers)
    }

    /**
     * Completes with Unit, so a failure shows up only as an exception thrown by the API call.
     */
    override suspend fun acceptObbeTraShip(fullUrl: String, headers: HashMap<String, String>,body: JsonObject){
        obbeTraShipApi.acceptObbeTraShip(fullUrl,headers,body)
    }
    override suspend fun deleteObbeTraShip(fullUrl: String, headers: HashMap<String, String>){
        obbeTraShipApi.deleteObbeTraShip(fullUrl,headers)
    }
}
