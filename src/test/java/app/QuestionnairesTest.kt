package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import app.common.AppConfig
import app.common.MenuUtils
import app.customer.list.CustomerListFragment
import app.questionnaire6.QuestionnaireListFragment
import app.questionnaire7.QuestionnaireListView
import app.questionnaire7.QuestionnaireListView2
import app.status.OpenState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import questionnaire2.QuestionnaireFragment
import com.sap.ariba.mint.R as AppR

/** Questionnaires from the drawer: the customer picker, the Open and Completed lists, a questionnaire's overview. */
@RunWith(RobolectricTestRunner::class)
class QuestionnairesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun openQuestionnaireOpensInEditMode() = openList("Global Retail Corp") { scenario, list ->
        val fragment = openRow(scenario, list, "Supplier registration questionnaire")
        assertEquals("Edit", fragment.viewModel.getViewMode())
        assertEquals(OpenState.OPEN, fragment.viewModel.getViewState())
        // The overview: the title, the status, and the summary of the questions the backend holds.
        for (text in listOf("Supplier registration questionnaire", "Invited to register", "Questions: 3", "Respond")) {
            AppHost.waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Signs in, opens QUESTIONNAIRES from the drawer and picks the customer; the list of that customer. */
    private fun openList(customer: String, block: (ActivityScenario<DashboardActivity>, QuestionnaireListFragment) -> Unit) {
        val app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { scenario ->
            AppHost.waitFor { MenuUtils.menuListDataHeader.contains("QUESTIONNAIRES") && AppConfig.instance.getCustomerSubset().isNotEmpty() }
            scenario.onActivity {
                val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
                val position = MenuUtils.menuListDataHeader.indexOf("QUESTIONNAIRES")
                it.onGroupClick(menu, menu, position, position.toLong())
            }
            shown(scenario, CustomerListFragment::class.java)
            AppHost.waitFor { compose.onAllNodesWithText(customer).fetchSemanticsNodes().isNotEmpty() }
            // The first customer starts picked; another is picked by a tap.
            if (customer != "Global Retail Corp") compose.onAllNodesWithText(customer)[0].performClick()
            compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
            block(scenario, shown(scenario, QuestionnaireListFragment::class.java))
        }
    }

    /** The rows of the list's tab (0 Open, 1 Completed) once it shows that title; taps it; the questionnaire opened. */
    private fun openRow(scenario: ActivityScenario<DashboardActivity>, list: QuestionnaireListFragment, title: String, tab: Int = 0): QuestionnaireFragment {
        var row: View? = null
        AppHost.waitFor {
            scenario.onActivity {
                val pager = list.requireView().findViewById<ViewPager>(AppR.id.leads_subitem_container)
                val page = (0 until pager.childCount).map { pager.getChildAt(it) }
                    .firstOrNull { (it is QuestionnaireListView2) == (tab == 0) && it is QuestionnaireListView }
                row = page?.let { rows(it).firstOrNull { r -> texts(r).contains(title) } }
            }
            row != null
        }
        scenario.onActivity { row!!.findViewById<View>(AppR.id.questionnaire_list_row_main_container).performClick() }
        return shown(scenario, QuestionnaireFragment::class.java)
    }

    private fun rows(page: View): List<View> {
        layOut(page, 1080, 4000)
        val recycler = page.findViewById<RecyclerViewCustomView>(AppR.id.questionnaire_recycler_view_container).recyclerView
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun <T : Fragment> shown(scenario: ActivityScenario<DashboardActivity>, type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppHost.waitFor {
            scenario.onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed && ready(it) } }
            found != null
        }
        return found!!
    }

    private fun layOut(v: View, width: Int, height: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, width, height)
    }

    private fun texts(v: View): List<String> {
        if (v is TextView) return listOf(v.text.toString())
        return if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }
}
