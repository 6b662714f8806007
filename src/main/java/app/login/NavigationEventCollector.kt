package app.login

import android.content.Intent
import androidx.navigation.NavController
import app.login.events.ConsentEvent
import app.navigation.Screen
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class is used to handle the navigation events of the login flow after sign-in.
 * @property navController is the instance of NavController to be provided.
 * @property loginFragment is the instance of LoginFragment to be provided.
 *
 * @see ConsentEvent
 * @see LoginFragment
 */
class NavigationEventCollector(
    private val navController: NavController, private val loginFragment: LoginFragment
) : FlowCollector<ConsentEvent> {

    override suspend fun emit(value: ConsentEvent) {
        when (value) {
            // Terms of use, privacy statement or EULA are due.
            is ConsentEvent.ConsentPrompt -> navController.navigate(
                Screen.AlteBexScreen.screenName + "?eulaTencentView=" + value.isEulaTencentView
            )
            // No business role is set yet.
            ConsentEvent.ShowBusinessRoleScreen -> navController.navigate(Screen.ActivationBusinessRoleScreen.screenName)
            ConsentEvent.ShowCommodityScreen -> navController.navigate(Screen.CommodityScreen.screenName)
            ConsentEvent.ShowObbeTraShipScreen -> navController.navigate(Screen.ObbeTraShipScreen.screenName)
            ConsentEvent.OpenDashboard -> loginFragment.startActivity(
                Intent(loginFragment.activity, DashboardActivity::class.java)
            )
            ConsentEvent.BackToLogin -> navController.popBackStack(Screen.LoginScreen.screenName, false)
            else -> Unit
        }
    }
}
