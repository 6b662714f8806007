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

/**
 * Turns consent events into sheet, navigation and activity side effects, one event at a time.
 */
class LoginUiStateCollector(
    private val sheetState: ModalBottomSheetState,
    private val fragment: LoginFragment,
    private val sheetVisible: MutableState<Boolean>,
    private val navController: NavController
) : FlowCollector<ConsentEvent> {

    override suspend fun emit(value: ConsentEvent) {
        when (value) {
            is ConsentEvent.UpgradePendingRelationship -> {
                // If the sheet is shown, it is hidden whether or not a DUNS number is needed. If
                // only a DUNS number is needed, DUNS entry is requested. If neither, the sheet is
                // marked visible.
                if (value.showSheet && !value.dunsNumberNeeded) {
                    // hide() suspends until the sheet is hidden, so the next event waits for it.
                    sheetState.hide()
                } else if (value.dunsNumberNeeded && !value.showSheet)
                    LoginFragment.obbeTraViewModelOf(fragment).handleObbeTraShipEvent(Action.ShowDuns(true))
                else if (value.dunsNumberNeeded && value.showSheet)
                    sheetState.hide()
                else {
                    sheetVisible.value = true
                }
            }

            is ConsentEvent.Skip -> {
                PdfOpener.instance.presentDocumentWithTitle(
                    NetworkingService.getInstance().accountsAndPricingURL,
                    fragment.getString(R.string.PRICING),
                    false
                )
            }

            is ConsentEvent.Confirm -> {
                Intent(fragment.activity, DashboardActivity::class.java).let {
                    fragment.startActivity(it)
                }
            }

            ConsentEvent.Back -> {
                navController.navigate(Screen.LoginScreen.screenName)
            }

            ConsentEvent.Next -> {
                navController.navigate(Screen.ObbeTraShipIntermediateScreen.screenName)
            }

            is ConsentEvent.ApiRequestFailure -> {
                // This throws if the fragment is detached when the failure arrives.
                val activity = fragment.requireActivity()
                // Retry navigates back to the pending-relationship screen rather than repeating
                // the failed request here.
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
            ConsentEvent.Close -> {
                navController.navigate(Screen.ObbeTraShipSuccessScreen.screenName)
            }
            else -> Unit
        }
    }
}
