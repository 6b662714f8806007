package app.network

import app.customer.dto.AllCustomersDto
import app.customer.dto.MenuDto
import app.customer.dto.RevokeDto
import java.util.HashMap
import jr.d_2
import jr.e_2
import jr.f_2
import jr.j_2
import jr.o_2
import jr.u_2
import jr.y_2

/**
 * Each call takes its complete URL and header map from the caller, so no base path or fixed header
 * is set in this interface.
 */
interface HttpApi {

    @f_2
    suspend fun getMenu(

        @y_2 fullUrl: String,
        @j_2 headers: HashMap<String, String>

    ): MenuDto

    @o_2
    @e_2
    suspend fun revoke(

        @y_2 fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @d_2 params: HashMap<String, String>

    ): RevokeDto

    @f_2
    suspend fun getAllCustomers(

        @y_2 fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @u_2 queryMap: HashMap<String, String>

    ): AllCustomersDto
}
