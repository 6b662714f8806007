/*
 * Drives a multi-step registration flow: it loads agreement links, countries with states and
 * business roles, checks each form step locally and then through remote checkers, and builds and
 * submits the account creation request. All screen data sits in one RegistrationViewState inside a
 * MutableStateFlow and is changed by copying. Screen changes leave as RegistrationNavigationEvent
 * values on a shared flow. Screens call handleRegistrationScreenEvent, whose NextClicked branch
 * passes a screen type to navigateToNextScreen; that either navigates directly or starts
 * coroutines that navigate when done. On the company step the chain runs required checks, the DQM
 * name check, the US zip check and, until confirmed once, the address recommendation.
 */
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.progress.Dot
import app.access.AccountAction
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.ErrorType
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.UserInformationErrors
import java.util.HashMap
import recaptcha.ReCaptchaGuard
import app.common.LocaleManager
import com.sap.ariba.mint.aribasupplier.registration.CountriesRegistrationFormat
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Countries
import app.compose.text.InputWrapper
import com.sap.ariba.mint.aribasupplier.registration.domain.model.AddressCleanser
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Country
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.domain.model.State
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.PasswordInputErrors
import request.put
import params.set
import crypto.keys.PreferenceStore
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.update
import android.content.res.Resources
import com.sap.ariba.mint.aribasupplier.base.EventBus
import app.common.CommonUtils
import kotlinx.coroutines.flow.StateFlow
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.TokenDetails

/**
 * Holds the registration form state, applies per-country address field requirements and loads the
 * country and state lists.
 * The types below are nested, not inner, so they hold no reference to a view model instance and
 * can be built without one.
 */
