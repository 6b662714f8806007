/*
 * Drives a consent screen: it decides which terms-of-use and privacy sections show, records the
 * user's checkbox choices, and on Continue posts the accepted consents before picking the next
 * screen. UI events enter through handleAlteBexEvent, which either edits the immutable
 * AlteBexViewState held in _uiState or starts continueButtonClicked. That method runs network
 * calls on Dispatchers.IO. After a successful post it calls emitNextEvent, which reads shared
 * values from CommonUtils to choose a ConsentEvent on navigationEvent. evaluateConsent sets the
 * visibility flags that isContinueEnabled reads, so it needs to run before the user acts.
 */
package com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.login.events.ConsentEvent
import app.login.events.LoginStep
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.login.usecases.alteBex_calls.AlteBexUseCase
import crypto.keys.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AlteBexViewModel(
    private val alteBexUseCase: AlteBexUseCase,
) : ViewModel() {
    /**
     * Every change replaces the whole state through copy(), so collectors of uiState see one new
     * value per update.
     */
    private val _uiState: MutableStateFlow<AlteBexViewState> = MutableStateFlow(AlteBexViewState())
    val uiState: StateFlow<AlteBexViewState>
        get() = _uiState

    /**
     * Created with default settings (no replay, no buffer), so an event emitted while nothing is
     * collecting is not delivered later, and emit suspends until the current collectors take it.
     */
    val navigationEvent = MutableSharedFlow<ConsentEvent>()

    fun continueButtonClicked() {
        // The outer coroutine launches the TOU post and then checks the legal document right away
        // without waiting for it, so when a legal document exists both posts run side by side.
        viewModelScope.launch {
            // For Network Calls
            launch(Dispatchers.IO) {
                val touResponse = async { alteBexUseCase.postAlteBexTou() }.await()
                // The TOU call must succeed before this branch navigates; a failure ends this
                // coroutine with no event.
                if (touResponse is RemoteResponse.Success) {
                    if (uiState.value.isTencent && uiState.value.eulaTencentView) {
                        val legalResponse = async { alteBexUseCase.postLegalDocument() }.await()
                        // Navigation from this branch happens only when there is no legal
                        // document; otherwise the privacy post below supplies the next event.
                        if (legalResponse is RemoteResponse.Success && CommonUtils.privacyStatement.legalDocument.isNullOrEmpty()) {
                            emitNextEvent()
                        }
                    } else if (CommonUtils.privacyStatement.legalDocument.isNullOrEmpty()) {
                        emitNextEvent()
                    }
                }
            }
            // Example: with a non-empty legal document, the TOU branch above emits nothing, and
            // the next screen comes only from a successful activation-privacy post.
            if (!CommonUtils.privacyStatement.legalDocument.isNullOrEmpty()) {
                launch(Dispatchers.IO) {
                    val response = async { alteBexUseCase.postActivationPrivacy() }.await()
                    if (response is RemoteResponse.Success) {
                        emitNextEvent()
                    }
                }
            }
        }
    }

    private suspend fun emitNextEvent() {
        // inProgress is set before navigating and is only cleared by the reset on BackPressed.
        _uiState.value = uiState.value.copy(inProgress = true)
        // With an empty business role the result is always ShowBusinessRoleScreen, whatever the other checks
        // return.
        if (CommonUtils.users.businessRole.text.isNotEmpty()) {
            // The order of checks sets priority: the commodity screen wins over the
            // pending-relationship screen, and the dashboard is the fallback.
            if (CommonUtils.shouldShowCommodityLocation())
                navigationEvent.emit(ConsentEvent.ShowCommodityScreen)
            else if (CommonUtils.showPendingRelationship())
                navigationEvent.emit(ConsentEvent.ShowObbeTraShipScreen)
            else
                navigationEvent.emit(ConsentEvent.OpenDashboard)
        } else {
            navigationEvent.emit(ConsentEvent.ShowBusinessRoleScreen)
        }
    }

    private fun updateEulaChecked(checked: Boolean) {
        // The checked and unchecked flags are always set as opposites; both stay null until the
        // first event, so null on both marks a box the user has not yet changed.
        _uiState.value = uiState.value.copy(eulaChecked = checked, eulaUnChecked = !checked)
    }

    private fun updatePrivacyChecked(checked: Boolean) {
        _uiState.value = uiState.value.copy(privacyChecked = checked, privacyUnChecked = !checked)
    }

    private fun updateEulaTencentView(checked: Boolean) {
        _uiState.value = uiState.value.copy(eulaTencentView = checked)
    }

    private fun updateTouChecked(checked: Boolean) {
        _uiState.value = uiState.value.copy(touChecked = checked, touUnChecked = !checked)
    }

    fun evaluateConsent() {
        // Branches are tried in order and the first match wins. Each one only turns flags on and
        // none turns them off, so an unmatched case leaves the state as it was. Example: flag
        // "TRUE" (case is ignored), a non-null legal document and a master account show both
        // sections. The same input on a non-master account falls to the third branch and shows
        // only privacy.
        if ((CommonUtils.tou.isNewTOUAvailable.equals("true", ignoreCase = true) || CommonUtils.tou.isNewTOUAvailable.equals("NO_TOU_ACCEPTED_BEFORE", true))
            && CommonUtils.privacyStatement.legalDocument != null &&
            CommonUtils.isMasterAccount()
        ) {
            _uiState.value = uiState.value.copy(touVisible = true, privacyVisible = true)
        } else if ((CommonUtils.tou.isNewTOUAvailable.equals("true", ignoreCase = true) || CommonUtils.tou.isNewTOUAvailable.equals("NO_TOU_ACCEPTED_BEFORE", true))
            && CommonUtils.privacyStatement.legalDocument == null &&
            CommonUtils.isMasterAccount()
        ) {
            _uiState.value = uiState.value.copy(touVisible = true)
        } else if ((CommonUtils.tou.isNewTOUAvailable.equals("true", ignoreCase = true) || CommonUtils.tou.isNewTOUAvailable.equals("NO_TOU_ACCEPTED_BEFORE", true))
            && CommonUtils.privacyStatement.legalDocument != null
        ) {
            _uiState.value = uiState.value.copy(privacyVisible = true)
        } else if (CommonUtils.tou.isNewTOUAvailable.equals("", true)
            && CommonUtils.privacyStatement.legalDocument.isNullOrEmpty()
            && _uiState.value.isTencent
        ) {
            // The Tencent EULA view is turned on only when the TOU flag is empty, there is no
            // legal document, and the stored Tencent preference is true.
            _uiState.value = uiState.value.copy(eulaTencentView = true)
        } else if (CommonUtils.tou.isNewTOUAvailable.equals("false", true)
            && !CommonUtils.privacyStatement.legalDocument.isNullOrEmpty()
        ) {
            _uiState.value = uiState.value.copy(privacyVisible = true)
        }
    }

    /**
     * PrivacyCheckChanged sets privacy, TermsOfUseCheckChanged sets terms, EulaCheckChanged sets EULA, and
     * EulaTencentViewSet sets the Tencent EULA view.
     */
    fun handleAlteBexEvent(loginStep: LoginStep) {
        if (loginStep is LoginStep.BackPressed) {
            // A fresh state also rereads isTencent from preferences and clears inProgress and
            // every visibility and checkbox flag.
            _uiState.value = AlteBexViewState()
            viewModelScope.launch {
                navigationEvent.emit(ConsentEvent.BackToLogin)
            }
        } else if (loginStep is LoginStep.ContinueClicked) {
            continueButtonClicked()
        } else if (loginStep is LoginStep.PrivacyCheckChanged) {
            updatePrivacyChecked(loginStep.checked)
        } else if (loginStep is LoginStep.TermsOfUseCheckChanged) {
            updateTouChecked(loginStep.checked)
        } else if (loginStep is LoginStep.EulaCheckChanged) {
            updateEulaChecked(loginStep.checked)
        } else if (loginStep is LoginStep.EulaTencentViewSet) {
            updateEulaTencentView(loginStep.checked)
        }
    }

    /**
     * isTencent is read from preferences each time a new state is built, including the reset on
     * BackPressed. copy() keeps the current value.
     */
    data class AlteBexViewState(
        val isTencent: Boolean = PreferenceStore.getInstance().getString(
            PreferenceStore.Keys.tencentKey(),
        ) == "true",
        val inProgress: Boolean = false,
        val eulaTencentView: Boolean = false,
        val touVisible: Boolean = false,
        val privacyVisible: Boolean = false,
        val eulaChecked: Boolean? = null,
        val eulaUnChecked: Boolean? = null,
        val touChecked: Boolean? = null,
        val touUnChecked: Boolean? = null,
        val privacyChecked: Boolean? = null,
        val privacyUnChecked: Boolean? = null,
    ) {
        /**
         * The EULA flags play no part here. Example: touVisible true and privacyVisible false
         * needs only touChecked == true. With neither section visible, the else branch still
         * requires privacyChecked == true.
         */
        val isContinueEnabled: Boolean
            get() = if (touVisible && privacyVisible) {
                touChecked == true && privacyChecked == true
            } else if (touVisible && !privacyVisible) {
                touChecked == true
            } else {
                privacyChecked == true
            }
    }
}
