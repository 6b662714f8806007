/*
 * Lists the screens and outcomes the consent flow can lead to as one sealed hierarchy, so a when
 * over it can be exhaustive; LoginEvent.NavigationEvent wraps one of these values.
 */
package app.login.events

import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

sealed class ConsentEvent {
    /**
     * Only isEulaTencentView is public; as a plain class, two prompts are equal only when they are
     * the same instance.
     */
    class ConsentPrompt(
        private val isTouAvailable: String,
        private val privacyType: String,
        val isEulaTencentView: Boolean,
        private val privacyURL: String,
        private val clientUpdateRequired: Boolean,
    ) : ConsentEvent()

    object ShowBusinessRoleScreen : ConsentEvent()

    data class ApiRequestFailure(val failedResult: RemoteResponse.Failure)
        : ConsentEvent()

    object OpenDashboard : ConsentEvent()

    object ShowCommodityScreen : ConsentEvent()

    object OpenEnablementTask : ConsentEvent()

    object ShowIntermediateScreen : ConsentEvent()

    object BackToLogin : ConsentEvent()

    object ShowSuccessScreen : ConsentEvent()

    object ShowPricing : ConsentEvent()

    data class UpgradePendingRelationship(
        val showSheet: Boolean,
        val dunsNumberNeeded: Boolean,
    ) : ConsentEvent()

    object ShowObbeTraShipScreen : ConsentEvent()

    object VerificationEmailSent : ConsentEvent()
}
