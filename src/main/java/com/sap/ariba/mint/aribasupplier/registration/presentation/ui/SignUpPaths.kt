/*
 * Each sign-up destination is a singleton object that carries its route name in screen. Every
 * route string is the same as its object's name.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

/**
 * Because the class is sealed, only these nine objects can be SignUpPaths values. A when over them
 * can then cover every case without an else branch.
 */
sealed class SignUpPaths(val screen: String) {
    object SignUpTokenScreen : SignUpPaths("SignUpTokenScreen")
    object RegistrationAgreementScreen : SignUpPaths("RegistrationAgreementScreen")
    object CompanyInformationScreen : SignUpPaths("CompanyInformationScreen")
    object AccountInformationScreen : SignUpPaths("AccountInformationScreen")
    object UserInformationScreen : SignUpPaths("UserInformationScreen")
    object RecommendationScreen : SignUpPaths("RecommendationScreen")
    object AccountReviewScreen : SignUpPaths("AccountReviewScreen")
    object ContactAdminEmailConfirmationScreen : SignUpPaths("ContactAdminEmailConfirmationScreen")
    object SignUpEmailConfirmationScreen : SignUpPaths("SignUpEmailConfirmationScreen")
}
