package app.login

import android.content.Intent
import androidx.navigation.NavController
import app.login.events.ConsentEvent
import app.navigation.Screen.ObbeTraShipScreen
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class is used to handle the navigation event of Commodities Screen.
 * @property navController is the instance of NavController to be provided.
 * @property loginFragment is the instance of LoginFragment to be provided.
 *
 * @see CommoditiesViewModel
 * @see LoginFragment
 * @see NavController
 * @see ConsentEvent
 * @see ObbeTraShipScreen
 * @see DashboardActivity
 */
class CommoditiesNavigationHandler(
    private val navController: NavController, private val loginFragment: LoginFragment
) : FlowCollector<ConsentEvent> {

    override suspend fun emit(value: ConsentEvent) {
        // Only ShowObbeTraShipScreen and OpenDashboard act here, so ShowCommodityScreen and any other event are ignored, unlike
        // BusinessRoleContent.
        if (value is ConsentEvent.ShowObbeTraShipScreen) {
            navController.navigate(ObbeTraShipScreen.screenName)
        } else if (value is ConsentEvent.OpenDashboard) {
            val intent = Intent(
                loginFragment.activity, DashboardActivity::class.java
            )
            // Marks the dashboard launch as coming from the commodities flow, which the business
            // role OpenDashboard path does not set.
            intent.putExtra("commoditiesFlow", true)
            loginFragment.startActivity(intent)
        }
    }
}
