/*
 * Defines the set of destinations in the registration flow, each carrying a default screenName
 * string. CompanyInformationScreen, AccountReviewScreen and AgreementsScreen also carry a Boolean
 * flag that defaults to false. The subclasses are plain classes without value equality, so code
 * that handles them should match by type with `is`.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

/**
 * Every subclass fixes T to String, and `out` makes each one a RegistrationScreenType<Any>.
 */
sealed class RegistrationScreenType<out T>(){
    class OpenSignUpTokenScreen( val screenName: String = "SignUpToken"): RegistrationScreenType<String>()
    class AccountInformationScreen( val screenName: String = "AccountInformation"): RegistrationScreenType<String>()
    class CompanyInformationScreen( val screenName: String = "CompanyInformation",val fromReviewScreen:Boolean = false): RegistrationScreenType<String>()
    class AccountReviewScreen( val screenName: String = "AccountReviewScreen",val fromContactEmail: Boolean = false): RegistrationScreenType<String>()
    class AgreementsScreen( val screenName: String = "AgreementsScreen",val fromSignToken: Boolean = false): RegistrationScreenType<String>()
    class RecommendationScreen( val screenName: String = "RecommendationScreen"): RegistrationScreenType<String>()
    class SignUpEmailConfirmationScreen( val screenName: String = "SignUpEmailConfirmationScreen"): RegistrationScreenType<String>()
    class UserInformationScreen( val screenName: String = "UserInformationScreen"): RegistrationScreenType<String>()
}
