/*
 * Declares one suspending Retrofit GET that returns event pop-up results; the caller supplies the
 * headers and query parameters as maps.
 */
package app.eventpopup.remote

import com.sap.ariba.mint.aribasupplier.EventPopup.Model.EventPopupResults
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface EventPopupApi {
    @GET("Network/suppliermobileapp/api/popUp")
    suspend fun getEventPopup(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap params : HashMap<String,String>): EventPopupResults
}
