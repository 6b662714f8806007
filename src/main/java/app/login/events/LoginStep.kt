package app.login.events

/**
 * Initial and Retry carry no data; every other step holds its own checked flag.
 */
sealed class LoginStep {
    object Initial : LoginStep()
    class EnabledState(val checked: Boolean) : LoginStep()
    class DisabledState(val checked: Boolean) : LoginStep()
    object Retry : LoginStep()
    class CheckedState(val checked: Boolean) : LoginStep()
    class UncheckedState(val checked: Boolean): LoginStep()
}
