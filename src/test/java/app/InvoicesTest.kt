package app

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import backend.StandInBackend
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListSearchBarCustomView
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import de.InvoiceListFragment
import de.MatchedDiscountFragment
import de.RemittancesFragment
import invoicedetail.NewInvoiceDetailFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The invoice list and what it opens: the detail, its rejection reasons, scheduled payments and remittances. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the invoice's header, tabs and rows
class InvoicesTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    private lateinit var app: Application

    private fun openDashboard(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            AppHost.waitForDrawer(dashboard, "INVOICES")
            block(dashboard)
        }
    }

    /** The invoice list the drawer's INVOICES entry opens, once it shows its rows. */
    private fun ActivityScenario<DashboardActivity>.openList(): InvoiceListFragment {
        onActivity {
            val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
            val position = MenuUtils.menuListDataHeader.indexOf("INVOICES")
            it.onGroupClick(menu, menu, position, position.toLong())
        }
        return shown(InvoiceListFragment::class.java).also { list -> AppHost.waitFor { numbers(list).isNotEmpty() } }
    }

    private fun <T : Fragment> ActivityScenario<DashboardActivity>.shown(type: Class<T>): T {
        var found: T? = null
        AppHost.waitFor {
            compose.mainClock.advanceTimeByFrame()
            onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed && it.view != null } }
            found != null
        }
        return found!!
    }

    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 6000)
    }

    private fun recycler(list: InvoiceListFragment) = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container).also { layOut(it) }

    /** The document numbers of the rows on screen. */
    private fun numbers(list: InvoiceListFragment): List<String> {
        val recycler = recycler(list)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.invoice_list_row_orderid).text.toString() }
    }

    private fun row(list: InvoiceListFragment, number: String): View {
        val recycler = recycler(list)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.invoice_list_row_orderid).text.toString() == number }
    }

    private fun pinShown(list: InvoiceListFragment, number: String) = row(list, number).findViewById<View>(R.id.invoice_list_row_pin).visibility == View.VISIBLE

    /** Swipes the row as the list's swipe helper does when a finger slides it to the left. */
    private fun swipe(list: InvoiceListFragment, number: String) {
        val recycler = recycler(list)
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(recycler.getChildViewHolder(row(list, number)), ItemTouchHelper.LEFT)
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitForNode(matcher: SemanticsMatcher) = AppHost.waitFor { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForText(text: String) = waitForNode(hasText(text, substring = true))

    /** Opens the row's invoice and waits for its number in the detail's header. */
    private fun ActivityScenario<DashboardActivity>.openDetail(list: InvoiceListFragment, number: String): NewInvoiceDetailFragment {
        onActivity { row(list, number).performClick() }
        val detail = shown(NewInvoiceDetailFragment::class.java)
        waitForText(number)
        return detail
    }

    /** Reads or changes the backend's stored invoices under its lock. */
    private fun <T> stored(block: (JsonArray) -> T): T {
        val store = StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)
        val invoices = store.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(store, "invoices") as JsonArray
        return synchronized(store) { block(invoices) }
    }

    /** Waits for the backend to hold the invoice's pin as the app sent it. */
    private fun pinStored(number: String, pinned: Boolean) = AppHost.waitFor {
        stored { invoices -> invoices.map { it.asJsonObject }.first { it["documentNumber"].asString == number }["isPinnedByUser"]?.asBoolean == pinned }
    }

    @Test
    fun invoiceListFiltersSearchesAndPins() = openDashboard { dashboard ->
        val list = dashboard.openList()
        assertEquals(listOf("INV-5001", "INV-5003", "INV-5004", "INV-5002", "INV-5005", "INV-5006", "INV-5007"), numbers(list))
        // The toolbar's filter icon opens the list settings; Rejected and Done leave the rejected invoice.
        dashboard.onActivity { it.findViewById<View>(R.id.toolbar_1st_right_icon).performClick() }
        val settings = list.requireView().findViewById<View>(R.id.invoice_list_setting)
        assertTrue(settings.isShown)
        val statuses = settings.findViewById<RecyclerViewCustomView>(R.id.recyler_one).recyclerView.also { layOut(it) }
        dashboard.onActivity {
            (0 until statuses.childCount).map { statuses.getChildAt(it) }.first { texts(it).contains("Rejected") }
                .findViewById<View>(R.id.container).performClick()
            settings.findViewById<View>(R.id.done).performClick()
        }
        AppHost.waitFor { numbers(list) == listOf("INV-5003") }
        assertTrue(texts(list.requireView().findViewById(R.id.message_display_msg)).any { it.contains("Rejected") })
        // Back from a detail: the list as it was, filtered.
        dashboard.openDetail(list, "INV-5003")
        dashboard.back()
        val filtered = dashboard.shown(InvoiceListFragment::class.java)
        AppHost.waitFor { numbers(filtered) == listOf("INV-5003") }
        assertTrue(texts(filtered.requireView().findViewById(R.id.message_display_msg)).any { it.contains("Rejected") })
        // The search icon opens the search bar: a part of a number finds that invoice, an unknown one nothing.
        dashboard.onActivity { it.findViewById<View>(R.id.toolbar_2nd_right_icon).performClick() }
        val search = list.requireView().findViewById<InvoiceListSearchBarCustomView>(R.id.invoice_list_search_bar)
        assertTrue(search.isShown)
        dashboard.onActivity { search.searchView.setQuery("5002", true) }
        AppHost.waitFor { numbers(list) == listOf("INV-5002") }
        // Back from a detail: the search as it was.
        dashboard.openDetail(list, "INV-5002")
        dashboard.back()
        val searched = dashboard.shown(InvoiceListFragment::class.java)
        AppHost.waitFor { numbers(searched) == listOf("INV-5002") }
        val bar = searched.requireView().findViewById<InvoiceListSearchBarCustomView>(R.id.invoice_list_search_bar)
        assertTrue(bar.isShown)
        dashboard.onActivity { bar.searchView.setQuery("9999", true) }
        AppHost.waitFor { searched.requireView().findViewById<View>(R.id.empty_order_invoice_list).isShown }
        // Cancel brings the whole list back; a swipe pins a row and a second unpins it, each shown at once and kept by the backend.
        dashboard.onActivity { bar.findViewById<View>(R.id.search_bar_cancel).performClick() }
        AppHost.waitFor { numbers(searched).size == 7 }
        dashboard.onActivity { swipe(searched, "INV-5002") }
        assertTrue(pinShown(searched, "INV-5002"))
        pinStored("INV-5002", true)
        dashboard.onActivity { swipe(searched, "INV-5002") }
        assertFalse(pinShown(searched, "INV-5002"))
        pinStored("INV-5002", false)
        // Pinned and loaded again, the row shows its pin; a swipe hides it at once.
        dashboard.onActivity { swipe(searched, "INV-5002") }
        pinStored("INV-5002", true)
        AppHost.pull(dashboard, searched)
        AppHost.waitFor { numbers(searched).size == 7 && pinShown(searched, "INV-5002") }
        dashboard.onActivity { swipe(searched, "INV-5002") }
        assertFalse(pinShown(searched, "INV-5002"))
        pinStored("INV-5002", false)
        AppHost.pull(dashboard, searched)
        AppHost.waitFor { numbers(searched).size == 7 && !pinShown(searched, "INV-5002") }
        // The same in the search: a pinned invoice found shows its pin; a swipe hides it at once.
        dashboard.onActivity { swipe(searched, "INV-5002") }
        pinStored("INV-5002", true)
        dashboard.onActivity { it.findViewById<View>(R.id.toolbar_2nd_right_icon).performClick(); bar.searchView.setQuery("5002", true) }
        AppHost.waitFor { numbers(searched) == listOf("INV-5002") && pinShown(searched, "INV-5002") }
        dashboard.onActivity { swipe(searched, "INV-5002") }
        assertFalse(pinShown(searched, "INV-5002"))
        pinStored("INV-5002", false)
    }

    @Test
    fun invoiceListLoadsTheNextPageOnScrolling() = try { openDashboard { dashboard ->
        // With more stored invoices than a page holds, the list first shows a page; scrolling to its end loads the rest.
        stored { invoices -> for (n in 1..15) invoices.add(JsonParser.parseString("""{"docId": "IDOC-PAGE-$n", "documentNumber": "INV-59${"%02d".format(n)}",
            "supplierOrgId": 5001, "customerId": 201, "status": "INVOICE_SENT", "amount": 100.0, "currencyCode": "USD", "daysAgo": ${200 + n}}""")) }
        val list = dashboard.openList()
        val recycler = recycler(list)
        AppHost.waitFor { recycler.adapter!!.itemCount == 20 }
        AppHost.scrollUntil(dashboard, recycler, 22)
        AppHost.waitFor { numbers(list).last() == "INV-5915" }
    } } finally { stored { invoices -> invoices.removeAll { it.asJsonObject["docId"].asString.startsWith("IDOC-PAGE-") } } }

    @Test
    fun anInvoiceWithAStatusTheAppDoesNotKnowIsListed() = try { openDashboard { dashboard ->
        // A status a newer server may send: the list shows the invoice among the others.
        stored { invoices -> invoices.add(JsonParser.parseString("""{"docId": "IDOC-NEW-STATUS", "documentNumber": "INV-5990",
            "supplierOrgId": 5001, "customerId": 201, "status": "INVOICE_PARTIALLY_PAID", "amount": 100.0, "currencyCode": "USD", "daysAgo": 1}""")) }
        val list = dashboard.openList()
        AppHost.waitFor { numbers(list).contains("INV-5990") }
    } } finally { stored { invoices -> invoices.removeAll { it.asJsonObject["docId"].asString == "IDOC-NEW-STATUS" } } }

    /** Opens the home screen's work-queue tile with that label. */
    private fun ActivityScenario<DashboardActivity>.openTile(label: String): InvoiceListFragment {
        AppHost.waitFor {
            var clicked = false
            onActivity { a ->
                val tiles = a.findViewById<RecyclerView>(R.id.dashboard_tiles_recycler) ?: return@onActivity
                layOut(tiles)
                (0 until tiles.childCount).map { tiles.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.tiles_type_of_items).text.toString() == label }
                    ?.let { it.findViewById<View>(R.id.tiles_layout).performClick(); clicked = true }
            }
            clicked
        }
        return shown(InvoiceListFragment::class.java).also { list -> AppHost.waitFor { numbers(list).isNotEmpty() } }
    }

    private fun ActivityScenario<DashboardActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** Taps a node through its click action: the detail's action sheet, open on entry, lies over the screen's touch area. */
    private fun click(text: String) {
        waitForText(text)
        compose.onNodeWithText(text, substring = true).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun clickIcon(description: String) {
        waitForNode(hasContentDescription(description))
        compose.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Waits, letting the screen's frames run, for the app to start an Activity whose intent matches. */
    private fun started(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        AppHost.waitFor {
            compose.mainClock.advanceTimeByFrame()
            var next = shadowOf(app).nextStartedActivity
            while (next != null && found == null) if (match(next)) found = next else next = shadowOf(app).nextStartedActivity
            found != null
        }
        return found!!
    }

    /** The content of the PDF the app hands to a viewer (or shares), once it has. */
    private fun openedPdf(action: String): String {
        val intent = started { it.action == action || it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action == action }
        val shown = if (intent.action == action) intent else intent.getParcelableExtra(Intent.EXTRA_INTENT)!!
        val uri = shown.data ?: shown.getParcelableExtra(Intent.EXTRA_STREAM) ?: shown.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.first()
        // The provider's "tmp" root: java.io.tmpdir here.
        return File(System.getProperty("java.io.tmpdir"), uri.lastPathSegment!!).readText(Charsets.ISO_8859_1)
    }

    @Test
    fun invoiceDetailShowsTheInvoice() = openDashboard { dashboard ->
        // A tile's list: the approved invoices waiting for payment.
        val list = dashboard.openTile("Invoices pending payment")
        assertEquals(listOf("INV-5004", "INV-5005"), numbers(list))
        dashboard.openDetail(list, "INV-5004")
        for (text in listOf("Global Retail Corp", "$4,300.00", "Approved", "Scheduled payments (2)")) waitForText(text)
        // Not paid yet: no remittances to show.
        assertTrue(compose.onAllNodes(hasText(app.getString(R.string.REMITTANCES))).fetchSemanticsNodes().isEmpty())
        // Items and a line item's detail; the timeline.
        click("Items (2)")
        waitForText("Safety goggles")
        click("Safety gloves")
        waitForText("Item (1 of 2)")
        dashboard.back()
        click("Timeline")
        waitForText("INV-5004 was approved by Global Retail Corp.")
        // The action sheet: the PDF opens in a viewer; a line item credit memo opens its page.
        clickIcon("Invoice_detail_more_option")
        click(app.getString(R.string.VIEW_PDF))
        assertTrue(openedPdf(Intent.ACTION_VIEW).contains("INV-5004"))
        clickIcon("Invoice_detail_more_option")
        click(app.getString(R.string.CREATE_LINE_ITEM_CREDIT_MEMO))
        val tab = started { it.action == Intent.ACTION_VIEW && it.data?.authority == "com.sap.ariba.mint.provider" }
        assertTrue(File(System.getProperty("java.io.tmpdir"), tab.data!!.lastPathSegment!!).readText().contains("/credit-memo/line/IDOC-5004"))
        // Pin: back on the tile's list (still the same two invoices) the row shows it.
        clickIcon("Invoice_detail_pinned")
        pinStored("INV-5004", true)
        dashboard.back()
        val back = dashboard.shown(InvoiceListFragment::class.java)
        AppHost.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); numbers(back) == listOf("INV-5004", "INV-5005") && pinShown(back, "INV-5004") }
        // Unpinned again from the detail.
        dashboard.openDetail(back, "INV-5004")
        clickIcon("Invoice_detail_pinned")
        pinStored("INV-5004", false)
        dashboard.back()
        val again = dashboard.shown(InvoiceListFragment::class.java)
        AppHost.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); numbers(again) == listOf("INV-5004", "INV-5005") && !pinShown(again, "INV-5004") }
    }

    @Test
    fun rejectedInvoiceShowsItsReasons() = openDashboard { dashboard ->
        val list = dashboard.openTile("Rejected invoices")
        assertEquals(listOf("INV-5003"), numbers(list))
        dashboard.openDetail(list, "INV-5003")
        waitForText("Rejected")
        click(app.getString(R.string.REJECTION_REASON))
        waitForText("1.")
        waitForText("The unit price of line 1 does not match the order.")
        waitForText("The tax registration number is missing.")
        // The share icon sends the invoice PDF with the rejection reasons PDF.
        waitForNode(hasContentDescription("") and hasClickAction())
        compose.onNode(hasContentDescription("") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        val chooser = started { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action == Intent.ACTION_SEND_MULTIPLE }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.INVOICE_REJECTION_REASONS_PDF_SUBJECT, "INV-5003"), share.getStringExtra(Intent.EXTRA_SUBJECT))
        val pdfs = share.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
            .map { File(System.getProperty("java.io.tmpdir"), it.lastPathSegment!!).readText(Charsets.ISO_8859_1) }
        assertEquals(2, pdfs.size)
        assertTrue(pdfs.all { it.startsWith("%PDF") && it.contains("INV-5003") })
    }

    @Test
    fun paidInvoiceShowsPaymentsAndRemittances() = openDashboard { dashboard ->
        val list = dashboard.openList()
        dashboard.openDetail(list, "INV-5006")
        // Scheduled payments: the invoice's payment proposal.
        click("Scheduled payments (1)")
        waitForText("PP-7601")
        waitForText("Paid")
        dashboard.back()
        // Remittances: both payments with their discounts; the second one's differs from the payment terms.
        click(app.getString(R.string.REMITTANCES))
        val remittances = dashboard.shown(RemittancesFragment::class.java)
        val rows = remittances.requireView().findViewById<RecyclerViewCustomView>(R.id.remittance_payments_recycler_view_container).recyclerView
        AppHost.waitFor { layOut(rows); rows.childCount == 2 }
        assertTrue(texts(rows.getChildAt(0)).containsAll(listOf("RA-7601", "PP-7601", "$540.00 USD", "$10.80 USD", "$529.20 USD")))
        assertTrue(texts(rows.getChildAt(1)).containsAll(listOf("RA-7602", "$3.00 USD")))
        dashboard.onActivity { rows.getChildAt(1).findViewById<View>(R.id.remittance_payments_discount_image_red).performClick() }
        val discount = dashboard.shown(MatchedDiscountFragment::class.java)
        val shownTexts = texts(discount.requireView())
        assertTrue(shownTexts.toString(), shownTexts.containsAll(listOf("Early payment 3.0%", "The discount differs from the payment terms (2.0%).")))
    }

    @Test
    fun aTileListPulledToLoadAgainKeepsItsFilter() = openDashboard { dashboard ->
        val list = dashboard.openTile("Rejected invoices")
        assertEquals(listOf("INV-5003"), numbers(list))
        AppHost.pull(dashboard, list)
        AppHost.waitFor { numbers(list).isNotEmpty() }
        assertEquals(listOf("INV-5003"), numbers(list))
    }
}
