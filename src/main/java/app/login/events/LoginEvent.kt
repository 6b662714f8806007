/*
 * Sealed set of events the login screen emits, from account-state problems to navigation;
 * NavigationEvent nests a ConsentEvent so one login event can carry a consent-flow destination.
 */
package app.login.events

import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

sealed class LoginEvent {

    object PasswordExpired : LoginEvent()

    object AccountNotActivated : LoginEvent()

    data class ComingFromSwitchAccount(val accountId: String) : LoginEvent()

    object ForgotPasswordClicked : LoginEvent()

    object RegisterClicked : LoginEvent()

    object PrivacyStatementClicked : LoginEvent()

    data class NavigationEvent(val nextScreen: ConsentEvent)
        : LoginEvent()

    data class PostAuthenticationApiFailed(val failedResult: RemoteResponse.Failure)
        : LoginEvent()
    object OfferBiometricSignIn : LoginEvent()
}
