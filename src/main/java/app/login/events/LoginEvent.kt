package app.login.events

import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

sealed class LoginEvent {

    object Started : LoginEvent()

    object Completed : LoginEvent()

    /**
     * Data class, so two events with the same accountId compare equal.
     */
    data class ComingFromSwitchAccount(val accountId: String) : LoginEvent()

    object Refresh : LoginEvent()

    object Back : LoginEvent()

    object Finished : LoginEvent()

    /**
     * Wraps a ConsentEvent so consent steps travel through the login event stream.
     */
    data class NavigationEvent(val nextScreen: ConsentEvent)
        : LoginEvent()

    data class PostAuthenticationApiFailed(val failedResult: RemoteResponse.Failure)
        : LoginEvent()
    object Dismissed : LoginEvent()
}
