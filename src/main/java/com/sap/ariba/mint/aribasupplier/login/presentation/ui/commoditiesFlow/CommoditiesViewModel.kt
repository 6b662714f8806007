/*
 * Turns the commodities screen's continue action into one navigation event, with a progress flag
 * shown while that event is sent. The screen passes a PendingAction to handleEvent. State changes
 * go out through uiState and navigation targets through navigationEvent. The flag is set on the
 * calling thread before the coroutine starts and is cleared inside it after the emit.
 */
package com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.login.events.ConsentEvent
import app.login.events.PendingAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CommoditiesViewModel: ViewModel() {
    private val uiStateFlow = MutableStateFlow(CommoditiesViewState())
    val uiState: StateFlow<CommoditiesViewState> get() = uiStateFlow

    private val navigationEventFlow = MutableSharedFlow<ConsentEvent>()
    val navigationEvent: MutableSharedFlow<ConsentEvent> get() = navigationEventFlow

    data class CommoditiesViewState(
        val progressBar: Boolean = false,
    )

    fun handleEvent(commoditiesEvent: PendingAction) {
        when (commoditiesEvent) {
            is PendingAction.Empty -> continueClicked()
        }
    }

    /**
     *  Shows the progress bar while the next navigation event is emitted, chosen by whether pending relationships are shown.
     * */
    private fun continueClicked() {

        // The flag is set before launching, so it is already true when the coroutine starts.
        uiStateFlow.value = uiState.value.copy(
            progressBar = true
        )

        viewModelScope.launch {
           if (CommonUtils.showPendingRelationship()) {
               navigationEventFlow.emit(ConsentEvent.ShowObbeTraShipScreen)
            }else{
               navigationEventFlow.emit(ConsentEvent.OpenDashboard)
            }
            // This runs only after emit returns. A MutableSharedFlow built with no replay or
            // buffer makes emit wait until every current subscriber has taken the event. With no
            // subscriber, the event is dropped at once.
            uiStateFlow.value = uiState.value.copy(
                progressBar = false
            )
        }
    }
}
