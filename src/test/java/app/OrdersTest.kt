package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import app.ui.hilt.NewOrderDetailFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import de.OrderListFragment
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order list, an order's detail, confirming it and the documents created from it. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    private fun openDashboard(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        val app = AppHost.preparePhone()
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            AppHost.waitFor { MenuUtils.menuListDataHeader.contains("ORDERS") }
            block(dashboard)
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

    private fun layOut(v: View, width: Int = 1080, height: Int = 4000) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, width, height)
    }

    /** The list's rows as they show: document number, customer, status. */
    private fun rows(list: OrderListFragment): List<String> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container)
        layOut(recycler)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.map {
            listOf(R.id.invoice_list_row_orderid, R.id.invoice_list_row_company_name, R.id.invoice_list_row_order_status)
                .joinToString(" | ") { id -> it.findViewById<TextView>(id).text }
        }
    }

    @Test
    fun explore() = openDashboard { dashboard ->
        dashboard.tap("ORDERS")
        val list = dashboard.shown(OrderListFragment::class.java) { rows(it).isNotEmpty() }
        println("ROWS " + rows(list))
        dashboard.onActivity {
            val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container)
            recycler.getChildAt(0).performClick()
        }
        dashboard.shown(NewOrderDetailFragment::class.java)
        AppHost.waitFor(30) { compose.onAllNodes(androidx.compose.ui.test.hasText("PO-1001")).fetchSemanticsNodes().isNotEmpty() }
        val roots = compose.onAllNodes(androidx.compose.ui.test.isRoot())
        for (i in 0 until roots.fetchSemanticsNodes().size) println(roots[i].printToString())
    }
}
