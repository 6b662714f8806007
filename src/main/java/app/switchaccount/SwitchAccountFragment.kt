/*
 * Shows the account switching screen inside a ComposeView. It builds a SwitchAccountViewModel
 * backed by a repository and an API service, then renders SwitchAccountListView from the view
 * model's UI state. When the view model emits ComingFromSwitchAccount, the fragment finishes the
 * current activity and starts SupplierMobileActivity with the chosen account id. It also listens
 * on the default EventBus for SwitchAccountCloseEvent, which triggers back navigation.
 * Registration happens in both onViewCreated and onResume and is removed in onPause. The lifecycle
 * hooks also toggle the host's chrome through getViewCallbacks, hiding the bottom navigation and
 * title container while the fragment is shown and showing the bottom navigation again on pause.
 */
package app.switchaccount

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.auth.ApiServiceFactory
import app.login.BaseFragment
import app.login.events.LoginEvent
import app.navigation.Screen
import switchaccountevent.SwitchAccountCloseEvent
import app.renrilia.data.SwitchAccountRepository
import app.renrilia.data.RenriLiaApi
import dorvoria.SwitchAccountListView
import app.renrilia.SwitchAccountViewModel
import app.theme.AppTheme
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import com.sap.ariba.mint.aribasupplier.base.ViewModelFactory
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow.LoginViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Displays the list of accounts to switch
 */
class SwitchAccountFragment : BaseFragment() {
    companion object{
        private val TAG: String = SwitchAccountFragment::class.java.getName()
    }

    /**
     * Being lazy, the LoginViewModel is created only when its value is first read. It is scoped to
     * this fragment's ViewModelStore and uses the default factory and creation extras.
     */
    private val viewModelDelegate: Lazy<LoginViewModel> = createViewModelLazy(
        LoginViewModel::class,
        { this.viewModelStore },
        { this.defaultViewModelCreationExtras },
        { this.defaultViewModelProviderFactory })


    /**
     * ViewModelProvider returns the instance already held in this fragment's store if there is
     * one. A new factory, repository and API service are built on every call, but they are used
     * only the first time the view model is created.
     */
    private fun obtainViewModel(): SwitchAccountViewModel = ViewModelProvider(this, ViewModelFactory(SwitchAccountRepository(
        apiService = ApiServiceFactory.factory.create(RenriLiaApi::class.java)
    ))).get(SwitchAccountViewModel::class.java)

    /**
     * The [onCreateView()] method is called when Fragment should create its View object hierarchy.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fetched once per view creation; a recreated view gets the same instance back from the
        // fragment's store.
        val viewModel = obtainViewModel()
        return ComposeView(requireContext()).apply {
            // Compose View
            setContent {

                AppTheme {
                    val navHostController = rememberNavController()
                    // The graph has a single destination, so the start destination is the only
                    // screen this host ever shows.
                    NavHost(
                        navController = navHostController,
                        startDestination = Screen.SwitchAccountScreen.screenName,
                    ) {
                        composable(Screen.SwitchAccountScreen.screenName) {
                            // Collecting the state makes the list recompose each time uiState
                            // emits a new value.
                            val data = viewModel.uiState.collectAsState()
                            SwitchAccountListView(
                                viewState = data.value,
                                handleSwitchAccountEvent = viewModel::handleSwitchAccountEvent
                            )

                           // The constant key starts collection once, when this destination enters
                           // composition. Recomposition does not restart it, and it is cancelled
                           // when the destination leaves composition.
                           LaunchedEffect(true) {
                               viewModel.eventFlow.collect {
                                   when (it) {
                                       is LoginEvent.ComingFromSwitchAccount -> {
                                           // this@apply refers to the ComposeView, so the intent
                                           // uses the view's context. The account id travels under
                                           // the "fromSwitchAccount" extra, and any other event
                                           // type is ignored.
                                           val intent = Intent(this@apply.context, SupplierMobileActivity::class.java)
                                           intent.putExtra("fromSwitchAccount", it.accountId)
                                           requireActivity().finish()
                                           context.startActivity(intent)
                                       }

                                       else -> {}
                                   }
                               }
                           }
                        }
                    }
                }
            }
        }
    }


    /**
     * Unregistering here means close events posted while the fragment is paused are not delivered
     * to it. Each getViewCallbacks()!! call throws if the callbacks are null.
     */
    override fun onPause() {
        super.onPause()
        getViewCallbacks()!!.showBottomNavigation()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // onViewCreated runs before onResume, so on first display hideBottomNavigation and hideTitleContainer run twice.
        // Only this path calls showDefaultToolbar.
        getViewCallbacks()!!.hideBottomNavigation()
        getViewCallbacks()!!.hideTitleContainer()
        getViewCallbacks()!!.showDefaultToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard is needed because onResume also registers, and EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        getViewCallbacks()!!.hideBottomNavigation()
        getViewCallbacks()!!.hideTitleContainer()
    }


    /**
     * With the default thread mode, the handler runs on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(oEvent: SwitchAccountCloseEvent) {
        getViewCallbacks()!!.postOnBackPressed()
        // Clears the event from EventBus's sticky store if it was posted as sticky, so sticky
        // subscribers registered later do not receive it again.
        EventBus.getDefault().removeStickyEvent(oEvent)
    }


}
