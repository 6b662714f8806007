/*
 * Backs the resend-verification-email screen. An OnboardingChoice posts the verification email
 * through ResendEmailUseCase, and Skip emits BackToLogin. Both paths run in viewModelScope on
 * Dispatchers.IO and report only through navigationEvent. uiState holds the user details read from
 * CommonUtils.users when the view model builds its first state.
 */
package com.sap.ariba.mint.aribasupplier.login.presentation.ui.resendEmail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.login.events.ConsentEvent
import app.login.events.OnboardingState
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.usecases.triggerEmail.ResendEmailUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResendEmailViewModel(private val resendEmailUseCase: ResendEmailUseCase): ViewModel() {

    private val _uiStateFlow = MutableStateFlow(ResendEmailViewState())
    val uiState: StateFlow<ResendEmailViewState> get() = _uiStateFlow

    private val _navigationEventFlow = MutableSharedFlow<ConsentEvent>()
    val navigationEvent: MutableSharedFlow<ConsentEvent> get() = _navigationEventFlow

    /**
     * Defaults are evaluated each time a state is built without these arguments, so the instance
     * created above holds CommonUtils.users as it was when the view model was constructed. First
     * and last name are joined with no separator, e.g. "Ann" and "Lee" give "AnnLee".
     */
    data class ResendEmailViewState(
        val isLoading: Boolean = false,
        val username: String = CommonUtils.users.firstName +CommonUtils.users.lastName  ,
        val anId:String =  CommonUtils.users.aNId ,
        val userId:String = CommonUtils.users.userId,
        val orgName: String = CommonUtils.users.orgName

    )

    fun handleEvent(event: OnboardingState) {
        when (event) {
            is OnboardingState.OnboardingChoice -> sendVerificationEmail(event.onBoarding)
            is OnboardingState.Skip -> viewModelScope.launch(Dispatchers.IO) {
                // Goes straight back to login without calling the use case.
                navigationEvent.emit(ConsentEvent.BackToLogin)
            }
        }
    }


    private fun sendVerificationEmail(onBoarding: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The onBoarding flag from OnboardingChoice is passed through unchanged, and this IO
            // coroutine suspends until a RemoteResponse comes back.
            val response = resendEmailUseCase.postSendVerificationEmail(onBoarding)
            // Only Success navigates, with VerificationEmailSent. On Failure nothing is emitted and the screen
            // stays as it is.
            when (response) {
                is RemoteResponse.Success -> {
                    navigationEvent.emit(ConsentEvent.VerificationEmailSent)
                }

                is RemoteResponse.Failure -> {
                }
                // Processing is matched by equality rather than by type, and like Failure it emits
                // nothing.
                RemoteResponse.Processing -> {}
            }
        }
    }
}
