package app

import android.app.Application
import android.app.NotificationManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import app.notifications.ui.NotificationListAdapter
import app.ui.hilt.NewOrderDetailFragment
import backend.StandInBackend
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment
import com.sap.ariba.mint.aribasupplier.GCM.MyFcmListenerService
import crypto.keys.PreferenceStore
import de.OrderListFragment
import invoicedetail.NewInvoiceDetailFragment
import navigation.JsonContainer
import notification.NotificationFragment
import questionnaire2.QuestionnaireFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** The bell's badge, the notification list and its rows, and push notifications with their token. */
@RunWith(AppRunner::class)
class NotificationsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** Signs supplier.user (user 1001) in from the launcher and runs the dashboard the sign-in opens. */
    private fun openDashboard(block: (ActivityScenario<DashboardActivity>, Application) -> Unit) {
        val app = AppHost.preparePhone()
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            AppHost.waitForDrawer(dashboard, "SIGN_OUT")
            block(dashboard, app)
        }
    }

    /** The stand-in's store: the test reads and changes what the routes answer from. */
    private fun store(): Any = StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)

    /** A live stored list of the stand-in. */
    private fun stored(name: String): JsonArray =
        store().javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(store(), name) as JsonArray

    /** supplier.user's notifications (those naming a document of organization 5001), as stored now. */
    private fun mine(): List<JsonObject> = synchronized(store()) {
        stored("notifications").map { it.asJsonObject }.filter { n ->
            stored(n["list"].asString).map { it.asJsonObject }.any { it["docId"].asString == n["docId"].asString && it["supplierOrgId"].asString == "5001" }
        }
    }

    private fun isRead(n: JsonObject) = synchronized(store()) { n.getAsJsonArray("readBy").any { it.asString == "1001" } }

    private fun unread() = mine().count { !isRead(it) }

    private fun <T : Fragment> shown(scenario: ActivityScenario<DashboardActivity>, type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppHost.waitFor {
            scenario.onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed && ready(it) } }
            found != null
        }
        return found!!
    }

    private fun badge(scenario: ActivityScenario<DashboardActivity>): String {
        var text = ""
        scenario.onActivity { a -> a.findViewById<TextView>(R.id.notification_badge).let { if (it.visibility == View.VISIBLE) text = it.text.toString() } }
        return text
    }

    private fun list(f: NotificationFragment): RecyclerView = f.requireView().findViewById<RecyclerViewCustomView>(R.id.dashboard_notification).recyclerView

    /** Opens the bell's list and waits for its first page. */
    private fun openList(scenario: ActivityScenario<DashboardActivity>): NotificationFragment {
        scenario.onActivity { it.findViewById<View>(R.id.to_notification_switch).performClick() }
        return shown(scenario, NotificationFragment::class.java) { (list(it).adapter?.itemCount ?: 0) > 0 }
    }

    /** Lays the list out tall enough for a page and returns its rows as (header, subject) → row. */
    private fun rows(scenario: ActivityScenario<DashboardActivity>, f: NotificationFragment): Map<Pair<String, String>, View> {
        val rows = LinkedHashMap<Pair<String, String>, View>()
        scenario.onActivity {
            val recycler = list(f)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 40000)
            for (i in 0 until recycler.childCount) {
                val row = recycler.getChildAt(i)
                rows[row.findViewById<TextView>(R.id.notification_row_header).text.toString() to
                        row.findViewById<TextView>(R.id.notification_row_subject).text.toString()] = row
            }
        }
        return rows
    }

    private fun tap(scenario: ActivityScenario<DashboardActivity>, row: View) = scenario.onActivity { row.findViewById<View>(R.id.main_container).performClick() }

    private fun back(scenario: ActivityScenario<DashboardActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** supplier.user's notification of the failed order PO-1010, made unread again (other tests may have read it). */
    private fun failedOrder(): JsonObject = mine().first { it["notificationType"].asString == "PurchaseOrderDocumentFailed" }
        .also { n -> synchronized(store()) { n.getAsJsonArray("readBy").remove(com.google.gson.JsonPrimitive("1001")) } }

    @Test
    fun badgeShowsUnreadCountAndFollowsReading() {
        val failed = failedOrder()
        openDashboard { scenario, _ -> badgeFollowsReading(scenario, failed) }
    }

    private fun badgeFollowsReading(scenario: ActivityScenario<DashboardActivity>, failed: JsonObject) {
        AppHost.waitFor { badge(scenario) == unread().toString() }
        val before = unread()
        // A row opens what it names (here the failed orders' list), which reads it.
        tap(scenario, rows(scenario, openList(scenario)).getValue("PO-1010" to "Order failed"))
        shown(scenario, OrderListFragment::class.java)
        AppHost.waitFor { isRead(failed) }
        back(scenario)
        shown(scenario, NotificationFragment::class.java)
        AppHost.waitFor { badge(scenario) == (before - 1).toString() }
    }

    @Test
    fun listGroupsPagesAndOpensRows() {
        // A type this app does not know, as a newer server may send: listed, summed up and tapped without harm.
        val unknown = JsonObject().apply {
            addProperty("notificationId", "N-TEST"); addProperty("notificationType", "ServiceEntrySheetDocumentNew")
            addProperty("list", "orders"); addProperty("docId", "DOC-1004"); addProperty("daysAgo", 0.0); add("readBy", JsonArray())
        }
        synchronized(store()) { stored("notifications").add(unknown) }
        try {
            openDashboard { scenario, app ->
                val list = openList(scenario)
                val all = mine().sortedBy { it["daysAgo"].asDouble }
                assertEquals(20, list(list).adapter!!.itemCount)
                var rows = rows(scenario, list)
                // Newest first: the unknown type (nothing bound), then the order received today.
                assertEquals("" to "", rows.keys.first())
                assertEquals("PO-1001" to "New order", rows.keys.elementAt(1))
                // Grouped by date: today, this week, before this week (a sticky header a group).
                val today = LocalDate.now()
                fun section(n: JsonObject): Int {
                    val day = Instant.ofEpochMilli(System.currentTimeMillis() - (n["daysAgo"].asDouble * 86_400_000L).toLong()).atZone(ZoneId.systemDefault()).toLocalDate()
                    return if (day == today) 0 else if (day >= today.minusWeeks(1)) 1 else 2
                }
                val adapter = list(list).adapter as NotificationListAdapter
                for (i in 0 until 19) assertEquals("rows $i and ${i + 1}", section(all[i]) == section(all[i + 1]), adapter.getHeaderId(i) == adapter.getHeaderId(i + 1))
                assertEquals(listOf(0, 1, 2), all.take(20).map { section(it) }.distinct())
                // The summary card: one line a known type with unread notifications.
                val summary = list.requireView().findViewById<ListView>(R.id.an_notification_summary_list)
                AppHost.waitFor { summary.adapter != null }
                val newOrders = all.count { !isRead(it) && it["notificationType"].asString == "PurchaseOrderDocumentNew" }
                val lines = (0 until summary.adapter.count).map { summary.adapter.getItem(it) as String }
                assertTrue(lines.toString(), lines.contains(app.getString(R.string.NEW_ORDERS, newOrders.toString())))
                // Scrolling to the end loads the next page.
                scenario.onActivity {
                    list(list).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                    list(list).layout(0, 0, 1080, 1920)
                    list(list).scrollBy(0, 100000)
                }
                AppHost.waitFor { list(list).adapter!!.itemCount == all.size }

                // The unknown type's row opens nothing.
                rows = rows(scenario, list)
                tap(scenario, rows.getValue("" to ""))
                shown(scenario, NotificationFragment::class.java)

                // A failed order's row opens the failed orders' list, and is then read.
                val failed = failedOrder()
                tap(scenario, rows.getValue("PO-1010" to "Order failed"))
                val orders = shown(scenario, OrderListFragment::class.java)
                assertEquals("PO_GROUP_FAILED", (orders.fragmentArgs!!.getParcelable() as JsonContainer).json!!.getString("key"))
                AppHost.waitFor { isRead(failed) }
                back(scenario)

                // An order's row opens the order it names, which reads it; a questionnaire's row opens
                // the questionnaire, an invoice's row the invoice.
                val order = all.first { it["docId"].asString == "DOC-1001" }
                rows = rows(scenario, shown(scenario, NotificationFragment::class.java) { (list(it).adapter?.itemCount ?: 0) > 0 })
                tap(scenario, rows.getValue("PO-1001" to "New order"))
                shown(scenario, NewOrderDetailFragment::class.java)
                AppHost.waitFor { isRead(order) }
                back(scenario)
                rows = rows(scenario, shown(scenario, NotificationFragment::class.java) { (list(it).adapter?.itemCount ?: 0) > 0 })
                tap(scenario, rows.getValue("Supplier registration questionnaire" to "Questionnaire invitation"))
                shown(scenario, QuestionnaireFragment::class.java)
                back(scenario)
                rows = rows(scenario, shown(scenario, NotificationFragment::class.java) { (list(it).adapter?.itemCount ?: 0) > 0 })
                tap(scenario, rows.getValue("INV-5003" to "Invoice rejected"))
                shown(scenario, NewInvoiceDetailFragment::class.java)
            }
        } finally {
            synchronized(store()) { stored("notifications").remove(unknown) }
        }
    }

    @Test
    fun pushOpensWhatItNamesAndNewTokenReachesServer() = openDashboard { _, app ->
        val service = Robolectric.setupService(MyFcmListenerService::class.java)
        val failed = failedOrder()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "message" to "Order failed: PO-1010", "notificationType" to "PurchaseOrderDocumentFailed",
            "itemId" to "DOC-1010", "itemExternalId" to "DOC-1010", "documentNumber" to "PO-1010")).build())
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "message" to "Something new", "notificationType" to "ServiceEntrySheetDocumentNew", "itemId" to "X-1")).build())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(2, shown.size)
        val tap = shadowOf(shown[0].contentIntent).savedIntent
        assertEquals(DashboardActivity::class.java.name, tap.component!!.className)
        assertEquals("PurchaseOrderDocumentFailed", tap.getStringExtra("notificationType"))
        // Its tap opens the dashboard at what it names (the failed orders' list), which reads the notification.
        ActivityScenario.launch<DashboardActivity>(tap).use { scenario ->
            val orders = shown(scenario, OrderListFragment::class.java)
            assertEquals("PO_GROUP_FAILED", (orders.fragmentArgs!!.getParcelable() as JsonContainer).json!!.getString("key"))
            AppHost.waitFor { isRead(failed) }
        }
        // A type the app does not know opens the dashboard's home.
        ActivityScenario.launch<DashboardActivity>(shadowOf(shown[1].contentIntent).savedIntent).use { scenario ->
            shown(scenario, DashboardFragment::class.java)
        }

        // The sign-in sent the start-up token for the device it signed in on; a new token is sent the same way.
        val device = PreferenceStore.getInstance().getString(PreferenceStore.PreferenceKey.deviceId)!!
        val devices = store().javaClass.getDeclaredMethod("device", String::class.java).apply { isAccessible = true }
        fun token() = synchronized(store()) { (devices.invoke(store(), device) as JsonObject)["notificationToken"]?.asString }
        assertEquals(PreferenceStore.getInstance().getString(PreferenceStore.PreferenceKey.notificationToken), token())
        service.onNewToken("token-from-firebase")
        AppHost.waitFor { token() == "token-from-firebase" }
    }

    /** A questionnaire's row opens it for the buyer the notification names, also when another buyer's questionnaires were listed last. */
    @Test
    fun questionnaireRowOpensForItsBuyer() = openDashboard { scenario, _ ->
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.anId, "AN02000000201")
        tap(scenario, rows(scenario, openList(scenario)).getValue("Quality certification" to "Questionnaire invitation"))
        shown(scenario, QuestionnaireFragment::class.java)
        AppHost.waitFor { compose.onAllNodes(hasTestTag("OverviewHeaderText3")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasTestTag("OverviewHeaderText3"))[0].assertTextEquals("AN02000000203")
    }

    /** One row holder rebound down the list, as scrolling does: each row shows its own header and a document row its status bar. */
    @Test
    fun reboundRowShowsHeaderAndStatusBar() = openDashboard { scenario, _ ->
        val list = openList(scenario)
        scenario.onActivity {
            val adapter = list(list).adapter as NotificationListAdapter
            val holder = adapter.onCreateViewHolder(list(list), 0)
            val seen = ArrayList<String>()
            for (i in 0 until adapter.itemCount) {
                adapter.onBindViewHolder(holder, i)
                val header = holder.headerText.text.toString()
                if (header == "PO-1010") { seen.add(header); continue }
                if (!header.startsWith("PO-") && !header.startsWith("INV-")) continue
                seen.add(header)
                assertEquals("header of $header", View.VISIBLE, holder.headerText.visibility)
                assertEquals("status bar of $header", View.VISIBLE, holder.indicatorView.visibility)
            }
            // The failed order comes before other document rows.
            assertTrue(seen.toString(), seen.indexOf("PO-1010") in 0 until seen.size - 1)
        }
    }
}
