package app.dashboard2

import app.customer.dto.AllCustomersDto
import app.customer.dto.MenuDto
import app.customer.dto.RevokeDto
import app.network.HttpApi
import repository.DashboardRepository
import java.util.HashMap

/**
 * Delegates every [DashboardRepository] call to [HttpApi].
 */
class DashboardApiProxy(private val dashBoardApi: HttpApi) : DashboardRepository {
    /**
     * Arguments pass through unchanged, and any exception from HttpApi reaches the
     * caller, since this proxy adds no checks or handling of its own.
     */
    override suspend fun fetchAllCustomers(
        fullUrl: String,
        headers: HashMap<String, String>,
        queryMap: HashMap<String, String>
    ): AllCustomersDto = dashBoardApi.getAllCustomers(fullUrl, headers, queryMap)

    override suspend fun revoke(
        fullUrl: String,
        headers: HashMap<String, String>,
        params: HashMap<String, String>
    ): RevokeDto = dashBoardApi.revoke(fullUrl, headers, params)

    override suspend fun fetchMenu(
        fullUrl: String,
        headers: HashMap<String, String>
    ): MenuDto = dashBoardApi.getMenu(fullUrl, headers)
}
