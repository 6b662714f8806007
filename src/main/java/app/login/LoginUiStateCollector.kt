/*
 * Turns each consent event from a flow into a UI side effect: showing or hiding the bottom sheet,
 * opening the pricing PDF, starting the dashboard, navigating in the nav graph, or showing a
 * failure dialog. The sheet state and the dialog flag are owned by the caller and changed here.
 * Because emit suspends while show or hide runs, the flow does not deliver the next event until
 * that call returns.
 */
package app.login

import android.content.Intent
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.account.Action
import app.common.handleFailure
import app.document.PdfOpener
import app.login.events.ConsentEvent
import app.navigation.Screen
import kotlinx.coroutines.flow.FlowCollector

class LoginUiStateCollector(
    private val sheetState: ModalBottomSheetState,
    private val fragment: LoginFragment,
    private val sheetVisible: MutableState<Boolean>,
    private val navController: NavController
) : FlowCollector<ConsentEvent> {

    /**
     * Any event not matched below falls to else and is ignored.
     */
    override suspend fun emit(value: ConsentEvent) {
        when (value) {
            is ConsentEvent.UpgradePendingRelationship -> {
                // Asked for, the upgrade sheet shows; asked again from the open sheet, it closes and
                // acceptance goes on: DUNS entry where a number is needed, else the upgrade. Not
                // asked for, the confirmation dialog opens.
                if (value.showSheet && !sheetState.isVisible) {
                    sheetState.show()
                } else if (value.dunsNumberNeeded) {
                    sheetState.hide()
                    LoginFragment.obbeTraViewModelOf(fragment).handleObbeTraShipEvent(Action.ShowDuns(true))
                } else if (sheetState.isVisible) {
                    sheetState.hide()
                    LoginFragment.obbeTraViewModelOf(fragment).handleObbeTraShipEvent(Action.FromDuns(false))
                } else {
                    // Reached only when showSheet is false, no DUNS number is needed and the sheet
                    // is hidden, because showSheet true with a hidden sheet takes the first
                    // branch.
                    sheetVisible.value = true
                }
            }

            is ConsentEvent.ShowPricing -> {
                // The URL is read from the NetworkingService instance when the event arrives, not
                // when the collector is built.
                PdfOpener.instance.presentDocumentWithTitle(
                    NetworkingService.getInstance().accountsAndPricingURL,
                    fragment.getString(R.string.PRICING),
                    false
                )
            }

            is ConsentEvent.OpenDashboard -> {
                // This branch starts the dashboard without finishing the current activity.
                Intent(fragment.activity, DashboardActivity::class.java).let {
                    fragment.startActivity(it)
                }
            }

            ConsentEvent.BackToLogin -> {
                // Navigating by route adds a LoginScreen entry to the back stack instead of
                // popping back to an earlier one.
                navController.navigate(Screen.LoginScreen.screenName)
            }

            ConsentEvent.ShowIntermediateScreen -> {
                navController.navigate(Screen.ObbeTraShipIntermediateScreen.screenName)
            }

            is ConsentEvent.ApiRequestFailure -> {
                // requireActivity throws if the fragment is detached when the failure arrives.
                val activity = fragment.requireActivity()
                // The dialog's action sends the user to the ObbeTraShip screen.
                activity.handleFailure(
                    failure = value.failedResult,
                    title = R.string.OK,
                    cancellable = false,
                    isSignInFlow = false,
                    handlePendingEnabledCase = true,
                    action = {
                        navController.navigate(Screen.ObbeTraShipScreen.screenName)
                    }
                )
            }
            ConsentEvent.ShowSuccessScreen -> {
                navController.navigate(Screen.ObbeTraShipSuccessScreen.screenName)
            }
            else -> Unit
        }
    }
}
