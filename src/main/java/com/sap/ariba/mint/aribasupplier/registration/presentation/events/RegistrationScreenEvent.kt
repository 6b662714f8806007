/*
 * Defines the closed set of inputs a registration screen can emit. Each subtype either carries a
 * value the user entered or chose, or is an argument-free singleton for a plain action. Because
 * the class is sealed, a `when` over it can be checked for exhaustiveness, so adding a subtype
 * forces every such `when` without an else branch to handle it.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.events

import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType

sealed class RegistrationScreenEvent {

    /**
     * Only this subtype is a data class, so two instances with the same token and buyerAnid
     * compare equal; the other class subtypes use identity equality.
     */
    data class SignUpTokenInit(val token: String, val buyerAnid: String) :
        RegistrationScreenEvent()

    class NextClicked(val registrationScreenType: RegistrationScreenType<String>) :
        RegistrationScreenEvent()

    class TouClicked(val checked: Boolean) : RegistrationScreenEvent()
    class PrivacyStatementClicked(val checked: Boolean) : RegistrationScreenEvent()
    class CompanyNameUpdated(val name: String) : RegistrationScreenEvent()
    /**
     * Every field defaults to null, so a caller can pass only what changed:
     * AddressFieldsUpdated(city = x) leaves the other four fields null.
     */
    class AddressFieldsUpdated(
        val address1: String? = null,
        val address2: String? = null,
        val address3: String? = null,
        val city: String? = null,
        val zipCode: String? = null
    ) : RegistrationScreenEvent()

    /**
     * Carries a position rather than the chosen value; StateSelected below does the same.
     */
    class CountrySelected(val index: Int) : RegistrationScreenEvent()
    class StateSelected(val index: Int) : RegistrationScreenEvent()
    class RecommendationSelected(val isSelected: Boolean) : RegistrationScreenEvent()
    class EmailChanged(val emailAddress: String) : RegistrationScreenEvent()
    class PasswordChanged(val password: String) : RegistrationScreenEvent()
    class UserEmailAsUsername(val checked: Boolean) : RegistrationScreenEvent()
    class UserNameChanged(val userName: String) : RegistrationScreenEvent()
    class ConfirmPasswordChanged(val confirmPassword: String) : RegistrationScreenEvent()
    class SelectedMatchedResult(val result: MatchResult) : RegistrationScreenEvent()
    class UserNameUpdated(val name: String) : RegistrationScreenEvent()
    class UserPhoneUpdated(val number: String) : RegistrationScreenEvent()
    class UserMessageUpdated(val message: String) : RegistrationScreenEvent()
    class DifferentAccount(val registrationScreenType: RegistrationScreenType<String>) :
        RegistrationScreenEvent()

    class ContinueNewAccount(val registrationScreenType: RegistrationScreenType<String>) :
        RegistrationScreenEvent()

    class FirstNameUpdated(val firstName: String) : RegistrationScreenEvent()
    class LastNameUpdated(val lastName: String) : RegistrationScreenEvent()
    /**
     * Carries both the role text and its index, so a receiver need not derive one from the other.
     */
    class BusinessRoleUpdated(val businessRole: String, val busniessRoleIndex: Int) :
        RegistrationScreenEvent()

    class OtherBusinessRoleUpdated(val otherBusinessRole: String) : RegistrationScreenEvent()
    /**
     * Argument-free actions are objects, so each is one shared instance, matched with `is` or ==.
     */
    object ContinueNewAccountClicked : RegistrationScreenEvent()
    object ShowError : RegistrationScreenEvent()
    object HideErrorDialog : RegistrationScreenEvent()
    object StopSignProcessing : RegistrationScreenEvent()
    object RecommendationConfirmed : RegistrationScreenEvent()
    object SendEmailClicked : RegistrationScreenEvent()
    object SignInClicked : RegistrationScreenEvent()
    object BackNavigationArrowClicked : RegistrationScreenEvent()
    object SkipFromToken : RegistrationScreenEvent()
}
