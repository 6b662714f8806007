package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.access.AccountAction
import app.progress.Dot

import params.DqmParams

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls.GetBusinessRoleUseCase
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetCountryDataUseCase
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.ErrorType
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.UserInformationErrors
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import recaptcha.ReCaptchaGuard

class RegistrationViewModel(
    private val getCountryDataUseCase: GetCountryDataUseCase,
    private val getBusinessRoleUseCase: GetBusinessRoleUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(RegistrationViewState())

    /**
     * With no replay buffer, an event emitted while no collector is subscribed is dropped, and
     * emit suspends until the current collectors take it.
     */
    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>()

    /**
     * Function to call DQM string checker check for first name
     */
    private fun dqmStringCheckForFirstName() {
        // Only the first name goes into this request. The last-name check runs after it, so the
        // two results are handled in a fixed order.
        val dqmParams = DqmParams()
        dqmParams["userFirstName"] = _uiState.value.firstName.value
        viewModelScope.launch(Dispatchers.IO) {
            val response = getCountryDataUseCase.checkDqmStringChecker(params = dqmParams)
            if (response is RemoteResponse.Success) {
                response.value.results.forEach {
                    // Each result is checked on its own. Results for other field names, or a
                    // CP_FIRSTNAME result with no E or W severity that is not valid, do nothing.
                    if (it.fieldName == "CP_FIRSTNAME" && it.severity == "E") {
                        validateUserInformationScreen(ErrorType.Error)?.let { errors ->
                            displayUserInformationErrors(errors, ErrorType.Error)
                        }
                    } else if (it.fieldName == "CP_FIRSTNAME" && it.severity == "W") {
                        // A repeated first-name warning lets the flow go on to the last-name
                        // check, but the warning is still shown.
                        validateUserInformationScreen(ErrorType.Warning)?.let { errors ->
                            if (_uiState.value.firstNameWarningSeen) {
                                dqmStringCheckForLastName()
                            }
                            displayUserInformationErrors(errors, ErrorType.Warning)
                        }
                    } else if (it.fieldName == "CP_FIRSTNAME" && it.valid) {
                        dqmStringCheckForLastName()
                    }
                }
                // An empty result list counts as a pass for the first name.
                if (response.value.results.isEmpty()) {
                    dqmStringCheckForLastName()
                }
            } else if (response is RemoteResponse.Failure) {
                navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
            }
        }
    }

    /**
     * Function to call DQM string checker check for last name
     */
    private fun dqmStringCheckForLastName() {
        val dqmParams = DqmParams()
        dqmParams["userLastName"] = _uiState.value.lastName.value
        viewModelScope.launch(Dispatchers.IO) {
            val response = getCountryDataUseCase.checkDqmStringChecker(params = dqmParams)
            if (response is RemoteResponse.Success) {
                response.value.results.forEach {
                    if (it.fieldName == "CP_LASTNAME" && it.severity == "E") {
                        validateUserInformationScreen(lastNameErrorType = ErrorType.Error)?.let { errors ->
                            displayUserInformationErrors(errors, ErrorType.Error)
                        }
                    } else if (it.fieldName == "CP_LASTNAME" && it.severity == "W") {
                        // When this warning was already shown once, it is not shown again and the
                        // account-creation reCAPTCHA check starts.
                        validateUserInformationScreen(lastNameErrorType = ErrorType.Warning)?.let { errors ->
                            if (_uiState.value.lastNameWarningSeen) {
                                ReCaptchaGuard.validateService(
                                    AccountAction.CREATE_ACCOUNT
                                )
                            } else {
                                displayUserInformationErrors(errors, ErrorType.Warning)
                            }
                        }
                    } else if (it.fieldName == "CP_LASTNAME" && it.valid) {
                        // The reCAPTCHA check is only reached after both name checks pass or their
                        // warnings have been seen.
                        ReCaptchaGuard.validateService(
                            AccountAction.CREATE_ACCOUNT
                        )
                    }
                }
            } else if (response is RemoteResponse.Failure) {
                navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
            }
        }
    }

    /**
     * Function to display User Information screen errors
     * @param errors : errors to be displayed on screen
     * @param type : Type of error
     */
    private fun displayUserInformationErrors(errors: UserInformationErrors, type: ErrorType? = null) {
        // A warning is marked as seen only for a field that has an error id. A second warning for
        // that field then lets the flow go on.
        errors.firstNameErrorId?.let {
            if (type == ErrorType.Warning) {
                _uiState.value = _uiState.value.copy(
                    firstNameWarningSeen = true
                )
            }
        }

        errors.lastNameErrorId?.let {
            if (type == ErrorType.Warning) {
                _uiState.value = _uiState.value.copy(
                    lastNameWarningSeen = true
                )
            }
        }

        // Errors go to errorId and warnings go to warningErrorId, so one kind never overwrites the
        // other. With no type given, only the seen flags can change.
        if (type == ErrorType.Error) {
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                firstName =
                _uiState.value.firstName.copy(
                    errorId = errors.firstNameErrorId
                ),
                lastName =
                _uiState.value.lastName.copy(
                    errorId = errors.lastNameErrorId
                )
            )
        } else if (type == ErrorType.Warning) {
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                firstName =
                _uiState.value.firstName.copy(
                    warningErrorId = errors.firstNameErrorId
                ),
                lastName =
                _uiState.value.lastName.copy(
                    warningErrorId = errors.lastNameErrorId
                )
            )
        }
    }

    /**
     * Function to call dqm string checker API for company name
     */
    private fun dqmStringCheckerForCompanyName(dqmParams: DqmParams) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = getCountryDataUseCase.checkDqmStringChecker(params = dqmParams)
            if (response is RemoteResponse.Success) {
                response.value.results.forEach {
                    // Every result in the list that is not an ACCOUNT_NAME error or warning falls
                    // through to the next step.
                    if (it.fieldName == "ACCOUNT_NAME" && it.severity == "E" && !it.valid) {
                        getCompanyNameErrorsOrNull(ErrorType.Error)?.let { errors ->
                            displayCompanyInfoErrors(errors)
                        }
                    } else if (it.fieldName == "ACCOUNT_NAME" && it.severity == "W") {
                        getCompanyNameErrorsOrNull(
                            ErrorType.Warning
                        )?.let { errors ->
                            displayCompanyInfoErrors(errors)
                        }
                    } else if (_uiState.value.isZipCodeVerificationRequired == true) {
                        checkZipCode()
                    } else if (_uiState.value.recommendedScreenSeen) {
                        // Two of four progress dots are filled, marking the second registration
                        // step.
                        _uiState.value = _uiState.value.copy(isLoading = false, dotList = listOf(Dot(filled = true), Dot(filled = true), Dot(), Dot()))
                        // The navigation event is emitted from the main dispatcher, apart from the
                        // IO work above.
                        viewModelScope.launch(Dispatchers.Main) {
                            navigationEvent.emit(RegistrationNavigationEvent.OpenRecommendationScreen)
                        }
                    } else {
                        getTokenForRecommendationApi()
                    }
                }
            } else if (response is RemoteResponse.Failure) {
                navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
            }
        }
    }

    /**
     * Method to get business roles.
     */
    private suspend fun getBusinessRoles() {
        val completeUrl = NetworkingService.getInstance()
            .getOnboardingAPIURL("onboarding/business-roles")
        // The cast throws ClassCastException unless the header map is a java.util.HashMap.
        val headers = NetworkingService.getInstance().anAccessTokenHeadersForSignUp as HashMap<String, String>

        val response = getBusinessRoleUseCase.getBusinessRole(completeUrl, headers)
        if (response is RemoteResponse.Success) {
            // The roles are stored before navigation, so the user information screen can read them
            // from the state.
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                businessRole = response.value.results
            )
            navigationEvent.emit(RegistrationNavigationEvent.OpenUserInformationScreen)
        } else if (response is RemoteResponse.Failure) {
            navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
        }
    }
}
