/*
 * Loads the linked accounts once on creation and exposes them as a state flow that begins in a
 * loading state. The repository result replaces the whole state. Later, an entered account id puts
 * the state back into loading and is passed on through a shared event flow to whatever collects
 * it.
 */
package app.renrilia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sap.ariba.mint.aribasupplier.RenriLia.model.SwitchAccountResults
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import app.login.events.LoginEvent
import app.login.events.LoginInput
import app.renrilia.data.SwitchAccountRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SwitchAccountViewModel(private val switchAccountRepository: SwitchAccountRepository) : ViewModel() {

    /**
     * Starts with isLoading true, so the screen shows progress until the fetch launched from init
     * returns.
     */
    private val mutableUiState = MutableStateFlow(SwitchAccountViewState(isLoading = true))
    val uiState: StateFlow<SwitchAccountViewState> get() = mutableUiState

    // SharedFlow for one-off events
    val eventFlow = MutableSharedFlow<LoginEvent>()

    init {
        getLinkedAccounts()
    }

    private fun getLinkedAccounts() {
        viewModelScope.launch {
            // Success stores the fetched value, Failure keeps the default empty results, and both
            // clear isLoading; Processing changes nothing and leaves the previous state in place.
            when (val switchAccountResults = switchAccountRepository.fetchLinkedAccounts()) {
                is RemoteResponse.Success -> {
                    mutableUiState.value = SwitchAccountViewState(
                        switchAccountResults = switchAccountResults.value,
                        isLoading = false
                    )
                }
                is RemoteResponse.Failure -> {
                    mutableUiState.value = SwitchAccountViewState(
                        isLoading = false
                    )
                }
                RemoteResponse.Processing -> {}
            }

        }
    }

    private fun showLoading() {
        // Builds a fresh state, so any previously fetched results are dropped when loading is
        // shown again.
        mutableUiState.value = SwitchAccountViewState(
            isLoading = true
        )
    }

    data class SwitchAccountViewState(
        val switchAccountResults: SwitchAccountResults = SwitchAccountResults(),
        val isLoading: Boolean = false
    )

    fun handleSwitchAccountEvent(event: LoginInput) {
        when (event) {
            // On AccountIdEntered, show loading and forward the account id as an event.
            is LoginInput.AccountIdEntered -> {
                showLoading()
                viewModelScope.launch {
                    // With no replay or buffer, this emit waits for current collectors, and an
                    // event emitted while nothing is collecting is lost.
                    eventFlow.emit(LoginEvent.ComingFromSwitchAccount(event.accountId))
                }
            }
            else -> {}
        }
    }


}
