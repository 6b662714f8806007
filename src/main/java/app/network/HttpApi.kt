/*
 * Declares a Retrofit service whose suspend functions each take a caller-built absolute URL and a
 * header map, and return the response body as the named DTO.
 */
package app.network

import app.customer.dto.AllCustomersDto
import app.customer.dto.MenuDto
import app.customer.dto.RevokeDto
import java.util.HashMap
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HttpApi {

    @GET
    suspend fun getMenu(

        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>

    ): MenuDto

    @POST
    @FormUrlEncoded
    suspend fun revoke(

        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>

    ): RevokeDto

    @GET
    suspend fun getAllCustomers(

        @Url fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap queryMap: HashMap<String, String>

    ): AllCustomersDto
}
