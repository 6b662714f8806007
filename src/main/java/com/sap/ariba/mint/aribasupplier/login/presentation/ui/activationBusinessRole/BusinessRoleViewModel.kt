/*
 * Loads the business-role list once when the view model is created, keeps the user's choice in one
 * immutable state object, and posts that choice when submit is clicked. Every UI event comes
 * through onEvent and replaces the state with a copy. After a successful post, navigationEvent
 * names the next screen, chosen by CommonUtils checks in a fixed order.
 */
package com.sap.ariba.mint.aribasupplier.login.presentation.ui.activationBusinessRole

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.BusinessRole
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls.GetBusinessRoleUseCase

import app.common.CommonUtils
import app.login.events.ConsentEvent
import app.login.events.RoleSelection

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.HashMap

class BusinessRoleViewModel(
    private val businessRoleUseCase: GetBusinessRoleUseCase
) : ViewModel() {

    /**
     * A selected Result must carry exactly this value for the typed free-text role to be added to
     * the post.
     */
    private val otherRoleValue = "OTHER"
    /**
     * Each update assigns a new copy, so collectors of uiState see every change as a distinct
     * value.
     */
    private val uiStateFlow = MutableStateFlow(BusinessRoleViewState())
    val uiState: StateFlow<BusinessRoleViewState>
        get() = uiStateFlow

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is lost.
     */
    val navigationEvent: MutableSharedFlow<ConsentEvent> = MutableSharedFlow()


    init {
        viewModelScope.launch {
            fetchBusinessRole()
        }
    }

    /**
     * The defaults are read from the NetworkingService singleton at each call, so a caller may
     * pass another URL or headers.
     */
    suspend fun fetchBusinessRole(
        fullUrl: String = NetworkingService.getInstance().getAN2APINewURL("masterdata/business-roles"),
        headers: HashMap<String, String> = NetworkingService.getInstance().anAccessTokenHeaders

    ) {

        when (val response = businessRoleUseCase.getBusinessRole(fullUrl, headers)) {
            is RemoteResponse.Success -> {
                // Throws ClassCastException if a success value is not a BusinessRole.
                val result = response.value as BusinessRole
                uiStateFlow.value = uiStateFlow.value.copy(isLoading = false, roleList = result.results)
            }
            is RemoteResponse.Failure -> {
                // Loading stops, but roleList keeps its earlier value, which is null after a first
                // failed load.
                uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
            }
            // Processing leaves the state untouched, so isLoading stays true.
            RemoteResponse.Processing -> {}
        }

    }

    fun onEvent(businessRoleEvent: RoleSelection) {
        when (businessRoleEvent) {
            is RoleSelection.RoleSelected -> {
                // The event supplies both fields, so otherSelected is not checked against the
                // role's value here.
                uiStateFlow.value = uiStateFlow.value.copy(selectedRole = businessRoleEvent.selectedRole, otherSelected = businessRoleEvent.otherRoleSelected)
            }
            is RoleSelection.RoleNamed -> {
                updateOtherRole(businessRoleEvent.role)
            }
            is RoleSelection.SubmitClicked -> {
                // Submitting posts whatever role is currently selected, which may be the
                // default Result().
                postBusinessRole()
            }

        }
    }

    private fun updateOtherRole(s: String) {
        uiStateFlow.value = uiStateFlow.value.copy(otherRoleEntered = s)
    }

    private fun postBusinessRole() {
        val role: Result = uiStateFlow.value.selectedRole
        val requestBody: com.google.gson.JsonObject
        val obj = JSONObject()
        obj.put("businessRole", role.value)
        // A free-text role is sent only when the "OTHER" role is selected
        if (role.value == otherRoleValue) {
            obj.put("otherRole", uiStateFlow.value.otherRoleEntered)
        }
        // The body is built with org.json and then parsed again into the Gson JsonObject that
        // updateBusinessRole takes.
        requestBody = JsonParser.parseString(obj.toString()) as JsonObject
        viewModelScope.launch {
            when (businessRoleUseCase.updateBusinessRole(requestBody)) {
                is RemoteResponse.Success -> {
                    // The commodity check comes first, then the pending-relationship check, and
                    // the dashboard is used only when neither holds.
                    if (CommonUtils.shouldShowCommodityLocation()) {
                        navigationEvent.emit(ConsentEvent.ShowCommodityScreen)
                    } else if (CommonUtils.showPendingRelationship()) {
                        navigationEvent.emit(ConsentEvent.ShowObbeTraShipScreen)
                    } else {
                        navigationEvent.emit(ConsentEvent.OpenDashboard)
                    }
                }
                is RemoteResponse.Failure -> {
                }
                // A failed or still-processing post emits nothing, so the screen stays where it
                // is.
                RemoteResponse.Processing -> {}
            }

        }

    }

    /**
     * isLoading starts true, so the UI shows loading until the first fetch returns success or
     * failure.
     */
    data class BusinessRoleViewState(
        val isLoading: Boolean = true,
        val roleList: List<Result>? = null,
        val selectedRole: Result = Result(),
        val otherSelected: Boolean? = null,
        val otherRoleEntered: String? = null

    )
}
