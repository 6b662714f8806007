/*
 * Tests the screens reached from the dashboard's drawer, including settings, my customers,
 * currency, push settings, the profile and pending relationships, on a Robolectric phone with a
 * fixed screen size. openDashboard prepares the phone, signs in, waits for the drawer, runs the
 * test body and then always runs its restore block. Restore is needed because the preferences and
 * the backend's data outlive a single test. tap opens a drawer group, screen polls for the resumed
 * fragment of a given class, and backend calls the API with the signed-in user's own headers, both
 * to check what the server kept and to put it back. The row helpers measure and lay out lists at a
 * fixed size, so that every row has a view to read or click.
 */
package app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import app.obbetra.ui.PendingRelationshipRequestFragment
import app.push.CurrencyFragment
import app.push.PushNotificationsFragment
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Settings.MyCustomersFragment
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import crypto.keys.PreferenceStore
import kotlinx.coroutines.Dispatchers
import net.igenius.customcheckbox.CustomCheckBox
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import userprofile.UserProfileFragment
import java.io.File
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection

/**
 * The settings reached from the dashboard's drawer (legal documents, biometric sign-in, my customers, currency, push
 * settings), the profile from the drawer header and the pending relationship requests.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsTest {
    /**
     * No activity is launched by the rule. Compose effects run on Dispatchers.Main, the main
     * looper that Robolectric drives, so they keep pace with the app's views.
     */
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /** Signs supplier.user in from the launcher and runs the dashboard; the phone's preferences and the backend's data outlive a test, so `restore` puts back what it changed. */
    private fun openDashboard(restore: () -> Unit = {}, block: (ActivityScenario<DashboardActivity>, Application) -> Unit) {
        // The phone is prepared before the try, so restore runs only for a test that actually got
        // this far.
        val app = AppHost.preparePhone()
        try {
            ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
                AppHost.waitForDrawer(dashboard, "SIGN_OUT")
                block(dashboard, app)
            }
        } finally {
            // Runs even when the test body throws, so a failed test still puts the server and
            // preferences back.
            restore()
        }
    }

    private fun ActivityScenario<DashboardActivity>.tap(group: String) = onActivity {
        val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
        // The group is found by its name in MenuUtils.menuListDataHeader, so the test does not
        // depend on where the group sits in the drawer.
        val position = MenuUtils.menuListDataHeader.indexOf(group)
        // Calls the activity's group-click handler directly, with the list as both parent and
        // view, as if the row had been tapped.
        it.onGroupClick(menu, menu, position, position.toLong())
    }

    /** The resumed fragment of that class, once it is there and ready. */
    private fun <T : Fragment> ActivityScenario<DashboardActivity>.screen(type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppHost.waitFor {
            // Each poll reads the fragment manager again on the main thread and keeps only a
            // resumed fragment that passes ready. A fragment that is still loading its data is
            // therefore skipped until ready returns true.
            onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed && ready(it) } }
            found != null
        }
        // Not null here, because the wait above ended only once found was set.
        return found!!
    }

    private fun ActivityScenario<DashboardActivity>.click(id: Int) = onActivity { it.findViewById<View>(id).performClick() }

    private fun ActivityScenario<DashboardActivity>.openSettings(): Fragment {
        tap("SETTINGS")
        // The fully qualified name selects the app.push settings fragment among the fragment
        // classes.
        return screen(app.push.SettingsFragment::class.java)
    }

    /** An answer of the backend to the signed-in user's call, as the app makes it. */
    private fun backend(method: String, path: String, body: JSONObject? = null): JSONObject {
        // The URL is built by the app's own NetworkingService, so the test reaches the same
        // backend the app uses.
        val connection = URL(NetworkingService.getInstance().getAN2APINewURL(path)).openConnection() as HttpsURLConnection
        connection.requestMethod = method
        // The app's access-token headers make the call run as the signed-in user.
        NetworkingService.getInstance().anAccessTokenHeaders.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // With doOutput set, the POST body is sent as the JSON text of body.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // The whole response is read and parsed as one JSON object; for an error status,
        // getInputStream throws instead of returning a body.
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /**
     * The toggle's state is read from the drawable resource its image was created from. The cast
     * fails if the view is not an AppCompatImageView.
     */
    private fun toggleIcon(v: View) = shadowOf((v as AppCompatImageView).drawable).createdFromResId

    /** Settings: the legal documents open (pages in a Custom Tab, the bundled notices as a PDF); the biometric toggle is kept and the next sign-in follows it. */
    @Test
    fun settingsOpenLegalDocumentsAndBiometricToggle() { try {
        // The test sets the IS_TENCENT flag partway through; removing it in restore returns the
        // next test to the default settings rows.
        openDashboard(restore = { PreferenceStore.getInstance().remove(PreferenceStore.PreferenceKey.IS_TENCENT) }) { dashboard, app ->
            // A phone app that shows PDFs.
            val viewer = ComponentName("pdf.viewer", "pdf.viewer.ViewerActivity")
            // Registers an activity that claims ACTION_VIEW for application/pdf, so the app's PDF
            // intent resolves in Robolectric's package manager.
            shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
            shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("application/pdf")
            })
            var settings = dashboard.openSettings()
            // row reads the current settings variable each time it is called, so after the
            // reassignment below it looks up views in the reopened fragment.
            fun row(id: Int) = settings.requireView().findViewById<View>(id)
            // Each pair is a row and the URL path its ACTION_VIEW intent must carry.
            for ((id, path) in listOf(R.id.push_notification_tou_layout to "/legal/tou", R.id.push_notification_privacy_layout to "/privacy")) {
                dashboard.onActivity { row(id).performClick() }
                AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.path == path }
            }
            dashboard.onActivity { row(R.id.push_notification_open_source_layout).performClick() }
            // The notices are matched by MIME type, not by path, since they are opened as a file
            // and not as a web page.
            val pdf = AppHost.waitForStarted(app) { it.type == "application/pdf" }
            // The provider shares the copy from the host's temporary folder (/tmp).
            val text = String(File(pdf.data!!.path!!).readBytes(), Charsets.ISO_8859_1)
            assertTrue(text.startsWith("%PDF-") && text.contains("Free and open source notices"))
            // The China EULA and Chinese privacy rows belong to the Tencent build.
            assertEquals(View.GONE, row(R.id.legal_settings_eula_layout).visibility)
            assertEquals(View.GONE, row(R.id.push_notification_privacy_layout_chinese).visibility)
            // Biometric sign-in: the sign-in's answer (no) shows; the toggle turns it on and is kept.
            assertEquals(View.VISIBLE, row(R.id.biometric_login_layout).visibility)
            // Biometric sign-in starts off here, and one click on the toggle turns it on.
            assertEquals(R.drawable.ico_toggle_off, toggleIcon(row(R.id.touch_id_toggle)))
            dashboard.click(R.id.touch_id_toggle)
            assertEquals(R.drawable.ico_toggle_on, toggleIcon(row(R.id.touch_id_toggle)))
            // Opened again (as the Tencent build, which shows its EULA too), the toggle is still on.
            PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.IS_TENCENT, "true")
            // Going home first means openSettings creates a new settings fragment, not the one
            // already resumed.
            dashboard.tap("HOME")
            settings = dashboard.openSettings()
            // The kept choice must survive the reopen.
            assertEquals(R.drawable.ico_toggle_on, toggleIcon(row(R.id.touch_id_toggle)))
            dashboard.onActivity { row(R.id.legal_settings_eula_layout).performClick() }
            // With the flag set, the extra EULA row opens its own page.
            AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.path == "/legal/eula-china" }
            assertEquals(View.VISIBLE, row(R.id.push_notification_privacy_layout_chinese).visibility)
        }
        // The next sign-in asks for the biometric check instead of the question, and goes on when it passes.
        val app = AppHost.preparePhone()
        // Clears the recorded started intents, so only intents from this login are left to match
        // below.
        shadowOf(app).clearNextStartedActivities()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use { login ->
            fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))
            field("LoginScreenEmailField").performTextInput("supplier.user")
            field("LoginScreenPasswordField").performTextInput("Welcome1!")
            compose.onNodeWithTag("LoginScreenLoginButton").performClick()
            var prompt: Fragment? = null
            AppHost.waitFor {
                login.onActivity { a ->
                    prompt = a.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") }
                }
                prompt != null
            }
            // While the prompt is up, no dialog may show the TOUCH_ID_MESSAGE question that a
            // sign-in without the saved choice would ask.
            assertTrue(ShadowDialog.getShownDialogs().none {
                it.isShowing && it.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text.toString() == app.getString(R.string.TOUCH_ID_MESSAGE)
            })
            // Stands in for a passing fingerprint, after which the login must go on to the
            // dashboard.
            login.onActivity { a -> passBiometricCheck(a) }
            AppHost.waitForStarted(app) { it.component?.className == DashboardActivity::class.java.name }
        }
    } finally {
        // Puts the stored biometric choice back to "false".
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.touchIdKey(), "false")
    } }

    /** The phone's fingerprint reader accepts: the biometric library's prompt tells its caller. */
    private fun passBiometricCheck(activity: FragmentActivity) {
        // The prompt keeps its state in an activity-scoped view model, so this gets the same
        // instance the prompt is using.
        val model = ViewModelProvider(activity)[androidx.biometric.BiometricViewModel::class.java]
        // getClientCallback is not public, so reflection reaches the callback that the login code
        // passed to the prompt.
        val callback = androidx.biometric.BiometricViewModel::class.java.getDeclaredMethod("getClientCallback")
            .apply { isAccessible = true }.invoke(model) as androidx.biometric.BiometricPrompt.AuthenticationCallback
        // AuthenticationResult has no public constructor. One is built with no crypto object and
        // the biometric result type.
        val result = androidx.biometric.BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(androidx.biometric.BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(null, androidx.biometric.BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        // Called directly, so the login code gets the same success call it would get from a real
        // prompt.
        callback.onAuthenticationSucceeded(result)
    }

    /**
     * Maps each row's customer name to its checkbox. If two rows share a name, only the last one
     * is kept.
     */
    private fun rowsOf(list: RecyclerView): Map<String, CustomCheckBox> {
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView bind child views
        // for the rows that fit, without a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.my_customer_text_view).text.toString() to it.findViewById<CustomCheckBox>(R.id.check_customer)
        }
    }

    /**
     * Counts orders in the stub server's data file, which is read from a path relative to the
     * working directory. For example, with status PO_CONFIRMED and the set {201, 202}, an order
     * counts only if its supplierOrgId is 5001, its status is PO_CONFIRMED and its customerId is
     * 201 or 202.
     */
    private fun stored(status: String, customers: Set<Int>): Int {
        val orders = JSONObject(File("stubs/server/data.json").readText()).getJSONArray("orders")
        return (0 until orders.length()).map { orders.getJSONObject(it) }
            .count { it.getInt("supplierOrgId") == 5001 && it.getString("status") == status && it.getInt("customerId") in customers }
    }

    /** My customers: the organization's customers with the user's choice ticked; up to 8 are kept (a ninth is refused), saved, and the selector's "My customers" shows theirs. */
    @Test
    fun myCustomersKeepsUpToEight() = openDashboard(restore = {
        backend("POST", "customers/my-customers", JSONObject(listOf(203, 204, 211, 212, 213, 214, 215).associate { it.toString() to false } + mapOf("201" to true, "202" to true)))
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
    }) { dashboard, app ->
        val settings = dashboard.openSettings()
        dashboard.onActivity { settings.requireView().findViewById<View>(R.id.my_customers_arrow).performClick() }
        // The list is ready only once its adapter holds all 9 customers. Before that, rowsOf would
        // see only part of the list.
        fun list() = dashboard.screen(MyCustomersFragment::class.java) {
            (it.requireView().findViewById<RecyclerView>(R.id.recycler_view_container).adapter?.itemCount ?: 0) == 9
        }.requireView().findViewById<RecyclerView>(R.id.recycler_view_container)
        // rows keeps these views, and the clicks below change their checkboxes in place.
        var rows = rowsOf(list())
        assertEquals(setOf("Global Retail Corp", "Northwind Traders"), rows.filterValues { it.isChecked }.keys)
        // Northwind out; six in makes seven, then an eighth; a ninth is refused with the app's message.
        dashboard.onActivity {
            // The first click unticks one of the two starting customers, leaving one. The next
            // seven bring the count to eight.
            for (name in listOf("Northwind Traders", "Contoso Manufacturing", "Fabrikam Foods", "Adventure Works", "Litware Inc.",
                    "Proseware Ltd.", "Woodgrove Bank", "Coho Winery")) rows.getValue(name).performClick()
        }
        assertEquals(8, rows.count { it.value.isChecked })
        // Ticking the unticked customer again would make nine, so it is refused.
        dashboard.onActivity { rows.getValue("Northwind Traders").performClick() }
        AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.CHOOSE_8_ONLY),
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        // The refused box stays unticked.
        assertFalse(rows.getValue("Northwind Traders").isChecked)
        ShadowDialog.getLatestDialog().dismiss()
        // The choice is the server's: the list opened again shows it.
        val chosen = setOf(201, 203, 204, 211, 212, 213, 214, 215)
        // Polls the server until it holds the 8 saved customers before the list is reopened, so
        // the reopened list reads the saved state.
        AppHost.waitFor { backend("GET", "customers/my-customers").getJSONArray("customers").length() == 8 }
        dashboard.tap("SETTINGS")
        // The already resumed settings fragment is used directly; its arrow opens the list again.
        dashboard.onActivity { it.supportFragmentManager.fragments.filterIsInstance<app.push.SettingsFragment>().first().requireView()
            .findViewById<View>(R.id.my_customers_arrow).performClick() }
        // Lets the list fragment's transaction and load run before the polls below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The reopened list is a new fragment, so rowsOf is called on list() again and not on the
        // old rows.
        AppHost.waitFor { rowsOf(list()).count { it.value.isChecked } == 8 }
        assertFalse(rowsOf(list()).getValue("Northwind Traders").isChecked)
        // The dashboard's selector: "My customers" counts the chosen customers' orders.
        dashboard.tap("HOME")
        // The dashboard is ready once the customer names loaded into its selector include one of
        // the chosen customers.
        val home = dashboard.screen(DashboardFragment::class.java) { it.customerNames.contains("Coho Winery") }
        dashboard.onActivity { home.customerLabel!!.performClick() }
        // Gives the popup time to show before its list view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        dashboard.onActivity {
            val popup = home.popUpDrop!!.listView!!
            val i = home.customerNames.indexOf(app.getString(R.string.MY_CUSTOMERS))
            // The row view comes from the popup's adapter, so the click behaves like a tap on the
            // My customers entry.
            popup.performItemClick(popup.adapter.getView(i, null, popup), i, i.toLong())
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The number the Orders to ship tile must show, as a string, for the chosen customers'
        // confirmed orders.
        val expected = stored("PO_CONFIRMED", chosen).toString()
        AppHost.waitFor {
            var count = ""
            dashboard.onActivity { a ->
                val tiles = a.findViewById<RecyclerView>(R.id.dashboard_tiles_recycler)
                // As in rowsOf, the tiles are measured and laid out at a fixed size so that every
                // tile has a view.
                tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                tiles.layout(0, 0, 1080, 4000)
                for (i in 0 until tiles.childCount) {
                    val tile = tiles.getChildAt(i)
                    // Tiles are found by their label text, not by position.
                    if (tile.findViewById<TextView>(R.id.tiles_type_of_items).text.toString() == "Orders to ship") count = tile.findViewById<TextView>(R.id.tiles_no_of_items).text.toString()
                }
            }
            count == expected
        }
        // Checks that the chosen set gives a different count from another set of customers, so the
        // matching tile proves the selection was applied and is not a coincidence.
        assertTrue(stored("PO_CONFIRMED", chosen) != stored("PO_CONFIRMED", setOf(201, 202, 203, 204)))
    }

    private fun currencyRows(f: Fragment): List<Pair<String, Boolean>> {
        // RecyclerViewCustomView wraps the list, so the inner recyclerView is the one measured.
        val list = f.requireView().findViewById<RecyclerViewCustomView>(R.id.recycler_view_container).recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Each pair is a currency's label and whether its checkmark is visible.
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.currency_text_view).text.toString() to (it.findViewById<View>(R.id.currency_checkbox).visibility == View.VISIBLE)
        }
    }

    /** Currency: the list starts at the user's currency; a picked one is kept, listed first when opened again, and the dashboard's amounts show it. */
    @Test
    fun currencyIsPickedAndKept() = openDashboard(restore = { PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.currencyKey, "USD") }) { dashboard, _ ->
        val settings = dashboard.openSettings()
        dashboard.onActivity { settings.requireView().findViewById<View>(R.id.currency_arrow).performClick() }
        // The list is ready once all 8 currencies have rows.
        var currency = dashboard.screen(CurrencyFragment::class.java) { currencyRows(it).size == 8 }
        // The user's current currency is listed first and is ticked.
        assertEquals("US Dollar - USD" to true, currencyRows(currency).first())
        // Exactly one row is ticked at a time.
        assertEquals(1, currencyRows(currency).count { it.second })
        dashboard.onActivity {
            val list = currency.requireView().findViewById<RecyclerViewCustomView>(R.id.recycler_view_container).recyclerView
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.currency_text_view).text.toString() == "Euro - EUR" }.performClick()
        }
        // Picking a new currency moves the single tick to it.
        assertEquals(listOf("Euro - EUR"), currencyRows(currency).filter { it.second }.map { it.first })
        // The choice is kept in the preferences under currencyKey. Restore sets it back to USD.
        assertEquals("EUR", PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.currencyKey))
        // The dashboard's amounts are in euros now.
        dashboard.tap("HOME")
        // Waits for the dashboard's amount header to have text before checking it.
        val home = dashboard.screen(DashboardFragment::class.java) {
            it.requireView().findViewById<TextView>(R.id.dashboard_bar_chart_amount_header).text.isNotEmpty()
        }
        // The euro sign in the header shows that the kept currency reached the dashboard.
        assertTrue(home.requireView().findViewById<TextView>(R.id.dashboard_bar_chart_amount_header).text.contains("€"))
        // Opened again, the list starts at the kept choice.
        dashboard.openSettings()
        dashboard.onActivity { it.supportFragmentManager.fragments.filterIsInstance<app.push.SettingsFragment>().first().requireView()
            .findViewById<View>(R.id.currency_arrow).performClick() }
        currency = dashboard.screen(CurrencyFragment::class.java) { currencyRows(it).size == 8 }
        // The reopened list puts the kept choice first.
        assertEquals("Euro - EUR" to true, currencyRows(currency).first())
    }

    /**
     * Maps each row's title to its toggle view; the rows are the direct children of the layout.
     */
    private fun pushRows(f: Fragment): Map<String, View> {
        val layout = f.requireView().findViewById<LinearLayout>(R.id.push_notifications_layout)
        return (0 until layout.childCount).map { layout.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.push_notification_title).text.toString() to it.findViewById(R.id.push_notification_toggle)
        }
    }

    /** Push settings: one row a notification the server's settings name, each showing and changing its setting, which the server keeps. */
    @Test
    fun pushSettingsShowAndChange() = openDashboard(restore = {
        backend("POST", "notifications/config", JSONObject(mapOf("notificationUIType" to "poNew", "value" to "true")))
    }) { dashboard, app ->
        val settings = dashboard.openSettings()
        dashboard.onActivity { settings.requireView().findViewById<View>(R.id.push_notification_arrow).performClick() }
        // The screen is ready once all 17 notification rows are built.
        var push = dashboard.screen(PushNotificationsFragment::class.java) { pushRows(it).size == 17 }
        val newOrders = app.getString(R.string.PUSH_PO_NEW)
        // Every setting starts on.
        assertTrue(pushRows(push).values.all { toggleIcon(it) == R.drawable.ico_toggle_on })
        dashboard.onActivity { pushRows(push).getValue(newOrders).performClick() }
        // The toggle's change is polled, since it does not flip at the moment of the click.
        AppHost.waitFor { toggleIcon(pushRows(push).getValue(newOrders)) == R.drawable.ico_toggle_off }
        // Only the clicked row changes, so 16 of the 17 stay on.
        assertEquals(16, pushRows(push).values.count { toggleIcon(it) == R.drawable.ico_toggle_on })
        // Opened again, the server's settings keep the change.
        dashboard.tap("HOME")
        dashboard.openSettings()
        dashboard.onActivity { it.supportFragmentManager.fragments.filterIsInstance<app.push.SettingsFragment>().first().requireView()
            .findViewById<View>(R.id.push_notification_arrow).performClick() }
        push = dashboard.screen(PushNotificationsFragment::class.java) { pushRows(it).size == 17 }
        // The reopened screen rebuilds its rows from the server's settings, and the change must
        // still be there.
        assertEquals(R.drawable.ico_toggle_off, toggleIcon(pushRows(push).getValue(newOrders)))
    }

    /**
     * Matches any node whose text contains the given text, and polls until at least one exists.
     */
    private fun waitForText(text: String) = AppHost.waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Profile from the drawer header: the user's details, a new business role the server keeps, the privacy page and its revocation request. */
    @Test
    fun profileChangesRoleAndRequestsRevocation() = openDashboard(restore = {
        backend("POST", "users/business-role", JSONObject(mapOf("businessRole" to "SALES")))
        backend("POST", "user-profile/privacy", JSONObject(mapOf("revokeConsent" to false)))
    }) { dashboard, app ->
        dashboard.onActivity { it.findViewById<View>(R.id.nav_header_container).performClick() }
        dashboard.screen(UserProfileFragment::class.java)
        waitForText("jane.doe@example.com")
        // The user's name must appear inside the node tagged ProfileName.
        compose.onNode(hasText("Jane Doe") and hasAnyAncestor(hasTestTag("ProfileName"))).assertExists()
        // The role row shows the current role, Sales, and opens the role list.
        compose.onNode(hasTestTag("ProfileBusinessRole") and hasText("Sales", substring = true)).performClick()
        waitForText("Accounts receivable")
        compose.onNodeWithText("Accounts receivable").performClick()
        // Polls the server until it reports the new role value.
        AppHost.waitFor { backend("GET", "users").getJSONObject("businessRole").getString("value") == "ACCOUNTS_RECEIVABLE" }
        // Goes back to the profile, which must now show the new role.
        compose.onNodeWithTag("BusinessRoleScreenIconButton1").performClick()
        AppHost.waitFor { compose.onAllNodes(hasTestTag("ProfileBusinessRole") and hasText("Accounts receivable", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The privacy page: the statement with its links, and the revocation request.
        compose.onNodeWithTag("ProfilePrivacy").performClick()
        waitForText("Privacy Statement")
        // The privacy statement's first link must be the Terms of Use.
        compose.onNodeWithTag("ProfilePolicyScreenHyperLinText1").assert(hasText("Terms of Use", substring = true))
        compose.onNodeWithTag("ProfilePolicyScreenRevoke").assert(hasText(app.getString(R.string.REVOKE_CONSENT))).performClick()
        // The status node appears only once the revocation has been requested.
        AppHost.waitFor { compose.onAllNodesWithTag("ProfilePolicyScreenRevocationStatus").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("ProfilePolicyScreenRevocationStatus").assert(hasText("Revocation requested"))
        // The server must also record the revocation as REQUESTED, not only the screen.
        assertEquals("REQUESTED", backend("GET", "user-profile").getJSONObject("results").getJSONObject("privacyData")
            .getJSONObject("revocationStatus").getString("value"))
    }

    /** A role the server refuses (Other with no name typed) is not kept: the stored role stays checked and in the drawer's header. */
    @Test
    fun refusedRoleKeepsTheStoredOne() = openDashboard { dashboard, _ ->
        dashboard.onActivity { it.findViewById<View>(R.id.nav_header_container).performClick() }
        dashboard.screen(UserProfileFragment::class.java)
        waitForText("jane.doe@example.com")
        compose.onNode(hasTestTag("ProfileBusinessRole") and hasText("Sales", substring = true)).performClick()
        // Waiting for the text of the Other option shows that the role list is open.
        waitForText("Another role.")
        compose.onNodeWithText("Other").performClick()
        // A role counts as checked when a node with its text also carries the checkTick content
        // description.
        val checked = { role: String -> compose.onAllNodes(hasText(role) and hasContentDescription("checkTick")).fetchSemanticsNodes().isNotEmpty() }
        // The tick must stay on Sales and not move to the refused Other.
        AppHost.waitFor { checked("Sales") && !checked("Other") }
        // The drawer header also keeps showing the stored role.
        dashboard.onActivity { assertEquals("Sales", it.findViewById<TextView>(R.id.user_acctype_navigation).text.toString()) }
    }

    /**
     * Reads the pins of the pending requests from the server, in the order it returns them.
     */
    private fun pendingPins() = backend("GET", "pending-relationships").getJSONArray("results").let { r -> (0 until r.length()).map { r.getJSONObject(it).getString("pin") } }

    /** Pending relationships: the buyers' requests; one accepted through the upgrade sheet and a DUNS number (an empty one refused), one declined; the list shows the change. */
    @Test
    fun pendingRelationshipsAcceptAndDecline() = openDashboard { dashboard, app ->
        dashboard.tap("PENDING_RELATIONSHIPS")
        dashboard.screen(PendingRelationshipRequestFragment::class.java)
        waitForText("Tailspin Toys")
        // Four requests are pending at the start.
        assertEquals(listOf("PIN7001", "PIN7002", "PIN7003", "PIN7004"), pendingPins())
        // Accept: this trading relationship request needs an upgraded account (the sheet) and a DUNS number.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Fourth Coffee"))
        compose.onNodeWithText("Fourth Coffee").performClick()
        compose.onNodeWithText(app.getString(R.string.ACCEPT)).performClick()
        waitForText(app.getString(R.string.FREE_UPGRADE_AND_ACCEPT))
        // The first node with this text is the sheet's button.
        compose.onAllNodesWithText(app.getString(R.string.FREE_UPGRADE_AND_ACCEPT)).onFirst().performClick()
        waitForText(app.getString(R.string.CONFIRM))
        // The last CONFIRM node is the newest dialog's button.
        compose.onAllNodesWithText(app.getString(R.string.CONFIRM)).onLast().performClick()
        waitForText(app.getString(R.string.PLEASE_PROVIDE_DUNS_NUMBER))
        // The sheet's confirmation has closed: the DUNS prompt is the only dialog.
        assertEquals(1, compose.onAllNodesWithText(app.getString(R.string.CANCEL)).fetchSemanticsNodes().size)
        // An empty DUNS number is refused with the app's message; nine digits go through.
        compose.onNodeWithText(app.getString(R.string.CONFIRM_AND_SUBMIT)).performClick()
        waitForText(app.getString(R.string.PROVIDE_DUNS_NUMBER))
        // The refused submit leaves PIN7003 pending on the server.
        assertTrue("PIN7003" in pendingPins())
        compose.onNode(hasSetTextAction()).performTextInput("123456789")
        compose.onNodeWithText(app.getString(R.string.CONFIRM_AND_SUBMIT)).performClick()
        waitForText(app.getString(R.string.BACK_TO_LIST))
        // The trading relationship's upgrade names the buyer's company, in bold.
        val shown = compose.onNodeWithText(app.getString(R.string.PENDING_RELATIONSHIP_UPGRADE_SUCCESS, "Fourth Coffee")).fetchSemanticsNode().config[SemanticsProperties.Text].single()
        // Exactly one bold span must exist, and it must cover the buyer's name.
        assertEquals("Fourth Coffee", shown.spanStyles.single { it.item.fontWeight == FontWeight.Bold }.let { shown.text.substring(it.start, it.end) })
        // The accepted request has left the server's list.
        assertTrue("PIN7003" !in pendingPins())
        compose.onNodeWithText(app.getString(R.string.BACK_TO_LIST)).performClick()
        waitForText("Tailspin Toys")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Margie's Travel"))
        // Back on the list, the accepted request is no longer shown.
        compose.onNodeWithText("Fourth Coffee").assertDoesNotExist()
        // Decline: the request leaves the list.
        compose.onNodeWithText("Margie's Travel").performClick()
        compose.onNodeWithText(app.getString(R.string.DISMISS)).performClick()
        waitForText(app.getString(R.string.DISMISS_RELATIONSHIP_REQUEST))
        // As above, the last CONFIRM node belongs to the dismiss dialog.
        compose.onAllNodesWithText(app.getString(R.string.CONFIRM)).onLast().performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Margie's Travel").fetchSemanticsNodes().isEmpty() }
        // The row leaves the list before the backend's answer: wait for the decline to be kept.
        AppHost.waitFor { pendingPins() == listOf("PIN7001", "PIN7002") }
    }

    /** My customers: a ninth customer's refusal, closed with back, is shown again on the next try. */
    @Test
    fun myCustomersRefusalShowsAgainAfterBack() = openDashboard(restore = {
        backend("POST", "customers/my-customers", JSONObject(listOf(203, 204, 211, 212, 213, 214, 215).associate { it.toString() to false } + mapOf("201" to true, "202" to true)))
    }) { dashboard, app ->
        val settings = dashboard.openSettings()
        dashboard.onActivity { settings.requireView().findViewById<View>(R.id.my_customers_arrow).performClick() }
        val rows = rowsOf(dashboard.screen(MyCustomersFragment::class.java) {
            (it.requireView().findViewById<RecyclerView>(R.id.recycler_view_container).adapter?.itemCount ?: 0) == 9
        }.requireView().findViewById(R.id.recycler_view_container))
        dashboard.onActivity {
            // Starting from two ticked customers, these six clicks bring the count to eight.
            for (name in listOf("Contoso Manufacturing", "Fabrikam Foods", "Adventure Works", "Litware Inc.", "Proseware Ltd.", "Woodgrove Bank")) rows.getValue(name).performClick()
        }
        // The second pass checks that a refusal closed with back does not stop the next refusal
        // from showing.
        repeat(2) {
            dashboard.onActivity { rows.getValue("Coho Winery").performClick() }
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(app.getString(R.string.CHOOSE_8_ONLY),
                ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
            // cancel is what back does to a cancelable dialog.
            dashboard.onActivity { ShadowDialog.getLatestDialog().cancel() }
            // Lets the dismissal finish before the next click.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
