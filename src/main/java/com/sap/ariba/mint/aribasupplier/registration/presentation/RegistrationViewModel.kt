package com.sap.ariba.mint.aribasupplier.registration.presentation

import addresscleanse.AddressCleanseInput
import addresscleanse.AddressCleanseOutput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls.GetBusinessRoleUseCase
import com.sap.ariba.mint.aribasupplier.registration.domain.model.AgreementTou
import com.sap.ariba.mint.aribasupplier.registration.domain.model.ZipCodeVerifier
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAccountInformationUseCase
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAgreementUseCase
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetCountryDataUseCase
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetRegistrationUseCase
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.AccountInformationErrors
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.ContactAdminErrors
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputErrors
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.progress.Dot

class RegistrationViewModel(
    private val registrationUseCase: GetRegistrationUseCase,
    private val getAgreementUseCase: GetAgreementUseCase,
    private val getCountryDataUseCase: GetCountryDataUseCase,
    private val getAccountInformationUseCase: GetAccountInformationUseCase,
    private val getBusinessRoleUseCase: GetBusinessRoleUseCase) : ViewModel() {
    private val TAG = "RegistrationViewModel"

    private val _uiState = MutableStateFlow(RegistrationViewState())

    /**
     * There is no replay, so a collector only receives events emitted after it subscribes.
     */
    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>()
    private var selectedCountriesJSONObject: JSONArray? = null
    private var inputStreamForCountriesJSONObject: JSONObject? = null

    init {
        // The four progress dots all start unfilled.
        _uiState.value = _uiState.value.copy(progressDots = listOf(Dot(), Dot(), Dot(), Dot()))
        viewModelScope.launch(Dispatchers.Main) {
            val url = NetworkingService.getInstance().getAN2APINewURL("onboarding/privacy-statement-tou?")
            val headers = NetworkingService.getInstance().getAnAccessTokenHeadersForSignUp()
            val result = getAgreementUseCase.getAgreement(url, headers)
            if (result is RemoteResponse.Success) {
                // A Success here must carry an AgreementTou, or the cast throws.
                val agreement = result.value as AgreementTou
                // A link is shown only when its URL is non-empty.
                val termsAndConditionVisible = if (agreement.touUrl.isNotEmpty()) true else false
                val touDocURL = agreement.touUrl
                val privacyStatementVisible = if (agreement.privacyStatementUrl.isNotEmpty()) true else false
                val privacyStatementURL = agreement.privacyStatementUrl
                _uiState.value = _uiState.value.copy(loadingIndicator = false,
                    termsAndConditionVisible = termsAndConditionVisible,
                    touDocURL = touDocURL,
                    privacyStatementVisible = privacyStatementVisible,
                    privacyStatementURL = privacyStatementURL)
            } else if (result is RemoteResponse.Failure) {
                navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(result))
                _uiState.value = _uiState.value.copy(loadingIndicator = false)
            }
        }
    }

    private fun addressCleanseInputFields(): AddressCleanseInput {
        val inputFields = AddressCleanseInput()
        // Text fields are trimmed and null stays null. Country and region are passed through
        // untrimmed.
        inputFields["locality"] = _uiState.value.addressFields.city.value?.trim()
        inputFields["postcode"] = _uiState.value.addressFields.zipcode.value?.trim()
        inputFields["country"] = _uiState.value.addressFields.selectedCountry.value
        inputFields["mixed"] = _uiState.value.addressFields.address1.value?.trim()
        inputFields["region"] = _uiState.value.addressFields.selectedState.value
        return inputFields
    }

    /**
     * These names choose which cleansed fields the address cleanse call returns.
     */
    private fun addressCleanseOutputFields(): AddressCleanseOutput {
        val outputFields = AddressCleanseOutput()
        outputFields.add("std_addr_address_delivery")
        outputFields.add("std_addr_locality_full")
        outputFields.add("std_addr_region_full")
        outputFields.add("std_addr_postcode_full")
        outputFields.add("std_addr_country_2char")
        outputFields.add("addr_asmt_level")
        outputFields.add("std_addr_region_code")
        outputFields.add("addr_asmt_info")
        return outputFields
    }

    private fun checkZipCode() {
        val params = HashMap<String, String>()
        params["zipCode"] = _uiState.value.addressFields.zipcode.value ?:""
        // The country code is always "US", whatever country is selected.
        params["isoCountryCode"] = "US"
        viewModelScope.launch(Dispatchers.Main) {
            // selectedStateAbb must hold a hyphen, and the part after the first one becomes the
            // path segment, so "AB-CD" gives "CD". A null value gives an empty segment, but a
            // value with no hyphen makes get(1) throw.
            val isoString = uiState.value.selectedStateAbb?.split("-".toRegex())?.toTypedArray()?.get(1) ?:""
            val url = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/states/") + isoString
            val result = getCountryDataUseCase.verifyZipCodeForUS(url, params)
            if (result is RemoteResponse.Success) {
                val zipCodeVerifier = result.value as ZipCodeVerifier
                val string = zipCodeVerifier.abbreviation
                if (string.isNullOrEmpty()) {
                    val errorId = InputValidator.validZipCode(true)
                    // The ninth InputErrors argument is the zip code error. Passing null for every
                    // other field clears their shown errors, because displayCompanyInfoErrors
                    // overwrites them all.
                    displayCompanyInfoErrors(InputErrors(null, null, null, null, null, null, null, null, errorId, null))
                } else {
                    val errorId = InputValidator.validZipCode(false)
                    // Only this branch passes shouldProceed = true, so qualifyRegistration turns
                    // true only for a zip code the service returns an abbreviation for.
                    displayCompanyInfoErrors(InputErrors(null, null, null, null, null, null, null, null, errorId, null), true)
                    // Once the recommendation screen has been seen, the token request is skipped
                    // and the check runs again on the IO dispatcher.
                    if (_uiState.value.recommendedScreenSeen) {
                        // This drops qualifyRegistration straight back to false and fills the
                        // first two of the four progress dots before the recommendation check
                        // runs.
                        _uiState.value = _uiState.value.copy(qualifyRegistration = false, progressDots = listOf(Dot(true), Dot(true), Dot(), Dot()))
                        viewModelScope.launch(Dispatchers.IO) {
                            runRecommendationCheck(this@RegistrationViewModel)
                        }
                    } else {
                        getTokenForRecommendationApi()
                    }
                }
            } else if (result is RemoteResponse.Failure) {
                navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(result))
            }
        }
    }



    private fun displayAccountInformationErrors(error: AccountInformationErrors) {
        // qualifyRegistration becomes false even when every error id here is null.
        _uiState.value = _uiState.value.copy(email = _uiState.value.email.copy(errorId = error.emailNameErrorId),
                userName = _uiState.value.userName.copy(errorId = error.userNameErrorId),
                password = _uiState.value.password.copy(errorId = error.passwordErrorId),
                confirmPassword = _uiState.value.confirmPassword.copy(errorId = error.verifyPasswordErrorId),
                qualifyRegistration = false)


    }

    private fun displayCompanyInfoErrors(error: InputErrors, shouldProceed: Boolean = false) {
        // Every field's errorId is replaced, and a null in the error clears that field's message.
        // A missing companyNameErrorId falls back to companyNameDqmErrorId.
        _uiState.value = _uiState.value.copy(
                companyName = _uiState.value.companyName.copy(errorId = error.companyNameErrorId ?: error.companyNameDqmErrorId),
                addressFields = _uiState.value.addressFields.copy(
                        address1 = _uiState.value.addressFields.address1.copy(errorId = error.address1),
                        address2 = _uiState.value.addressFields.address2.copy(errorId = error.address2),
                        address3 = _uiState.value.addressFields.address3.copy(errorId = error.address3),
                        city = _uiState.value.addressFields.city.copy(errorId = error.city),
                        zipcode = _uiState.value.addressFields.zipcode.copy(errorId = error.zipCode),
                        selectedCountry = _uiState.value.addressFields.selectedCountry.copy(errorId = error.country),
                        selectedState = _uiState.value.addressFields.selectedState.copy(errorId = error.state)),
                qualifyRegistration = shouldProceed)


    }

    private fun displayContactAdminError(error: ContactAdminErrors) {
        // yourName and userMessage are nullable, so when they are null their errors are not shown.
        // qualifyRegistration is left as it is.
        _uiState.value = _uiState.value.copy(
                email = _uiState.value.email.copy(errorId = error.emailErrorId),
                yourName = _uiState.value.yourName?.copy(errorId = error.nameErrorId),
                userMessage = _uiState.value.userMessage?.copy(errorId = error.messageErrorId),
                companyName = _uiState.value.companyName.copy(errorId = error.yourCompanyErrorId))

    }








}
