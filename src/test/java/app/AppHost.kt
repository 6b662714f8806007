package app

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.startup.AppInitializer
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.common.MenuUtils
import backend.StandInBackend
import com.google.firebase.FirebaseApp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.MainDependencyInitializer
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import crypto.keys.PreferenceKey
import crypto.keys.PreferenceStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The test host: a plain, secure, unrooted phone (device passcode set, notifications allowed)
 * with the stand-in backend on this machine, and the app's start-up providers run in the
 * phone's order (Firebase first, then androidx.startup) before the launcher Activity starts.
 */
object AppHost {
    val backend: StandInBackend by lazy { StandInBackend.start(443) }

    /** Seconds a test moved the backend's clock on; the next test starts with the clock set back. */
    private var advanced = 0L

    fun advanceClock(seconds: Long) {
        advanced += seconds
        backend.advanceClock(seconds)
    }

    /** Runs the main looper until the condition holds: network answers arrive from other threads. */
    fun waitFor(seconds: Int = 60, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "still waiting after $seconds s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Waits until this dashboard's own drawer lists the entry (MenuUtils keeps the last dashboard's menu between tests). */
    fun waitForDrawer(dashboard: ActivityScenario<DashboardActivity>, entry: String, also: () -> Boolean = { true }) = waitFor {
        var ready = false
        dashboard.onActivity { ready = it.findViewById<ExpandableListView>(R.id.list_slidermenu).expandableListAdapter != null }
        ready && MenuUtils.menuListDataHeader.contains(entry) && also()
    }

    /** Lays the list out a phone's height tall and scrolls it down that much at a time, as a finger would, until it holds rows; then shows the last. */
    fun scrollUntil(dashboard: ActivityScenario<DashboardActivity>, recycler: RecyclerView, rows: Int) {
        dashboard.onActivity {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1000)
        }
        waitFor { dashboard.onActivity { recycler.scrollBy(0, 1000) }; recycler.adapter!!.itemCount == rows }
        dashboard.onActivity { recycler.scrollToPosition(rows - 1) }
    }

    /** Pulls the fragment's list down to load it again from the backend. */
    fun pull(dashboard: ActivityScenario<DashboardActivity>, list: Fragment) {
        val layout = list.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        dashboard.onActivity { pull.onRefresh() }
    }

    fun preparePhone(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.advanceClock(-advanced)
        advanced = 0
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        AppInitializer.getInstance(app).initializeComponent(MainDependencyInitializer::class.java)
        return app
    }

    /** Waits for the app to start an Activity whose intent matches, passing over the others started before it. */
    fun waitForStarted(app: Application, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        waitFor {
            var next = shadowOf(app).nextStartedActivity
            while (next != null && found == null) if (match(next)) found = next else next = shadowOf(app).nextStartedActivity
            found != null
        }
        return found!!
    }

    /** Signs supplier.user in from the launcher, declining the biometric sign-in offered first; returns the dashboard's intent. */
    fun signIn(compose: ComposeTestRule, app: Application): Intent {
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            // The post-authentication calls need the push token that start-up requests.
            waitFor { PreferenceStore.getInstance().getString(PreferenceKey.notificationToken) != null }
            fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))
            field("LoginScreenEmailField").performTextInput("supplier.user")
            field("LoginScreenPasswordField").performTextInput("Welcome1!")
            compose.onNodeWithTag("LoginScreenLoginButton").performClick()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_negative).performClick()
            return waitForStarted(app) { it.component?.className == DashboardActivity::class.java.name }
        }
    }
}
