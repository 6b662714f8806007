package app

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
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
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The invoice list and what it opens: the detail, its rejection reasons, scheduled payments and remittances. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class InvoicesTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    private lateinit var app: Application

    private fun openDashboard(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            AppHost.waitFor { MenuUtils.menuListDataHeader.contains("INVOICES") }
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

    /** Pulls the list to refresh until the rows the backend answers meet the condition. */
    private fun refreshUntil(dashboard: ActivityScenario<DashboardActivity>, list: InvoiceListFragment, condition: () -> Boolean) {
        val layout = list.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        AppHost.waitFor {
            dashboard.onActivity { pull.onRefresh() }
            runCatching { AppHost.waitFor(2) { numbers(list).size == 7 && condition() } }.isSuccess
        }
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
        // The search icon opens the search bar: a part of a number finds that invoice, an unknown one nothing.
        dashboard.onActivity { it.findViewById<View>(R.id.toolbar_2nd_right_icon).performClick() }
        val search = list.requireView().findViewById<InvoiceListSearchBarCustomView>(R.id.invoice_list_search_bar)
        assertTrue(search.isShown)
        dashboard.onActivity { search.searchView.setQuery("5002", true) }
        AppHost.waitFor { numbers(list) == listOf("INV-5002") }
        dashboard.onActivity { search.searchView.setQuery("9999", true) }
        AppHost.waitFor { list.requireView().findViewById<View>(R.id.empty_order_invoice_list).isShown }
        // Cancel brings the whole list back; a swipe pins a row, and the pin is kept by the backend.
        dashboard.onActivity { search.findViewById<View>(R.id.search_bar_cancel).performClick() }
        AppHost.waitFor { numbers(list).size == 7 }
        dashboard.onActivity { swipe(list, "INV-5002") }
        assertTrue(pinShown(list, "INV-5002"))
        refreshUntil(dashboard, list) { pinShown(list, "INV-5002") }
        dashboard.onActivity { swipe(list, "INV-5002") }
        assertTrue(!pinShown(list, "INV-5002"))
        refreshUntil(dashboard, list) { !pinShown(list, "INV-5002") }
    }
}
