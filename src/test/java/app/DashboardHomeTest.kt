/*
 * Robolectric tests that sign in, launch DashboardActivity and check the home screen against
 * stubs/server/data.json, which the stored helper reads directly so expected counts follow the
 * data. openHome resets the stored customer choice, runs an optional prepare step, signs in and
 * passes each test the scenario and the first tiles found. The helpers tiles, shown and shows poll
 * through AppHost.waitFor until views or resumed fragments appear. Some tests use reflection to
 * reach EventBus and StandInBackend, to count flow collectors or to add a customer, and the latter
 * restores the backend's lists in a finally block.
 */
package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.github.mikephil.charting.charts.LineChart
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.BarChartWithDetailFragment
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment
import com.sap.ariba.mint.aribasupplier.Dashboard.LineChartWithDetailsFragment
import app.common.AppConfig
import app.common.MenuUtils
import crypto.keys.PreferenceStore
import app.customer.list.CustomerListFragment
import app.obbetra.ui.PendingRelationshipRequestFragment
import app.questionnaire6.QuestionnaireListFragment
import backend.StandInBackend
import com.sap.ariba.mint.aribasupplier.base.EventBus
import kotlinx.coroutines.flow.MutableSharedFlow
import com.google.gson.JsonArray as GsonArray
import com.google.gson.JsonObject as GsonObject
import com.google.gson.JsonPrimitive
import de.InvoiceListFragment
import de.LeadsListFragment
import de.OrderListFragment
import java.io.File
import java.text.DateFormatSymbols
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import com.sap.ariba.mint.R as AppR

/** The home screen after sign-in: the work-queue tiles and their counts and lists, the leads widget, the customer selector and the charts. */
@RunWith(AppRunner::class)
class DashboardHomeTest {
    /**
     * An empty rule launches no activity of its own; ActivityScenario starts the dashboard, and
     * the rule is handed to AppHost.signIn and used for Compose node queries.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /** Orders or invoices of supplier.user's organization (all customers, or one) in the given statuses. */
    private fun stored(list: String, status: String, withinDays: Int = Int.MAX_VALUE, customer: Int? = null): Int {
        // The file is read again on each call, relative to the test run's working directory.
        val data = JSONObject(File("stubs/server/data.json").readText())
        val users = data.getJSONArray("users")
        // The first profile with userId supplier.user gives the organization; first throws
        // NoSuchElementException when none matches.
        val org = (0 until users.length()).map { users.getJSONObject(it).getJSONObject("profile") }
            .first { it.optString("userId") == "supplier.user" }.getString("orgId")
        val docs: JSONArray = data.getJSONArray(list)
        return (0 until docs.length()).map { docs.getJSONObject(it) }.count {
            // A document counts only if organization, status and age all match. The default
            // withinDays of Int.MAX_VALUE means no age limit; with 30, a daysAgo of 30 counts but
            // 30.5 does not. A null customer matches every customerId.
            it.getString("supplierOrgId") == org && it.getString("status") == status && it.getDouble("daysAgo") <= withinDays &&
                (customer == null || it.getInt("customerId") == customer)
        }
    }

    /** Signs in from the launcher and starts the dashboard the sign-in opens; returns the tiles (label → count). */
    private fun openHome(prepare: () -> Unit = {}, block: (ActivityScenario<DashboardActivity>, Map<String, View>) -> Unit) {
        val app = AppHost.preparePhone()
        // The start-up providers run once a JVM, so the store keeps an earlier test's customer choice: start from all customers.
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        // prepare runs after the reset and before sign-in, so it can override preferences or
        // record state from before the dashboard exists.
        prepare()
        val intent = AppHost.signIn(compose, app)
        // use closes the scenario when block returns, which destroys the activity;
        // closedDashboardLeavesNoCollectors relies on that.
        ActivityScenario.launch<DashboardActivity>(intent).use { scenario ->
            block(scenario, tiles(scenario))
        }
    }

