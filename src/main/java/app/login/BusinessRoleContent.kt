package app.login

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import activation.businessrole.ActivationBusinessRoleScreen
import app.login.events.ConsentEvent
import app.navigation.Screen.CommodityScreen
import app.navigation.Screen.ObbeTraShipScreen
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.activationBusinessRole.BusinessRoleViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class is used to show the Business Role Screen.
 *
 * @property loginFragment is the instance of LoginFragment provided.
 * @property navController is the instance of NavController provided.
 *
 * @see LoginFragment
 * @see NavController
 * @see ActivationBusinessRoleScreen
 */
internal class BusinessRoleContent(
    private val loginFragment: LoginFragment,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The ViewModel is scoped to LoginFragment, so it outlives this destination and is created
        // only when value is first read.
        val fragmentViewModels = loginFragment.viewModels<BusinessRoleViewModel>()

        ActivationBusinessRoleScreen(
            viewState = fragmentViewModels.value.uiState.collectAsState().value,
            handleAlteBexEvent = { fragmentViewModels.value.onEvent(it) },
        )

        // The constant key starts collection once per entry into composition and cancels it on
        // leaving.
        LaunchedEffect(true) {
            fragmentViewModels.value.navigationEvent.collect(object : FlowCollector<ConsentEvent> {
                override suspend fun emit(value: ConsentEvent) {
                    // ShowCommodityScreen goes on to the commodity screen and ShowObbeTraShipScreen goes to pending
                    // relationships. Any other event type is ignored.
                    if (value is ConsentEvent.ShowCommodityScreen) {
                        navController.navigate(CommodityScreen.screenName)
                    } else if (value is ConsentEvent.ShowObbeTraShipScreen) {
                        navController.navigate(ObbeTraShipScreen.screenName)
                    } else if (value is ConsentEvent.OpenDashboard) {
                        // OpenDashboard leaves the navigation graph for DashboardActivity, with no
                        // extras. This activity is not finished here.
                        val intent = Intent(
                            loginFragment.activity,
                            DashboardActivity::class.java
                        )
                        loginFragment.startActivity(intent)
                    }
                }
            })
        }
    }
}
