package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import params.RequestParams

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAccountInformationUseCase
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RegistrationViewModel() : ViewModel() {
    val _uiState = MutableStateFlow(RegistrationViewState())

    /**
     * One spare buffer slot lets emit return without waiting for a slow collector. With no replay,
     * an event emitted while nothing collects is lost.
     */
    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>(extraBufferCapacity = 1)
    private val getAccountInformationUseCase: GetAccountInformationUseCase = GetAccountInformationUseCase()

    /**
     * Checks for existing accounts matching the entered company, city, email, username and
     * country. Any match opens the review screen, no match opens user information, and a failure
     * emits the failed result.
     */
    fun goToDuplicateCheck(isContactAdmin: Boolean) {

        // Fields are read before launching, so the request carries the values from when the check
        // was asked for.
        val userParams = RequestParams()
        userParams.put("companyName", uiState.value.companyName.value)
        userParams.put("city", uiState.value.addressFields.city.value)
        userParams.put("email", uiState.value.email.value)
        userParams.put("username", uiState.value.userName.value)
        // Country is sent as the selected ISO3 code.
        userParams.put("country", uiState.value.addressFields.selectedIso3Code)

        viewModelScope.launch {

            val dupCheckAPIURL = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/dupcheck")
            // The contact-admin path sends its own reCAPTCHA header set.
            val accessTokenHeaders = if (isContactAdmin)
                NetworkingService.getInstance().anAccessTokenHeadersForGoogleRecaptchaForContactAdmin
            else
                NetworkingService.getInstance().anAccessTokenHeadersForGoogleRecaptcha
            val result = getAccountInformationUseCase.getDuplicateResult(dupCheckAPIURL, accessTokenHeaders, userParams)
            when (result) {
                is RemoteResponse.Success -> {
                    if (result.value.matchResults.isNotEmpty()) {
                        // Possible existing accounts found: let the user review them
                        _uiState.value = uiState.value.copy(isLoading = false, dupCheckMatchResults = result.value.matchResults)
                        navigationEvent.emit(RegistrationNavigationEvent.OpenAccountReviewScreen)
                    } else {
                        _uiState.value = uiState.value.copy(isLoading = false)
                        getBusinessRoles()
                        navigationEvent.emit(RegistrationNavigationEvent.OpenUserInformationScreen)
                    }
                }

                is RemoteResponse.Failure -> {
                    navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(result))
                }
            }
        }
    }
}
