/*
 * Models user input to the login form as a sealed hierarchy: data-bearing entries hold the typed
 * value or flag, while singleton objects stand for button-like actions with no data.
 */
package app.login.events

sealed class LoginInput {
    class AccountIdEntered(val accountId: String) : LoginInput()

    class EmailEntered(val emailAddress: String) : LoginInput()

    class PasswordEntered(val password: String) : LoginInput()

    class RememberUserNameChanged(val checked: Boolean) : LoginInput()

    class EmailFocusChanged(private val email: String) : LoginInput()

    class AuthenticationState(
        val authentication: Boolean,
        val bioMetricAvailable: Boolean
    ) : LoginInput()

    object Submit : LoginInput()

    object PrivacyStatement : LoginInput()

    object Register : LoginInput()

    object ForgotPassword : LoginInput()
}
