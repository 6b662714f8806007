/*
 * Either skips onboarding outright or carries an explicit yes/no onboarding choice.
 */
package app.login.events

sealed class OnboardingState {
    object Skip : OnboardingState()
    class OnboardingChoice(val onBoarding:Boolean):OnboardingState()
}
