package app.eventpopup.remote

import com.sap.ariba.mint.aribasupplier.EventPopup.Model.EventPopupResults
import java.util.HashMap
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.QueryMap as u_2

/**
 * Suspending call; both maps are supplied by the caller for each request, and nothing is fixed
 * here.
 */
interface EventPopupApi {
    @f_2("Network/suppliermobileapp/api/popUp")
    suspend fun getEventPopup(
        @j_2 headers: HashMap<String, String>,
        @u_2 params : HashMap<String,String>): EventPopupResults
}
