/*
 * Loads customers and the menu through the use case and revokes the sign-in token on sign-out.
 * Each public method starts its own coroutine in viewModelScope. Customer results go into the
 * shared PreferenceStore selection keys, where they seed a first selection or reset a stale one.
 * Menu results go to MenuUtils, with a cached menu and then a default menu as fallbacks. Only
 * signOut publishes to uiState, so a screen watches that flow for the sign-out outcome and reads
 * customer and menu data from the stores they were written to.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import app.common.AppConfig
import app.common.MenuUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.logging.Logger
import model.Customer
import model.AllCustomers
import model.Menu
import org.json.JSONObject
import crypto.keys.PreferenceStore
import app.dashboard.usecases.DashboardUseCase

class DashboardViewModel(private val dashboardUseCase: DashboardUseCase) : ViewModel() {
    private val tag = "DashboardViewModel"

    /**
     * Mutable backing flow, exposed read-only through uiState; it starts with isSignOutSuccess
     * false.
     */
    private val _uiState = MutableStateFlow(DashboardViewState())
    val uiState: StateFlow<DashboardViewState>
        get() = _uiState

    /**
     * The query map goes to the use case unchanged; Failure and any other result are ignored, so a
     * failed call leaves the preferences as they were.
     */
    fun getAllCustomer(queryMap: HashMap<String, String>) {
        viewModelScope.launch {
            when (val result = dashboardUseCase.getAllCustomer(queryMap)) {
                is RemoteResponse.Success -> {
                    // The Success payload is cast to AllCustomers, and only the first customer
                    // group is read, so at least one group is expected.
                    val customers = result.value as AllCustomers
                    val nCustomer = customers.groupCustomers[0].customers.size
                    // The default selection is "myCustomers", switched to "allCustomers" when the
                    // count is at most AppConfig.maxPages; for example, with a limit of 5, three
                    // customers give "allCustomers" and eight keep "myCustomers".
                    var dashboardSelectedCustomerName = "myCustomers"

                    // A null stored name means no selection has been saved yet, so a full set of
                    // selection keys is written.
                    if (PreferenceStore.getInstance().get(PreferenceStore.Keys.customerNameKey()) == null) {
                        // First launch: pick the default selection from the number of customers
                        val initialSelection =
                            if (nCustomer <= AppConfig.maxPages) "allCustomers" else dashboardSelectedCustomerName
                        // The flag is "true" only when the first group holds no customers.
                        PreferenceStore.getInstance().put(
                            PreferenceStore.Keys.myCustomersFlagKey(),
                            if (nCustomer == 0) "true" else "false"
                        )
                        PreferenceStore.getInstance()
                            .put(PreferenceStore.Keys.customerNameKey(), initialSelection)
                        // The id, anid and type are all reset to "0", which the next branch treats
                        // as no specific customer chosen.
                        PreferenceStore.getInstance().put(PreferenceStore.Keys.customerIdKey(), "0")
                        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
                        PreferenceStore.getInstance().put(PreferenceStore.Keys.customerTypeKey(), "0")
                    } else if (PreferenceStore.getInstance()
                            .get(PreferenceStore.Keys.customerNameKey()) != null && PreferenceStore.getInstance()
                            .get(PreferenceStore.Keys.customerIdKey()) != null
                        && !PreferenceStore.getInstance().get(PreferenceStore.Keys.customerIdKey())
                            .equals("0") && !PreferenceStore.getInstance()
                            .get(PreferenceStore.Keys.customerNameKey())
                            .equals("All customers") && !PreferenceStore.getInstance()
                            .get(PreferenceStore.Keys.customerNameKey()).equals("My customers")
                    ) {
                        // This branch runs only when a name and a non-"0" id are stored and the
                        // name is neither "All customers" nor "My customers". The loop clears
                        // isSelected on every customer object from the response and checks whether
                        // the stored id is still present.
                        val customers2 = ArrayList<Customer>()
                        val customerList = customers.groupCustomers[0].customers
                        var idIsInPreferences = false
                        var id: Int
                        for (index in 0 until customerList.size) {
                            val customer = customerList[index]
                            val netName = customerList[index].name
                            id = customerList[index].id
                            val selected = false
                            customer.isSelected = selected
                            customers2.add(customer)
                            // Ids are matched as strings, so customer id 42 matches a stored "42".
                            if (id.toString() == PreferenceStore.getInstance().get(PreferenceStore.Keys.customerIdKey())) {
                                idIsInPreferences = true
                                Logger.getInstance()
                                    .logDebug(tag, "idIsInPreferences ************ $idIsInPreferences")
                            }
                        }

                        // The stored customer is no longer in the list: reset the selection
                        if (!idIsInPreferences) {
                            // This applies the same count rule as the first-launch branch, so a
                            // reset lands on the same default a new install would get.
                            if (nCustomer <= AppConfig.maxPages) {
                                dashboardSelectedCustomerName = "allCustomers"
                            }

                            Logger.getInstance().logDebug(
                                tag,
                                "initializeKeys() - setting nCustomer &  dashboardSelectedCustomerName in else block as not previous user ********** $nCustomer  $dashboardSelectedCustomerName"
                            )
                            // The same keys as on first launch are rewritten, so both paths leave
                            // the same set of keys populated.
                            PreferenceStore.getInstance().put(
                                PreferenceStore.Keys.myCustomersFlagKey(),
                                if (nCustomer == 0) "true" else "false"
                            )
                            PreferenceStore.getInstance()
                                .put(PreferenceStore.Keys.customerNameKey(), dashboardSelectedCustomerName)
                            PreferenceStore.getInstance().put(PreferenceStore.Keys.customerIdKey(), "0")
                            PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
                            PreferenceStore.getInstance().put(PreferenceStore.Keys.customerTypeKey(), "0")
                        }
                    }
                }

                is RemoteResponse.Failure -> {
                }
                else -> {}
            }
        }
    }

    /**
     * A menu from the network is handed to MenuUtils. On Failure, the cached copy stored under
     * "MENU_PREFERENCES" is tried, and after that the built-in default.
     */
    fun getMenu() {
        viewModelScope.launch {
            when (val result = dashboardUseCase.getMenu()) {
                is RemoteResponse.Success -> {
                    val menu = result.value as Menu
                    MenuUtils.parseMenuResponse(menu)
                }
                is RemoteResponse.Failure -> {
                    Logger.getInstance().logError(tag, "Call Menu API exception ******* ")

                    val gson = Gson()
                    // The cached string is parsed to a JSONObject, turned back into a string and
                    // then parsed as a Menu. If the cached value is absent or cannot be parsed,
                    // the exception lands in the catch, which loads the default menu.
                    try {
                        // Fall back to the menu cached in preferences
                        val objectInner: JSONObject = gson.fromJson(
                            PreferenceStore.getInstance().get("MENU_PREFERENCES"),
                            JSONObject::class.java
                        )
                        MenuUtils.parseMenuResponse(
                            Gson().fromJson(
                                objectInner.toString(),
                                Menu::class.java
                            )
                        )
                    } catch (e: Exception) {
                        Logger.getInstance().logError(
                            tag,
                            "preferences - menu - callMenuAPI getString() - Error *********************** "
                        )
                        MenuUtils.loadDefaultMenu()
                    }
                }
                else -> {}
            }
        }
    }

    fun signOut() {
        // This runs on Dispatchers.IO. Each !! requires the server, the revoke path and the stored
        // revoke token to be set; a null value throws inside the coroutine before revoke is
        // called.
        viewModelScope.launch(Dispatchers.IO) {
            when (val resultUseCase = dashboardUseCase.revoke(
                NetworkingServiceHelper.getSimpleMobileServerURL(
                    NetworkingService.getInstance().mobileServer!!,
                    NetworkingService.getInstance().mobileServerOauthRevokePath!!
                ),
                NetworkingServiceHelper.getMobileServerAuthenticationHeaders(),
                NetworkingServiceHelper.getMobileServerRevokeTokenParameters(
                    PreferenceStore.getInstance().getSecure(PreferenceStore.Keys.revokeTokenKey())!!
                )
            )) {
                is RemoteResponse.Success -> {
                    // update changes the state atomically, so writing from the IO dispatcher is
                    // fine.
                    _uiState.update { currentState -> currentState.copy(isSignOutSuccess = true) }
                }
                is RemoteResponse.Failure -> {
                    // False equals the initial value, and StateFlow does not emit equal values
                    // again, so a failure before any success gives collectors nothing new.
                    _uiState.update { currentState -> currentState.copy(isSignOutSuccess = false) }
                }
                else -> {}
            }
        }
    }

    /**
     * Holds only the sign-out outcome; copy in the update calls would keep any further fields
     * unchanged.
     */
    data class DashboardViewState(
        val isSignOutSuccess: Boolean = false
    )
}
