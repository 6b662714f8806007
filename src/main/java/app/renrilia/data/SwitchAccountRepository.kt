/*
 * Fetches the signed-in user's linked accounts from the users/linked-users path of the networking
 * service.
 */
package app.renrilia.data

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.RenriLia.model.SwitchAccountResults
import com.sap.ariba.mint.aribasupplier.base.BaseRepository
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

/**
 * Loads the accounts linked to the signed-in user, and those recently switched to.
 */
class SwitchAccountRepository(private val apiService: RenriLiaApi) : BaseRepository() {
    /**
     * The URL and access-token headers are read from the NetworkingService singleton on each call,
     * and safeApiCall turns the outcome into a RemoteResponse.
     */
    suspend fun fetchLinkedAccounts(): RemoteResponse<SwitchAccountResults> = safeApiCall {
        apiService.getLinkedAccounts(
            NetworkingService.getInstance().getAN2APINewURL("users/linked-users"),
            NetworkingService.getInstance().anAccessTokenHeaders
        )
    }
}
