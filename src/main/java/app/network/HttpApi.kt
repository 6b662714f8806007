package app.network

import app.customer.dto.AllCustomersDto
import app.customer.dto.MenuDto
import app.customer.dto.RevokeDto
import java.util.HashMap
import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.QueryMap as u_2
import retrofit2.http.Url as y_2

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
