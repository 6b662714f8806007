/*
 * Wraps repository calls for pending relationships in RemoteResponse results, so callers get
 * Success or Failure values instead of exceptions. Each method obtains a URL and headers, calls
 * the repository and, where data is returned, maps it to a model with toObbeTraShip or toUpgrade.
 * An HttpException becomes a non-network Failure carrying the HTTP code and error body. An
 * IOException becomes a network Failure with a fixed message, and any other exception type reaches
 * the caller.
 */
package usecase

import app.obbetra.model.PendingRelationship
import app.obbetra.model.RelationshipUpgradeInfo
import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.toObbeTraShip
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto.toUpgrade
import repository.PendingRelationRepository
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

class ObbeTraShipUseCase(private val obbeTraShipRepository: PendingRelationRepository) {

    /**
     * Unlike the other methods, the caller supplies the full URL and headers instead of having
     * them derived from NetworkingService.
     */
    suspend fun getObbeTraShip(fullUrl: String,headers: HashMap<String, String>): RemoteResponse<PendingRelationship> {
        return try {
            RemoteResponse.Success(obbeTraShipRepository.getPendingRelations(fullUrl,headers).toObbeTraShip())
        }
        catch(e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )

        } catch(e: IOException) {
            // Code and errorBody are null because no HTTP response was received.
            RemoteResponse.Failure(isNetworkError = true, code = null, errorBody = null, message = "Couldn't reach server. Check your internet connection")
        }
    }
    suspend fun acceptRelationShip(path: String, body: JsonObject): RemoteResponse<Unit> {
        return try {
            // The path is expanded to a full URL by NetworkingService, and headers are read from
            // its access-token headers anew on every call.
            val acceptUrl = NetworkingService.getInstance().getAN2APINewURL(path)

            val headers = NetworkingService.getInstance().anAccessTokenHeaders

            // The returned value is ignored: reaching the next line means the call did not throw,
            // which is treated as success.
            obbeTraShipRepository.acceptObbeTraShip(acceptUrl, headers, body)
            RemoteResponse.Success(Unit)
        }
        catch(e: HttpException) {
            // Only this failure passes a 0 and a parsed JSON copy of the error body as extra
            // positional arguments. Peek reads the body without consuming the source, so the
            // errorBody passed above stays readable. A missing or non-JSON body yields an empty
            // JSONObject.
            RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred",
                0,
                // The error body is parsed as JSON and passed along with the failure
                runCatching { JSONObject(e.response()?.errorBody()?.source()?.peek()?.readUtf8() ?: "") }.getOrElse { JSONObject() }
            )

        } catch(e: IOException) {
            RemoteResponse.Failure(isNetworkError = true, code = null, errorBody = null, message = "Couldn't reach server. Check your internet connection")
        }
    }
    suspend fun deleteObbeTraShip(path: String): RemoteResponse<Unit> {
        return try {
            // URL and headers are derived as in acceptRelationShip, but no body is sent, and only
            // success or failure is reported.
            val acceptUrl = NetworkingService.getInstance().getAN2APINewURL(path)

            val headers = NetworkingService.getInstance().anAccessTokenHeaders

            obbeTraShipRepository.deleteObbeTraShip(acceptUrl, headers)
            RemoteResponse.Success(Unit)
        }
        catch(e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )

        } catch(e: IOException) {
            RemoteResponse.Failure(isNetworkError = true, code = null, errorBody = null, message = "Couldn't reach server. Check your internet connection")
        }
    }
    suspend fun getUpgradeRelationActions(path: String): RemoteResponse<RelationshipUpgradeInfo> {
        return try {
            val upgradeUrl = NetworkingService.getInstance().getAN2APINewURL(path)

            val headers = NetworkingService.getInstance().anAccessTokenHeaders

            // The repository result is mapped by toUpgrade before wrapping, so the Success payload
            // is the model rather than the raw response.
            RemoteResponse.Success(obbeTraShipRepository.getUpgradeRelationActions(upgradeUrl, headers).toUpgrade())
        }
        catch(e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                code = e.code(),
                errorBody = e.response()?.errorBody(),
                message = e.localizedMessage ?: "An Unexpected error occurred"
            )

        } catch(e: IOException) {
            RemoteResponse.Failure(isNetworkError = true, code = null, errorBody = null, message = "Couldn't reach server. Check your internet connection")
        }
    }
}
