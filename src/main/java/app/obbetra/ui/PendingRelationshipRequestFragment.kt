/*
 * Shows the pending relationship request flow as a Compose navigation graph inside a fragment,
 * with a request screen, an intermediate screen and a success screen. All three destinations read
 * one fragment-scoped view model's UI state and send user events back to it. Each destination also
 * collects the view model's navigation events while it is composed and reacts only to the events
 * it lists, ignoring the rest. So which screen handles a given event depends on which destination
 * is showing. Toolbar and drawer setup is done separately, once the view exists.
 */
package app.obbetra.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.account.Action
import screens.FragmentType
import app.common.handleFailure
import app.document.PdfOpener
import app.login.events.ConsentEvent
import app.navigation.Screen
import app.sso.SsoLauncher
import app.theme.AppTheme
import app.workflow.WorkflowItem
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.Dashboard.presentation.DashboardViewModel
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel

/**
 * Builds its view entirely in Compose and relies on the base fragment's viewCallbacks for the
 * toolbar.
 */
class PendingRelationshipRequestFragment : app.login.BaseFragment() {

    /**
     * Scoped to this fragment, so the same instance serves all three destinations and its state
     * survives navigation between them.
     */
    private val viewModel: ObbeTraShipViewModel by viewModels()
    /**
     * Scoped to the activity, so signing out here acts on the activity's shared dashboard state,
     * not on a copy owned by this fragment.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses requireContext, so the view can only be built while the fragment is attached.
        val view = ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Remembered in this composition, so the back stack belongs to this fragment's
                    // graph alone.
                    val navController = rememberNavController()

                    // Called from the composition, so it runs before the NavHost and again on any
                    // recomposition of this content.
                    viewModel.setFromDashBoard(true)
                    NavHost(
                        navController = navController,
                        startDestination = Screen.ObbeTraShipScreen.screenName
                    ) {
                        composable(Screen.ObbeTraShipScreen.screenName) {
                            // Rejecting HalfExpanded and skipping it leaves the sheet only Hidden
                            // or Expanded, which is what the isVisible checks below rely on.
                            val bottomSheetState = rememberModalBottomSheetState(
                                initialValue = ModalBottomSheetValue.Hidden,
                                confirmValueChange = {
                                    it != ModalBottomSheetValue.HalfExpanded
                                },
                                skipHalfExpanded = true
                            )
                            // The screen gets the same MutableState, so it can both read and clear
                            // what the event collector sets.
                            val showBottomSheetDialog = remember {
                                mutableStateOf(false)
                            }
                            // Events from this screen go through toAction before reaching the view
                            // model; the other two screens pass theirs straight through.
                            ObbeTraShipScreen(
                                true,
                                bottomSheetState,
                                showBottomSheetDialog,
                                viewModel.uiState.collectAsState().value,
                                handlePendingRelationshipEvents = {
                                    viewModel.handleObbeTraShipEvent(it.toAction())
                                }
                            )
                            // The constant key starts the collector once when this destination
                            // enters composition. It is not restarted on recomposition, and it is
                            // cancelled when the destination leaves composition.
                            LaunchedEffect(true) {
                                viewModel.navigationEvent.collect { event ->
                                    when (event) {
                                        is ConsentEvent.BackToLogin -> {
                                            // Another account signs in from the login screen: sign out, as the drawer does.
                                            dashboardViewModel.signOut()
                                        }

                                        is ConsentEvent.ShowPricing -> {
                                            // ShowPricing opens the pricing document in place and does
                                            // not change the destination.
                                            PdfOpener.getInstance().presentDocumentWithTitle(
                                                NetworkingService.getInstance().accountsAndPricingURL,
                                                getString(R.string.PRICING),
                                                false
                                            )
                                        }

                                        is ConsentEvent.ShowIntermediateScreen -> {
                                            // Navigating away ends this destination's collector,
                                            // so later events are handled by the intermediate
                                            // screen's own collector.
                                            navController.navigate(Screen.ObbeTraShipIntermediateScreen.screenName)
                                        }

                                        is ConsentEvent.UpgradePendingRelationship -> {
                                            // Asked for, the upgrade sheet shows; asked again from the
                                            // open sheet, it closes and acceptance goes on: the DUNS
                                            // prompt where a number is needed, else the upgrade. Not
                                            // asked for, the confirmation dialog opens.
                                            if (event.showSheet && !bottomSheetState.isVisible) {
                                                // show() suspends until the animation ends, and no
                                                // further events are taken from the flow while it
                                                // runs.
                                                bottomSheetState.show()
                                            } else if (event.dunsNumberNeeded) {
                                                // The DUNS check comes before the visibility check.
                                                // For example, showSheet false, dunsNumberNeeded
                                                // true and sheet hidden makes hide() do nothing, and
                                                // ShowDuns(true) is still sent.
                                                bottomSheetState.hide()
                                                // Sent only after hide() returns, so the sheet is
                                                // closed before the view model acts.
                                                viewModel.handleObbeTraShipEvent(Action.ShowDuns(true))
                                            } else if (bottomSheetState.isVisible) {
                                                // Confirmed in the sheet already.
                                                bottomSheetState.hide()
                                                // Example: showSheet true, sheet visible and
                                                // dunsNumberNeeded false lands here, closing the
                                                // sheet and then sending FromDuns(false).
                                                viewModel.handleObbeTraShipEvent(Action.FromDuns(false))
                                            } else {
                                                // Reached only when the sheet is hidden and neither
                                                // showSheet nor dunsNumberNeeded applies.
                                                showBottomSheetDialog.value = true
                                            }
                                        }

                                        is ConsentEvent.ApiRequestFailure -> {
                                            // The supplied action navigates to the request screen
                                            // route when the failure handling invokes it.
                                            requireActivity().handleFailure(
                                                event.failedResult,
                                                false,
                                                R.string.OK,
                                                false,
                                                handlePendingEnabledCase = true,
                                                action = {
                                                    navController.navigate(Screen.ObbeTraShipScreen.screenName)
                                                }
                                            )
                                        }

                                        is ConsentEvent.ShowSuccessScreen -> {
                                            // ShowSuccessScreen goes to the success screen, and that screen
                                            // only reacts to ShowObbeTraShipScreen.
                                            navController.navigate(Screen.ObbeTraShipSuccessScreen.screenName)
                                        }

                                        else -> Unit
                                    }
                                }
                            }
                        }

                        // This screen's events go to the view model unchanged, with no toAction
                        // mapping.
                        composable(Screen.ObbeTraShipIntermediateScreen.screenName) {
                            PendingRelationshipIntermediateScreen(
                                viewModel.uiState.collectAsState().value,
                                handlePendingRelationshipEvents = { event ->
                                    viewModel.handleObbeTraShipEvent(event)
                                })
                            // Reacts only to the events named below; any other event is dropped
                            // while this screen is showing.
                            LaunchedEffect(true) {
                                viewModel.navigationEvent.collect { event ->
                                    when (event) {
                                        is ConsentEvent.ShowObbeTraShipScreen -> {
                                            // ShowObbeTraShipScreen returns to the request screen from here and
                                            // from the success screen.
                                            navController.navigate(Screen.ObbeTraShipScreen.screenName)
                                        }

                                        is ConsentEvent.OpenDashboard -> {
                                            // Starts the dashboard with no intent flags, so the
                                            // current activity is not finished here.
                                            val intent =
                                                Intent(activity, DashboardActivity::class.java)
                                            // Uses the fragment's startActivity, which requires
                                            // the fragment to be attached.
                                            startActivity(intent)
                                        }

                                        is ConsentEvent.OpenEnablementTask -> {
                                            // requireActivity() is evaluated first and throws if
                                            // the fragment is detached, so activity?.getString
                                            // does not yield null when reached.
                                            // ApplicationState.instance!! throws if that instance
                                            // is null.
                                            SsoLauncher().openSsoPage(
                                                requireActivity(),
                                                WorkflowItem.EnablementTask,
                                                WorkflowItem.Supplier,
                                                activity?.getString(R.string.enablementTaskURL),
                                                ApplicationState.instance!!
                                                    .getString(R.string.ENABLEMENT_TASK_TILE)
                                            )
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        }
                        // The success screen gets view state and forwards its events to the view
                        // model unchanged.
                        composable(Screen.ObbeTraShipSuccessScreen.screenName){
                            ObbeTraShipSuccessScreen(obbeTraViewState = viewModel.uiState.collectAsState().value, handlePendingRelationshipEvents ={
                                viewModel.handleObbeTraShipEvent(it)
                            } )
                            // Handles only the two events below; any other event is ignored here.
                            LaunchedEffect(true) {
                                viewModel.navigationEvent.collect { event ->
                                    when (event) {
                                        is ConsentEvent.ShowObbeTraShipScreen -> {
                                            // Adds a request screen entry on top of the success
                                            // screen, which then starts that screen's collector
                                            // again.
                                            navController.navigate(Screen.ObbeTraShipScreen.screenName)
                                        }

                                        // "Skip and go home", as on the intermediate screen.
                                        is ConsentEvent.OpenDashboard -> startActivity(Intent(activity, DashboardActivity::class.java))

                                        else -> Unit
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns the ComposeView directly; no layout is inflated.
        return view
    }

    /**
     * Runs after onCreateView, so the toolbar is set up once the Compose content exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When viewCallbacks is null, every call below is skipped through the safe calls and the
        // toolbar stays unchanged.
        viewCallbacks.apply {
            this?.showHamburgerIconOnLeft()
            // Registers this fragment as the callback target before the toolbar is shown and
            // titled.
            this?.setFragmentCallback(this@PendingRelationshipRequestFragment)
            this?.showToolbar()
            this?.showSummary()
            this?.hideBackIcon()
            // The title is set together with FragmentType.ObbeTraShipFragment, which tells the
            // host which screen this title belongs to.
            this?.setToolbarTitle(
                getString(R.string.PENDING_RELATIONSHIP_REQUEST),
                FragmentType.ObbeTraShipFragment,
            )
            // Called last, after the title and the icon changes above.
            this?.showDefaultToolbar()
        }
    }

}
