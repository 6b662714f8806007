package repository

import app.customer.dto.AllCustomersDto
import app.customer.dto.MenuDto
import app.customer.dto.RevokeDto

/**
 * The dashboard calls; each takes its complete URL and headers from the caller.
 */
interface DashboardRepository {
    suspend fun fetchAllCustomers(fullUrl: String, headers: HashMap<String, String>, queryMap: HashMap<String, String>): AllCustomersDto

    suspend fun fetchMenu(fullUrl: String, headers: HashMap<String, String>): MenuDto

    suspend fun revoke(fullUrl: String, headers: HashMap<String, String>, params: HashMap<String, String>): RevokeDto
}
