package app.renrilia.data

import com.sap.ariba.mint.aribasupplier.RenriLia.model.SwitchAccountResults
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

/**
 * The caller supplies the full URL and the header map.
 */
interface RenriLiaApi {
    @GET
    suspend fun getLinkedAccounts(@Url fullUrl: String, @HeaderMap headers: HashMap<String, String>): SwitchAccountResults
}
