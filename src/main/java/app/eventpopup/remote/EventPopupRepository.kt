/*
 * Wraps the event pop-up API call in the base repository's safeApiCall, so callers receive a
 * RemoteResponse around EventPopupResults rather than the bare result.
 */
package app.eventpopup.remote

import com.sap.ariba.mint.aribasupplier.EventPopup.Model.EventPopupResults
import com.sap.ariba.mint.aribasupplier.base.BaseRepository
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import java.util.HashMap

class EventPopupRepository(
    private val api: EventPopupApi
) : BaseRepository() {
    suspend fun getEventPopup
                (
        headers: HashMap<String, String>,
        params : HashMap<String,String>
    )
            : RemoteResponse<EventPopupResults>{
        // Headers and params reach the API unchanged.
        return safeApiCall {
            api.getEventPopup(headers,params)
        }
    }
}
