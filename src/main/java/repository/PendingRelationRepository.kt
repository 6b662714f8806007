package repository

import com.google.gson.JsonObject as m_2
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.ObbeTraShipDto
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.UpgradeDto
import java.util.HashMap

/**
 * The pending relationship calls: each takes the full URL and the headers.
 */
interface PendingRelationRepository {
    suspend fun getPendingRelations(fullUrl: String, headers: HashMap<String, String>): ObbeTraShipDto

    suspend fun getUpgradeRelationActions(fullUrl: String, headers: HashMap<String, String>): UpgradeDto

    suspend fun acceptObbeTraShip(fullUrl: String, headers: HashMap<String, String>, body: m_2)

    suspend fun deleteObbeTraShip(fullUrl: String, headers: HashMap<String, String>)
}
