/*
 * Sealed hierarchy of registration flow events: the parameterless events are singleton objects,
 * and only an API failure carries data, its RemoteResponse.Failure, so a when over this type can
 * cover every case without an else branch.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.events

import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

/**
 * Event sent to the UI for opening different screens across the flow.
 */
sealed class RegistrationNavigationEvent {

    object BackIconClicked : RegistrationNavigationEvent()
    object AgreementScreen : RegistrationNavigationEvent()
    object OpenCompanyInformationScreen : RegistrationNavigationEvent()
    object OpenRecommendationScreen : RegistrationNavigationEvent()
    object OpenAccountInformationScreen : RegistrationNavigationEvent()
    object OpenAccountReviewScreen : RegistrationNavigationEvent()
    object OpenUserInformationScreen : RegistrationNavigationEvent()
    object OpenContactAdminEmailConfirmationScreen : RegistrationNavigationEvent()
    object OpenSignUpConfirmationScreen : RegistrationNavigationEvent()
    object OpenSignUpTokenScreen : RegistrationNavigationEvent()
    /**
     * Being a data class, two failure events are equal when their failedResult values are equal.
     */
    data class RegistrationApiFailed(val failedResult: RemoteResponse.Failure) : RegistrationNavigationEvent()
}
