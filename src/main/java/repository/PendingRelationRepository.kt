/*
 * Declares the suspending calls for pending relationships: two reads returning DTOs, an accept
 * that sends a JSON body and a delete that sends only URL and headers.
 */
package repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.ObbeTraShipDto
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.UpgradeDto
import java.util.HashMap

/**
 * The pending relationship calls: each takes the full URL and the headers.
 */
interface PendingRelationRepository {
    suspend fun getPendingRelations(fullUrl: String, headers: HashMap<String, String>): ObbeTraShipDto

    suspend fun getUpgradeRelationActions(fullUrl: String, headers: HashMap<String, String>): UpgradeDto

    suspend fun acceptObbeTraShip(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)

    /**
     * Takes no body, so the relationship to delete is identified only through fullUrl or the
     * headers.
     */
    suspend fun deleteObbeTraShip(fullUrl: String, headers: HashMap<String, String>)
}
