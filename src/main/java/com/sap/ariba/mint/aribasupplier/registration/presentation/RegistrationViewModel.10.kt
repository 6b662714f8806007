package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import app.compose.text.InputWrapper
import app.progress.Dot
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Country
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.domain.model.State
import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.TokenDetails
import org.json.JSONObject

/**
 * The types below are nested, not inner, so they hold no reference to a view model instance and
 * can be built without one.
 */
class RegistrationViewModel : ViewModel() {

    /**
     * Each check is nullable and starts as null, so an unset check can be told apart from one set
     * to true or false.
     */
    data class PasswordErrorState(
        val length: Boolean? = null,
        val lowerUpper: Boolean? = null,
        val containsNumber: Boolean? = null,
        val containsSpecial: Boolean? = null
    )

    /**
     * selectedIso2Code is the only var. Reassigning it changes this data class's equals and
     * hashCode, so a mutated instance stops matching one used earlier as a key or compared before.
     * The same type holds both the entered and the recommended address.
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
     * Not a data class, and every parameter is a private val, so instances have no public getters,
     * no copy() and identity-only equality. Any change means building a new instance with every
     * argument. Defaults start with loading on (isLoading true) and the recommended address
     * selected (isRecommendedSelected true).
     */
    class RegistrationViewState(
        private val viewState: Int = 0,
        private val isLoading: Boolean = true,
        private val signInProcessing: Boolean = false,
        private val tokenDetails: TokenDetails? = null,
        private val fromSignUpScreen: Boolean = false,
        private val touUrl: String? = null,
        private val touVisible: Boolean = false,
        private val isTouChecked: Boolean = false,
        private val displayTouError: Boolean = false,
        private val privacyStatementVisible: Boolean = false,
        private val isPrivacyStatementChecked: Boolean = false,
        private val privacyStatementLink: String? = null,
        private val displayPrivacyStatementError: Boolean = false,
        private val isZipCodeVerificationRequired: Boolean? = null,
        private val recommendedScreenSeen: Boolean = false,
        private val isRecommendedSelected: Boolean = true,
        private val selectedStateAbb: String? = null,
        private val companyName: InputWrapper = InputWrapper(),
        private val addressFields: RegistrationAddressFields = RegistrationAddressFields(),
        private val recommendedAddress: RegistrationAddressFields = RegistrationAddressFields(),
        private val countryOptions: List<Country> = emptyList(),
        private val stateList: List<State> = emptyList(),
        private val selectedCountryIndex: Int? = null,
        private val selectedStateIndex: Int? = null,
        private val dotPagerList: List<Dot> = emptyList(),
        private val firstNameWarningSeen: Boolean = false,
        private val lastNameWarningSeen: Boolean = false,
        private val email: InputWrapper = InputWrapper(),
        private val userName: InputWrapper = InputWrapper(),
        private val password: InputWrapper = InputWrapper(),
        private val confirmPassword: InputWrapper = InputWrapper(),
        private val emailAsUser: Boolean = false,
        private val passErrorState: PasswordErrorState? = null,
        private val selectedMatchResult: MatchResult? = null,
        private val matchedResult: List<MatchResult> = emptyList(),
        private val yourName: InputWrapper? = InputWrapper(),
        private val userPhone: InputWrapper? = InputWrapper(),
        // Prefilled message sent to the owner of a matched account
        private val userMessage: InputWrapper? = InputWrapper(
            "Hello,\r\nI recently attempted to register an account on SAP Business Network. During registration, SAP Business Network searched and returned your account as a match. Please contact me to determine if I should be using this account."
        ),
        private val firstName: InputWrapper = InputWrapper(),
        private val lastName: InputWrapper = InputWrapper(),
        private val selectedBusinessRole: String? = null,
        private val selectedBusinessRoleIndex: Int? = null,
        private val selectedOtherBusinessRole: String? = null,
        private val businessRole: List<Result>? = null,
        private val createAccountFailed: String? = null,
        private val customErrorList: List<JSONObject>? = null,
        private val createAccountErrorDialog: Boolean = false,
        private val carryDataFromToken: Boolean = false
    )
}
