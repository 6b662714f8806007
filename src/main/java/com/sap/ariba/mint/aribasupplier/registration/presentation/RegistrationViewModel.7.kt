package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.compose.text.InputWrapper
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetRegistrationUseCase
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.AccountInformationErrors
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.ErrorType
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputValidator
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.UserInformationErrors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class RegistrationViewModel(private val registrationUseCase: GetRegistrationUseCase) : ViewModel() {

    private val _uiState = MutableStateFlow(RegistrationViewState())
    val uiState: StateFlow<RegistrationViewState>
        get() = _uiState

    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>()

    private fun setPassword(password: String) {
        // The typed password is stored at once. The rule checks then run on a background
        // dispatcher and write their flags later.
        _uiState.value = uiState.value.copy(password = InputWrapper(value = password))
        viewModelScope.launch(Dispatchers.Default) {
            val errors = getPasswordFieldErrors()

            // When no error result comes back, all four password flags are set to false.
            if (errors == null) {
                _uiState.value = uiState.value.copy(
                    passwordErrorState = PasswordErrorState(
                        validLength = false,
                        validLowerUpper = false,
                        validNumber = false,
                        validSpecial = false
                    )
                )
            } else {
                _uiState.value = uiState.value.copy(
                    passwordErrorState = PasswordErrorState(
                        validLength = errors.validLength,
                        validLowerUpper = errors.validLowerUpper,
                        validNumber = errors.validNumber,
                        validSpecial = errors.validSpecial
                    )
                )
            }
        }
    }

    /**
     * The index must be within countryOptions. It is stored as selectedIndex and also picks the
     * country's states, or an empty list.
     */
    private fun updateCountryList(index: Int) {
        _uiState.value = uiState.value.copy(
            addressFields = uiState.value.addressFields.copy(
                selectedCountry = uiState.value.addressFields.selectedCountry.copy(
                    value = uiState.value.countryOptions[index].name
                ), selectedCountryTwoLetterId = uiState.value.countryOptions[index].isoA2Code,
                selectedCountryThreeLetterId = uiState.value.countryOptions[index].isoA3Code
            ),
            states = uiState.value.countryOptions[index].states ?: emptyList(),
            selectedIndex = index
        )

        // The state is preselected only when the invitation token carries a state code.
        val stateCode = uiState.value.tokenDetails?.supplierOrg?.address?.stateCode
        if (stateCode != null) {
            // Preselect the state that comes with the invitation token
            _uiState.value = uiState.value.copy(
                addressFields = uiState.value.addressFields.copy(
                    stateInput = InputWrapper(
                        value = uiState.value.countryOptions[index].states!![getStateIndex(uiState.value.countryOptions[index].states ?: emptyList(), uiState.value.tokenDetails?.supplierOrg?.address?.stateCode ?: "")].name
                    )
                ),
                selectedRegionCode = uiState.value.countryOptions[index].states!![getStateIndex(uiState.value.countryOptions[index].states ?: emptyList(), uiState.value.tokenDetails?.supplierOrg?.address?.stateCode ?: "")].regionCode
            )
        }

        // The state spinner is shown only for the US, matched on the two-letter code without
        // regard to case.
        if (uiState.value.countryOptions[index].isoA2Code.equals("US", ignoreCase = true)) {
            _uiState.value = uiState.value.copy(
                isStateSpinnerShowing = true
            )
        } else {
            _uiState.value = uiState.value.copy(
                isStateSpinnerShowing = false
            )
        }
    }

    private fun useEmailAsUserName(check: Boolean) {
        // The user name is copied from the email whether check is true or false.
        _uiState.value = uiState.value.copy(
            useEmailAsUserName = check,
            userName = uiState.value.email
        )
    }

    private fun userMessageUpdated(message: String) {
        _uiState.value = uiState.value.copy(
            userMessage = InputWrapper(value = message)
        )
    }

    private fun userNameChanged(name: String) {
        // Only the user name is trimmed; the other text fields keep what was typed.
        _uiState.value = uiState.value.copy(
            userName = InputWrapper(value = name.trim())
        )
    }

    private fun userPhoneUpdated(phone: String) {
        _uiState.value = uiState.value.copy(
            userPhone = InputWrapper(value = phone)
        )
    }

    private fun validateAccountInformationScreen(): AccountInformationErrors? {
        val emailRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.email.value ?: "", true)
        val userNameRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.userName.value ?: "", true)
        val passwordRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.password.value ?: "", true)
        val confirmPasswordRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.confirmPassword.value ?: "", true)

        // The format check runs only when the required check passes, so a missing-field error
        // takes precedence.
        val emailValidId = emailRequiredErrorId ?: InputValidator.checkValidEmail(uiState.value.email.value ?: "")

        // The user name must also be a valid email address.
        val userNameValidId = userNameRequiredErrorId ?: InputValidator.checkValidEmail(uiState.value.userName.value ?: "")

        // Returns null only when all four fields pass.
        if (emailValidId != null || userNameValidId != null || passwordRequiredErrorId != null || confirmPasswordRequiredErrorId != null) {
            return AccountInformationErrors(
                emailInvalidError = emailValidId,
                userNameInvalidError = userNameValidId,
                passwordErrorText = passwordRequiredErrorId,
                confirmPasswordErrorText = confirmPasswordRequiredErrorId
            )
        } else {
            return null
        }
    }

    private fun validateUserInformationScreen(
        errorTypeForFirst: ErrorType? = null,
        errorTypeForLast: ErrorType? = null
    ): UserInformationErrors? {
        // A given DQM error type replaces the local required check for that name.
        val firstNameErrorId = if (errorTypeForFirst == null)
            InputValidator.checkIfFirstNameFieldRequired(this.uiState.value.firstName.value ?: "", true)
        else
            InputValidator.getDqmErrorIdOrNull(errorTypeForFirst)

        val lastNameErrorId = if (errorTypeForLast == null)
            InputValidator.checkIfLastNameFieldRequired(this.uiState.value.lastName.value ?: "", true)
        else
            InputValidator.getDqmErrorIdOrNull(errorTypeForLast)

        // Returns null when both names pass.
        return if (firstNameErrorId != null ||
            lastNameErrorId != null
        ) {
            UserInformationErrors(
                firstNameErrorText = firstNameErrorId,
                lastNameErrorText = lastNameErrorId
            )
        } else {
            null
        }
    }

    private fun yourNameUpdated(name: String) {
        _uiState.value = uiState.value.copy(
            yourName = InputWrapper(value = name)
        )
    }

    fun createAccount() {
        viewModelScope.launch(Dispatchers.Default) {
            // The org.json request body is turned into a Gson JsonObject by serialising it to text
            // and parsing that text again.
            val response = registrationUseCase.createAccount(
                com.google.gson.JsonParser.parseString(proceedToAccountCreationApiCall().toString()) as com.google.gson.JsonObject,
                false
            )
            when (response) {
                is RemoteResponse.Success -> {
                    _uiState.value = uiState.value.copy(apiError = false)
                    // The navigation event is emitted from a new coroutine on the main dispatcher,
                    // apart from the background work.
                    viewModelScope.launch(Dispatchers.Main) {
                        navigationEvent.emit(RegistrationNavigationEvent.CompleteRegistration)
                    }
                }

                is RemoteResponse.Failure -> {

                    _uiState.value = uiState.value.copy(apiError = false)

                    when (response.errorCode) {
                        400 -> {
                            // A 400 body carries its details in "message" as a JSON string, so
                            // that string is parsed again to reach the "errors" array.
                            val responseJson = JSONObject(response.errorBody!!.string())
                            val errorMessageString = responseJson.optString("message")
                            val errorArrayJsonObject = JSONObject(errorMessageString)
                            val customErrors = errorArrayJsonObject.optString("errors")
                            val jsonArray = JSONArray(customErrors)
                            val errorList = CommonUtils.toJsonObjectList(jsonArray)

                            // The first error alone picks the page; the whole list is still stored
                            // as serverErrors.
                            val fieldName = errorList[0].optString("field")
                            var tagToNavigateTo: String? = null
                            // Each dotted segment overwrites the tag, so only the last segment
                            // decides the page: "address.country" gives PAGE1, "contact.email"
                            // gives PAGE2, "address.city" gives PAGE3. Only the first error's
                            // field is used.
                            fieldName.split(Regex("\\.")).toTypedArray().forEach {
                                tagToNavigateTo = when {
                                    it.contains("country", ignoreCase = true) ->
                                        "PAGE1"
                                    it.contains("email", ignoreCase = true) || it.contains("user", ignoreCase = true) ->
                                        "PAGE2"
                                    else -> "PAGE3" //Other errors goes to 3rd page
                                }
                            }
                            // update applies the copy atomically to the latest state, so page,
                            // errors and flag change together.
                            _uiState.update {
                                it.copy(
                                    pageToNavigateTo = tagToNavigateTo,
                                    serverErrors = errorList,
                                    isServerErrorsPresent = true
                                )
                            }
                        }
                        else -> {
                            // Any failure code other than 400 goes to the screen as a failure
                            // event carrying the whole response.
                            navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
                        }
                    }
                }

            }
        }
    }
}
