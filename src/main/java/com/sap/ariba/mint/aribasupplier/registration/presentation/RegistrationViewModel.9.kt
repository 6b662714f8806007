package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.text.InputWrapper
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RegistrationViewModel : ViewModel() {

    /**
     * Starts from a default RegistrationViewState, so every flag reads its default until an event
     * changes it.
     */
    private val _uiState: MutableStateFlow<RegistrationViewState> = MutableStateFlow(RegistrationViewState())

    /**
     * With no replay or buffer, an emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is dropped rather than kept for a later collector.
     */
    val navigationEvent: MutableSharedFlow<RegistrationNavigationEvent> = MutableSharedFlow()


    // Maps each incoming registration screen event to the state changes and navigation it needs.
    fun handleRegistrationScreenEvent(registrationScreenEvent: RegistrationScreenEvent) {
        when (registrationScreenEvent) {
            is RegistrationScreenEvent.StopSignProcessing -> {
                // update applies the copy atomically and retries if the state changed
                // concurrently. The direct value assignments elsewhere read and write in two
                // separate steps.
                _uiState.update {
                    it.copy(
                        isProcessing = false
                    )
                }
            }
            is RegistrationScreenEvent.HideErrorDialog -> {
                _uiState.update {
                    it.copy(
                        showErrorDialog = false,
                    )
                }
            }

            is RegistrationScreenEvent.SignUpTokenInit -> {
                // isLoading is set before the token lookup starts, so the loading state is already
                // showing when getTokenDetail runs.
                _uiState.value = uiState.value.copy(
                    isLoading = true
                )
                getTokenDetail(
                    registrationScreenEvent.token,
                    registrationScreenEvent.buyerAnid
                )
            }

            is RegistrationScreenEvent.TouClicked -> {
                // Any click clears the error text, including one that unchecks the box. The error
                // returns only on the next ShowError.
                _uiState.value = uiState.value.copy(
                    isTouChecked = registrationScreenEvent.checked,
                    tocErrorText = false
                )
            }

            is RegistrationScreenEvent.PrivacyStatementClicked -> {
                _uiState.value = uiState.value.copy(
                    isPrivacyStatementChecked = registrationScreenEvent.checked,
                    privacyErrorText = false
                )
            }

            is RegistrationScreenEvent.NextClicked -> {
                navigateToNextScreen(
                    registrationScreenEvent.registrationScreenType,
                )
            }

            is RegistrationScreenEvent.SignInClicked -> {
            }

            is RegistrationScreenEvent.ShowError -> {
                // A checkbox counts as an error only while it is visible and unchecked. A hidden
                // checkbox never flags, whatever its checked state.
                val isTouCheckBoxError = uiState.value.touVisible && !uiState.value.isTouChecked
                val isPrivacyCheckBoxError = uiState.value.privacyStatementVisible && !uiState.value.isPrivacyStatementChecked

                _uiState.value = uiState.value.copy(
                    tocErrorText = isTouCheckBoxError,
                    privacyErrorText = isPrivacyCheckBoxError
                )
            }

            is RegistrationScreenEvent.SkipFromToken -> {
                // The token flag and the from-token flag change in one step, before the agreement
                // screen is requested.
                _uiState.update {
                    it.copy(
                        isTokenSkipped = true,
                        isFromToken = false,
                    )
                }
                // The emit runs in a coroutine because it can suspend while collectors receive it.
                // The handler itself returns at once.
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.AgreementScreen)
                }
            }

            is RegistrationScreenEvent.CompanyNameUpdated -> {
                setCompanyName(registrationScreenEvent.name)
            }

            is RegistrationScreenEvent.AddressFieldsUpdated -> {
                setAddress(
                    registrationScreenEvent.address1,
                    registrationScreenEvent.address2,
                    registrationScreenEvent.address3,
                    registrationScreenEvent.city,
                    registrationScreenEvent.zipCode
                )
            }

            is RegistrationScreenEvent.CountrySelected -> {
                // Country and state choices arrive as list indexes, not values.
                updateCountryList(registrationScreenEvent.index)
            }

            is RegistrationScreenEvent.StateSelected -> {
                saveSelectedState(registrationScreenEvent.index)
            }

            is RegistrationScreenEvent.RecommendationSelected -> {
                _uiState.value = uiState.value.copy(
                    isRecommendedSelected = registrationScreenEvent.isSelected
                )
            }

            is RegistrationScreenEvent.RecommendationConfirmed -> {
                _uiState.value = uiState.value.copy(
                    isRecommendationConfirmed = true
                )
                // This reads uiState.value after the assignment above, so
                // isRecommendationConfirmed is already true in the copy. Each field gets a new
                // InputWrapper holding only the recommended value, so anything else the
                // recommended wrapper carried is not copied.
                if (uiState.value.isRecommendedSelected) {
                    _uiState.value = uiState.value.copy(
                        addressFields = uiState.value.addressFields.copy(
                            address1 = InputWrapper(uiState.value.recommendedAddress.address1.value),
                            address2 = InputWrapper(uiState.value.recommendedAddress.address2.value),
                            address3 = InputWrapper(uiState.value.recommendedAddress.address3.value),
                            city = InputWrapper(uiState.value.recommendedAddress.city.value),
                            zipcode = InputWrapper(uiState.value.recommendedAddress.zipcode.value),
                            selectedState = InputWrapper(uiState.value.recommendedAddress.selectedState.value),
                            selectedCountry = InputWrapper(uiState.value.recommendedAddress.selectedCountry.value)
                        )
                    )
                }
                // Navigation happens whether or not the recommendation was chosen. When it was not
                // chosen, the user's own address fields stay as they were.
                navigateToNextScreen(RegistrationScreenType.CompanyInformationScreen(addressConfirmed = true))
            }

            is RegistrationScreenEvent.EmailChanged -> {
                setEmail(registrationScreenEvent.emailAddress)
            }

            is RegistrationScreenEvent.PasswordChanged -> {
                setPassword(registrationScreenEvent.password)
            }

            is RegistrationScreenEvent.ConfirmPasswordChanged -> {
                setConfirmPassword(registrationScreenEvent.confirmPassword)
            }

            is RegistrationScreenEvent.UserEmailAsUsername -> {
                useEmailAsUserName(registrationScreenEvent.checked)
            }

            is RegistrationScreenEvent.UserNameChanged -> {
                userNameChanged(registrationScreenEvent.userName)
            }

            is RegistrationScreenEvent.SelectedMatchedResult -> {
                matchResultSelected(registrationScreenEvent.result)
            }

            is RegistrationScreenEvent.ContinueNewAccountClicked -> {
                navigateToNextScreen(RegistrationScreenType.UserInformationScreen())
            }

            is RegistrationScreenEvent.UserNameUpdated -> {
                yourNameUpdated(registrationScreenEvent.name)
            }

            is RegistrationScreenEvent.UserPhoneUpdated -> {
                userPhoneUpdated(registrationScreenEvent.number)
            }

            is RegistrationScreenEvent.SendEmailClicked -> {
                sendEmailClicked()
            }

            is RegistrationScreenEvent.UserMessageUpdated -> {
                userMessageUpdated(registrationScreenEvent.message)
            }

            is RegistrationScreenEvent.DifferentAccount -> {
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenAccountReviewScreen)
                }
            }

            is RegistrationScreenEvent.ContinueNewAccount -> {
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenAccountInformationScreen)
                }
            }

            is RegistrationScreenEvent.FirstNameUpdated -> {
                setFirstName(registrationScreenEvent.firstName)
            }

            is RegistrationScreenEvent.LastNameUpdated -> {
                setLastName(registrationScreenEvent.lastName)
            }

            is RegistrationScreenEvent.BusinessRoleUpdated -> {
                setBusinessRole(
                    registrationScreenEvent.businessRole,
                    registrationScreenEvent.busniessRoleIndex
                )
            }

            is RegistrationScreenEvent.OtherBusinessRoleUpdated -> {
                setOtherBusinessRole(registrationScreenEvent.otherBusinessRole)
            }

            is RegistrationScreenEvent.BackNavigationArrowClicked -> {
                // With no dispatcher given, viewModelScope runs on Dispatchers.Main.immediate, so
                // this behaves like the other navigation emits.
                viewModelScope.launch {
                    navigationEvent.emit(RegistrationNavigationEvent.BackIconClicked)
                }
            }
        }
    }

}
