package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.LocaleManager
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.CountriesRegistrationFormat
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Countries
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetCountryDataUseCase
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.ContactAdminErrors
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.ErrorType
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputErrors
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the registration form state, applies per-country address field requirements and loads the
 * country and state lists.
 */
class RegistrationViewModel(
    private val getCountryDataUseCase: GetCountryDataUseCase
) : ViewModel() {

    /**
     * Registration format data keyed by two-letter country code; set by getCountryData.
     */
    private var inputStreamForCountriesJSONObject: JSONObject? = null
    private var selectedCountriesJSONObject: JSONArray? = null

    private val _uiState = MutableStateFlow(RegistrationViewState())

    /**
     * A MutableSharedFlow with default settings has no replay, so events emitted while nothing is
     * collecting are dropped.
     */
    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>()

    /**
     * A non-null dqmErrorId alone is enough to return errors, even when every field passes.
     */
    private fun getCompanyNameErrorsOrNull(dqmErrorId: ErrorType? = null): InputErrors? {
        // Company name is always required, whatever the address flags say.
        val companyNameError = InputValidator.checkIfFieldRequired(uiState.value.companyName.value ?: "", true)
        val dqmErrorPair = InputValidator.getDqmErrorIdOrNull(dqmErrorId)
        val address1Error = InputValidator.checkIfFieldRequired(uiState.value.addressFields.address1.value ?: "", uiState.value.addressFields.address1.isRequired)
        val address2Error = InputValidator.checkIfFieldRequired(uiState.value.addressFields.address2.value ?: "", uiState.value.addressFields.address2.isRequired)
        val address3Error = InputValidator.checkIfFieldRequired(uiState.value.addressFields.address3.value ?: "", uiState.value.addressFields.address3.isRequired)
        val cityError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.city.value ?: "", uiState.value.addressFields.city.isRequired)
        val stateError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.selectedState.value ?: "", uiState.value.addressFields.selectedState.isRequired)
        val zipcodeError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.zipcode.value ?: "", uiState.value.addressFields.zipcode.isRequired)
        val countryError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.selectedCountry.value ?: "", uiState.value.addressFields.selectedCountry.isRequired)

        val shouldReturnErrors = listOf(companyNameError, address1Error, address2Error, address3Error, cityError, stateError, zipcodeError, countryError).any { it != null } || dqmErrorPair != null
        if (shouldReturnErrors) {
            // The third slot is always null from this method.
            return InputErrors(
                companyNameError,
                dqmErrorPair,
                null,
                address1Error,
                address2Error,
                address3Error,
                cityError,
                stateError,
                zipcodeError,
                countryError
            )
        }
        // Null means every checked field passed and there is no DQM error.
        return null
    }

    private fun getContactAdminErrorsOrNull(): ContactAdminErrors? {
        // A null name or message is checked as an empty string, so it counts as missing.
        val contactAdminNameError = InputValidator.checkIfFieldRequired(uiState.value.yourName?.value ?: "", true)
        val contactAdminCompanyError = InputValidator.checkIfFieldRequired(uiState.value.companyName.value ?: "", true)
        // The email is checked for format, not only for presence.
        val contactAdminEmailError = InputValidator.checkValidEmail(uiState.value.email.value ?: "")
        val contactAdminUserMsgError = InputValidator.checkIfFieldRequired(uiState.value.userMessage?.value ?: "", true)
        val shouldReturnErrors = listOf(contactAdminCompanyError, contactAdminNameError, contactAdminEmailError, contactAdminUserMsgError).any { it != null }
        if (shouldReturnErrors) {
            return ContactAdminErrors(
                contactAdminNameError,
                contactAdminCompanyError,
                contactAdminEmailError,
                contactAdminUserMsgError
            )
        }
        return null
    }

    private fun getCountryData() {
        viewModelScope.launch(Dispatchers.IO) {
            CountriesRegistrationFormat.getInstance().countryAddressFormat
            val jsonObject = CountriesRegistrationFormat.getInstance().countriesRegistrationFormat
            inputStreamForCountriesJSONObject = jsonObject
            // The entry is chosen by the current locale's two-letter country code, not by the
            // country selected in the form.
            selectedCountriesJSONObject = inputStreamForCountriesJSONObject!!.optJSONArray(LocaleManager.getInstance().get2LetterCountryCodeFromLocale())

            val countryFormatArray = selectedCountriesJSONObject
            for (i in 0 until countryFormatArray!!.length()) {
                val arrayListJson = selectedCountriesJSONObject!!.optJSONObject(i)!!
                val name = arrayListJson.optString("name")
                // optBoolean gives false when the key is absent, so an entry without "required"
                // makes that field optional.
                val required = arrayListJson.optBoolean("required")
                // Only these fields carry a required flag into the view state; the other known names are ignored
                when (name) {
                    "STREET1" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(address1 = uiState.value.addressFields.address1.copy(isRequired = required)))
                    "STREET2" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(address2 = uiState.value.addressFields.address2.copy(isRequired = required)))
                    "STREET3" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(address3 = uiState.value.addressFields.address3.copy(isRequired = required)))
                    "STREET4" -> {}
                    "CITY" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(city = uiState.value.addressFields.city.copy(isRequired = required)))
                    "STATE" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(selectedState = uiState.value.addressFields.selectedState.copy(isRequired = required)))
                    "STATE_TEXT" -> {}
                    "PROVINCE" -> {}
                    "MUNICIPALITY" -> {}
                    "ZIP_CODE" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(zipcode = uiState.value.addressFields.zipcode.copy(isRequired = required)))
                    "POSTAL_CODE" -> {}
                    "COUNTRY" -> _uiState.value = uiState.value.copy(addressFields = uiState.value.addressFields.copy(selectedCountry = uiState.value.addressFields.selectedCountry.copy(isRequired = required)))
                }
            }
        }
    }
    private fun getCountryStateData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The countries and states list is fetched with the sign-up access-token headers.
            val countriesAPIUrl = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/countries-states")
            val headerProperties = NetworkingService.getInstance().anAccessTokenHeadersForSignUp
            when (val countriesRemoteResponse = getCountryDataUseCase.getCountryState(countriesAPIUrl, headerProperties)) {
                is RemoteResponse.Success -> {
                    // The flag is cleared here, so later loads fall back to "USA". The selected
                    // country follows the token's country only while the flag was set, but the
                    // state list always uses the token's country when one exists, otherwise "USA".
                    _uiState.value = uiState.value.copy(
                        carryDataFromToken = false,
                        addressFields = uiState.value.addressFields.copy(selectedCountryIsoA2 = countriesRemoteResponse.value.countries[getDefaultCountryIndex(countriesRemoteResponse.value.countries, if (!uiState.value.carryDataFromToken) "USA" else uiState.value.tokenDetails?.anbuyerOrg?.address?.countryIsoa3 ?: "USA")].isoA2Code),
                        countries = countriesRemoteResponse.value.countries,
                        states = countriesRemoteResponse.value.countries[getDefaultCountryIndex(countriesRemoteResponse.value.countries, uiState.value.tokenDetails?.anbuyerOrg?.address?.countryIsoa3 ?: "USA")].states ?: emptyList()
                    )
                    // Always passes the "USA" index, whatever country was selected above.
                    updateCountryList(getDefaultCountryIndex(countriesRemoteResponse.value.countries, "USA"))
                }
                is RemoteResponse.Failure -> {
                    // The flag is also cleared on failure, so the token's country is not applied
                    // on a later load.
                    _uiState.value = uiState.value.copy(carryDataFromToken = false)
                    // If nothing is collecting navigationEvent, this emit returns without
                    // delivering the failure.
                    navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed<RemoteResponse<Countries>>(countriesRemoteResponse))
                }
            }
        }
    }
}
