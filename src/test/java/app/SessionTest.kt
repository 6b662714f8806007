/*
 * Runs the signed-in session flows on a Robolectric phone: switching to a linked account, the
 * timed token refresh, the 401 that ends an expired session, and the inactivity restart. Each test
 * starts from AppHost.preparePhone and signs in through AppHost.signIn, or launches the login
 * activity directly. Each test then follows the app by watching which activities it starts. Time
 * is driven by hand: AppHost.advanceClock moves the app's clock and the main looper is idled for
 * the same span, so timers the app posted fire in the test instead of waiting in real time.
 */
package app

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.common.CommonUtils
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.time.Duration

/** The signed-in session: switch account, token refresh, a 401 and the inactivity restart. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
class SessionTest {
    /**
     * No activity is launched by the rule; the tests launch their own through ActivityScenario.
     * Compose effects run on Dispatchers.Main, which is the main looper that Robolectric idles, so
     * they advance together with the rest of the app.
     */
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /**
     * Peeks, so the intent stays in the shadow's list of started activities; it is null when
     * nothing has been started since the list was last read or cleared.
     */
    private fun nextStarted(app: Application) = shadowOf(app).peekNextStartedActivity()?.component?.className

    /**
     * Returns the started intent whose component is the named class, which lets a caller keep it
     * and launch it again, as the switch-account test does.
     */
    private fun waitForStart(app: Application, name: String) = AppHost.waitForStarted(app) { it.component?.className == name }

    @Test
    fun switchAccountSignsInLinkedUser() {
        // The dashboard is launched from the signed-in intent, and the account the user moves to
        // comes from the switch-account list.
        val app = AppHost.preparePhone()
        // Kept outside the scenario so that the dashboard is closed before the restart intent is
        // launched as a fresh login activity.
        lateinit var restart: Intent
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            // The header sets the entry's click listener once the user's data has loaded.
            var entry: View? = null
            // onActivity runs synchronously on the main thread, so entry is set before the wait
            // below reads it.
            dashboard.onActivity { entry = it.findViewById(R.id.user_switch_accounts) }
            // Clicking before the listener is attached would do nothing, so this waits until the
            // listener is attached and the entry is visible.
            AppHost.waitFor { entry!!.hasOnClickListeners() && entry!!.visibility == View.VISIBLE }
            entry!!.performClick()
            // onAllNodes returns an empty list while the list is still loading, where
            // onNodeWithText would fail at once, so this is the polling form of the check.
            AppHost.waitFor { compose.onAllNodes(hasText("Acme Supplies Europe GmbH")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Acme Services LLC").assertExists()
            compose.onNodeWithText("Acme Supplies Europe GmbH").performClick()
            // Picking the other organization restarts the app at the login activity instead of
            // changing the dashboard in place.
            waitForStart(app, SupplierMobileActivity::class.java.name).also { restart = it }
        }
        // The restart intent carries the chosen entry's value, "1002", in the fromSwitchAccount
        // extra.
        assertEquals("1002", restart.getStringExtra("fromSwitchAccount"))
        // Launching that intent must take the user through to the dashboard without a new sign-in,
        // now signed in to the picked organization.
        ActivityScenario.launch<SupplierMobileActivity>(restart).use {
            waitForStart(app, DashboardActivity::class.java.name)
            assertEquals("Acme Supplies Europe GmbH", CommonUtils.users.orgName)
        }
    }

    @Test
    fun tokenRefreshedThen401ReturnsToLogin() {
        val app = AppHost.preparePhone()
        val dashboardIntent = AppHost.signIn(compose, app)
        // The token issued at sign-in, kept so that the dashboard's first refresh can be told
        // apart from it.
        val signInToken = AppPreferences.getAccessToken()
        ActivityScenario.launch<DashboardActivity>(dashboardIntent).use {
            // The dashboard refreshes the token and arms a timer to refresh again before it expires.
            AppHost.waitFor { AppPreferences.getAccessToken() != signInToken }
            // The refreshed token becomes the baseline for the timer-driven refresh.
            val refreshed = AppPreferences.getAccessToken()
            // 3600 - 121 = 3479 seconds. The app's clock and the main looper are both moved by
            // that span, so the armed timer fires and sees the same time that AppHost reports.
            AppHost.advanceClock(3600 - 121)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600 - 121))
            // A second change shows that the timer itself refreshed the token, not another call.
            AppHost.waitFor { AppPreferences.getAccessToken() != refreshed }
        }
        // Once the token has expired on the server, the next call's 401 sends the user to login.
        AppHost.advanceClock(3601)
        // The same signed-in intent is launched again after the clock has passed the token's life,
        // so the dashboard's first calls get 401s.
        ActivityScenario.launch<DashboardActivity>(dashboardIntent).use {
            // The 401 must bring up the login activity.
            waitForStart(app, SupplierMobileActivity::class.java.name)
            // The other calls' 401s arrive too; let them land here rather than in the next test.
            val settled = System.currentTimeMillis() + 3000
            // Polls wall time for about three seconds, so that the later 401 responses are handled
            // while this scenario is still open.
            AppHost.waitFor { System.currentTimeMillis() > settled }
        }
    }

    @Test
    fun inactivityRestartsAtLogin() {
        // The login activity is launched directly, with no sign-in; the test only idles it.
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            // Empties the shadow's started-activity list, so that after the idling it holds only
            // what the inactivity restart started.
            shadowOf(app).clearNextStartedActivities()
            // The restart ends the process after starting login again; the test JVM must survive it.
            System.setSecurityManager(object : SecurityManager() {
                // Throwing here refuses System.exit, so the test JVM keeps running and the catch
                // below takes the exception.
                override fun checkExit(status: Int) = throw SecurityException("exit $status")
                // Left empty so that every other permission check passes; only exit is refused.
                override fun checkPermission(perm: Permission) {}
            })
            try {
                // At 299 seconds of idle time the login activity must not have been started again
                // yet.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299))
                assertNotEquals(SupplierMobileActivity::class.java.name, nextStarted(app))
                // Two more seconds bring the total to 301 seconds, which must pass the inactivity
                // limit and trigger the restart and exit.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            } catch (e: Exception) {
                // the process exit, refused
            } finally {
                // Clearing the manager in finally means an assertion failure above cannot leave
                // exit refused for later tests.
                System.setSecurityManager(null)
            }
            // nextStartedActivity consumes the intent recorded when the restart started the login
            // activity.
            val restart = shadowOf(app).nextStartedActivity
            assertEquals(SupplierMobileActivity::class.java.name, restart.component?.className)
            // The login activity is started in a new task, so the FLAG_ACTIVITY_NEW_TASK bit must
            // be set.
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }
}
