package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.AccountAction
import app.compose.text.InputWrapper
import app.progress.Dot
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.domain.model.AddressCleanser
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Country
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.domain.model.State
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAgreementUseCase
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetCountryDataUseCase
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputValidator
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.PasswordInputErrors
import request.RequestParams
import crypto.keys.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import recaptcha.ReCaptchaService
import java.util.HashMap

class RegistrationViewModel(
) : ViewModel() {
    private val _uiState: MutableStateFlow<RegistrationViewState> = MutableStateFlow(RegistrationViewState())
    private val getCountryDataUseCase: GetCountryDataUseCase = GetCountryDataUseCase()
    private val getAgreementUseCase = GetAgreementUseCase()
    /**
     * Created with no replay or buffer, so an event emitted while nothing is collecting is
     * dropped, and emit suspends until every current collector has taken it.
     */
    val navigationEvent =  MutableSharedFlow<RegistrationNavigationEvent>()

    // Index of the last country with the given ISO A3 code, or 0 if none matches
    private fun getDefaultCountryIndex( countryList: List<Country>, defaultISOA3Code: String): Int {
        var defaultIndex = 0
        countryList.mapIndexed { index, country ->
            if (country.isoA3Code == defaultISOA3Code) {
                defaultIndex = index
            } else {
                defaultIndex
            }
        }
        return defaultIndex

    }


    /**
     * Returns null only when all four validator calls return false; otherwise all four flags are
     * passed on together, so the form can show every rule's state at once.
     */
    private fun getPasswordFieldErrors(): PasswordInputErrors? {
        val isSixChar = InputValidator.validStringLength(uiState.value.password.value ?: "")
        val isUpperAndLowerChar = InputValidator.validUpperAndLowerCase(uiState.value.password.value ?: "")
        val isNumberContain = InputValidator.containsNumber(uiState.value.password.value ?: "")
        val isSpecialChar = InputValidator.containSpecialCharacter(uiState.value.password.value ?: "")

        return if (isSixChar || isUpperAndLowerChar || isNumberContain || isSpecialChar) {
            PasswordInputErrors(isSixChar, isUpperAndLowerChar, isNumberContain, isSpecialChar)
        } else {
            null
        }
    }

    // Index of the last state with the given region code, or 0 if none matches
    private fun getStateIndex(stateList: List<State>, regionCode: String): Int {
        var stateIndex = 0
        stateList.mapIndexed { index, state ->
            if (state.regionCode == regionCode) {
                stateIndex = index
            } else {
                stateIndex
            }
        }
        return stateIndex

    }

    private fun getRecommendationDetails(accessToken: AddressCleanser) {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer " + accessToken.accessToken.toString()
        val params = RequestParams()
        params.put("outputFields", addressCleanseOutputFields())
        params.put("addressInput", addressCleanseInputFields())
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = getCountryDataUseCase.getRecommendationDetails(headers, params)) {
                is RemoteResponse.Success -> {
                    // A recommendation is used only when the delivery street, full locality and
                    // region code are all non-empty; otherwise the user's own entries go to the
                    // fallback.
                    if (!(response.value.stdAddrAddressDelivery.isEmpty() || response.value.stdAddrLocalityFull.isEmpty() || response.value.stdAddrRegionCode.isEmpty())) {
                        var countryName: String? = null
                        // The selected country is tried first. If it does not match, all options
                        // are scanned and the last match wins. countryName stays null if none
                        // match. A null selected index reads option 0, so an empty option list
                        // throws here.
                        if (uiState.value.countryOptions[uiState.value.selectedCountryIndex ?: 0].isoA2Code == response.value.stdAddrCountry2char) {
                            countryName = uiState.value.countryOptions[uiState.value.selectedCountryIndex ?: 0].name
                        } else {
                            uiState.value.countryOptions.forEach { country ->
                                if (country.isoA2Code == response.value.stdAddrCountry2char) {
                                    countryName = country.name
                                }
                            }
                        }

                        var stateName: String? = null
                        // State region codes are compared as the two-letter country joined to the
                        // full region with a hyphen, for example "US" and "CA" give "US-CA".
                        if (uiState.value.stateList[uiState.value.selectedStateIndex ?: 0].regionCode == response.value.stdAddrCountry2char + "-" +response.value.stdAddrRegionFull) {
                            stateName = uiState.value.stateList[uiState.value.selectedStateIndex ?: 0].name
                        } else {
                            uiState.value.stateList.forEach { state ->
                                if (state.regionCode == response.value.stdAddrCountry2char + "-" +response.value.stdAddrRegionFull) {
                                    stateName = state.name
                                }
                            }
                        }

                        val value=uiState.value

                        // Only the address and loading flag change. Building is not passed, so it
                        // takes the RegistrationAddressFields default. The postal code keeps the
                        // part before the first hyphen, trimmed, so "12345-6789" becomes "12345".
                        _uiState.value =
                            value.copy(
                                isLoading = false,
                                address = RegistrationAddressFields(
                                    street = InputWrapper(response.value.stdAddrAddressDelivery),
                                    city = InputWrapper(response.value.stdAddrLocalityFull),
                                    postalCode = InputWrapper(response.value.stdAddrPostcodeFull.split(Regex("-")).map { it.trim() }.get(0)),
                                    country = InputWrapper(countryName),
                                    state = InputWrapper(stateName),
                                )
                            )
                        // Runs after the state update, so the recommendation screen reads the
                        // cleansed address.
                        navigateToNextScreen(RegistrationScreenType.RecommendationScreen())
                    } else {
                        // Two of the four loader dots are shown as done before falling back.
                        _uiState.value = uiState.value.copy(isLoading = false, loaderDots = listOf(Dot(isItemSelected = true), Dot(isItemSelected = true), Dot(), Dot()))
                        // The fallback runs on Main, reading the address fields as they stand at
                        // that moment.
                        viewModelScope.launch(Dispatchers.Main) {
                            recommendationFallback(
                                uiState.value.address.building.value.orEmpty(),
                                uiState.value.address.street.value.orEmpty(),
                                uiState.value.address.city.value.orEmpty(),
                                uiState.value.address.postalCode.value.orEmpty(),
                            )
                        }
                    }
                }
                is RemoteResponse.Failure -> {
                    // A failure only emits an event; isLoading is not reset here.
                    navigationEvent.emit(
                        RegistrationNavigationEvent.RegistrationApiFailed(
                         response),
                    )
                }
            }
        }
    }

    private fun getTokenDetail(invitationToken: String, buyerAnId: String) {
        val params = RequestParams()
        params.put("invitationToken", invitationToken)
        params.put("buyerAnid", buyerAnId)
        viewModelScope.launch(Dispatchers.IO) {
            when (
                val response =
                    getAgreementUseCase.getTokenDetails(
                        NetworkingService.getInstance().getOnboardingAPIURL("onboarding/invitation-context/get-token"),
                        NetworkingService.getInstance().anAccessTokenHeadersForSignUp,
                        params,
                    )
            ) {
                is RemoteResponse.Success -> {
                    // An expired token leaves the state untouched, so isTokenLoading keeps its
                    // previous value.
                    if (!response.value.tokenExpired) {
                        _uiState.value =
                            uiState.value.copy(
                                tokenDetails = response.value,
                                isTokenLoading = false,
                            )
                    }
                }

                is RemoteResponse.Failure ->
                    _uiState.value =
                        uiState.value.copy(
                            isTokenLoading = false,
                        )
            }
        }
    }


    private fun getTokenForRecommendationApi() {
        viewModelScope.launch(Dispatchers.IO) {
            val headers = HashMap<String, String>()
            // The token request uses Basic auth built from the stored credentials. The token it
            // returns is then sent as a Bearer header on the recommendation call.
            headers["Authorization"] =
                "Basic " + PreferenceStore.getInstance().readValue(PreferenceStore.Keys.basicCredentials())
            when (val response = getCountryDataUseCase.addressCleanser(
                    NetworkingService.addressCorrectionTokenURL, headers
                )
            ) {
                is RemoteResponse.Success -> {
                    // This starts its own IO coroutine, so this one can finish before the
                    // recommendation result arrives.
                    getRecommendationDetails(response.value)
                }
                is RemoteResponse.Failure -> {
                    // Same loader and fallback path as an empty recommendation, so a token failure
                    // still lets the user continue with their own address.
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        loaderDots =
                            listOf(
                                Dot(true),
                                Dot(true),
                                Dot(),
                                Dot(),
                            ),
                    )
                    viewModelScope.launch(Dispatchers.Main) {
                        recommendationFallback(
                            uiState.value.address.building.value.orEmpty(),
                            uiState.value.address.street.value.orEmpty(),
                            uiState.value.address.city.value.orEmpty(),
                            uiState.value.address.postalCode.value.orEmpty(),
                        )
                    }
                }
            }
        }
    }

    private fun goToUniqueUserNameCheck() {
        val jsonObject =
            JSONObject().apply {
                put(
                    "username",
                    uiState.value.userName.value,
                )
            }
        ReCaptchaService.validateService(AccountAction.REVIEW_ACCOUNTS)
    }


    /**
     * Stores the chosen match without any other state change.
     */
    private fun matchResultSelected(matchResult: MatchResult) {
        _uiState.value = uiState.value.copy(selectedMatchResult = matchResult)
    }

}
