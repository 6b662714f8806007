package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModel
import app.compose.text.InputWrapper
import app.progress.Dot
import com.sap.ariba.mint.aribasupplier.registration.domain.model.Country
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.domain.model.State
import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.TokenDetails
import org.json.JSONObject

class RegistrationViewModel : ViewModel() {

    /**
     * Every property has a default, so RegistrationViewState() is a complete starting state, and
     * changes are made with copy(). The generated equals and hashCode cover every property.
     * JSONObject does not override equals, so two states whose customErrorList entries hold the
     * same content compare equal only when they share the same objects.
     * isZipCodeVerificationRequired defaults to null rather than false, which keeps an unset value
     * apart from an explicit false. The selected index properties default to null rather than 0,
     * so index 0 stays a real choice.
     */
    data class RegistrationViewState(
        val viewState: Int = 0,
        val isLoading: Boolean = false,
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
        val isRecommendedSelected: Boolean = false,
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
        val yourName: InputWrapper? = null,
        val userPhone: InputWrapper? = null,
        val userMessage: InputWrapper? = null,
        val firstName: InputWrapper = InputWrapper(),
        val lastName: InputWrapper = InputWrapper(),
        val selectedBusinessRole: String? = null,
        val selectedBusinessRoleIndex: Int? = null,
        val selectedOtherBusinessRole: String? = null,
        val businessRole: List<com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result>? = null,
        val createAccountFailed: String? = null,
        val customErrorList: List<JSONObject>? = null,
        val createAccountErrorDialog: Boolean = false,
        val carryDataFromToken: Boolean = false
    )

}
