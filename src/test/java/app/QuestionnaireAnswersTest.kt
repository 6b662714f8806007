package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import app.common.AppConfig
import app.common.MenuUtils
import app.customer.list.CustomerListFragment
import app.questionnaire6.QuestionnaireListFragment
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import questionnaire2.QuestionnaireFragment
import com.sap.ariba.mint.R as AppR

/**
 * Answering a questionnaire's questions from the start: signed in, the questionnaire opened from
 * the customer's list in edit mode, each question type answered, one answer refused by its check.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireAnswersTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val title = "Supplier profile"

    /** Signs in, opens the drawer's questionnaires, the customer and the questionnaire, and its questions. */
    private fun openQuestionnaire(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        val app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        val intent = AppHost.signIn(compose, app)
        ActivityScenario.launch<DashboardActivity>(intent).use { scenario ->
            AppHost.waitFor { MenuUtils.menuListDataHeader.contains("QUESTIONNAIRES") && AppConfig.instance.getCustomerSubset().isNotEmpty() }
            scenario.onActivity {
                val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
                val position = MenuUtils.menuListDataHeader.indexOf("QUESTIONNAIRES")
                it.onGroupClick(menu, menu, position, position.toLong())
            }
            shown(scenario, CustomerListFragment::class.java)
            AppHost.waitFor { compose.onAllNodesWithText("Global Retail Corp").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
            val list = shown(scenario, QuestionnaireListFragment::class.java)
            AppHost.waitFor { find(list.requireView(), title) != null }
            scenario.onActivity { rowOf(find(list.requireView(), title)!!).performClick() }
            shown(scenario, QuestionnaireFragment::class.java)
            waitShown("OverviewHeaderButton1", tag = true)
            compose.onNodeWithTag("OverviewHeaderButton1").performClick()
            block(scenario)
        }
    }

    private fun <T : Fragment> shown(scenario: ActivityScenario<DashboardActivity>, type: Class<T>): T {
        var found: T? = null
        AppHost.waitFor {
            scenario.onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed } }
            found != null
        }
        return found!!
    }

    private fun find(v: View, text: String): View? {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The clickable row (tagged with its position) that holds the view. */
    private fun rowOf(v: View): View {
        var at: View = v
        while (at.tag !is Int && at.parent is View) at = at.parent as View
        return at
    }

    private fun waitShown(text: String, tag: Boolean = false, seconds: Int = 60) {
        runCatching {
            AppHost.waitFor(seconds) {
                (if (tag) compose.onAllNodesWithTag(text, useUnmergedTree = true) else compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true))
                    .fetchSemanticsNodes().isNotEmpty()
            }
        }.onFailure { throw AssertionError("\"$text\" is not shown") }
    }

    /** Opens the question group with that title. */
    private fun openCard(label: String) {
        waitShown(label)
        compose.onAllNodesWithText(label, substring = true)[0].performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** The n-th text field under a node tagged so (the field itself or its container). */
    private fun field(tag: String, n: Int = 0): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction() and (hasTestTag(tag) or androidx.compose.ui.test.hasAnyAncestor(hasTestTag(tag))), useUnmergedTree = true)[n]

    private fun type(node: SemanticsNodeInteraction, text: String) {
        node.performScrollTo().performClick()
        node.performTextReplacement(text)
        compose.waitForIdle()
    }
}
