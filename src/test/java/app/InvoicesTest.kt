package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import de.InvoiceListFragment
import invoicedetail.NewInvoiceDetailFragment
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The invoice list and what it opens: the detail, its rejection reasons, scheduled payments and remittances. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class InvoicesTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    private fun openDashboard(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        val app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            AppHost.waitFor { MenuUtils.menuListDataHeader.contains("INVOICES") }
            block(dashboard)
        }
    }

    private fun ActivityScenario<DashboardActivity>.tap(entry: String) = onActivity {
        val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
        val position = MenuUtils.menuListDataHeader.indexOf(entry)
        it.onGroupClick(menu, menu, position, position.toLong())
    }

    private fun <T : Fragment> ActivityScenario<DashboardActivity>.shown(type: Class<T>): T {
        var found: T? = null
        AppHost.waitFor {
            onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed } }
            found != null
        }
        return found!!
    }

    private fun layOut(v: View, width: Int = 1080, height: Int = 4000) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, width, height)
    }

    /** The invoice rows on screen, each as its texts. */
    private fun rows(list: InvoiceListFragment): List<List<String>> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container)
        layOut(recycler)
        return (0 until recycler.childCount).map { texts(recycler.getChildAt(it)) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun explore() = openDashboard { dashboard ->
        dashboard.tap("INVOICES")
        val list = dashboard.shown(InvoiceListFragment::class.java)
        AppHost.waitFor { rows(list).isNotEmpty() }
        println("ROWS " + rows(list))
        dashboard.onActivity {
            val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_container)
            recycler.getChildAt(2).performClick()
        }
        dashboard.shown(NewInvoiceDetailFragment::class.java)
        Thread.sleep(3000)
        AppHost.waitFor(10) { false.also { } ; true }
        println("DETAIL " + compose.onRoot().printToString())
    }
}