class RegistrationViewModel(
    private val registrationUseCase: GetRegistrationUseCase,
    private val getAgreementUseCase: GetAgreementUseCase,
    private val getCountryDataUseCase: GetCountryDataUseCase,
    private val getAccountInformationUseCase: GetAccountInformationUseCase,
    private val getBusinessRoleUseCase: GetBusinessRoleUseCase) : ViewModel() {
    internal val TAG = "RegistrationViewModel"

    /**
     * Single holder of all screen state, written from Main, IO and Default coroutines. Most
     * writers read value and assign a copy. A few use update, which reapplies its change if
     * another writer stored a new value in between.
     */
    internal val _uiState = MutableStateFlow(RegistrationViewState())
    /**
     * Read-only view of the same flow, so collectors receive every value assigned to _uiState.
     * StateFlow skips a new value that equals the current one, which is where
     * RegistrationViewState's equals matters.
     */
    val uiState: StateFlow<RegistrationViewState>
        get() = _uiState

    /**
     * Created with default arguments, so it has no replay and no buffer. emit suspends until every
     * current subscriber has taken the event, and an event emitted while nothing collects is lost
     * rather than kept for a later collector. Callers that are not suspend functions therefore
     * wrap emit in viewModelScope.launch.
     */
    val navigationEvent = MutableSharedFlow<RegistrationNavigationEvent>()
    /**
     * Format entries picked by getCountryData; each entry is an object with a field name and a
     * required flag. It is null until that method's coroutine runs, and also null when the format
     * object has no array under the chosen key.
     */
    private var selectedCountriesJSONObject: JSONArray? = null
    /**
     * Whole address format object from CountriesRegistrationFormat, keyed by country. The selected
     * array above is read from it.
     */
    private var inputStreamForCountriesJSONObject: JSONObject? = null
    /**
     * Job of the latest getCountryData run, replaced on each call. getCountryStateData joins it
     * before writing the country list, so the required flags and the default country are applied
     * in that order even though both run on IO.
     */
    private var countryDataJob: Job? = null

    init {
        // Four dots, none active, one per step; later steps replace the list with one, two or
        // three active dots.
        _uiState.value = _uiState.value.copy(dotPagerList = listOf(Dot(), Dot(), Dot(), Dot()))
        viewModelScope.launch(Dispatchers.Main) {
            val url = NetworkingService.getInstance().getAN2APINewURL("onboarding/privacy-statement-tou?")
            val headers = NetworkingService.getInstance().anAccessTokenHeadersForSignUp
            val result = getAgreementUseCase.getAgreement(url, headers)
            if (result is RemoteResponse.Success) {
                val agreement = result.value as AgreementTou
                // A checkbox is shown only when its link is non-empty. Example: an empty terms
                // link and a filled privacy link give touVisible false and privacyStatementVisible
                // true, so isFormValid then accepts the privacy box alone and ShowError can flag
                // only the privacy box.
                val termsAndConditionVisible = if (agreement.touUrl.isNotEmpty()) true else false
                val touDocURL = agreement.touUrl
                val privacyStatementVisible = if (agreement.privacyStatementUrl.isNotEmpty()) true else false
                val privacyStatementURL = agreement.privacyStatementUrl
                _uiState.value = _uiState.value.copy(isLoading = false,
                    touVisible = termsAndConditionVisible,
                    touUrl = touDocURL,
                    privacyStatementVisible = privacyStatementVisible,
                    privacyStatementLink = privacyStatementURL)
            } else if (result is RemoteResponse.Failure) {
                // The failure event goes out before isLoading is cleared. Because emit waits for
                // subscribers, the spinner stays until the collector has taken the event.
                navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(result))
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    /**
     * Builds the address cleanse request from the entered address. City, postcode and street are
     * trimmed. Country and region are passed as the displayed names held in selectedCountry and
     * selectedState, not as ISO codes. Only address1 is sent, under the "mixed" key, so address2
     * and address3 take no part in the recommendation. A null field value is passed on as null.
     */
    private fun addressCleanseInputFields(): AddressCleanseInput {
        val inputFields = AddressCleanseInput()
        inputFields["locality"] = _uiState.value.addressFields.city.value?.trim()
        inputFields["postcode"] = _uiState.value.addressFields.zipcode.value?.trim()
        inputFields["country"] = _uiState.value.addressFields.selectedCountry.value
        inputFields["mixed"] = _uiState.value.addressFields.address1.value?.trim()
        inputFields["region"] = _uiState.value.addressFields.selectedState.value
        return inputFields
    }

    /**
     * Lists the result fields asked for from the address cleanse service. getRecommendationDetails
     * reads the delivery line, full locality, full postcode, two-letter country and region code
     * from the response.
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

    /**
     * Verifies the entered zip against the selected state. It is reached only from the company
     * name check when isZipCodeVerificationRequired is true, and updateCountryList sets that flag
     * only for a US country, so the country code in the query is fixed to US. A null zip is sent
     * as an empty string. On a match the flow goes on to the recommendation step, or straight to
     * the next screen when the recommendation was already confirmed.
     */
    private fun checkZipCode() {
        val params = HashMap<String, String>()
        params["zipCode"] = _uiState.value.addressFields.zipcode.value ?:""
        params["isoCountryCode"] = "US"
        viewModelScope.launch(Dispatchers.Main) {
            // selectedStateAbb holds a region code such as "US-CA". Splitting on the hyphen gives
            // ["US", "CA"], and index 1, "CA", becomes the last path segment of the URL. With no
            // state chosen the segment is empty.
            val isoString = uiState.value.selectedStateAbb?.split("-".toRegex())?.toTypedArray()?.get(1) ?:""
            val url = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/states/") + isoString
            val result = getCountryDataUseCase.verifyZipCodeForUS(url, params)
            if (result is RemoteResponse.Success) {
                val zipCodeVerifier = result.value as ZipCodeVerifier
                val string = zipCodeVerifier.abbreviation
                // An empty abbreviation in the reply is treated as a mismatch. The error id goes
                // into the ninth InputErrors slot, which is zipCode. Because
                // displayCompanyInfoErrors overwrites every field, all other address and company
                // name errors are cleared at the same time.
                if (string.isNullOrEmpty()) {
                    val errorId = InputValidator.validZipCode(true)
                    displayCompanyInfoErrors(InputErrors(null, null, null, null, null, null, null, null, errorId, null))
                } else {
                    // On a match the zip error is cleared in the same way. shouldProceed true sets
                    // qualifyRegistration, and this is the only call that passes true.
                    val errorId = InputValidator.validZipCode(false)
                    displayCompanyInfoErrors(InputErrors(null, null, null, null, null, null, null, null, errorId, null), true)
                    if (_uiState.value.recommendedScreenSeen) {
                        // When the recommendation was already confirmed, qualifyRegistration goes
                        // back to false right away, the first two dots become active and
                        // CheckZipCodeNavigation runs on IO. Otherwise the address cleanse token
                        // is fetched first.
                        _uiState.value = _uiState.value.copy(qualifyRegistration = false, dotPagerList = listOf(Dot(true), Dot(true), Dot(), Dot()))
                        viewModelScope.launch(Dispatchers.IO) {
                            CheckZipCodeNavigation(this@RegistrationViewModel).invoke()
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



    /**
     * Writes the four account field error ids from the validation result, where a null id clears
     * that field's message, and clears qualifyRegistration.
     */
    private fun displayAccountInformationErrors(error: AccountInformationErrors) {
        _uiState.value = _uiState.value.copy(email = _uiState.value.email.copy(errorId = error.emailNameErrorId),
                userName = _uiState.value.userName.copy(errorId = error.userNameErrorId),
                password = _uiState.value.password.copy(errorId = error.passwordErrorId),
                confirmPassword = _uiState.value.confirmPassword.copy(errorId = error.verifyPasswordErrorId),
                qualifyRegistration = false)


    }

    /**
     * Called with a result from getCompanyNameErrorsOrNull or from checkZipCode. shouldProceed
     * feeds qualifyRegistration, and only checkZipCode's success path passes true, so every other
     * call clears it.
     */
    private fun displayCompanyInfoErrors(error: InputErrors, shouldProceed: Boolean = false) {
        // Every field's errorId is replaced, and a null in the error clears that field's message.
        // A missing companyNameErrorId falls back to companyNameDqmErrorId. The spinner of the
        // submitted form is cleared so the errors show.
        _uiState.value = _uiState.value.copy(
                isLoading = false,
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

    /**
     * Writes the four contact admin error ids; a null id clears the message. yourName and
     * userMessage are nullable wrappers, and a null wrapper stays null, so no error is stored on
     * it.
     */
    private fun displayContactAdminError(error: ContactAdminErrors) {
        _uiState.value = _uiState.value.copy(
                email = _uiState.value.email.copy(errorId = error.emailErrorId),
                yourName = _uiState.value.yourName?.copy(errorId = error.nameErrorId),
                userMessage = _uiState.value.userMessage?.copy(errorId = error.messageErrorId),
                companyName = _uiState.value.companyName.copy(errorId = error.yourCompanyErrorId))

    }

    /**
     * Function to call DQM string checker check for first name
     */
    private fun dqmStringCheckForFirstName() {
        // Sends only the first name to the DQM checker on IO and acts on each result whose field
        // is CP_FIRSTNAME. An error result shows the first name error. A warning is drawn as a
        // warning; once firstNameWarningSeen is set by that drawing, the next warning also starts
        // the last name check, so pressing Next again after a warning moves on. A valid result
        // starts the last name check directly.
        val dqmParams = JsonObject()
        dqmParams["userFirstName"] = _uiState.value.firstName.value
        viewModelScope.launch(Dispatchers.IO) {
            val response = getCountryDataUseCase.checkDqmStringChecker(body = dqmParams)
            if (response is RemoteResponse.Success) {
                response.value.results.forEach {
                    if (it.fieldName == "CP_FIRSTNAME" && it.severity == "E") {
                        // ErrorType.Error goes in as errorTypeForFirst, so the first name id comes
                        // from getDqmErrorIdOrNull while the last name still gets its required
                        // check. The let body runs only when at least one id is non-null.
                        validateUserInformationScreen(ErrorType.Error)?.let { errors ->
                            displayUserInformationErrors(errors, ErrorType.Error)
                        }
                    } else if (it.fieldName == "CP_FIRSTNAME" && it.severity == "W") {
                        validateUserInformationScreen(ErrorType.Warning)?.let { errors ->
                            if (_uiState.value.firstNameWarningSeen) {
                                // The last name check starts in its own coroutine before the
                                // warning is drawn, so the warning update and that check's results
                                // can arrive in either order.
                                dqmStringCheckForLastName()
                            }
                            displayUserInformationErrors(errors, ErrorType.Warning)
                        }
                    } else if (it.fieldName == "CP_FIRSTNAME" && it.valid) {
                        dqmStringCheckForLastName()
                    }
                }
                // An empty result list gives no verdict on the first name and is treated as a
                // pass.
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
        // Same pattern for the last name, but a pass ends by asking ReCaptchaGuard to validate for
        // CREATE_ACCOUNT instead of starting another check. A warning already seen also proceeds,
        // without drawing the warning again. Unlike the first name check, an empty result list
        // starts no further step.
        val dqmParams = JsonObject()
        dqmParams["userLastName"] = _uiState.value.lastName.value
        viewModelScope.launch(Dispatchers.IO) {
            val response = getCountryDataUseCase.checkDqmStringChecker(body = dqmParams)
            if (response is RemoteResponse.Success) {
                response.value.results.forEach {
                    if (it.fieldName == "CP_LASTNAME" && it.severity == "E") {
                        // Passed by name, so the first name keeps its required check while the
                        // last name takes the DQM error id.
                        validateUserInformationScreen(errorTypeForLast = ErrorType.Error)?.let { errors ->
                            displayUserInformationErrors(errors, ErrorType.Error)
                        }
                    } else if (it.fieldName == "CP_LASTNAME" && it.severity == "W") {
                        validateUserInformationScreen(errorTypeForLast = ErrorType.Warning)?.let { errors ->
                            if (_uiState.value.lastNameWarningSeen) {
                                ReCaptchaGuard.validateService(
                                    AccountAction.CREATE_ACCOUNT
                                )
                            } else {
                                displayUserInformationErrors(errors, ErrorType.Warning)
                            }
                        }
                    } else if (it.fieldName == "CP_LASTNAME" && it.valid) {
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
        // Sets the warning-seen flag for each name whose id is non-null when the type is Warning.
        // The DQM checks read these flags to let the next attempt through.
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

        // Error ids and warning ids go to separate properties of each wrapper. With Error, a null
        // id clears that name's error. For example, a DQM error on the first name with a filled
        // last name sets the first name error and clears the last name error.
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
                    warningId = errors.firstNameErrorId
                ),
                lastName =
                _uiState.value.lastName.copy(
                    warningId = errors.lastNameErrorId
                )
            )
        }
    }

    /**
     * Function to call dqm string checker API for company name
     */
    private fun dqmStringCheckerForCompanyName(dqmParams: JsonObject) {
        // Runs on IO. getCompanyNameErrorsOrNull repeats the local required checks and adds the
        // DQM id in the second slot. displayCompanyInfoErrors shows that id on the company name
        // only when the required check found nothing. After the loop, zip verification comes first
        // for a US country. Next comes the next screen when the recommendation was already
        // confirmed, otherwise the address cleanse token.
        viewModelScope.launch(Dispatchers.IO) {
            val response = getCountryDataUseCase.checkDqmStringChecker(body = dqmParams)
            if (response is RemoteResponse.Success) {
                response.value.results.forEach {
                    // ACCOUNT_NAME errors and warnings are shown for each matching result.
                    if (it.fieldName == "ACCOUNT_NAME" && it.severity == "E" && !it.valid) {
                        // An E result counts only when it is also not valid, while a W result
                        // counts whatever its valid flag says.
                        getCompanyNameErrorsOrNull(ErrorType.Error)?.let { errors ->
                            displayCompanyInfoErrors(errors)
                        }
                    } else if (it.fieldName == "ACCOUNT_NAME" && it.severity == "W") {
                        getCompanyNameErrorsOrNull(
                            ErrorType.Warning
                        )?.let { errors ->
                            displayCompanyInfoErrors(errors)
                        }
                    }
                }
                // The next step runs once, and only when no result is an ACCOUNT_NAME error or warning.
                if (response.value.results.any { it.fieldName == "ACCOUNT_NAME" && ((it.severity == "E" && !it.valid) || it.severity == "W") }) {
                    // The errors or warnings shown above keep the user on this screen.
                } else if (_uiState.value.isZipCodeVerificationRequired == true) {
                    // The == true test keeps a null flag, left when no country was ever selected,
                    // on the non-US paths.
                    checkZipCode()
                } else if (_uiState.value.recommendedScreenSeen) {
                    // Recommendation already confirmed: the first two of four dots become active
                    // and navigation runs on Main without another address lookup.
                    _uiState.value = _uiState.value.copy(isLoading = false, dotPagerList = listOf(Dot(true), Dot(true), Dot(), Dot()))
                    viewModelScope.launch(Dispatchers.Main) {
                        DqmCompanyNameNavigation(this@RegistrationViewModel).invoke()
                    }
                } else {
                    getTokenForRecommendationApi()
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
        // Suspends in the caller's coroutine. The roles are stored and isLoading cleared before
        // the event goes out, so the user information screen finds the list already in state.
        val completeUrl = NetworkingService.getInstance()
            .getOnboardingAPIURL("onboarding/business-roles")
        val headers = NetworkingService.getInstance().anAccessTokenHeadersForSignUp as HashMap<String, String>

        val response = getBusinessRoleUseCase.getBusinessRole(completeUrl, headers)
        if (response is RemoteResponse.Success) {
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                businessRole = response.value.results
            )
            navigationEvent.emit(RegistrationNavigationEvent.OpenUserInformationScreen)
        } else if (response is RemoteResponse.Failure) {
            navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
        }
    }

    /**
     * Company name is always required, while the address fields use the isRequired flags that
     * getCountryData copied from the format data. dqmErrorId defaults to null for the plain local
     * check. Returns null only when all eight required checks and the DQM lookup give null.
     * Otherwise every result is returned, nulls included, so the caller clears the fields that
     * passed.
     */
    private fun getCompanyNameErrorsOrNull(dqmErrorId: ErrorType? = null): InputErrors? {
        val companyNameError = InputValidator.checkIfFieldRequired(uiState.value.companyName.value ?: "", true)
        val dqmErrorPair = InputValidator.getDqmErrorIdOrNull(dqmErrorId)
        val address1Error = InputValidator.checkIfFieldRequired(uiState.value.addressFields.address1.value ?: "", uiState.value.addressFields.address1.isRequired)
        val address2Error = InputValidator.checkIfFieldRequired(uiState.value.addressFields.address2.value ?: "", uiState.value.addressFields.address2.isRequired)
        val address3Error = InputValidator.checkIfFieldRequired(uiState.value.addressFields.address3.value ?: "", uiState.value.addressFields.address3.isRequired)
        val cityError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.city.value ?: "", uiState.value.addressFields.city.isRequired)
        val stateError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.selectedState.value ?: "", uiState.value.addressFields.selectedState.isRequired)
        val zipcodeError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.zipcode.value ?: "", uiState.value.addressFields.zipcode.isRequired)
        val countryError = InputValidator.checkIfFieldRequired(uiState.value.addressFields.selectedCountry.value ?: "", uiState.value.addressFields.selectedCountry.isRequired)

        // Example: a filled company name, a required city left empty and no DQM type give only
        // cityError non-null. InputErrors then comes back with that one id, the other slots null
        // and the third slot fixed at null.
        val shouldReturnErrors = listOf(companyNameError, address1Error, address2Error, address3Error, cityError, stateError, zipcodeError, countryError).any { it != null } || dqmErrorPair != null
        if (shouldReturnErrors) {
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
        return null
    }

    /**
     * Name, company and message are required, and the email must pass checkValidEmail. A null
     * wrapper or value is checked as an empty string. Returns null only when all four ids are
     * null.
     */
    private fun getContactAdminErrorsOrNull(): ContactAdminErrors? {
        val contactAdminNameError = InputValidator.checkIfFieldRequired(uiState.value.yourName?.value ?: "", true)
        val contactAdminCompanyError = InputValidator.checkIfFieldRequired(uiState.value.companyName.value ?: "", true)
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

    /**
     * Loads the address format on IO and copies the required flags of the listed fields into
     * addressFields. The array is picked by LocaleManager's country value, not by the country
     * chosen in the form. A missing key gives a null array and the loop runs zero times, leaving
     * the flags as they were. An entry without a required value reads as false through optBoolean.
     */
    private fun getCountryData() {
        countryDataJob = viewModelScope.launch(Dispatchers.IO) {
            // Loads the format in this same coroutine, so the object read on the next line is the
            // one just loaded.
            CountriesRegistrationFormat.instance.getCountryAddressFormat()
            val jsonObject = CountriesRegistrationFormat.instance.countriesRegistrationFormat
            inputStreamForCountriesJSONObject = jsonObject
            selectedCountriesJSONObject = inputStreamForCountriesJSONObject!!.optJSONArray(LocaleManager.getInstance().country)

            val countryFormatArray = selectedCountriesJSONObject
            for (i in 0 until (countryFormatArray?.length() ?: 0)) {
                // Each entry must be a JSON object carrying a name and a required flag. A name not
                // matched in the when below is ignored.
                val arrayListJson = selectedCountriesJSONObject!!.optJSONObject(i)!!
                val name = arrayListJson.optString("name")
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
    /**
     * Loads countries with their states on IO after getCountryData's job has finished. On success
     * carryDataFromToken is cleared, so token data shapes the default choice only on the first
     * load, and the list goes into countryOptions. On failure the carry flag is cleared too and
     * the failure is emitted.
     */
    private fun getCountryStateData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits for the format job so its required-flag writes land before the country list is
            // written. With no job, because getCountryData never ran, the safe call skips the
            // wait.
            countryDataJob?.join()
            val countriesAPIUrl = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/countries-states")
            val headerProperties = NetworkingService.getInstance().anAccessTokenHeadersForSignUp
            when (val countriesRemoteResponse = getCountryDataUseCase.getCountryState(countriesAPIUrl, headerProperties)) {
                is RemoteResponse.Success -> {
                    // Default country: USA unless carryDataFromToken is set, then the buyer
                    // organisation's ISO A3 code from the token, or USA when that is missing.
                    _uiState.value = uiState.value.copy(
                        carryDataFromToken = false,
                        addressFields = uiState.value.addressFields.copy(selectedIso2Code = countriesRemoteResponse.value.countries[getDefaultCountryIndex(countriesRemoteResponse.value.countries, if (!uiState.value.carryDataFromToken) "USA" else uiState.value.tokenDetails?.anbuyerOrg?.address?.countryIsoa3 ?: "USA")].isoA2Code),
                        countryOptions = countriesRemoteResponse.value.countries,
                        stateList = countriesRemoteResponse.value.countries[getDefaultCountryIndex(countriesRemoteResponse.value.countries, uiState.value.tokenDetails?.anbuyerOrg?.address?.countryIsoa3 ?: "USA")].states ?: emptyList()
                    )
                    // Selects the USA entry, or entry 0 when there is none. This also sets the ISO
                    // codes, state list and zip verification flag.
                    updateCountryList(getDefaultCountryIndex(countriesRemoteResponse.value.countries, "USA"))
                }
                is RemoteResponse.Failure -> {
                    _uiState.value = uiState.value.copy(carryDataFromToken = false)
                    navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(countriesRemoteResponse))
                }
                else -> {}
            }
        }
    }

    // Index of the last country with the given ISO A3 code, or 0 if none matches
    private fun getDefaultCountryIndex( countryList: List<Country>, defaultISOA3Code: String): Int {
        // mapIndexed is used only for its side effect; the value from the else branch is
        // discarded. Example: [CAN, USA, MEX] with "USA" gives 1, and "FRA" gives 0, the same as a
        // match at the first entry.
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
     * Runs the four password checks on the current password, a null value counting as empty.
     * Returns null only when all four return false; otherwise all four results go into
     * PasswordInputErrors in this order.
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
        // Example: states with region codes [US-AL, US-CA] and "US-CA" give 1. An empty code, used
        // when the token has no state, gives 0.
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

    /**
     * Calls the address cleanse service with the token as a Bearer header. A recommendation is
     * kept only when delivery line, locality and region code are all non-empty. It then resolves
     * the country and state names from the lists in state and opens the recommendation screen.
     * Otherwise the else branch clears loading and moves on without a recommendation.
     */
    private fun getRecommendationDetails(accessToken: AddressCleanser) {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer " + accessToken.accessToken.toString()
        val params = JsonObject()
        params.put("outputFields", addressCleanseOutputFields())
        params.put("addressInput", addressCleanseInputFields())
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = getCountryDataUseCase.getRecommendationDetails(headers, params)) {
                is RemoteResponse.Success -> {
                    if (!(response.value.stdAddrAddressDelivery.isEmpty() || response.value.stdAddrLocalityFull.isEmpty() || response.value.stdAddrRegionCode.isEmpty())) {
                        var countryName: String? = null
                        // The currently selected country is tried first, a null index counting as
                        // 0. Only when its two-letter code differs is the whole list scanned;
                        // there the last match wins, and no match leaves the name null.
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
                        // region code with a hyphen, for example "US" and "CA" give "US-CA".
                        if (uiState.value.stateList.getOrNull(uiState.value.selectedStateIndex ?: 0)?.regionCode == response.value.stdAddrCountry2char + "-" +response.value.stdAddrRegionCode) {
                            // Same order for the state: the selected index first, then a scan of
                            // stateList where the last match wins. getOrNull keeps an empty list
                            // or an index past its end from failing the first test.
                            stateName = uiState.value.stateList[uiState.value.selectedStateIndex ?: 0].name
                        } else {
                            uiState.value.stateList.forEach { state ->
                                if (state.regionCode == response.value.stdAddrCountry2char + "-" +response.value.stdAddrRegionCode) {
                                    stateName = state.name
                                }
                            }
                        }

                        val value=uiState.value

                        _uiState.value =
                            value.copy(
                                isLoading = false,
                                recommendedAddress = RegistrationAddressFields(
                                    address1 = InputWrapper(response.value.stdAddrAddressDelivery),
                                    city = InputWrapper(response.value.stdAddrLocalityFull),
                                    zipcode = InputWrapper(response.value.stdAddrPostcodeFull.split(Regex("-")).map { it.trim() }.get(0)),
                                    selectedCountry = InputWrapper(countryName),
                                    selectedState = InputWrapper(stateName),
                                )
                            )
                        // Opens the recommendation screen; RecommendationConfirmed later applies
                        // or skips the suggestion.
                        navigateToNextScreen(RegistrationScreenType.RecommendationScreen())
                    } else {
                        _uiState.value = uiState.value.copy(isLoading = false, dotPagerList = listOf(Dot(true), Dot(true), Dot(), Dot()))
                        // The fallback runs on Main and goes on to the account information with the
                        // address as entered.
                        viewModelScope.launch(Dispatchers.Main) {
                            RecommendationDetailsNavigation(this@RegistrationViewModel).invoke()
                        }
                    }
                }
                is RemoteResponse.Failure -> {
                    navigationEvent.emit(
                        RegistrationNavigationEvent.RegistrationApiFailed(
                         response),
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Fetches invitation details for a sign-up token on IO. Details are stored only for an
     * unexpired token; the agreement step, getCountryStateData and updateCountryList read them
     * later. A failure only clears the loading flag and sends no navigation event.
     */
    private fun getTokenDetail(invitationToken: String, buyerAnId: String) {
        val params = JsonObject()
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
                    // An expired token leaves the token details unset and only clears the
                    // loading flag.
                    if (!response.value.tokenExpired) {
                        _uiState.value =
                            uiState.value.copy(
                                tokenDetails = response.value,
                                isLoading = false,
                            )
                    } else {
                        _uiState.value = uiState.value.copy(isLoading = false)
                    }
                }

                is RemoteResponse.Failure ->
                    _uiState.value =
                        uiState.value.copy(
                            isLoading = false,
                        )
                else -> {}
            }
        }
    }


    /**
     * Gets the address cleanse access token on IO, with a Basic header built from the credentials
     * saved in PreferenceStore. Failure clears loading, activates the first two dots and runs
     * RecommendationTokenNavigation on Main.
     */
    private fun getTokenForRecommendationApi() {
        viewModelScope.launch(Dispatchers.IO) {
            val headers = HashMap<String, String>()
            headers["Authorization"] =
                "Basic " + PreferenceStore.getInstance().readValue(PreferenceStore.Keys.basicCredentials())
            when (val response = getCountryDataUseCase.addressCleanser(
                    NetworkingService.addressCorrectionTokenURL, headers
                )
            ) {
                is RemoteResponse.Success -> {
                    // getRecommendationDetails starts its own IO coroutine, so this one ends right
                    // after the call.
                    getRecommendationDetails(response.value)
                }
                is RemoteResponse.Failure -> {
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        dotPagerList =
                            listOf(
                                Dot(true),
                                Dot(true),
                                Dot(),
                                Dot(),
                            ),
                    )
                    viewModelScope.launch(Dispatchers.Main) {
                        RecommendationTokenNavigation(this@RegistrationViewModel).invoke()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Reached from the account step once all four account fields pass their local checks. It asks
     * ReCaptchaGuard to validate for REVIEW_ACCOUNTS.
     */
    private fun goToUniqueUserNameCheck() {
        val jsonObject =
            JSONObject().apply {
                put(
                    "username",
                    uiState.value.userName.value,
                )
            }
        ReCaptchaGuard.validateService(AccountAction.REVIEW_ACCOUNTS)
    }


    private fun matchResultSelected(matchResult: MatchResult) {
        _uiState.value = uiState.value.copy(selectedMatchResult = matchResult)
    }

    // Navigation
    private fun navigateToNextScreen(screenType: RegistrationScreenType<String>) {
        // Routes a screen type to its next step. Branches either emit a navigation event directly,
        // each in its own coroutine because this function does not suspend, or run checks whose
        // coroutines navigate when they finish.
        when (screenType) {
            is RegistrationScreenType.OpenSignUpTokenScreen -> {
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenSignUpTokenScreen)
                }
            }

            is RegistrationScreenType.CompanyInformationScreen -> {
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.OpenCompanyInformationScreen)
                }
                // Progress dots: the first of four steps is active
                _uiState.value = uiState.value.copy(
                    currentPage = 1,
                    dotPagerList = listOf(Dot(true), Dot(), Dot(), Dot()),
                )
                // RecommendationConfirmed comes back here with fromReviewScreen true. Skipping the
                // reload keeps the address just accepted, since updateCountryList would reset the
                // country selection and state list to the default.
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
                            address1 = InputWrapper(state.tokenDetails?.supplierOrg?.address?.street1.orEmpty()),
                            city = InputWrapper(state.tokenDetails?.supplierOrg?.address?.city.orEmpty()),
                            zipcode = InputWrapper(state.tokenDetails?.supplierOrg?.address?.postalCode.orEmpty()),
                        ),
                    )
                }
                // The prefill above runs on each arrival here. With no token details, orEmpty puts
                // empty strings into company name, street, city and zip. fromSignToken sets both
                // isAgreementDisabled and skipSuggestion.
                viewModelScope.launch(Dispatchers.Main) {
                    navigationEvent.emit(RegistrationNavigationEvent.AgreementScreen)
                }
            }

            is RegistrationScreenType.AccountInformationScreen -> {
                // Next on the company step. Loading is shown first, then the local required checks
                // run. The DQM name check, with its chain of zip, token and recommendation calls,
                // starts only when they all pass. Failed checks are drawn at once, and
                // displayCompanyInfoErrors clears the loading flag.
                _uiState.value = uiState.value.copy(isLoading = true)
                val companyNameRequest = JsonObject()
                companyNameRequest.addProperty("name", uiState.value.companyName.value)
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
                    dotPagerList = listOf(Dot(true), Dot(true), Dot(true), Dot()),
                )
                // From the contact e-mail path the review screen opens without checks. The loading
                // flag is cleared right after launching, so it may be cleared before the event is
                // emitted.
                if (screenType.fromContactEmail) {
                    viewModelScope.launch {
                        navigationEvent.emit(RegistrationNavigationEvent.OpenAccountReviewScreen)
                    }
                    _uiState.value = uiState.value.copy(isLoading = false)
                } else {
                    // Otherwise the account fields are checked. Passing leads to the reCAPTCHA
                    // step for REVIEW_ACCOUNTS, and failing draws the four field errors.
                    val errors = validateAccountInformationScreen()
                    if (errors == null) goToUniqueUserNameCheck()
                    else displayAccountInformationErrors(errors)
                }
            }

            is RegistrationScreenType.UserInformationScreen -> {
                // The business role request runs on Main, and its success opens the user
                // information screen.
                _uiState.value = uiState.value.copy(isLoading = true)
                viewModelScope.launch(Dispatchers.Main) { getBusinessRoles() }
            }

            is RegistrationScreenType.SignUpEmailConfirmationScreen -> {
                // Required checks on both names come first. Only when they pass does the chain
                // start: DQM first name, then DQM last name, then reCAPTCHA validation for
                // CREATE_ACCOUNT.
                val errors = validateUserInformationScreen()
                if (errors == null) {
                    _uiState.value = uiState.value.copy(isLoading = true)
                    dqmStringCheckForFirstName()
                }
                else displayUserInformationErrors(errors)
            }
        }
    }

    /**
     * Builds the account creation body: a user object, a supplier object holding the address, a
     * source value and the two agreement document types. putOpt adds nothing for a null value, so
     * a missing user field is left out. Every address field is sent, with an empty string in place
     * of null.
     */
    private fun proceedToAccountCreationApiCall(): JSONObject {
        val user = JSONObject()
        val supplier = JSONObject()
        val supplierAddress = JSONObject()
        val root = JSONObject()

        val documentTypes = JSONArray()

        user.putOpt("userId", uiState.value.userName.value)
        user.putOpt("password", uiState.value.password.value)
        user.putOpt("firstName", uiState.value.firstName.value)
        user.putOpt("lastName", uiState.value.lastName.value)
        // Language comes from the system configuration, not from the app's own resources.
        user.putOpt("language", Resources.getSystem().configuration.locale.language)
        user.putOpt("email", uiState.value.email.value)
        user.putOpt(
            "businessRole",
            uiState.value.businessRole!![uiState.value.selectedBusinessRoleIndex ?: 0].value
        )
        if (uiState.value.selectedBusinessRole == "OTHER") {
            user.putOpt("businessRoleOtherValue", uiState.value.selectedOtherBusinessRole)
        }
        root.putOpt("user", user)

        supplierAddress.putOpt("street1", uiState.value.addressFields.address1.value ?: "")
        supplierAddress.putOpt("street2", uiState.value.addressFields.address2.value ?: "")
        supplierAddress.putOpt("street3", uiState.value.addressFields.address3.value ?: "")
        supplierAddress.putOpt("city", uiState.value.addressFields.city.value ?: "")
        supplierAddress.putOpt("state", uiState.value.addressFields.selectedState.value ?: "")
        // The region code stored by saveSelectedState or updateCountryList, for example "US-CA",
        // while state holds the displayed name.
        supplierAddress.putOpt("isoStateCode", uiState.value.selectedStateAbb ?: "")
        supplierAddress.putOpt("postalCode", uiState.value.addressFields.zipcode.value ?: "")
        supplierAddress.putOpt("isoCountryCode", uiState.value.addressFields.selectedIso2Code ?: "")

        supplier.putOpt("name", uiState.value.companyName.value)
        supplier.putOpt("accountType", "LIGHT")
        supplier.putOpt("routingEmail", uiState.value.email.value)
        supplier.putOpt("address", supplierAddress)
        root.putOpt("supplier", supplier)
        root.putOpt("source", "MOBILE")

        documentTypes.put("TOU_UNIFIED")
        documentTypes.put("SYSTEM_PRIVACY_STATEMENT")
        root.putOpt("documentTypes", documentTypes)

        return root
    }

    /**
     * Emits the contact admin confirmation event from an IO coroutine.
     */
    internal fun proceedToContactAdminEmailConfirmationScreen() {
        viewModelScope.launch(Dispatchers.IO) {
            navigationEvent.emit(RegistrationNavigationEvent.OpenContactAdminEmailConfirmationScreen)
        }
    }

    /**
     * Stores the chosen state in two writes: the displayed name and index first, then the region
     * code that checkZipCode and the account body read. copy keeps the wrapper's other values,
     * such as an error id drawn earlier. selectedIndex must lie within stateList.
     */
    private fun saveSelectedState(selectedIndex: Int) {
        _uiState.value = uiState.value.copy(
            addressFields = uiState.value.addressFields.copy(
                selectedState = uiState.value.addressFields.selectedState.copy(
                    uiState.value.stateList[selectedIndex].name
                )
            ), selectedStateIndex = selectedIndex
        )
        _uiState.value = uiState.value.copy(
            selectedStateAbb = uiState.value.stateList[selectedIndex].regionCode
        )
    }

    /**
     * Builds the contact admin body on IO and posts it through NetworkingService, with
     * SendEmailCallback taking the result. org.json's put removes the key for a null value, so
     * null fields, such as a missing phone or organisation id, are left out of the body.
     */
    internal fun sendEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            val bodyJson = JSONObject()
            bodyJson.put(
                "company", uiState.value.companyName.value
            )
            bodyJson.put(
                "content", uiState.value.userMessage?.value
            )
            bodyJson.put(
                "anid", uiState.value.selectedMatchResult?.organization?.orgId
            )
            bodyJson.put(
                "fullName", uiState.value.yourName?.value
            )
            bodyJson.put(
                "email", uiState.value.email.value
            )
            bodyJson.put(
                "username", uiState.value.userName.value
            )
            bodyJson.put(
                "phoneNumber", uiState.value.userPhone?.value
            )
            NetworkingService.getInstance().anNewStackAPIsGoogleRecaptchaPost(
                "onboarding/email/contact-admin",
                bodyJson,
                true,
                SendEmailCallback(this@RegistrationViewModel),
                false,
                false
            )
        }
    }

    /**
     * Checks the contact admin fields; on failure only the errors are drawn. On success, loading
     * is shown and the reCAPTCHA check for CONTACT_ADMIN starts. Then a collector on
     * EventBus.events hands each item from SendEmailClickedSubscribeFlow to
     * SendEmailClickedSubscribeAction. Each click that passes the checks starts another collector
     * in viewModelScope.
     */
    private fun sendEmailClicked() {
        val errors = getContactAdminErrorsOrNull()
        when (errors) {
            null -> {
                _uiState.value = uiState.value.copy(
                    isLoading = true
                )
                ReCaptchaGuard.validateService(AccountAction.CONTACT_ADMIN)
                viewModelScope.launch {
                    // Send the e-mail once the reCAPTCHA token arrives on the event bus
                    SendEmailClickedSubscribeFlow(EventBus.events).collect {
                        SendEmailClickedSubscribeAction(this@RegistrationViewModel).invoke(it)
                    }
                }
            }
            else -> {
                displayContactAdminError(errors)
            }
        }
    }

    /**
     * Applies only the arguments that are non-null, each in its own write, so one event can change
     * one field without touching the others. A changed field gets a new InputWrapper rather than a
     * copy of the old one.
     */
    private fun setAddress(
        address1: String? = null,
        address2: String? = null,
        address3: String? = null,
        city: String? = null,
        zipcode: String? = null,
    ) {
        address1?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            address1 = InputWrapper(it)
        ))}
        address2?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            address2 = InputWrapper(it)
        ))}
        address3?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            address3 = InputWrapper(it)
        ))}
        city?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            city = InputWrapper(it)
        ))}
        zipcode?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            zipcode = InputWrapper(it)
        ))}
    }

    private fun setBusinessRole(businessRole: String, position: Int) {
        _uiState.value = _uiState.value.copy(
            selectedBusinessRole = businessRole,
            selectedBusinessRoleIndex = position
        )
    }

    private fun setCompanyName(companyName: String) {
        _uiState.value = uiState.value.copy(
            companyName = InputWrapper(companyName)
        )
    }

    private fun setConfirmPassword(confirmPassword: String) {
        _uiState.value = uiState.value.copy(
            confirmPassword = InputWrapper(confirmPassword)
        )
    }

    /**
     * The address is trimmed at both ends. While emailAsUser is set, the same trimmed text also
     * replaces the user name.
     */
    private fun setEmail(email: String) {
        _uiState.value = uiState.value.copy(
            email = InputWrapper(email.trimStart().trimEnd()),
        )
        if (_uiState.value.emailAsUser) {
            _uiState.value = _uiState.value.copy(
                userName = InputWrapper(email.trimStart().trimEnd())
            )
        }
    }

    private fun setFirstName(firstName: String) {
        _uiState.value = uiState.value.copy(
            firstName = InputWrapper(firstName)
        )
    }

    private fun setLastName(lastName: String) {
        _uiState.value = uiState.value.copy(
            lastName = InputWrapper(lastName)
        )
    }

    private fun setOtherBusinessRole(text: String) {
        _uiState.value = uiState.value.copy(
            selectedOtherBusinessRole = text
        )
    }

    /**
     * The new password is stored at once and the four checks run on Default. Their result goes in
     * through update, so a field change made meanwhile on another thread is kept. The checks read
     * uiState when they run, so they can see a later password than the one passed in. A password
     * passing every check gives four false flags.
     */
    private fun setPassword(password: String) {
        _uiState.value = uiState.value.copy(password = InputWrapper(value = password))
        viewModelScope.launch(Dispatchers.Default) {
            val errors = getPasswordFieldErrors()

            if (errors == null) {
                _uiState.update { it.copy(
                    passErrorState = PasswordErrorState(
                        length = false,
                        lowerUpper = false,
                        containsNumber = false,
                        containsSpecial = false
                    )
                ) }
            } else {
                _uiState.update { it.copy(
                    passErrorState = PasswordErrorState(
                        length = errors.validLength,
                        lowerUpper = errors.validLowerUpper,
                        containsNumber = errors.validNumber,
                        containsSpecial = errors.validSpecial
                    )
                ) }
            }
        }
    }

    /**
     * Selects the country at index: its name, ISO A2 and A3 codes, state list and the index
     * itself. When the token names a state, that state's name and region code are preselected,
     * falling back to the first state when the code is not in the list. Last, zip verification is
     * switched on or off; checkZipCode depends on this flag.
     */
    private fun updateCountryList(index: Int) {
        _uiState.value = uiState.value.copy(
            addressFields = uiState.value.addressFields.copy(
                selectedCountry = uiState.value.addressFields.selectedCountry.copy(
                    value = uiState.value.countryOptions[index].name
                ), selectedIso2Code = uiState.value.countryOptions[index].isoA2Code,
                selectedIso3Code = uiState.value.countryOptions[index].isoA3Code
            ),
            stateList = uiState.value.countryOptions[index].states ?: emptyList(),
            selectedCountryIndex = index
        )

        // stateCode comes from the supplier organisation in the invitation token. It is null when
        // no token details were loaded, and then the state selection is left as it was.
        val stateCode = uiState.value.tokenDetails?.supplierOrg?.address?.stateCode
        if (stateCode != null) {
            // Preselect the state that comes with the invitation token
            _uiState.value = uiState.value.copy(
                addressFields = uiState.value.addressFields.copy(
                    selectedState = InputWrapper(
                        value = uiState.value.countryOptions[index].states!![getStateIndex(uiState.value.countryOptions[index].states ?: emptyList(), uiState.value.tokenDetails?.supplierOrg?.address?.stateCode ?: "")].name
                    )
                ),
                selectedStateAbb = uiState.value.countryOptions[index].states!![getStateIndex(uiState.value.countryOptions[index].states ?: emptyList(), uiState.value.tokenDetails?.supplierOrg?.address?.stateCode ?: "")].regionCode
            )
        }

        // Example: "US" or "us" sets the flag true, "CA" sets it false.
        if (uiState.value.countryOptions[index].isoA2Code.equals("US", ignoreCase = true)) {
            _uiState.value = uiState.value.copy(
                isZipCodeVerificationRequired = true
            )
        } else {
            _uiState.value = uiState.value.copy(
                isZipCodeVerificationRequired = false
            )
        }
    }

    /**
     * Stores the checkbox and copies the whole email wrapper, error id included, into userName.
     * setEmail keeps the two in step afterwards while the box is set.
     */
    private fun useEmailAsUserName(check: Boolean) {
        _uiState.value = uiState.value.copy(
            emailAsUser = check,
            userName = uiState.value.email
        )
    }

    private fun userMessageUpdated(message: String) {
        _uiState.value = uiState.value.copy(
            userMessage = InputWrapper(value = message)
        )
    }

    /**
     * Whitespace at both ends is dropped.
     */
    private fun userNameChanged(name: String) {
        _uiState.value = uiState.value.copy(
            userName = InputWrapper(value = name.trim())
        )
    }

    private fun userPhoneUpdated(phone: String) {
        _uiState.value = uiState.value.copy(
            userPhone = InputWrapper(value = phone)
        )
    }

    /**
     * Each field first gets a required check. Email and user name then also go through
     * checkValidEmail, but only when the required check passed, so an empty field shows the
     * required message rather than the format one. Returns null only when all four ids are null.
     */
    private fun validateAccountInformationScreen(): AccountInformationErrors? {
        val emailRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.email.value ?: "", true)
        val userNameRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.userName.value ?: "", true)
        val passwordRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.password.value ?: "", true)
        val confirmPasswordRequiredErrorId = InputValidator
            .checkIfFieldRequired(uiState.value.confirmPassword.value ?: "", true)

        val emailValidId = emailRequiredErrorId ?: InputValidator.checkValidEmail(uiState.value.email.value ?: "")

        val userNameValidId = userNameRequiredErrorId ?: InputValidator.checkValidEmail(uiState.value.userName.value ?: "")

        if (emailValidId != null || userNameValidId != null || passwordRequiredErrorId != null || confirmPasswordRequiredErrorId != null) {
            return AccountInformationErrors(
                emailNameErrorId = emailValidId,
                userNameErrorId = userNameValidId,
                passwordErrorId = passwordRequiredErrorId,
                verifyPasswordErrorId = confirmPasswordRequiredErrorId
            )
        } else {
            return null
        }
    }

    /**
     * Builds name errors for two uses. With no type, each name gets its required check. With a
     * type, that name's id comes from getDqmErrorIdOrNull instead, and its text is not checked.
     * Returns null only when both ids are null.
     */
    private fun validateUserInformationScreen(
        errorTypeForFirst: ErrorType? = null,
        errorTypeForLast: ErrorType? = null
    ): UserInformationErrors? {
        val firstNameErrorId = if (errorTypeForFirst == null)
            InputValidator.checkIfFirstNameFieldRequired(this.uiState.value.firstName.value ?: "", true)
        else
            InputValidator.getDqmErrorIdOrNull(errorTypeForFirst)

        val lastNameErrorId = if (errorTypeForLast == null)
            InputValidator.checkIfLastNameFieldRequired(this.uiState.value.lastName.value ?: "", true)
        else
            InputValidator.getDqmErrorIdOrNull(errorTypeForLast)

        return if (firstNameErrorId != null ||
            lastNameErrorId != null
        ) {
            UserInformationErrors(
                firstNameErrorId = firstNameErrorId,
                lastNameErrorId = lastNameErrorId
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

    /**
     * Public entry that submits the account on Default. The org.json body is turned into a Gson
     * JsonObject by printing and reparsing it. Success clears apiError and runs
     * CreateAccountNavigation on Main. A 400 reply is parsed for field errors and opens the error
     * dialog; any other failure code is emitted as a failure event.
     */
    fun createAccount() {
        viewModelScope.launch(Dispatchers.Default) {
            val response = registrationUseCase.createAccount(
                com.google.gson.JsonParser.parseString(proceedToAccountCreationApiCall().toString()) as com.google.gson.JsonObject,
                false
            )
            when (response) {
                is RemoteResponse.Success -> {
                    _uiState.value = uiState.value.copy(apiError = false)
                    viewModelScope.launch(Dispatchers.Main) {
                        CreateAccountNavigation(this@RegistrationViewModel).invoke()
                    }
                }

                is RemoteResponse.Failure -> {

                    // apiError is set before the code is examined, so both failure branches leave
                    // it true.
                    _uiState.value = uiState.value.copy(apiError = true)

                    when (response.errorCode) {
                        400 -> {
                            // The 400 body is nested. Its "message" property is a string holding a
                            // JSON object, whose "errors" property is again a string holding a
                            // JSON array, so each level is parsed from text.
                            val responseJson = JSONObject(response.errorBody!!.string())
                            val errorMessageString = responseJson.optString("message")
                            val errorArrayJsonObject = JSONObject(errorMessageString)
                            val customErrors = errorArrayJsonObject.optString("errors")
                            val jsonArray = JSONArray(customErrors)
                            val errorList = CommonUtils.toJsonObjectList(jsonArray)

                            // Only the first error's field decides the page. Its name is split on
                            // dots and each part overwrites the choice, so the last part wins.
                            // Examples: "supplier.address.country" ends on PAGE1, "user.email" on
                            // PAGE2, and "supplier.name" on PAGE3.
                            val fieldName = errorList[0].optString("field")
                            var tagToNavigateTo: String? = null
                            fieldName.split(Regex("\\.")).toTypedArray().forEach {
                                tagToNavigateTo = when {
                                    it.contains("country", ignoreCase = true) ->
                                        "PAGE1"
                                    it.contains("email", ignoreCase = true) || it.contains("user", ignoreCase = true) ->
                                        "PAGE2"
                                    else -> "PAGE3" //Other errors goes to 3rd page
                                }
                            }
                            // Applies the page, the full error list and the dialog flag in one
                            // update. HideErrorDialog clears the flag later.
                            _uiState.update {
                                it.copy(
                                    createAccountFailed = tagToNavigateTo,
                                    customErrorList = errorList,
                                    createAccountErrorDialog = true
                                )
                            }
                        }
                        else -> {
                            // Failures other than 400 leave the dialog fields unchanged and go out
                            // as a navigation event.
                            navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(response))
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Public entry for the duplicate account check, run on viewModelScope's default Main
     * dispatcher. The contact admin path uses its own reCAPTCHA header set. Matches are stored and
     * open the review screen.
     */
    fun goToDuplicateCheck(isContactAdmin: Boolean = false) {

        val userParams = JsonObject()
        userParams.put("companyName", uiState.value.companyName.value)
        userParams.put("city", uiState.value.addressFields.city.value)
        userParams.put("email", uiState.value.email.value)
        userParams.put("username", uiState.value.userName.value)
        // The country goes as the ISO A3 code set by updateCountryList.
        userParams.put("country", uiState.value.addressFields.selectedIso3Code)

        viewModelScope.launch {

            val dupCheckAPIURL = NetworkingService.getInstance().getOnboardingAPIURL("onboarding/dupcheck")
            val accessTokenHeaders = if (isContactAdmin)
                NetworkingService.getInstance().anAccessTokenHeadersForGoogleRecaptchaForContactAdmin
            else
                NetworkingService.getInstance().anAccessTokenHeadersForGoogleRecaptcha
            val result = getAccountInformationUseCase.getDuplicateResult(dupCheckAPIURL, accessTokenHeaders, userParams)
            when (result) {
                is RemoteResponse.Success -> {
                    if (result.value.matchResults.isNotEmpty()) {
                        // Possible existing accounts found: let the user review them
                        _uiState.value = uiState.value.copy(isLoading = false, matchedResult = result.value.matchResults)
                        navigationEvent.emit(RegistrationNavigationEvent.OpenAccountReviewScreen)
                    } else {
                        _uiState.value = uiState.value.copy(isLoading = false)
                        // No matching accounts: continue straight to the business roles, whose
                        // success opens the user information screen.
                        getBusinessRoles()
                    }
                }

                is RemoteResponse.Failure -> {
                    navigationEvent.emit(RegistrationNavigationEvent.RegistrationApiFailed(result))
                }
                else -> {}
            }
        }
    }

    // Maps each incoming registration screen event to the state changes and navigation it needs.
    fun handleRegistrationScreenEvent(registrationScreenEvent: RegistrationScreenEvent) {
        when (registrationScreenEvent) {
            is RegistrationScreenEvent.StopSignProcessing -> {
                _uiState.update {
                    it.copy(
                        signInProcessing = false
                    )
                }
            }
            is RegistrationScreenEvent.HideErrorDialog -> {
                _uiState.update {
                    it.copy(
                        createAccountErrorDialog = false,
                    )
                }
            }

            is RegistrationScreenEvent.SignUpTokenInit -> {
                // Shows loading while the invitation details load; getTokenDetail clears it on
                // success and on failure.
                _uiState.value = uiState.value.copy(
                    isLoading = true
                )
                getTokenDetail(
                    registrationScreenEvent.token,
                    registrationScreenEvent.buyerAnid
                )
            }

            is RegistrationScreenEvent.TouClicked -> {
                // Toggling a box also hides its error message; ShowError recomputes both.
                _uiState.value = uiState.value.copy(
                    isTouChecked = registrationScreenEvent.checked,
                    displayTouError = false
                )
            }

            is RegistrationScreenEvent.PrivacyStatementClicked -> {
                _uiState.value = uiState.value.copy(
                    isPrivacyStatementChecked = registrationScreenEvent.checked,
                    displayPrivacyStatementError = false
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
                // A box shows an error only when it is shown and left unchecked. Example: both
                // boxes shown and only the terms checked give displayTouError false and
                // displayPrivacyStatementError true.
                val isTouCheckBoxError = uiState.value.touVisible && !uiState.value.isTouChecked
                val isPrivacyCheckBoxError = uiState.value.privacyStatementVisible && !uiState.value.isPrivacyStatementChecked

                _uiState.value = uiState.value.copy(
                    displayTouError = isTouCheckBoxError,
                    displayPrivacyStatementError = isPrivacyCheckBoxError
                )
            }

            is RegistrationScreenEvent.SkipFromToken -> {
                // Skipping the token clears carryDataFromToken, so getCountryStateData defaults to
                // USA.
                _uiState.update {
                    it.copy(
                        isTokenSkipped = true,
                        carryDataFromToken = false,
                    )
                }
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
                // The seen flag makes later Next presses on the company step skip the
                // recommendation lookup. When the recommendation is selected, which is the
                // default, its fields replace the entered address as new wrappers. address2 and
                // address3 take the recommendation's defaults, because getRecommendationDetails
                // fills neither. selectedStateAbb and the ISO codes are not touched here.
                _uiState.value = uiState.value.copy(
                    recommendedScreenSeen = true
                )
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
                // fromReviewScreen true keeps the country data from being reloaded over the
                // address just set.
                navigateToNextScreen(RegistrationScreenType.CompanyInformationScreen(fromReviewScreen = true))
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
                // Goes through the business role request, whose success opens the user information
                // screen.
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
                // The index is stored with the role and later picks the role value sent in the
                // account body.
                setBusinessRole(
                    registrationScreenEvent.businessRole,
                    registrationScreenEvent.busniessRoleIndex
                )
            }

            is RegistrationScreenEvent.OtherBusinessRoleUpdated -> {
                setOtherBusinessRole(registrationScreenEvent.otherBusinessRole)
            }

            is RegistrationScreenEvent.BackNavigationArrowClicked -> {
                viewModelScope.launch {
                    navigationEvent.emit(RegistrationNavigationEvent.BackIconClicked)
                }
            }
        }
    }

    /**
     * Password check results for the screen. setPassword fills the four fields from validLength,
     * validLowerUpper, validNumber and validSpecial of PasswordInputErrors, or sets all four to
     * false when every check passed.
     */
    data class PasswordErrorState(
        val length: Boolean? = null,
        val lowerUpper: Boolean? = null,
        val containsNumber: Boolean? = null,
        val containsSpecial: Boolean? = null
    )

    /**
     * Holds one address, used both for what the user entered and for the recommended address.
     * selectedCountry and selectedState carry display names, while the ISO codes sit in separate
     * properties. selectedIso2Code is a var, but the code shown changes it only through copy.
     */
    data class RegistrationAddressFields(
        val address1: InputWrapper = InputWrapper(),
        val address2: InputWrapper = InputWrapper(),
        val address3: InputWrapper = InputWrapper(),
        val city: InputWrapper = InputWrapper(),
        val zipcode: InputWrapper = InputWrapper(),
        val selectedCountry: InputWrapper = InputWrapper(),
        var selectedIso2Code: String? = null,
        val selectedIso3Code: String? = null,
        val selectedState: InputWrapper = InputWrapper()
    )

    /**
     * Every property has a default, so RegistrationViewState() is a complete starting state, and
     * changes are made with copy(). equals is generated; hashCode below covers every property.
     * JSONObject does not override equals, so two states whose customErrorList entries hold the
     * same content compare equal only when they share the same objects.
     * isZipCodeVerificationRequired defaults to null rather than false, which keeps an unset value
     * apart from an explicit false. The selected index properties default to null rather than 0,
     * so index 0 stays a real choice.
     */
    data class RegistrationViewState(
        val viewState: Int = 0,
        val isLoading: Boolean = true,
        val signInProcessing: Boolean = false,
        val tokenDetails: TokenDetails? = null,
        val fromSignUpScreen: Boolean = false,
        val touUrl: String? = null,
        val touVisible: Boolean = false,
        val isTouChecked: Boolean = false,
        val displayTouError: Boolean = false,
        val privacyStatementVisible: Boolean = false,
        val isPrivacyStatementChecked: Boolean = false,
        val privacyStatementLink: String? = null,
        val displayPrivacyStatementError: Boolean = false,
        val isZipCodeVerificationRequired: Boolean? = null,
        val recommendedScreenSeen: Boolean = false,
        val isRecommendedSelected: Boolean = true,
        val selectedStateAbb: String? = null,
        val companyName: InputWrapper = InputWrapper(),
        val addressFields: RegistrationAddressFields = RegistrationAddressFields(),
        val recommendedAddress: RegistrationAddressFields = RegistrationAddressFields(),
        val countryOptions: List<Country> = emptyList(),
        val stateList: List<State> = emptyList(),
        val selectedCountryIndex: Int? = null,
        val selectedStateIndex: Int? = null,
        val dotPagerList: List<Dot> = emptyList(),
        val firstNameWarningSeen: Boolean = false,
        val lastNameWarningSeen: Boolean = false,
        val email: InputWrapper = InputWrapper(),
        val userName: InputWrapper = InputWrapper(),
        val password: InputWrapper = InputWrapper(),
        val confirmPassword: InputWrapper = InputWrapper(),
        val emailAsUser: Boolean = false,
        val passErrorState: PasswordErrorState? = null,
        val selectedMatchResult: MatchResult? = null,
        val matchedResult: List<MatchResult> = emptyList(),
        val yourName: InputWrapper? = InputWrapper(),
        val userPhone: InputWrapper? = InputWrapper(),
        // Prefilled message sent to the owner of a matched account
        val userMessage: InputWrapper? = InputWrapper(
            "Hello,\r\nI recently attempted to register an account on SAP Business Network. During registration, SAP Business Network searched and returned your account as a match. Please contact me to determine if I should be using this account."
        ),
        val firstName: InputWrapper = InputWrapper(),
        val lastName: InputWrapper = InputWrapper(),
        val selectedBusinessRole: String? = null,
        val selectedBusinessRoleIndex: Int? = null,
        val selectedOtherBusinessRole: String? = null,
        val businessRole: List<com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result>? = null,
        val createAccountFailed: String? = null,
        val customErrorList: List<JSONObject>? = null,
        val createAccountErrorDialog: Boolean = false,
        val carryDataFromToken: Boolean = false,
        val qualifyRegistration: Boolean = false,
        val isCountryLoading: Boolean = false,
        val currentPage: Int = 0,
        val isAgreementDisabled: Boolean = false,
        val skipSuggestion: Boolean = false,
        val isTokenSkipped: Boolean = false,
        val apiError: Boolean = false
    ) {
        // Non-null booleans contribute 1 or 0 to the hash
        override fun hashCode(): Int {
            // Folds the properties in declaration order, each step multiplying by 31 and wrapping
            // on Int overflow. A nullable property adds 0 when null.
            var result = viewState
            result = 31 * result + (if (isLoading) 1 else 0)
            result = 31 * result + (if (signInProcessing) 1 else 0)
            result = 31 * result + (tokenDetails?.hashCode() ?: 0)
            result = 31 * result + (if (fromSignUpScreen) 1 else 0)
            result = 31 * result + (touUrl?.hashCode() ?: 0)
            result = 31 * result + (if (touVisible) 1 else 0)
            result = 31 * result + (if (isTouChecked) 1 else 0)
            result = 31 * result + (if (displayTouError) 1 else 0)
            result = 31 * result + (if (privacyStatementVisible) 1 else 0)
            result = 31 * result + (if (isPrivacyStatementChecked) 1 else 0)
            result = 31 * result + (privacyStatementLink?.hashCode() ?: 0)
            result = 31 * result + (if (displayPrivacyStatementError) 1 else 0)
            result = 31 * result + (isZipCodeVerificationRequired?.hashCode() ?: 0)
            result = 31 * result + (if (recommendedScreenSeen) 1 else 0)
            result = 31 * result + (if (isRecommendedSelected) 1 else 0)
            // hashCode on a nullable value is Kotlin's extension, which gives 0 for null, so these
            // lines match the ?: 0 form used elsewhere.
            result = 31 * result + selectedStateAbb.hashCode()
            result = 31 * result + companyName.hashCode()
            result = 31 * result + addressFields.hashCode()
            result = 31 * result + recommendedAddress.hashCode()
            result = 31 * result + countryOptions.hashCode()
            result = 31 * result + stateList.hashCode()
            result = 31 * result + selectedCountryIndex.hashCode()
            result = 31 * result + selectedStateIndex.hashCode()
            result = 31 * result + dotPagerList.hashCode()
            result = 31 * result + (if (firstNameWarningSeen) 1 else 0)
            result = 31 * result + (if (lastNameWarningSeen) 1 else 0)
            result = 31 * result + email.hashCode()
            result = 31 * result + userName.hashCode()
            result = 31 * result + password.hashCode()
            result = 31 * result + confirmPassword.hashCode()
            result = 31 * result + (if (emailAsUser) 1 else 0)
            result = 31 * result + (passErrorState?.hashCode() ?: 0)
            result = 31 * result + (selectedMatchResult?.hashCode() ?: 0)
            result = 31 * result + matchedResult.hashCode()
            result = 31 * result + (yourName?.hashCode() ?: 0)
            result = 31 * result + (userPhone?.hashCode() ?: 0)
            result = 31 * result + (userMessage?.hashCode() ?: 0)
            result = 31 * result + firstName.hashCode()
            result = 31 * result + lastName.hashCode()
            result = 31 * result + (selectedBusinessRole?.hashCode() ?: 0)
            result = 31 * result + (selectedBusinessRoleIndex?.hashCode() ?: 0)
            result = 31 * result + (selectedOtherBusinessRole?.hashCode() ?: 0)
            result = 31 * result + (businessRole?.hashCode() ?: 0)
            result = 31 * result + (createAccountFailed?.hashCode() ?: 0)
            // JSONObject keeps Object's identity hashCode, so this term agrees with the
            // reference-based equality described above.
            result = 31 * result + (customErrorList?.hashCode() ?: 0)
            result = 31 * result + (if (createAccountErrorDialog) 1 else 0)
            result = 31 * result + (if (carryDataFromToken) 1 else 0)
            result = 31 * result + (if (qualifyRegistration) 1 else 0)
            result = 31 * result + (if (isCountryLoading) 1 else 0)
            result = 31 * result + currentPage
            result = 31 * result + (if (isAgreementDisabled) 1 else 0)
            result = 31 * result + (if (skipSuggestion) 1 else 0)
            result = 31 * result + (if (isTokenSkipped) 1 else 0)
            result = 31 * result + (if (apiError) 1 else 0)
            return result
        }
        // When both boxes are shown, both must be checked; when only one is shown, one checked box
        // is enough. Example: only the privacy statement shown and checked gives true, while both
        // shown with only the terms checked gives false.
        fun isFormValid(): Boolean {
            return if (touVisible && privacyStatementVisible) {
                isTouChecked && isPrivacyStatementChecked
            } else {
                isTouChecked || isPrivacyStatementChecked
            }
        }
        // Lists every property in declaration order as name=value pairs.
        override fun toString(): String {
            return "RegistrationViewState(viewState=$viewState, isLoading=$isLoading, " +
                    "signInProcessing=$signInProcessing, tokenDetails=$tokenDetails, " +
                    "fromSignUpScreen=$fromSignUpScreen, touUrl=$touUrl, touVisible=$touVisible, " +
                    "isTouChecked=$isTouChecked, displayTouError=$displayTouError, " +
                    "privacyStatementVisible=$privacyStatementVisible, " +
                    "isPrivacyStatementChecked=$isPrivacyStatementChecked, " +
                    "privacyStatementLink=$privacyStatementLink, " +
                    "displayPrivacyStatementError=$displayPrivacyStatementError, " +
                    "isZipCodeVerificationRequired=$isZipCodeVerificationRequired, " +
                    "recommendedScreenSeen=$recommendedScreenSeen, " +
                    "isRecommendedSelected=$isRecommendedSelected, " +
                    "selectedStateAbb=$selectedStateAbb, companyName=$companyName, " +
                    "addressFields=$addressFields, recommendedAddress=$recommendedAddress, " +
                    "countryOptions=$countryOptions, stateList=$stateList, " +
                    "selectedCountryIndex=$selectedCountryIndex, " +
                    "selectedStateIndex=$selectedStateIndex, dotPagerList=$dotPagerList, " +
                    "firstNameWarningSeen=$firstNameWarningSeen, " +
                    "lastNameWarningSeen=$lastNameWarningSeen, email=$email, " +
                    "userName=$userName, password=$password, confirmPassword=$confirmPassword, " +
                    "emailAsUser=$emailAsUser, passErrorState=$passErrorState, " +
                    "selectedMatchResult=$selectedMatchResult, matchedResult=$matchedResult, " +
                    "yourName=$yourName, userPhone=$userPhone, userMessage=$userMessage, " +
                    "firstName=$firstName, lastName=$lastName, " +
                    "selectedBusinessRole=$selectedBusinessRole, " +
                    "selectedBusinessRoleIndex=$selectedBusinessRoleIndex, " +
                    "selectedOtherBusinessRole=$selectedOtherBusinessRole, " +
                    "businessRole=$businessRole, createAccountFailed=$createAccountFailed, " +
                    "customErrorList=$customErrorList, " +
                    "createAccountErrorDialog=$createAccountErrorDialog, " +
                    "carryDataFromToken=$carryDataFromToken, " +
                    "qualifyRegistration=$qualifyRegistration, isCountryLoading=$isCountryLoading, " +
                    "currentPage=$currentPage, isAgreementDisabled=$isAgreementDisabled, " +
                    "skipSuggestion=$skipSuggestion, isTokenSkipped=$isTokenSkipped, " +
                    "apiError=$apiError)"
        }
    }
}
