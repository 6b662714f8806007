/*
 * Runs the screens for pending relationships: it loads the list as soon as it is created, holds
 * every value the screens show in one immutable view state inside a StateFlow, and turns each user
 * action into a state copy or a one-shot navigation event on a shared flow. Network calls go
 * through the use case in viewModelScope on the IO dispatcher, and each reply updates the state
 * and may emit an event. An upgrade runs in two steps: first the upgrade details for a pin are
 * fetched, and their flags decide whether a Duns number is checked. Then the accept request for
 * the selected item is sent, and any server error code is mapped to a string resource.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputValidator
import app.account.AccountType
import app.account.Action
import app.common.AppConfig
import app.common.CommonUtils
import app.compose.text.InputWrapper
import app.login.events.ConsentEvent
import app.pendingerror.PendingErrorCode
import app.obbetra.model.InvitationResult
import app.obbetra.model.PendingRelationship
import app.obbetra.model.RelationshipUpgradeInfo
import app.validation.ValidationError
import usecase.ObbeTraShipUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ObbeTraShipViewModel constructor(
    private val obbeTraShipUseCase: ObbeTraShipUseCase
) : ViewModel() {

    /**
     * The single source of state for the screens. Every update replaces the whole value with a
     * copy, so collectors always receive a new object and never a changed one.
     */
    private val uiStateFlow = MutableStateFlow(ObbeTraShipViewState())
    /**
     * Created with default settings, so there is no replay and no buffer. An event emitted while
     * nothing collects is lost, and emit suspends until every current collector has taken it. That
     * is why each emit below runs inside a launched coroutine.
     */
    val navigationEvent = MutableSharedFlow<ConsentEvent>()

    /**
     * The getter returns the same mutable flow typed as read-only, so screens can observe it while
     * only this class writes to it.
     */
    val uiState: StateFlow<ObbeTraShipViewState>
        get() = uiStateFlow

    /**
     * The one entry point for screen actions. Cases that only change state run at once on the
     * caller's thread, cases that navigate launch a coroutine because emit suspends, and network
     * cases hand off to private helpers that launch their own work.
     */
    fun handleObbeTraShipEvent(userAction: Action) {
        when (userAction) {

            is Action.SkipClicked -> {
                viewModelScope.launch() {
                    navigationEvent.emit(
                        ConsentEvent.OpenDashboard
                    )
                }
            }
            is Action.Relationship -> {
                // Deletes the pending relationship with this pin, and reloads the list when that
                // succeeds.
                dismissRelationShip(userAction.relationShip)
            }
            is Action.ItemSelected -> {
                // Indexes into the list as it is currently loaded. The chosen item is the one a
                // later accept request builds its path from.
                uiStateFlow.value =
                    uiStateFlow.value.copy(selectedItem = uiStateFlow.value.relationship[userAction.itemIndex])
            }
            Action.BackToListClicked -> {

                // A compare-and-set retry loop. If an IO coroutine replaced the state between the
                // read and the write, the copy is rebuilt from the newer value, so that other
                // write is not overwritten.
                while (true) {
                    val currentValue = uiStateFlow.value
                    val newValue = currentValue.copy(isLoading = true)
                    if (uiStateFlow.compareAndSet(currentValue, newValue)) break
                }
                // Loading is shown before the reload starts, and getRelationShipList clears it
                // when the reply arrives.
                getRelationShipList()
                viewModelScope.launch(Dispatchers.IO) {
                    navigationEvent.emit(ConsentEvent.ShowObbeTraShipScreen)
                }
            }
            Action.UpgradeAccountClicked -> {
                viewModelScope.launch() {
                    navigationEvent.emit(
                        ConsentEvent.ShowPricing
                    )
                }
            }
            Action.IntermediateSkipClicked -> {
                viewModelScope.launch(Dispatchers.IO) {
                    navigationEvent.emit(
                        ConsentEvent.OpenDashboard
                    )
                }
            }
            is Action.ApiRequest -> {
                // apiPath is used as the pin of a pending relationship and is appended to the
                // pending-relationships path to fetch its upgrade details.
                getRelationShipUpgradeActions(userAction.apiPath)
            }
            Action.UseAnotherAccountClicked -> {
                viewModelScope.launch(Dispatchers.IO) {
                    navigationEvent.emit(
                        ConsentEvent.BackToLogin
                    )
                }
            }
            is Action.AccountTypeSelected -> {
                // Recomputes which feature groups are visible for the chosen account type.
                updateAccountType(userAction.accountType)
            }
            Action.ContinueClicked -> {
                viewModelScope.launch(Dispatchers.IO) {
                    navigationEvent.emit(ConsentEvent.OpenEnablementTask)
                }

            }
            is Action.ShowToggle -> {
                // Only expands or collapses the detail section. No other field changes.
                uiStateFlow.value =
                    uiStateFlow.value.copy(showMore = userAction.show)

            }
            is Action.FromDuns -> {
                // Starts the upgrade of the selected relationship. The flags stored by the
                // ApiRequest step decide whether a Duns number is checked and sent.
                onUpgradeClicked(userAction.fromDuns)
            }
            is Action.ShowDuns -> {
                // Same retry loop as for the loading flag, here for whether the Duns dialog is
                // visible.
                while (true) {
                    val currentValue = uiStateFlow.value
                    val newValue = currentValue.copy(showDunsDialog = userAction.showDuns)
                    if (uiStateFlow.compareAndSet(currentValue, newValue)) break
                }
            }
            is Action.DunsNumber -> {
                // Builds a new wrapper from only the typed value and the required flag. Any other
                // field of the previous wrapper, such as an errorId set by validation, is not
                // carried over.
                uiStateFlow.value = uiStateFlow.value.copy(enteredDunsNumber = (InputWrapper(value = userAction.dunsNumber,isRequired = true)))

            }
        }
    }

    /**
     * Enterprise turns all nine flags on. Standard keeps only supportGroup and sellingGroup on, so
     * two are true and seven are false. Any other account type turns all nine off.
     */
    private fun updateAccountType(accountType: AccountType){
        uiStateFlow.value =
            uiStateFlow.value.copy(
                enterpriseBenefit = accountType == AccountType.ENTERPRISE,
                catalogGroup = accountType == AccountType.ENTERPRISE,
                integrationsGroup = accountType == AccountType.ENTERPRISE,
                legalArchiveGroup = accountType == AccountType.ENTERPRISE,
                reportingGroup = accountType == AccountType.ENTERPRISE,
                supportGroup = accountType == AccountType.ENTERPRISE || accountType == AccountType.STANDARD,
                sellingGroup = accountType == AccountType.ENTERPRISE || accountType == AccountType.STANDARD,
                upgradeButton = accountType == AccountType.ENTERPRISE,
                upgradePricing = accountType == AccountType.ENTERPRISE
            )
    }

    /**
     *Call API to fetch Upgrade related details
     * */
    private fun getRelationShipUpgradeActions(pinID: String) {
        // Set before the launch so progress shows at once. Both the Success and the Failure branch
        // clear it.
        uiStateFlow.value = uiStateFlow.value.copy(approvalRequestProcessing = true)
        viewModelScope.launch(Dispatchers.IO) {
            // The relative path is pending-relationships/ plus the pin. For example, pin 42 gives
            // pending-relationships/42.
            when (val response =
                obbeTraShipUseCase.getUpgradeRelationActions("pending-relationships/" + pinID)) {
                is RemoteResponse.Success -> {
                    // The use case returns an untyped value, and this endpoint's reply is cast to
                    // the upgrade info type.
                    val relationshipUpgradeInfo = response.value as RelationshipUpgradeInfo
                    uiStateFlow.value =
                        uiStateFlow.value.copy(
                            approvalRequestProcessing = false,
                            isRequestTypeFeeFree = relationshipUpgradeInfo.feeFree,
                            isUpgradeNeeded = relationshipUpgradeInfo.upgradeAccountNeeded,
                            dunsNumberNeeded = relationshipUpgradeInfo.dunsNumberNeeded)
                    // Across all four combinations, the event carries the two flags exactly as
                    // stored, in the order isUpgradeNeeded then dunsNumberNeeded. For example,
                    // Duns needed with no upgrade emits (false, true), and both needed emit (true,
                    // true).
                    if (uiStateFlow.value.dunsNumberNeeded && !uiStateFlow.value.isUpgradeNeeded) {
                        navigationEvent.emit(
                            ConsentEvent.UpgradePendingRelationship(
                                uiStateFlow.value.isUpgradeNeeded,
                                true
                            )
                        )

                    } else if (!uiStateFlow.value.dunsNumberNeeded && uiStateFlow.value.isUpgradeNeeded) {
                        navigationEvent.emit(
                            ConsentEvent.UpgradePendingRelationship(
                                uiStateFlow.value.isUpgradeNeeded,
                                false
                            )
                        )

                    } else if (!uiStateFlow.value.dunsNumberNeeded && !uiStateFlow.value.isUpgradeNeeded) {
                        navigationEvent.emit(
                            ConsentEvent.UpgradePendingRelationship(
                                uiStateFlow.value.isUpgradeNeeded,
                                false
                            )
                        )

                    } else {
                        navigationEvent.emit(
                            ConsentEvent.UpgradePendingRelationship(
                                uiStateFlow.value.isUpgradeNeeded,
                                uiStateFlow.value.dunsNumberNeeded
                            )
                        )
                    }
                }
                is RemoteResponse.Failure -> {
                    // On failure only the progress flag is cleared. No event is emitted, so the
                    // screen stays where it is.
                    uiStateFlow.value = uiStateFlow.value.copy(approvalRequestProcessing = false)
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     *Call API to Upgrade from Pending Relationship list
     * */

    private fun upgradeButtonClicked(fromDuns: String?, upgrade: Boolean = false) {
        // Shows progress right away. Each failure branch and the success loop clear it.
        uiStateFlow.value = uiStateFlow.value.copy(approvalRequestProcessing = true)
        viewModelScope.launch(Dispatchers.IO) {
            // The body is built with org.json and then parsed again by Gson into the JsonObject
            // type the use case takes. For example, Duns 123456789 with upgrade true gives
            // {"dunsNumber":"123456789","upgradeAccount":true}. With a null Duns, only
            // upgradeAccount is sent.
            val requestUpgradeBody = JSONObject()
            fromDuns?.let {
                requestUpgradeBody.putOpt("dunsNumber", it)
            }
            requestUpgradeBody.put("upgradeAccount", upgrade)

            // The path joins the selected item's type and a hyphen, then its pin. For example,
            // type QE and pin 42 give pending-relationships/QE-42.
            when (val response = obbeTraShipUseCase.acceptRelationShip(
                "pending-relationships/"
                        + uiStateFlow.value.selectedItem?.type?.let { "$it-" } + uiStateFlow.value.selectedItem?.pin,
                JsonParser.parseString(requestUpgradeBody.toString()) as JsonObject
            )) {
                is RemoteResponse.Success -> {
                    // Progress and the Duns dialog are closed in one atomic replace, so the screen
                    // never sees one cleared without the other.
                    while (true) {
                        val currentValue = uiStateFlow.value
                        val newValue =
                            currentValue.copy(approvalRequestProcessing = false, showDunsDialog = false)
                        if (uiStateFlow.compareAndSet(currentValue, newValue)) break
                    }
                    // QE always continues with ShowIntermediateScreen. NQE continues only when
                    // CommonUtils.requiresApproval() is true. Anything else, including a null
                    // selectedItem, emits ShowSuccessScreen.
                    if (uiStateFlow.value.selectedItem?.type.equals("QE")
                        || (uiStateFlow.value.selectedItem?.type.equals("NQE") && CommonUtils.requiresApproval())
                    ) {
                        navigationEvent.emit(ConsentEvent.ShowIntermediateScreen)
                    } else {
                        navigationEvent.emit(ConsentEvent.ShowSuccessScreen)
                    }
                }
                is RemoteResponse.Failure -> {
                    uiStateFlow.value = uiStateFlow.value.copy(approvalRequestProcessing = false)
                    // A 500 is passed to the screen unchanged. Every other failure is resolved
                    // through the errorCode carried inside the message.
                    if (response.errorCode == 500) {
                        navigationEvent.emit(
                            ConsentEvent.ApiRequestFailure(response)
                        )

                    } else {
                        // The "message" field of customError is itself a JSON string carrying the
                        // numeric errorCode. For example, {"errorCode":115} builds the key
                        // "PENDING_ERROR_115", and a missing errorCode reads as 0, giving
                        // "PENDING_ERROR_0", as does a missing or non-JSON "message".
                        val errorMessage = runCatching { JSONObject(
                            response.customError?.optString(
                                "message"
                            )
                                ?: "") }.getOrElse { JSONObject() }
                        // When a Duns number was sent, codes 115, 118, 119 and 120 become an error
                        // on the Duns input itself, taken from the matching entry's titleResId.
                        // Other codes go to the general error event. When no Duns number was sent,
                        // every code goes to the general error event.
                        fromDuns?.let {
                            var errorCode: Int = 0
                            // The key is compared with each entry's string form. For example,
                            // errorCode 118 builds PENDING_ERROR_118 and picks that entry when its
                            // string form matches.
                            when ("PENDING_ERROR" + "_" + errorMessage.optInt("errorCode")) {
                                PendingErrorCode.PENDING_ERROR_115.toString() -> {
                                    errorCode = PendingErrorCode.PENDING_ERROR_115.titleResId

                                }
                                PendingErrorCode.PENDING_ERROR_118.toString() -> {
                                    errorCode =
                                        PendingErrorCode.PENDING_ERROR_118.titleResId

                                }
                                PendingErrorCode.PENDING_ERROR_119.toString() -> {
                                    errorCode =
                                        PendingErrorCode.PENDING_ERROR_119.titleResId

                                }
                                PendingErrorCode.PENDING_ERROR_120.toString() -> {
                                    errorCode = PendingErrorCode.PENDING_ERROR_120.titleResId

                                }
                                else -> {
                                    displayNormalFlowError(response, errorMessage)
                                }
                            }

                            // Stores the resolved resource id as the errorId of the Duns input.
                            // The rest of the input is left unchanged.
                            showDunsValidationError(ValidationError(errorCode))

                        } ?: run {
                            displayNormalFlowError(response, errorMessage)
                        }
                    }
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     *Call the Upgrade pending relationship
     * */
    private fun onUpgradeClicked(fromDuns: Boolean) {
        // DUNS validation runs only when the server reported it as needed. Otherwise the upgrade
        // is sent without a dunsNumber. The account is upgraded when the request needs it.
        if (uiStateFlow.value.dunsNumberNeeded) {
            val dunsValidationError = validateDunsNumber()
            if (dunsValidationError == null) {
                // Sends the checked number together with whether the account must also be
                // upgraded. This uses the stored isUpgradeNeeded flag.
                upgradeButtonClicked(uiStateFlow.value.enteredDunsNumber.value, uiStateFlow.value.isUpgradeNeeded)
            } else {
                // The request is not sent. Only the input's error changes, so the dialog stays
                // open for a correction.
                showDunsValidationError(dunsValidationError)
            }
        } else {
            // No Duns number is sent, so a failure here always takes the general error path.
            upgradeButtonClicked(null, uiStateFlow.value.isUpgradeNeeded)
        }
    }

    fun setFromDashBoard(fromDashBoard: Boolean) {
        uiStateFlow.value = uiStateFlow.value.copy(fromDashBoard = true)
    }

    /**
     * The list load starts when the view model is created. isLoading defaults to true, so progress
     * shows until the reply arrives.
     */
    init {
        getRelationShipList()

    }


    /**
     * Runs in viewModelScope's default main dispatcher and maps the server errorCode to a string
     * resource. Each branch builds a key such as PENDING_ERROR_101 for errorCode 101 and compares
     * it with an enum entry's string form. When nothing matches, the resource id stays 0.
     */
    private fun displayNormalFlowError(
        response: RemoteResponse.Failure,
        errorMessage: JSONObject
    ) {
        viewModelScope.launch {
            var errorCode: Int = 0
            when {
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_101.toString() -> {
                    errorCode = R.string.PENDING_ERROR_101
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_102.toString() -> {
                    errorCode = R.string.PENDING_ERROR_102
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_104.toString() -> {
                    errorCode = R.string.PENDING_ERROR_104
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_105.toString() -> {
                    errorCode = R.string.PENDING_ERROR_105
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_106.toString() -> {
                    errorCode = R.string.PENDING_ERROR_106
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_107.toString() -> {
                    errorCode = R.string.PENDING_ERROR_107
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_109.toString() -> {
                    errorCode = R.string.PENDING_ERROR_109
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_111.toString() -> {
                    errorCode = R.string.PENDING_ERROR_111
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_112.toString() -> {
                    errorCode = R.string.PENDING_ERROR_112
                }

                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_113.toString() -> {
                    errorCode = R.string.PENDING_ERROR_113
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_114.toString() -> {
                    errorCode = R.string.PENDING_ERROR_114
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_116.toString() -> {
                    errorCode = R.string.PENDING_ERROR_116
                }

                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_121.toString() -> {
                    errorCode = R.string.PENDING_ERROR_121
                }

                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_122.toString() -> {
                    errorCode = R.string.PENDING_ERROR_122
                }

                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_123.toString() -> {
                    errorCode = R.string.PENDING_ERROR_123
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_124.toString() -> {
                    errorCode = R.string.PENDING_ERROR_124
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_125.toString() -> {
                    errorCode = R.string.PENDING_ERROR_125
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_126.toString() -> {
                    errorCode = R.string.PENDING_ERROR_126
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_127.toString() -> {
                    errorCode = R.string.PENDING_ERROR_127
                }
                "PENDING_ERROR" + "_" + errorMessage.optInt("errorCode") == PendingErrorCode.PENDING_ERROR_128.toString() -> {
                    errorCode = R.string.PENDING_ERROR_128
                }
            }
            // The event is emitted even when no code matched. The resolved id is placed in a copy
            // of the failure, so the original response is kept.
            navigationEvent.emit(
                ConsentEvent.ApiRequestFailure(
                    response.copy(customErrorResId = errorCode)
                )
            )
        }
    }

    private fun showDunsValidationError(error: ValidationError) {
        // Only errorId is replaced. The typed value stays, so the user can edit it rather than
        // retype it.
        uiStateFlow.value = uiStateFlow.value.copy(enteredDunsNumber = uiStateFlow.value.enteredDunsNumber.copy(errorId = error.errorId))
    }


    /**
     * Validate duns number
     */
    private fun validateDunsNumber(): ValidationError? {
        // A null value is checked as an empty string. The length rule comes from
        // InputValidator.validStringLength with AppConfig.dunsNumberLength.
        return if (!InputValidator.validStringLength(
                uiStateFlow.value.enteredDunsNumber.value ?: "",
                AppConfig.dunsNumberLength
            )
        ) {
            ValidationError(R.string.PROVIDE_DUNS_NUMBER)
        } else {
            null
        }
    }

    /**
     * Method to dismiss the pending relationship
     */

    private fun dismissRelationShip(pin: String) {
        // isLoading is set inside the coroutine. On success it stays true until the reload clears
        // it, and on failure it is cleared here.
        viewModelScope.launch(Dispatchers.IO) {
            uiStateFlow.value = uiStateFlow.value.copy(isLoading = true)
            when (val response =
                obbeTraShipUseCase.deleteObbeTraShip("pending-relationships/" + pin)) {
                is RemoteResponse.Success -> {
                    // A reload rather than a local removal, so the list and the preselected item
                    // come back fresh from the server.
                    getRelationShipList()
                }
                is RemoteResponse.Failure -> {
                    uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }


    /**
     * Method to  get  the pending relationship list
     */
    private fun getRelationShipList() {
        // The full URL and the access token headers come from the NetworkingService singleton. The
        // other calls pass only a relative path.
        viewModelScope.launch(Dispatchers.IO) {
            when (val response =
                obbeTraShipUseCase.getObbeTraShip(
                    NetworkingService.instance.getAN2APINewURL(
                        "pending-relationships"
                    ), NetworkingService.instance.anAccessTokenHeaders
                )) {
                is RemoteResponse.Success -> {
                    // The first item is preselected so the detail view has something to show. An
                    // empty list selects a blank InvitationResult, so selectedItem is null only
                    // until the first successful load.
                    val result = response.value as PendingRelationship
                    uiStateFlow.value = uiStateFlow.value.copy(
                        isLoading = false,
                        relationship = result.result,
                        selectedItem = if (result.result.isNotEmpty()) {
                            result.result[0]
                        } else {
                            InvitationResult()
                        }
                    )
                }
                is RemoteResponse.Failure -> {
                    // A failed load keeps the previous list and selection and only stops the
                    // progress indicator.
                    uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Every change goes through copy, and copy passes the existing values on. Because of that, the
     * person defaults are read from CommonUtils.users only when the first state is built. For
     * example, city Springfield, state IL and country US give the address "Springfield, IL, US".
     */
    data class ObbeTraShipViewState(
        val isLoading: Boolean = true,
        val approvalRequestProcessing: Boolean = false,
        var fromDashBoard: Boolean = false,
        val relationship: List<InvitationResult> = emptyList(),
        val selectedItem: InvitationResult? = null,
        val showMore: Boolean = false,
        val enterpriseBenefit: Boolean = true,
        val catalogGroup: Boolean = true,
        val integrationsGroup: Boolean = true,
        val legalArchiveGroup: Boolean = true,
        val reportingGroup: Boolean = true,
        val supportGroup: Boolean = true,
        val sellingGroup: Boolean = true,
        val upgradeButton: Boolean = true,
        val upgradePricing: Boolean = true,
        val isRequestTypeFeeFree: Boolean = false,
        val isUpgradeNeeded: Boolean = false,
        val dunsNumberNeeded: Boolean = false,
        val enteredDunsNumber: InputWrapper = InputWrapper(),
        val showDunsDialog: Boolean = false,
        val personOrg: String = CommonUtils.users.orgName,
        val personAddress: String = CommonUtils.users.address.city +
                ", " + CommonUtils.users.address.stateAbbrev +
                ", " + CommonUtils.users.address.countryId,
        val personEmail: String = CommonUtils.users.email,
    ) {
        // The names the screens read these fields under.
        val name: String get() = personOrg
        val email: String get() = personEmail
        val phone: String get() = personAddress
        /**
         * isUpgradeRequired, and the aliases below it, are computed on each read, so they always
         * follow the stored fields.
         */
        val isUpgradeRequired: Boolean get() = isUpgradeNeeded
        val isFreeUpgrade: Boolean get() = isRequestTypeFeeFree
        /**
         * Reads the same fee-free flag as isFreeUpgrade, so the two are always equal.
         */
        val isSponsoredByBuyer: Boolean get() = isRequestTypeFeeFree
        val dunsInput: InputWrapper get() = enteredDunsNumber
        val isLoadingList: Boolean get() = isLoading
        val items: List<InvitationResult> get() = relationship
        val isExpanded: Boolean get() = showMore
        val isEnterpriseSelected: Boolean get() = enterpriseBenefit
        val showCatalogs: Boolean get() = catalogGroup
        val showIntegrations: Boolean get() = integrationsGroup
        val showLegalArchive: Boolean get() = legalArchiveGroup
        val showReporting: Boolean get() = reportingGroup
        val showSupport: Boolean get() = supportGroup
        val showFees: Boolean get() = sellingGroup
        val isUpgradeEnabled: Boolean get() = upgradeButton
        /**
         * Empty when nothing is selected or the buyer has no company name.
         */
        val buyerName: String get() = selectedItem?.buyerInfo?.companyName ?: ""
        /**
         * Falls back to the signed-in organisation's name when no item is selected or the vendor
         * has no company name.
         */
        val supplierName: String get() = selectedItem?.vendorInfo?.companyName ?: personOrg
    }
}