    /** Waits for the tiles of the home screen and returns them by label. */
    private fun tiles(scenario: ActivityScenario<DashboardActivity>, until: (Map<String, View>) -> Boolean = { it.isNotEmpty() }): Map<String, View> {
        // The map is cleared on each poll and rebuilt from the views attached right now, so labels
        // from an earlier pass never linger.
        val tiles = HashMap<String, View>()
        AppHost.waitFor {
            tiles.clear()
            scenario.onActivity { activity ->
                val recycler = activity.findViewById<RecyclerView>(AppR.id.dashboard_tiles_recycler) ?: return@onActivity
                // The explicit measure and layout make the RecyclerView bind children within 1080
                // by 4000 pixels; only tiles that fit in that area are collected.
                layOut(recycler, 1080, 4000)
                for (i in 0 until recycler.childCount) {
                    val tile = recycler.getChildAt(i)
                    // Tiles are keyed by their label text, so two tiles with the same label keep
                    // only the later one.
                    tiles[tile.findViewById<TextView>(AppR.id.tiles_type_of_items).text.toString()] = tile
                }
            }
            // until decides when to stop; the map returned is the one from the last pass.
            until(tiles)
        }
        return tiles
    }

    /**
     * EXACTLY specs force this size whatever the view's layout params ask for.
     */
    private fun layOut(v: View, width: Int, height: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, width, height)
    }

    /**
     * A missing tile gives null rather than an exception, so assertEquals fails with a readable
     * null.
     */
    private fun count(tile: View?) = tile?.findViewById<TextView>(AppR.id.tiles_no_of_items)?.text?.toString()

    @Test
    fun homeShowsWorkQueueTiles() = openHome { _, tiles ->
        assertEquals(stored("orders", "PO_NEW", 30).toString(), count(tiles["New orders"]))
        assertEquals(stored("orders", "PO_CONFIRMED").toString(), count(tiles["Orders to ship"]))
        assertEquals(stored("invoices", "INVOICE_SENT").toString(), count(tiles["Invoices pending approval"]))
    }

    /** While the new-questionnaires balloon shows, the home shows the first three tiles. */
    @Test
    fun balloonShowsFirstThreeTiles() = openHome({
        // Set before sign-in so the dashboard finds the flag when it starts.
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.SHOW_NEW_QUETIONNAIRES_DETAILS_CARD, "true")
    }) { scenario, _ ->
        assertTrue(tiles(scenario) { it.containsKey("New questionnaires") }.size > 3)
        // Advancing the main looper's clock by 1100 ms runs the main-thread tasks due in that
        // span; after that exactly three tiles remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(3, tiles(scenario).size)
    }

    @Test
    fun tileOpensOrderList() = openHome { scenario, tiles ->
        tiles.getValue("Orders to confirm").findViewById<View>(AppR.id.tiles_layout).performClick()
        AppHost.waitFor {
            var shown = false
            // Any fragment whose simple class name starts with OrderList counts.
            scenario.onActivity { a -> shown = a.supportFragmentManager.fragments.any { it.javaClass.simpleName.startsWith("OrderList") } }
            shown
        }
    }

    /** The fragment of that class on screen, once it is there. */
    private fun <T : Fragment> shown(scenario: ActivityScenario<DashboardActivity>, type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppHost.waitFor {
            // Only resumed fragments that pass ready count, so an instance that is still loading
            // or sits in the back stack is skipped.
            scenario.onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed && ready(it) } }
            found != null
        }
        return found!!
    }

    /**
     * Zero when the list has no adapter yet.
     */
    private fun rows(f: Fragment) = f.requireView().findViewById<RecyclerViewCustomView>(AppR.id.recycler_view_container).recyclerView.adapter?.itemCount ?: 0

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun customerSelectorPicksTheTiles() = openHome { scenario, _ ->
        val home = shown(scenario, DashboardFragment::class.java) { it.customerNames.contains("Northwind Traders") }
        scenario.onActivity { home.customerLabel!!.performClick() }
        // 300 ms of looper time lets the popup show before its list is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        scenario.onActivity {
            val list = home.popUpDrop!!.listView!!
            val i = home.customerNames.indexOf("Northwind Traders")
            // The popup's adapter position is taken to be the name's index in customerNames; the
            // row view comes from the adapter itself.
            list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("Northwind Traders", home.customerLabel!!.text.toString())
        // This waits until Orders to ship equals the count for customerId 202, which means the
        // tiles have reloaded for the chosen customer.
        val tiles = tiles(scenario) { count(it["Orders to ship"]) == stored("orders", "PO_CONFIRMED", customer = 202).toString() }
        assertEquals(stored("invoices", "INVOICE_SENT", customer = 202).toString(), count(tiles["Invoices pending approval"]))
    }

    @Test
    fun chartsOpenTheirDetails() = openHome { scenario, _ ->
        // Invoice aging: the bar chart opens its detail, a row a period.
        var home = shown(scenario, DashboardFragment::class.java) { text(it.requireView(), AppR.id.dashboard_bar_chart_amount_header).isNotEmpty() }
        // The click goes to the chart_overlay view inside the bar chart, not to the chart itself.
        scenario.onActivity { home.requireView().findViewById<View>(AppR.id.dashboard_bar_chart).findViewById<View>(AppR.id.chart_overlay).performClick() }
        val bars = shown(scenario, BarChartWithDetailFragment::class.java) { rows(it) == 3 }
        // Cancelling returns to the home fragment, so home is looked up again below rather than
        // reused.
        scenario.onActivity { bars.requireView().findViewById<View>(AppR.id.barchart_cancel_action).performClick() }
        // Order trend: the line chart opens its detail, the order amount a customer in the same date range.
        home = shown(scenario, DashboardFragment::class.java) { text(it.requireView(), AppR.id.dashboard_graph_order_text).isNotEmpty() }
        // Captured so the detail screen can be checked to show the same range.
        val range = text(home.requireView(), AppR.id.dashboard_graph_order_text)
        scenario.onActivity { home.requireView().findViewById<View>(AppR.id.dashboard_line_chart).findViewById<View>(AppR.id.chart_overlay).performClick() }
        val line = shown(scenario, LineChartWithDetailsFragment::class.java) { rows(it) > 0 }
        assertEquals(range, text(line.requireView(), AppR.id.dashboard_graph_order_text))
        // The date range picker: the seek bar's last tick is 90 days.
        scenario.onActivity {
            // Tapping the range label opens the picker that holds the seek bar.
            line.requireView().findViewById<View>(AppR.id.dashboard_graph_order_text).performClick()
            val bar = line.requireView().findViewById<SeekBar>(AppR.id.date_range_seekbar)
            // Laid out 1000 pixels wide, so x = 999 lies at the right end and the down and up pair
            // below taps the last tick.
            layOut(bar, 1000, 60)
            val t = SystemClock.uptimeMillis()
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 999f, 30f, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 999f, 30f, 0))
            // Tapping the dialog container applies the chosen range.
            line.requireView().findViewById<View>(AppR.id.dialog_setting_container).performClick()
        }
        AppHost.waitFor { text(line.requireView(), AppR.id.dashboard_graph_order_text) == "Last 90 days" }
        // A line a customer (at most three), labelled by month; the chart draws them.
        val chart = line.requireView().findViewById<LineChart>(AppR.id.line_chart)
        // Lines are capped at three: five customer rows give three data sets, two rows give two.
        // The first x-axis label must be a short month name of the default locale.
        AppHost.waitFor { chart.data.dataSetCount == minOf(3, rows(line)) && chart.xAxis.valueFormatter.getAxisLabel(0f, chart.xAxis) in DateFormatSymbols.getInstance().shortMonths }
        layOut(chart, 1000, 600)
        // Drawing into an off-screen bitmap runs the chart's renderers, so a throwing renderer
        // fails the test.
        chart.draw(Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)))
        // A customer row opens that customer's orders.
        scenario.onActivity {
            val list = line.requireView().findViewById<RecyclerViewCustomView>(AppR.id.recycler_view_container).recyclerView
            // Layout is needed before getChildAt(0) returns a row.
            layOut(list, 1000, 2000)
            list.getChildAt(0).findViewById<View>(AppR.id.container).performClick()
        }
        // The test ends once the order list is resumed.
        shown(scenario, OrderListFragment::class.java)
    }

    /** Every text on screen under v, laid out on a phone-sized screen first. */
    private fun texts(v: View): List<String> {
        // Each view visited is re-measured at full phone size, children included, which overrides
        // the layout its parent gave it.
        layOut(v, 1080, 4000)
        if (v is TextView) return listOf(v.text.toString())
        // Views that are neither text nor groups add nothing.
        return if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }

    /** Clicks the tile with that label, once the tiles show it. */
    private fun openTile(scenario: ActivityScenario<DashboardActivity>, label: String) {
        val tile = tiles(scenario) { it.containsKey(label) }.getValue(label)
        scenario.onActivity { tile.findViewById<View>(AppR.id.tiles_layout).performClick() }
    }

    /** Waits until the fragment of that class shows the text; returns all it shows. */
    private fun <T : Fragment> shows(scenario: ActivityScenario<DashboardActivity>, type: Class<T>, text: String): List<String> {
        val f = shown(scenario, type)
        // Any failure of the wait becomes an AssertionError that lists every text the fragment
        // shows.
        runCatching { AppHost.waitFor(30) { texts(f.requireView()).any { it.contains(text) } } }
            .onFailure { throw AssertionError("no \"$text\" in ${texts(f.requireView())}") }
        // Read again after the wait, so the result includes what has loaded since.
        return texts(f.requireView())
    }

    private fun back(scenario: ActivityScenario<DashboardActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun tilesOpenTheirLists() = openHome { scenario, _ ->
        // The leads widget shows the matched leads the backend answers; each tile kind opens its list.
        assertTrue("92% " in shows(scenario, DashboardFragment::class.java, "Office furniture for new headquarters"))
        openTile(scenario, "Invoices pending approval")
        shows(scenario, InvoiceListFragment::class.java, "INV-5001")
        back(scenario)
        openTile(scenario, "New leads")
        shows(scenario, LeadsListFragment::class.java, "Packaging materials, annual contract")
        back(scenario)
        // For all customers (the first choice), the questionnaire tile asks for the customer first.
        tiles(scenario) { count(it["New questionnaires"]) == "3" }
        openTile(scenario, "New questionnaires")
        shown(scenario, CustomerListFragment::class.java)
        AppHost.waitFor { compose.onAllNodesWithText("Global Retail Corp (2)").fetchSemanticsNodes().isNotEmpty() }
        // The list icon is found by content description, after the customer row with count 2
        // appears.
        compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
        // Supplier registration must show and Quality certification must not, so the list is
        // limited to the chosen customer.
        assertFalse("Quality certification" in shows(scenario, QuestionnaireListFragment::class.java, "Supplier registration questionnaire"))
    }

    /** With no customer filter stored, the questionnaire tile opens the questionnaire list. */
    @Test
    fun questionnaireTileWithoutStoredFilterOpensItsList() = openHome { scenario, _ ->
        tiles(scenario) { count(it["New questionnaires"]) == "3" }
        // Only the name is removed; the id and anid of "0" stay stored.
        PreferenceStore.getInstance().remove(PreferenceStore.PreferenceKey.customerNameKey)
        openTile(scenario, "New questionnaires")
        shown(scenario, QuestionnaireListFragment::class.java)
    }

    /** The dashboard's collectors of the app's event flow end when it is closed. */
    @Test
    fun closedDashboardLeavesNoCollectors() {
        // Reflection reads EventBus's private _events flow so its subscriber count can be
        // compared.
        val events = EventBus::class.java.getDeclaredField("_events").apply { isAccessible = true }.get(EventBus) as MutableSharedFlow<*>
        // With -1 as a start, the assertion fails if prepare never ran, since a subscription count
        // is never negative.
        var before = -1
        // The count is taken in prepare, before sign-in and before the dashboard starts.
        openHome({ before = events.subscriptionCount.value }) { scenario, _ ->
            AppHost.waitForDrawer(scenario, "SIGN_OUT")
        }
        // After the scenario has closed, idling the main looper lets pending cancellations finish
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, events.subscriptionCount.value)
    }

    /** Taps a top-level entry of the drawer menu. */
    private fun tapDrawer(scenario: ActivityScenario<DashboardActivity>, entry: String) = scenario.onActivity {
        val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
        // indexOf gives -1 for an unknown entry, and it is passed on as is.
        val position = MenuUtils.menuListDataHeader.indexOf(entry)
        it.onGroupClick(menu, menu, position, position.toLong())
    }

    @Test
    fun drawerOpensQuestionnairesAndPendingRelationships() = openHome { scenario, _ ->
        // Questionnaires: the sourcing customers first, then the chosen customer's questionnaires.
        tiles(scenario) { it.containsKey("New questionnaires") }
        // The tap waits until the drawer entry is there and the customer subset has loaded, since
        // the questionnaire path lists those customers.
        AppHost.waitForDrawer(scenario, "QUESTIONNAIRES") { AppConfig.instance.getCustomerSubset().isNotEmpty() }
        tapDrawer(scenario, "QUESTIONNAIRES")
        shown(scenario, CustomerListFragment::class.java)
        AppHost.waitFor { compose.onAllNodesWithText("Global Retail Corp").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
        shows(scenario, QuestionnaireListFragment::class.java, "Sustainability self-assessment")
        // Pending relationships: the requests the backend holds for the organization.
        tapDrawer(scenario, "PENDING_RELATIONSHIPS")
        shown(scenario, PendingRelationshipRequestFragment::class.java)
        // The pending relationship list shows once a request from the backend appears.
        AppHost.waitFor { compose.onAllNodesWithText("Tailspin Toys").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A live list of the stand-in's store. */
    private fun live(store: Any, name: String) =
        store.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(store, name) as GsonArray

    @Test
    fun customerWithIdOneIsPicked() {
        // A sourcing customer of the organization whose id is 1, an ordinary id.
        val store = StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)
        // A customer with id 1 and only a sourcing relationship.
        val customer = GsonObject().apply {
            addProperty("id", 1); addProperty("anid", "AN02000000001"); addProperty("name", "Alpine Ski House")
            addProperty("hasTradingRelationship", false); addProperty("hasSourcingRelationship", true)
        }
        // Every read and edit of the backend's lists synchronizes on the store, the monitor used
        // here for each access.
        val ids = synchronized(store) {
            // The live customerIds array of organization 5001, so adding to it changes what the
            // backend answers.
            live(store, "organizations").map { it.asJsonObject }.first { it["orgId"].asString == "5001" }.getAsJsonArray("customerIds")
        }
        // Both are added before openHome so the first load already sees the customer.
        synchronized(store) { live(store, "customers").add(customer); ids.add(1) }
        // The finally block takes the customer out again even when the test fails.
        try {
            openHome { scenario, _ ->
                AppHost.waitForDrawer(scenario, "QUESTIONNAIRES") { AppConfig.instance.getCustomerSubset().any { it.id == 1 } }
                tapDrawer(scenario, "QUESTIONNAIRES")
                shown(scenario, CustomerListFragment::class.java)
                AppHost.waitFor { compose.onAllNodesWithText("Alpine Ski House").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("Alpine Ski House").performClick()
                compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
                shown(scenario, QuestionnaireListFragment::class.java)
                // Picking the customer stores its id as "1".
                assertEquals("1", PreferenceStore.getInstance().getString(PreferenceStore.PreferenceKey.customerIdKey))
            }
        } finally {
            // JsonPrimitive(1) calls remove(JsonElement), which drops the first equal element;
            // remove(1) would remove whatever sits at index 1.
            synchronized(store) { live(store, "customers").remove(customer); ids.remove(JsonPrimitive(1)) }
        }
    }
}
