package app.login.events

/**
 * ContinueClicked and BackPressed carry no data; every other step holds its own checked flag.
 */
sealed class LoginStep {
    object ContinueClicked : LoginStep()
    class EulaCheckChanged(val checked: Boolean) : LoginStep()
    class PrivacyCheckChanged(val checked: Boolean) : LoginStep()
    object BackPressed : LoginStep()
    class EulaTencentViewSet(val checked: Boolean) : LoginStep()
    class TermsOfUseCheckChanged(val checked: Boolean): LoginStep()
}
