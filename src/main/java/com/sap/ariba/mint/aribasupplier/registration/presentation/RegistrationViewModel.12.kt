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
     * Holds every value the registration screens read. It is a plain class, so hashCode and
     * toString are written by hand and must list any new property. Most properties are private;
     * only isLoading, the two check flags, isZipCodeVerificationRequired and isRecommendedSelected
     * can be read from outside.
     */
    class RegistrationViewState(
        private val viewState: Int,
        val isLoading: Boolean,
        private val signInProcessing: Boolean,
        private val tokenDetails: TokenDetails?,
        private val fromSignUpScreen: Boolean,
        private val touUrl: String?,
        private val touVisible: Boolean,
        val isTouChecked: Boolean,
        private val displayTouError: Boolean,
        private val privacyStatementVisible: Boolean,
        val isPrivacyStatementChecked: Boolean,
        private val privacyStatementLink: String?,
        private val displayPrivacyStatementError: Boolean,
        val isZipCodeVerificationRequired: Boolean?,
        private val recommendedScreenSeen: Boolean,
        val isRecommendedSelected: Boolean,
        private val selectedStateAbb: String?,
        private val companyName: InputWrapper,
        private val addressFields: RegistrationAddressFields,
        private val recommendedAddress: RegistrationAddressFields,
        private val countryOptions: List<Country>,
        private val stateList: List<State>,
        private val selectedCountryIndex: Int?,
        private val selectedStateIndex: Int?,
        private val dotPagerList: List<Dot>,
        private val firstNameWarningSeen: Boolean,
        private val lastNameWarningSeen: Boolean,
        private val email: InputWrapper,
        private val userName: InputWrapper,
        private val password: InputWrapper,
        private val confirmPassword: InputWrapper,
        private val emailAsUser: Boolean,
        private val passErrorState: PasswordErrorState?,
        private val selectedMatchResult: MatchResult?,
        private val matchedResult: List<MatchResult>,
        private val yourName: InputWrapper?,
        private val userPhone: InputWrapper?,
        private val userMessage: InputWrapper?,
        private val firstName: InputWrapper,
        private val lastName: InputWrapper,
        private val selectedBusinessRole: String?,
        private val selectedBusinessRoleIndex: Int?,
        private val selectedOtherBusinessRole: String?,
        private val businessRole: List<com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result>?,
        private val createAccountFailed: String?,
        private val customErrorList: List<JSONObject>?,
        private val createAccountErrorDialog: Boolean,
        private val carryDataFromToken: Boolean
    ) {
        // Non-null booleans contribute 1 or 0 to the hash
        override fun hashCode(): Int {
            // Each property is folded in as 31 * result + its hash, in declaration order, so
            // reordering lines changes every hash. For example, viewState 2 with isLoading true
            // gives 31 * 2 + 1 = 63, and signInProcessing false then gives 31 * 63 + 0 = 1953. Int
            // overflow wraps silently, which is expected for a hash.
            var result = viewState
            result = 31 * result + (if (isLoading) 1 else 0)
            result = 31 * result + (if (signInProcessing) 1 else 0)
            // A null nullable property adds 0, the same as a false flag.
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
            // This is Kotlin's nullable hashCode extension, which gives 0 for null, so it matches
            // the ?: 0 form used elsewhere.
            result = 31 * result + selectedStateAbb.hashCode()
            result = 31 * result + companyName.hashCode()
            result = 31 * result + addressFields.hashCode()
            result = 31 * result + recommendedAddress.hashCode()
            // List hashes follow the List contract, so the same elements in a different order give
            // a different hash.
            result = 31 * result + countryOptions.hashCode()
            result = 31 * result + stateList.hashCode()
            // The selected index hashes as the Int itself, or as 0 when it is null, so index 0 and
            // no selection add the same value.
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
            result = 31 * result + (customErrorList?.hashCode() ?: 0)
            result = 31 * result + (if (createAccountErrorDialog) 1 else 0)
            result = 31 * result + (if (carryDataFromToken) 1 else 0)
            return result
        }
        // When both agreements are visible, both must be checked. Otherwise either checked flag is
        // enough, and the check does not look at which one is shown. With neither box checked, the
        // result is always false.
        fun isFormValid(): Boolean {
            return if (touVisible && privacyStatementVisible) {
                isTouChecked && isPrivacyStatementChecked
            } else {
                isTouChecked || isPrivacyStatementChecked
            }
        }
        // Prints every property in the same order as the constructor. Keep it in step with the
        // constructor and hashCode when properties are added. InputWrapper, list and model fields
        // appear through their own toString.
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
                    "carryDataFromToken=$carryDataFromToken)"
        }
    }
}
