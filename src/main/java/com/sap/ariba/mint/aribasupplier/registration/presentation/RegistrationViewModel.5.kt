package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cd.m_2
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.progress.Dot
import app.compose.text.InputWrapper

class RegistrationViewModel(
) : ViewModel() {

    private val _uiState: MutableStateFlow<RegistrationViewState>

    /**
     * With no replay or buffer, events emitted while nothing collects are dropped, and emit
     * suspends until each active collector takes the event.
     */
    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>()

    // Navigation
    private fun navigateToNextScreen(screenType: RegistrationScreenType<String>) {
        when (screenType) {
            is RegistrationScreenType.OpenSignUpTokenScreen -> {
                // emit suspends, so it has to run inside a coroutine and not inline in this
                // non-suspending function.
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenSignUpTokenScreen)
                }
            }

            is RegistrationScreenType.CompanyInformationScreen -> {
                // The emit is queued by launch, so the progress update below need not wait for the
                // event to be delivered.
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenCompanyInformationScreen)
                }
                // Progress dots: the first of four steps is active
                _uiState.value = uiState.value.copy(
                    currentPage = 1,
                    progressState = listOf(Dot(true), Dot(), Dot(), Dot()),
                )
                // Returning from the review screen keeps the loaded country and state lists, so
                // they are fetched only on the way in from an earlier step.
                if (!screenType.fromReviewScreen) {
                    _uiState.value = uiState.value.copy(isCountryLoading = true)
                    getCountryData()
                    getCountryStateData()
                }
            }

            is RegistrationScreenType.AgreementsScreen -> {
                // Prefill company name and address from the sign-up token
                _uiState.update { state ->
                    state.copy(
                        isAgreementDisabled = screenType.fromSignToken,
                        skipSuggestion = screenType.fromSignToken,
                        companyName = InputWrapper(state.tokenDetails?.supplierOrg?.name.orEmpty()),
                        addressFields = state.addressFields.copy(
                            street1 = InputWrapper(state.tokenDetails?.supplierOrg?.address?.street1.orEmpty()),
                            city = InputWrapper(state.tokenDetails?.supplierOrg?.address?.city.orEmpty()),
                            postalCode = InputWrapper(state.tokenDetails?.supplierOrg?.address?.postalCode.orEmpty()),
                        ),
                    )
                }
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.AgreementScreen)
                }
            }

            is RegistrationScreenType.AccountInformationScreen -> {
                _uiState.value = uiState.value.copy(isLoading = true)
                val companyNameRequest = m_2()
                companyNameRequest.V("name", uiState.value.companyName.value)
                // The name request is built first but sent only when local validation finds no
                // errors.
                val errors = getCompanyNameErrorsOrNull()
                if (errors == null) {
                    dqmStringCheckerForCompanyName(companyNameRequest)
                } else {
                    displayCompanyInfoErrors(errors)
                }
            }

            is RegistrationScreenType.RecommendationScreen -> {
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenRecommendationScreen)
                }
            }

            is RegistrationScreenType.AccountReviewScreen -> {
                // Progress dots: the first three of four steps are active
                _uiState.value = uiState.value.copy(
                    isLoading = true,
                    progressState = listOf(Dot(true), Dot(true), Dot(true), Dot()),
                )
                // Arriving from the contact email step skips validation and the user name check,
                // so loading is cleared right after the event is queued.
                if (screenType.fromContactEmail) {
                    viewModelScope.launch {
                        navigationEvent.emit(RegistrationNavigationEvent.OpenAccountReviewScreen)
                    }
                    _uiState.value = uiState.value.copy(isLoading = false)
                } else {
                    val errors = validateAccountInformationScreen()
                    // A null result means validation passed; only then does the user name
                    // uniqueness check run.
                    if (errors == null) goToUniqueUserNameCheck()
                    else displayAccountInformationErrors(errors)
                }
            }

            is RegistrationScreenType.UserInformationScreen -> {
                _uiState.value = uiState.value.copy(isLoading = true)
                viewModelScope.launch(Dispatchers.Main) { getBusinessRoles() }
            }

            is RegistrationScreenType.SignUpEmailConfirmationScreen -> {
                // Validation runs before the loading flag is set, so the loading state appears
                // only when the first-name check actually starts.
                val errors = validateUserInformationScreen()
                if (errors == null) {
                    _uiState.value = uiState.value.copy(isLoading = true)
                    dqmStringCheckForFirstName()
                }
                else displayUserInformationErrors(errors)
            }
        }
    }

}
