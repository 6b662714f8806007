/*
 * Loads event popup details per index through the repository and exposes them as a StateFlow of
 * view states. startLoading marks an index as loading, and getEventPopupDetails fills it in
 * asynchronously.
 */
package ui.eventpopup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.eventpopup.remote.EventPopupRepository
import com.sap.ariba.mint.aribasupplier.EventPopup.Model.EventPopupResults
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import java.util.HashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EventPopupViewModel(private val eventPopupRepository: EventPopupRepository) :
    ViewModel() {
    private val mutableUiState: MutableStateFlow<EventPopupViewState> =
        MutableStateFlow(EventPopupViewState(isLoading = true, index = 0))
    val uiState: StateFlow<EventPopupViewState>
        get() = mutableUiState

    fun getEventPopupDetails(params: HashMap<String, String>,index: Int) {
            // Runs on viewModelScope, so the coroutine is cancelled when the view model is
            // cleared.
            viewModelScope.launch {
                val response =
                    eventPopupRepository.getEventPopup(
                        NetworkingService.getInstance().anAccessTokenHeaders,
                        params
                    )
                when (response) {
                    is RemoteResponse.Success -> {
                        // The current state's map is changed in place before a new state is set;
                        // StateFlow emits only when the new state differs, which here comes
                        // through isLoading or index.
                        mutableUiState.value.eventPopupResults.set(index, response.value)
                        mutableUiState.value = EventPopupViewState(
                            eventPopupResults = mutableUiState.value.eventPopupResults,
                            isLoading = false,index=index
                        )
                    }
                    is RemoteResponse.Failure -> {
                        // A failure replaces the state with an empty map at index 0, dropping
                        // results fetched earlier.
                        mutableUiState.value = EventPopupViewState(isLoading = false,index=0)
                    }
                    else -> {}
                }
            }

    }
    fun startLoading(index: Int){
        // The new state gets a fresh default map, so earlier results are cleared as well.
        mutableUiState.value = EventPopupViewState(isLoading = true, index = index)
    }

    data class EventPopupViewState(
        val eventPopupResults: HashMap<Int, EventPopupResults> = HashMap(),
        val isLoading: Boolean = false,
        val index: Int
    )
}
