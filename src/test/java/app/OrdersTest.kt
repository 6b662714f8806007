package app

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import backend.StandInBackend
import com.google.gson.JsonArray
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListSearchBarCustomView
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import app.ui.hilt.NewOrderDetailFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import crypto.keys.PreferenceKey
import crypto.keys.PreferenceStore
import de.InvoiceListFragment
import de.OcFailedReasonsFragment
import invoicedetail.NewInvoiceDetailFragment
import notification.NotificationFragment
import de.OrderListFragment
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The order list, an order's detail, confirming it and the documents created from it (the stand-in backend's stored orders). */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
class OrdersTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /** Signs the user in from the launcher (declining biometric sign-in) and runs the dashboard it opens. */
    private fun openDashboard(user: String = "supplier.user", block: (ActivityScenario<DashboardActivity>, Application) -> Unit) {
        val app = AppHost.preparePhone()
        // All customers' orders, whichever customer an earlier test picked.
        PreferenceStore.getInstance().put(PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceKey.customerAnidKey, "0")
        val intent = if (user == "supplier.user") AppHost.signIn(compose, app) else ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            // The post-authentication calls need the push token that start-up requests (as AppHost.signIn waits for it).
            AppHost.waitFor { PreferenceStore.getInstance().getString(PreferenceKey.notificationToken) != null }
            fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))
            field("LoginScreenEmailField").performTextInput(user)
            field("LoginScreenPasswordField").performTextInput("Welcome1!")
            compose.onNodeWithTag("LoginScreenLoginButton").performClick()
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_negative).performClick()
            AppHost.waitForStarted(app) { it.component?.className == DashboardActivity::class.java.name }
        }
        ActivityScenario.launch<DashboardActivity>(intent).use { dashboard ->
            AppHost.waitForDrawer(dashboard, "ORDERS")
            block(dashboard, app)
        }
    }

    private fun ActivityScenario<DashboardActivity>.tap(group: String) = onActivity {
        val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
        val position = MenuUtils.menuListDataHeader.indexOf(group)
        it.onGroupClick(menu, menu, position, position.toLong())
    }

    private fun <T : Fragment> ActivityScenario<DashboardActivity>.shown(type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppHost.waitFor {
            onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed && ready(it) } }
            found != null
        }
        return found!!
    }

    private fun recycler(list: OrderListFragment): RecyclerView = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }

    /** The list's rows as they show: document number, customer, status, and "pinned" when the pin shows. */
    private fun rows(list: OrderListFragment): List<String> {
        val recycler = recycler(list)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.map { row ->
            listOf(R.id.invoice_list_row_orderid, R.id.invoice_list_row_company_name, R.id.invoice_list_row_order_status)
                .joinToString(" | ") { row.findViewById<TextView>(it).text } +
                if (row.findViewById<View>(R.id.invoice_list_row_pin).visibility == View.VISIBLE) " | pinned" else ""
        }
    }

    private fun openList(dashboard: ActivityScenario<DashboardActivity>, until: (List<String>) -> Boolean = { it.isNotEmpty() }): OrderListFragment {
        dashboard.tap("ORDERS")
        var last: List<String> = emptyList()
        return runCatching { dashboard.shown(OrderListFragment::class.java) { last = rows(it); until(last) } }.getOrElse { throw AssertionError("rows: $last") }
    }

    /** Waits for the text, letting the main looper's clock run on, as a phone's would, for the screens' delayed posts. */
    private fun waitForText(text: String) = runCatching { AppHost.waitFor(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() } }
        .onFailure { val roots = compose.onAllNodes(isRoot()); for (i in 0 until roots.fetchSemanticsNodes().size) println("TREE " + roots[i].printToString()); throw AssertionError("no \"$text\"") }

    /** Opens the order list from the drawer and the order with that number from it. */
    private fun openOrder(dashboard: ActivityScenario<DashboardActivity>, number: String): NewOrderDetailFragment =
        openRow(dashboard, openList(dashboard) { rows -> rows.any { it.startsWith(number) } }, number)

    private fun openRow(dashboard: ActivityScenario<DashboardActivity>, list: OrderListFragment, number: String): NewOrderDetailFragment {
        dashboard.onActivity { recycler(list).getChildAt(rows(list).indexOfFirst { it.startsWith(number) }).performClick() }
        val detail = dashboard.shown(NewOrderDetailFragment::class.java)
        waitForText(number)
        return detail
    }

    /** Goes back from the detail with its app bar's arrow; returns the order list it opens once it shows that row. */
    private fun backToList(dashboard: ActivityScenario<DashboardActivity>, row: String): OrderListFragment {
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onAllNodes(isRoot()).fetchSemanticsNodes()
        compose.onNodeWithContentDescription("Order_detail_back_icon").performClick()
        compose.waitForIdle()
        var last: List<String> = emptyList()
        var list: OrderListFragment? = null
        // The clock runs on as a phone's does, for the list's delayed posts (the pin applied a second after it comes back).
        runCatching { AppHost.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list = dashboard.shown(OrderListFragment::class.java); last = rows(list!!); row in last } }.getOrElse { throw AssertionError("rows: $last") }
        return list!!
    }

    /** Swipes the row with that number to the left, as a finger does, and lets the list settle. */
    private fun swipe(dashboard: ActivityScenario<DashboardActivity>, list: OrderListFragment, number: String) {
        dashboard.onActivity {
            val recycler = recycler(list)
            val row = recycler.getChildAt(rows(list).indexOfFirst { it.startsWith(number) })
            val y = row.top + row.height / 2f
            val t = SystemClock.uptimeMillis()
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000f, y, 0))
            for (i in 1..10) recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 1000f - i * 90, y, 0))
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100f, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Opens a drawer entry under a group (CREATE_DOCUMENTS' entries) and returns the list it shows once its rows meet the condition. */
    private fun openEntry(dashboard: ActivityScenario<DashboardActivity>, group: String, entry: String, until: (List<String>) -> Boolean): OrderListFragment {
        dashboard.onActivity {
            val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
            val position = MenuUtils.menuListDataHeader.indexOf(group)
            it.onGroupClick(menu, menu, position, position.toLong())
            it.onChildClick(menu, menu, position, MenuUtils.menuListDataChildKeys.getValue(group).indexOf(entry), 0)
        }
        var last: List<String> = emptyList()
        return runCatching { dashboard.shown(OrderListFragment::class.java) { last = rows(it); until(last) } }.getOrElse { throw AssertionError("$entry rows: $last") }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Picks the row with that label in one of the list settings' selectors (statuses, customers). */
    private fun pick(dashboard: ActivityScenario<DashboardActivity>, settings: View, selector: Int, label: String) {
        val recycler = settings.findViewById<RecyclerViewCustomView>(selector).recyclerView
        AppHost.waitFor {
            var picked = false
            dashboard.onActivity {
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 4000)
                (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { label in texts(it) }
                    ?.let { row -> row.findViewById<View>(R.id.container).performClick(); picked = true }
            }
            picked
        }
    }

    /** Changes the backend's stored orders. */
    private fun stored(change: (JsonArray) -> Unit) {
        val store = StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)
        val orders = store.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(store, "orders") as JsonArray
        synchronized(store) { change(orders) }
    }

    /** Waits for the backend to hold the order's pin as the app sent it. */
    private fun pinStored(number: String, pinned: Boolean) = AppHost.waitFor {
        var held: Boolean? = null
        stored { orders -> held = orders.map { it.asJsonObject }.first { it["documentNumber"].asString == number }["isPinnedByUser"]?.asBoolean }
        held == pinned
    }

    /** Puts a stored order back as new, as the data file has it (a confirm changed it). */
    private fun renew(docId: String) = stored { orders ->
        orders.map { it.asJsonObject }.first { it["docId"].asString == docId }.apply {
            addProperty("status", "PO_NEW"); listOf("statusChangedAt", "confirmation", "timeline").forEach { remove(it) }
        }
    }

    private fun tab(label: String) = (SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and hasText(label, substring = true)).let { tab ->
        AppHost.waitFor(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(tab).performClick()
    }

    /** The action sheet's row with that text, once the order's actions have come and enabled it. */
    private fun enabled(row: String): SemanticsNodeInteraction {
        AppHost.waitFor(30) { runCatching { compose.onNodeWithText(row).assertIsEnabled() }.isSuccess }
        return compose.onNodeWithText(row)
    }

    /** The page a Custom Tab opened: the sign-on form the app wrote, with the page to open as relay state. */
    private fun customTabPage(app: Application): String {
        compose.waitForIdle()
        val tab = AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.authority == "com.sap.ariba.mint.provider" }
        return File(System.getProperty("java.io.tmpdir"), tab.data!!.lastPathSegment!!).readText()
    }

    @Test
    fun orderListShowsTheOrdersAndPinsBySwipe() = openDashboard { dashboard, _ ->
        // The organization's orders, newest first, each with its customer and status.
        val list = openList(dashboard) { it.size == 12 }
        val rows = rows(list)
        assertEquals("PO-1001 | Global Retail Corp | New", rows[0])
        assertEquals("PO-1010 | Contoso Manufacturing | Failed", rows[2])
        assertEquals("PO-1011 | Global Retail Corp | Invoiced", rows.last())
        // A swipe pins the order on the backend and a second unpins it, each shown at once.
        swipe(dashboard, list, "PO-1002")
        assertTrue(rows(list)[1].endsWith("pinned"))
        pinStored("PO-1002", true)
        swipe(dashboard, list, "PO-1002")
        assertEquals("PO-1002 | Northwind Traders | New", rows(list)[1])
        pinStored("PO-1002", false)
        // Pinned, the list pulled to load again shows the pin; a swipe hides it at once.
        swipe(dashboard, list, "PO-1002")
        pinStored("PO-1002", true)
        AppHost.pull(dashboard, list)
        AppHost.waitFor { rows(list).let { it.size == 12 && it[1].endsWith("pinned") } }
        swipe(dashboard, list, "PO-1002")
        assertEquals("PO-1002 | Northwind Traders | New", rows(list)[1])
        pinStored("PO-1002", false)
        AppHost.pull(dashboard, list)
        AppHost.waitFor { rows(list).let { it.size == 12 && "PO-1002 | Northwind Traders | New" in it } }
    }

    @Test
    fun orderDetailShowsItsItemsInfoTimelineAndAttachments() = openDashboard { dashboard, _ ->
        openOrder(dashboard, "PO-1001")
        listOf("Global Retail Corp", "\$12,500.00", "New | ").forEach { waitForText(it) }
        waitForText("Items (3)")
        waitForText("Ergonomic office chair")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Desk lamp", substring = true))
        // Info: the dates it was created (a day ago) and is needed by (in 13 days), terms, ship-to and the attachments, which open their list.
        tab("Info")
        val day = { days: Long -> DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US).format(LocalDate.now().plusDays(days)) }
        listOf(day(-1), day(13), "Payment terms", "Ship to", "Attachment").forEach { waitForText(it) }
        compose.onNodeWithText("Attachment", substring = true).performScrollTo().performClick()
        listOf("delivery-instructions.txt", "floor-plan.txt").forEach { waitForText(it) }
    }

    @Test
    fun orderDetailTimelineItemRelatedDocumentsAndPin() = openDashboard { dashboard, _ ->
        stored { orders -> orders.map { it.asJsonObject }.first { it["docId"].asString == "DOC-1005" }.addProperty("isPinnedByUser", false) }
        openOrder(dashboard, "PO-1005")
        tab("Timeline")
        waitForText("Order received")
        // The pin in the app bar pins the order on the backend; the list shows it.
        compose.onNodeWithContentDescription("Order_detail_pinned").performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppHost.waitFor { var pinned = false; stored { orders -> pinned = orders.map { it.asJsonObject }.first { it["docId"].asString == "DOC-1005" }["isPinnedByUser"].asBoolean }; pinned }
        val list = backToList(dashboard, "PO-1005 | Global Retail Corp | Confirmed | pinned")
        // Unpinned again from the detail (the stored order is left as it was).
        openRow(dashboard, list, "PO-1005")
        compose.onNodeWithContentDescription("Order_detail_pinned").performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // An item's row opens its detail; the arrow goes back to the order.
        tab("Items")
        compose.onNodeWithText("Shelving unit", substring = true).performClick()
        listOf("Part no.", "SH-40").forEach { waitForText(it) }
        compose.onNodeWithContentDescription("Order_detail_back_icon").performClick()
        // Info's related documents list the invoice made from the order, which opens its detail.
        tab("Info")
        compose.onNodeWithText("Related documents", substring = true).performClick()
        waitForText("INV-5004")
        compose.onNodeWithText("INV-5004", substring = true).performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dashboard.shown(NewInvoiceDetailFragment::class.java)
        waitForText("INV-5004")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the date picker's buttons
    fun confirmNeedsTheRequiredDateThenConfirmsTheOrder() = try { openDashboard("supplier.user2") { dashboard, _ ->
        // supplier.user2's new order needs an estimated delivery date.
        openOrder(dashboard, "PO-2001")
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForIdle()
        enabled("Confirm entire order").performClick()
        waitForText("Estimated completion date")
        // Submitted without the date: the field says it is required, and the order stays new.
        compose.onNodeWithText("Submit").performClick()
        waitForText("This field is required.")
        // With the date picked (today), the confirmation goes to the backend and the detail shows the new status.
        // The date field's clickable overlay (the second field's) opens the date picker.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))[1].performClick()
        waitForText("Ok")
        compose.onNodeWithText("Ok").performClick()
        compose.onNodeWithText("Submit").performClick()
        waitForText("Confirmed | ")
        // Back in the list it was opened from, the order shows its new status.
        compose.waitForIdle()
        dashboard.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        var last: List<String> = emptyList()
        runCatching { dashboard.shown(OrderListFragment::class.java) { last = rows(it); last.any { r -> r.startsWith("PO-2001 |") && r.endsWith("| Confirmed") } } }
            .getOrElse { throw AssertionError("rows: $last") }
    } } finally { renew("DOC-2001") }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the whole action sheet
    fun actionSheetOpensTheCreatePagesAllowedByTheStatus() = openDashboard { dashboard, app ->
        // View web version opens the order's own page.
        openOrder(dashboard, "PO-1005")
        compose.onNodeWithContentDescription("Order_detail_more_option").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("View web version").performClick()
        assertTrue(customTabPage(app).contains("name=\"RelayState\" value=\"https://localhost/supplier/DOC-1005\""))
        // A confirmed order can be invoiced but not rejected: Create invoice opens the backend's page for it in a Custom Tab.
        openOrder(dashboard, "PO-1005")
        compose.onNodeWithContentDescription("Order_detail_more_option").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Reject entire order").assertIsNotEnabled()
        enabled("Create invoice").performClick()
        assertTrue(customTabPage(app).contains("name=\"RelayState\" value=\"https://localhost/orders/DOC-1005/invoice\""))
        // A new order is the other way round; rejecting it opens its reject page.
        openOrder(dashboard, "PO-1002")
        compose.onNodeWithContentDescription("Order_detail_more_option").performClick()
        compose.waitForIdle()
        val reject = enabled("Reject entire order")
        compose.onNodeWithText("Create invoice").assertIsNotEnabled()
        reject.performClick()
        assertTrue(customTabPage(app).contains("name=\"RelayState\" value=\"https://localhost/orders/DOC-1002/reject\""))
    }

    @Test
    fun listSettingsFilterByCustomerAndStatusAndTheSearchBarFindsByNumber() = openDashboard { dashboard, _ ->
        val list = openList(dashboard) { it.size == 12 }
        // The toolbar's filter icon opens the settings: Contoso Manufacturing's shipped orders.
        dashboard.onActivity { it.findViewById<View>(R.id.toolbar_1st_right_icon).performClick() }
        val settings = list.requireView().findViewById<View>(R.id.invoice_list_setting)
        assertTrue(settings.isShown)
        pick(dashboard, settings, R.id.recyler_one, "Shipped")
        pick(dashboard, settings, R.id.recyler_two, "Contoso Manufacturing")
        dashboard.onActivity { settings.findViewById<View>(R.id.done).performClick() }
        AppHost.waitFor { rows(list) == listOf("PO-1007 | Contoso Manufacturing | Shipped") }
        assertTrue(texts(list.requireView().findViewById(R.id.message_display_msg)).toString(),
            texts(list.requireView().findViewById(R.id.message_display_msg)).any { it.contains("Contoso Manufacturing, Shipped") })
        // The search icon opens the search bar: part of a number finds that order, an unknown number nothing.
        dashboard.onActivity { it.findViewById<View>(R.id.toolbar_2nd_right_icon).performClick() }
        var search = list.requireView().findViewById<InvoiceListSearchBarCustomView>(R.id.invoice_list_search_bar)
        assertTrue(search.isShown)
        dashboard.onActivity { search.searchView.setQuery("1005", true) }
        AppHost.waitFor { rows(list).map { it.substringBefore(" | ") } == listOf("PO-1005") }
        // Pinned by a swipe, the found order's detail opened and closed twice: the search shows it again with its pin, and a swipe hides the pin at once.
        swipe(dashboard, list, "PO-1005")
        pinStored("PO-1005", true)
        repeat(2) {
            openRow(dashboard, list, "PO-1005")
            dashboard.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            dashboard.shown(OrderListFragment::class.java) { it.requireView().findViewById<View>(R.id.invoice_list_search_bar).isShown &&
                !it.requireView().findViewById<View>(R.id.order_invoice_list_progress_view).isShown && rows(it) == listOf("PO-1005 | Global Retail Corp | Confirmed | pinned") }
        }
        swipe(dashboard, list, "PO-1005")
        assertEquals(listOf("PO-1005 | Global Retail Corp | Confirmed"), rows(list))
        pinStored("PO-1005", false)
        search = list.requireView().findViewById(R.id.invoice_list_search_bar)
        dashboard.onActivity { search.searchView.setQuery("9999", true) }
        AppHost.waitFor { list.requireView().findViewById<View>(R.id.empty_order_invoice_list).isShown }
        // Cancel brings the whole list back.
        dashboard.onActivity { search.findViewById<View>(R.id.search_bar_cancel).performClick() }
        AppHost.waitFor { rows(list).size == 12 }
    }

    @Test
    fun createEntriesListTheOrdersEachCanActOn() = try { openDashboard { dashboard, app ->
        // Create invoice: the shipped orders, each with its date; one opens with the create button alone, which opens its invoice page.
        val toInvoice = openEntry(dashboard, "CREATE_DOCUMENTS", "CREATE_PO_INVOICE") { it.isNotEmpty() }
        assertEquals(listOf("PO-1007 | Contoso Manufacturing | Shipped", "PO-1008 | Global Retail Corp | Shipped"), rows(toInvoice))
        dashboard.onActivity {
            val recycler = recycler(toInvoice)
            (0 until recycler.childCount).forEach { i ->
                val date = recycler.getChildAt(i).findViewById<TextView>(R.id.invoice_list_row_order_time).text.toString()
                assertTrue(date, Regex("\\d\\d/\\d\\d/\\d\\d, .+").matches(date))
            }
        }
        openRow(dashboard, toInvoice, "PO-1007")
        compose.onNodeWithContentDescription("Order_detail_more_option").assertDoesNotExist()
        compose.onNodeWithText("Create").performClick()
        assertTrue(customTabPage(app).contains("name=\"RelayState\" value=\"https://localhost/orders/DOC-1007/invoice\""))
        // The invoice is made on the page; when the tab closes, the order shows again with its new status.
        stored { orders -> orders.map { it.asJsonObject }.first { it["docId"].asString == "DOC-1007" }.addProperty("status", "PO_INVOICED") }
        dashboard.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        waitForText("Invoiced | ")
        // Service entry sheet: the orders with service lines; ship notice and credit memo: all the orders.
        openEntry(dashboard, "CREATE_DOCUMENTS", "CREATE_SERVICE_ENTRY_SHEET") { it.map { r -> r.substringBefore(" | ") } == listOf("PO-1005") }
        openEntry(dashboard, "CREATE_DOCUMENTS", "CREATE_ADVANCED_SHIP_NOTICE") { it.size == 12 }
        openEntry(dashboard, "CREATE_DOCUMENTS", "CREATE_CREDIT_MEMO") { it.size == 12 }
    } } finally { stored { orders -> orders.map { it.asJsonObject }.first { it["docId"].asString == "DOC-1007" }.addProperty("status", "PO_SHIPPED") } }

    @Test
    fun aFailedConfirmationShowsItsReasonsFromTheStatus() = openDashboard { dashboard, _ ->
        // A confirmed order's status opens nothing.
        openOrder(dashboard, "PO-1005")
        compose.onNodeWithText("Confirmed | ", substring = true).assertIsNotEnabled()
        // The failed order's status opens the reasons its latest confirmation failed with, numbered.
        openOrder(dashboard, "PO-1010")
        compose.onNodeWithText("Failed | ", substring = true).performClick()
        val reasons = dashboard.shown(OcFailedReasonsFragment::class.java)
        val recycler = reasons.requireView().findViewById<RecyclerViewCustomView>(R.id.recycler_view_container).recyclerView
        var shown: List<String> = emptyList()
        runCatching {
            AppHost.waitFor {
                dashboard.onActivity {
                    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                    recycler.layout(0, 0, 1080, 4000)
                    shown = (0 until recycler.childCount).map { texts(recycler.getChildAt(it)).joinToString("") }
                }
                shown.isNotEmpty()
            }
        }.getOrElse { throw AssertionError("reasons: $shown") }
        assertEquals(listOf("1. The delivery date is before the order date.", "2. Line 2: more confirmed than ordered."), shown)
    }

    @Test
    fun anOrderOpensFromItsInvoiceAndFromAFailedConfirmationNotice() = openDashboard { dashboard, app ->
        // The invoice's Order row opens the order it was made from; the app bar's arrow closes it back to the invoice.
        dashboard.tap("INVOICES")
        var invoice: View? = null
        dashboard.shown(InvoiceListFragment::class.java) { list ->
            val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 4000)
            invoice = (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.invoice_list_row_orderid).text.toString() == "INV-5004" }
            invoice != null
        }
        dashboard.onActivity { invoice!!.performClick() }
        dashboard.shown(NewInvoiceDetailFragment::class.java)
        waitForText("INV-5004")
        compose.onNodeWithText(app.getString(R.string.ORDER)).performSemanticsAction(SemanticsActions.OnClick)
        // The screens hand events on from effects: their frames run while waiting.
        fun framesUntilShown(type: Class<out Fragment>) = AppHost.waitFor {
            compose.mainClock.advanceTimeByFrame()
            var opened = false
            dashboard.onActivity { a -> opened = a.supportFragmentManager.fragments.any { type.isInstance(it) && it.isResumed } }
            opened
        }
        framesUntilShown(NewOrderDetailFragment::class.java)
        waitForText("PO-1005")
        compose.onNodeWithContentDescription("Order_detail_back_icon").performClick()
        framesUntilShown(NewInvoiceDetailFragment::class.java)
        waitForText("INV-5004")
        // A failed confirmation's notice opens the order it names.
        dashboard.onActivity { it.findViewById<View>(R.id.to_notification_switch).performClick() }
        var notice: View? = null
        dashboard.shown(NotificationFragment::class.java) { f ->
            val recycler = f.requireView().findViewById<RecyclerViewCustomView>(R.id.dashboard_notification).recyclerView
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 40000)
            notice = (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull {
                texts(it).containsAll(listOf("PO-1007", "Order confirmation failed"))
            }
            notice != null
        }
        dashboard.onActivity { notice!!.findViewById<View>(R.id.main_container).performClick() }
        dashboard.shown(NewOrderDetailFragment::class.java)
        waitForText("PO-1007")
        waitForText("Contoso Manufacturing")
    }

    @Test
    fun orderListLoadsTheNextPageOnScrolling() = try { openDashboard { dashboard, _ ->
        // With more stored orders than a page holds, the list first shows a page; scrolling to its end loads the rest.
        stored { orders -> for (n in 1..10) orders.add(com.google.gson.JsonParser.parseString("""{"docId": "DOC-PAGE-$n", "documentNumber": "PO-19${"%02d".format(n)}",
            "supplierOrgId": 5001, "customerId": 201, "status": "PO_INVOICED", "amount": 100.0, "currencyCode": "USD", "daysAgo": ${200 + n}, "lineItemCount": 0}""")) }
        val list = openList(dashboard) { it.isNotEmpty() }
        val recycler = recycler(list)
        AppHost.waitFor { recycler.adapter!!.itemCount == 20 }
        AppHost.scrollUntil(dashboard, recycler, 22)
        AppHost.waitFor { rows(list).last().startsWith("PO-1910 | ") }
    } } finally { stored { orders -> orders.removeAll { it.asJsonObject["docId"].asString.startsWith("DOC-PAGE-") } } }

    @Test
    fun pinnedOrdersLoadTheNextPageBelowTheFirst() = try { openDashboard { dashboard, _ ->
        // More pinned orders than a page holds: scrolling to the end of the pinned list adds the rest below the first page.
        var pinnedCount = 0
        stored { orders -> for (n in 1..25) orders.add(com.google.gson.JsonParser.parseString("""{"docId": "DOC-PIN-$n", "documentNumber": "PO-18${"%02d".format(n)}",
            "supplierOrgId": 5001, "customerId": 201, "status": "PO_INVOICED", "amount": 100.0, "currencyCode": "USD", "daysAgo": ${200 + n}, "lineItemCount": 0, "isPinnedByUser": true}"""))
            pinnedCount = orders.count { it.asJsonObject["isPinnedByUser"]?.asBoolean == true } }
        dashboard.onActivity { it.findViewById<View>(R.id.to_pinned_switch).performClick() }
        val pinned = dashboard.shown(de.PinnedFragment::class.java)
        var recycler: RecyclerView? = null
        AppHost.waitFor {
            dashboard.onActivity { recycler = pinned.view?.findViewById<RecyclerViewCustomView>(R.id.pinned_recycler_view_container)?.recyclerView }
            recycler?.adapter?.itemCount == 20
        }
        AppHost.scrollUntil(dashboard, recycler!!, pinnedCount)
    } } finally { stored { orders -> orders.removeAll { it.asJsonObject["docId"].asString.startsWith("DOC-PIN-") } } }
}
