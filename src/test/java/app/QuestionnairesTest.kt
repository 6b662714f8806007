package app

import android.content.Intent
import android.net.Uri
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.onAllNodesWithContentDescription
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.ItemTouchHelper
import app.swipe.QuestionnairePinSwipeCallback
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import app.common.AppConfig
import app.common.MenuUtils
import app.customer.list.CustomerListFragment
import app.questionnaire6.QuestionnaireListFragment
import app.questionnaire7.QuestionnaireListView
import app.questionnaire7.OpenQuestionnaireListView
import app.status.OpenState
import backend.StandInBackend
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.CustomView.QuestionnaireListMessageBarCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import questionnaire2.QuestionnaireFragment
import com.sap.ariba.mint.R as AppR

/** Questionnaires from the drawer: the customer picker, the Open and Completed lists, a questionnaire's overview. */
@RunWith(AppRunner::class)
// A tall phone, so the overview's tabs show below its header.
@Config(qualifiers = "w400dp-h1400dp")
class QuestionnairesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun customerPickerOpensThePickedCustomersListPageByPage() = openList("Contoso Manufacturing") { scenario, list ->
        // Contoso's open questionnaires: Quality certification and 21 site audits, in pages of 20.
        val open = page(scenario, list, 0) { titles(it).contains("Quality certification") }
        assertFalse(titles(open).contains("Supplier registration questionnaire"))
        assertEquals(20, open.recycler().adapter!!.itemCount)
        scenario.onActivity { layOut(open, 1080, 1200); open.recycler().scrollBy(0, 100_000) }
        AppHost.waitFor { open.recycler().adapter!!.itemCount == 22 }
        // Due within a week: the overview counts the days left.
        openRow(scenario, list, "Quality certification")
        AppHost.waitFor { compose.onAllNodes(hasText("Due in 5 days ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Back on the picker, Contoso is still picked; once taken back, nothing is picked and Apply stays on the picker.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        shown(scenario, QuestionnaireListFragment::class.java)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        shown(scenario, CustomerListFragment::class.java)
        val picked = hasContentDescription("Questionnaire_CustomerList_Icon2")
        AppHost.waitFor { compose.onAllNodes(hasText("Contoso Manufacturing") and picked).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Contoso Manufacturing") and picked).performClick()
        compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
        compose.onNode(picked).assertDoesNotExist()
        shown(scenario, CustomerListFragment::class.java)
    }

    @Test
    fun openAndCompletedTabsSortFilterAndPin() = openList("Global Retail Corp") { scenario, list ->
        val open = page(scenario, list, 0) { titles(it).size == 3 }
        assertEquals(listOf("Supplier registration questionnaire", "Sustainability self-assessment", "Supplier profile"), titles(open))
        val completed = page(scenario, list, 1) { titles(it).isNotEmpty() }
        assertEquals(listOf("Code of conduct acknowledgement"), titles(completed))
        // A tab shown is loaded again: the supplier profile, completed meanwhile, is listed under Completed and no longer under Open.
        try {
            setStatus("Doc3110", "Registered")
            tab(scenario, list, 1)
            page(scenario, list, 1) { titles(it).contains("Supplier profile") }
            tab(scenario, list, 0)
            page(scenario, list, 0) { titles(it) == listOf("Supplier registration questionnaire", "Sustainability self-assessment") }
        } finally { setStatus("Doc3110", "Invited") }
        // Sorted by the due date instead of the date received.
        toolbarIcon(scenario, "Sort")
        scenario.onActivity { list.requireView().findViewById<View>(AppR.id.questionnaire_details_sort_due_date).performClick() }
        val sorted = page(scenario, list, 0) { titles(it) == listOf("Sustainability self-assessment", "Supplier registration questionnaire", "Supplier profile") }
        // A swipe pins the row; the backend keeps it, so a reload shows it pinned.
        scenario.onActivity {
            val row = sorted.recycler().findViewHolderForAdapterPosition(0)!!
            swipeCallback(sorted).onSwiped(row, ItemTouchHelper.LEFT)
        }
        scenario.onActivity { sorted.resetList(); list.setupPager() }
        val reloaded = page(scenario, list, 0) { titles(it).size == 3 }
        AppHost.waitFor { pinned(reloaded) == listOf(true, false, false) }
        // Filtered to the last 31 days: the supplier profile, sent 40 days ago, drops out, and the message bar names the filter.
        toolbarIcon(scenario, "Filter")
        scenario.onActivity {
            val setting = list.requireView().findViewById<View>(AppR.id.leads_list_setting)
            layOut(setting, 1080, 6000)
            val dates = setting.findViewById<RecyclerViewCustomView>(AppR.id.recyler_one).recyclerView
            dates.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(AppR.id.container).performClick()
            setting.findViewById<View>(AppR.id.done).performClick()
        }
        page(scenario, list, 0) { titles(it) == listOf("Sustainability self-assessment", "Supplier registration questionnaire") }
        assertEquals("Filters: Last 31 days", list.requireView().findViewById<QuestionnaireListMessageBarCustomView>(AppR.id.message_display_msg).message.text.toString())
    }

    private fun tab(scenario: ActivityScenario<DashboardActivity>, list: QuestionnaireListFragment, index: Int) = scenario.onActivity {
        list.requireView().findViewById<TabLayout>(AppR.id.leads_subitem_title).getTabAt(index)!!.view.performClick()
    }

    /** Sets the backend's stored status of the questionnaire, as another user's answer would. */
    private fun setStatus(docId: String, status: String) {
        synchronized(store()) { stored(docId).addProperty("status", status) }
    }

    private fun store() = StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)

    /** The backend's stored questionnaire. */
    private fun stored(docId: String) = (store().let { it.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(it, "questionnaires") } as JsonArray)
        .map { it.asJsonObject }.first { it["docId"].asString == docId }

    /** Taps the toolbar's icon of that description. */
    private fun toolbarIcon(scenario: ActivityScenario<DashboardActivity>, description: String) = scenario.onActivity {
        val found = ArrayList<View>()
        it.window.decorView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { v -> v.visibility == View.VISIBLE }.performClick()
    }

    @Test
    fun openQuestionnaireOpensInEditMode() = openList("Global Retail Corp") { scenario, list ->
        val fragment = openRow(scenario, list, "Supplier registration questionnaire")
        assertEquals("Edit", fragment.viewModel.getViewMode())
        assertEquals(OpenState.OPEN, fragment.viewModel.getViewState())
        // The overview: the title, the status, the summary of the questions the backend holds, the timeline.
        for (text in listOf("Supplier registration questionnaire", "Invited to register", "Questions: 3", "Respond")) {
            AppHost.waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        }
        compose.onNodeWithText("Timeline").performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Questionnaire sent").fetchSemanticsNodes().isNotEmpty() }
        // Only a questionnaire sent back for a resubmit asks for more.
        assertTrue(compose.onAllNodesWithText("Additional information requested").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun pendingResubmitShowsTheBuyersComments() = openList("Global Retail Corp") { scenario, list ->
        openRow(scenario, list, "Sustainability self-assessment")
        // The buyer asked for more: the overview's banner opens its comments.
        AppHost.waitFor { compose.onAllNodesWithText("Additional information requested").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Additional information requested").performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Please describe your environmental policy before you resubmit.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Questionnaire_AdditionalInfoScreen_Icon1").performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Respond").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun saveAndSubmitSendTheAnswers() = openList("Fabrikam Foods") { scenario, list ->
        val fragment = openRow(scenario, list, "Food safety self-assessment")
        respond(fragment)
        // Save keeps a draft: the backend answers and the save time shows.
        compose.onNodeWithText("Save").performClick()
        AppHost.waitFor { fragment.viewModel.getAnswerSavedFlow().value }
        AppHost.waitFor { compose.onAllNodes(hasText("Last saved at", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Submit: the questionnaire comes back pending approval, read-only, and moves to the Completed tab.
        compose.onNodeWithText("Submit").performClick()
        // The submit goes out half a second after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppHost.waitFor { fragment.viewModel.searchResultLiveData.value == "PendingApproval" }
        assertEquals(OpenState.CLOSED, fragment.viewModel.getViewState())
        // Back on the list, it is among the completed ones.
        compose.onAllNodes(hasClickAction() and hasAnyChild(hasContentDescription("list")), useUnmergedTree = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        AppHost.waitFor { compose.onAllNodesWithContentDescription("Questionnaire_OverviewScreen_Icon2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Questionnaire_OverviewScreen_Icon2").performClick()
        val back = shown(scenario, QuestionnaireListFragment::class.java)
        page(scenario, back, 1) { titles(it).contains("Food safety self-assessment") }
        assertFalse(titles(page(scenario, back, 0) { true }).contains("Food safety self-assessment"))
    }

    @Test
    fun submitWithARequiredAnswerMissingSendsNothing() = openList("Global Retail Corp") { scenario, list ->
        val fragment = openRow(scenario, list, "Supplier registration questionnaire")
        respond(fragment)
        // "Company name" (a Text question) is cleared and "Are you ISO 9001 certified?" (Yes/No) left unanswered; both are required.
        compose.onNode(hasTestTag("ExpandableCardText1") and hasText("1  Company"), useUnmergedTree = true).performClick()
        AppHost.waitFor { compose.onAllNodes(hasSetTextAction() and hasText("Acme Supplies Inc.")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Acme Supplies Inc.")).apply { performClick(); performTextReplacement("") }
        compose.onNodeWithText("Submit").performClick()
        // The submit goes out half a second after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppHost.waitFor { fragment.viewModel.getErrorCount() == 2 }
        // The app's own check shows its message under each question it marks, and sends nothing.
        AppHost.waitFor { compose.onAllNodesWithText("This field is required.").fetchSemanticsNodes().size == 2 }
        compose.waitForIdle()
        val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        val messages = compose.onAllNodesWithText("This field is required.").fetchSemanticsNodes().map { it.boundsInRoot.top }.sorted()
        assertTrue(messages[0] > top("1.1  Company name *") && messages[0] < top("1.2  Number of employees"))
        assertTrue(messages[1] > top("1.3  Are you ISO 9001 certified? *"))
        assertEquals(listOf("Q1_1", "Q1_3"), fragment.viewModel.getVisibleAnswers().map { it.itemId!! }.sorted())
        assertFalse(fragment.viewModel.getAnswerSavedFlow().value)
        assertEquals(OpenState.OPEN, fragment.viewModel.getViewState())
        assertEquals("Invited", stored("Doc3101")["status"].asString)
    }

    /** The overview's Respond: the questions (while the tax data loads, the button shows a message box instead). */
    private fun respond(fragment: QuestionnaireFragment) {
        AppHost.waitFor { compose.onAllNodes(hasTestTag("OverviewHeaderButton1")).fetchSemanticsNodes().isNotEmpty() && fragment.viewModel.isLoadingTaxLiveData.value != true }
        compose.onNode(hasTestTag("OverviewHeaderButton1")).performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Submit").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun shareExportsTheQuestionnaire() = openList("Global Retail Corp") { scenario, list ->
        openRow(scenario, list, "Supplier registration questionnaire")
        AppHost.waitFor { compose.onAllNodesWithContentDescription("Questionnaire_OverviewHeader_Icon4").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Questionnaire_OverviewHeader_Icon4").performClick()
        // The download is saved as the app names it and handed to the share sheet.
        val chooser = AppHost.waitForStarted(ApplicationProvider.getApplicationContext()) { it.action == Intent.ACTION_CHOOSER }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertTrue(uri.toString().endsWith("Doc3101.html"))
        val page = ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver.openInputStream(uri)!!.reader().readText()
        assertTrue(page.contains("Company name") && page.contains("Acme Supplies Inc."))
    }

    @Test
    fun failedShareDownloadEndsTheWait() {
        // The download answers after the app's 30 s call timeout, so the request fails: the progress dialog goes, nothing is shared.
        System.setProperty("backend.slowRoute", "POST questionnaire/Doc3101/download")
        System.setProperty("backend.slowMillis", "32000")
        try {
            openList("Global Retail Corp") { scenario, list ->
                val fragment = openRow(scenario, list, "Supplier registration questionnaire")
                AppHost.waitFor { compose.onAllNodesWithContentDescription("Questionnaire_OverviewHeader_Icon4").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithContentDescription("Questionnaire_OverviewHeader_Icon4").performClick()
                assertTrue(fragment.isProgressShowing)
                AppHost.waitFor { !fragment.isProgressShowing }
                val app = ApplicationProvider.getApplicationContext<android.app.Application>()
                assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
            }
        } finally {
            System.clearProperty("backend.slowRoute")
            System.clearProperty("backend.slowMillis")
        }
    }

    @Test
    fun completedQuestionnaireOpensInViewMode() = openList("Global Retail Corp") { scenario, list ->
        val fragment = openRow(scenario, list, "Code of conduct acknowledgement", tab = 1)
        assertEquals("View", fragment.viewModel.getViewMode())
        assertEquals(OpenState.CLOSED, fragment.viewModel.getViewState())
        AppHost.waitFor { compose.onAllNodesWithText("View").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun openQuestionnaireIsReloadedEveryMinute() = openList("Global Retail Corp") { scenario, list ->
        val fragment = openRow(scenario, list, "Supplier registration questionnaire")
        respond(fragment)
        // The questions are reloaded once a minute while they are open.
        AppHost.waitFor { fragment.viewModel.getLoadingFlow().value }
        compose.waitForIdle()
        val before = fragment.viewModel.getSortVersionLiveData().value?.data ?: 0
        compose.mainClock.advanceTimeBy(61_000)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        assertEquals(before + 1, fragment.viewModel.getSortVersionLiveData().value?.data)
    }

    /** Signs in, opens QUESTIONNAIRES from the drawer and picks the customer; the list of that customer. */
    private fun openList(customer: String, block: (ActivityScenario<DashboardActivity>, QuestionnaireListFragment) -> Unit) {
        val app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { scenario ->
            // The dashboard has its sourcing customers and questionnaire server, which the drawer entry needs.
            AppHost.waitForDrawer(scenario, "QUESTIONNAIRES") { customersLoaded() }
            scenario.onActivity {
                val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
                val position = MenuUtils.menuListDataHeader.indexOf("QUESTIONNAIRES")
                it.onGroupClick(menu, menu, position, position.toLong())
            }
            shown(scenario, CustomerListFragment::class.java)
            AppHost.waitFor { compose.onAllNodesWithText(customer).fetchSemanticsNodes().isNotEmpty() }
            // The first customer starts picked (its row holds the check mark); another is picked by a tap.
            if (compose.onAllNodes(hasText(customer) and hasContentDescription("Questionnaire_CustomerList_Icon2")).fetchSemanticsNodes().isEmpty()) {
                compose.onAllNodesWithText(customer)[0].performClick()
            }
            compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
            block(scenario, shown(scenario, QuestionnaireListFragment::class.java))
        }
    }

    private fun customersLoaded() = AppConfig.instance.getCustomerSubset().isNotEmpty() && AppConfig.instance.filterMap.size > 1 &&
        NetworkingService.getInstance().getQuestionnaireServer().isNotBlank()

    /** The page of the list's tab (0 Open, 1 Completed), once ready. */
    private fun page(scenario: ActivityScenario<DashboardActivity>, list: QuestionnaireListFragment, tab: Int, ready: (QuestionnaireListView) -> Boolean): QuestionnaireListView {
        var found: QuestionnaireListView? = null
        val pages = { list.requireView().findViewById<ViewPager>(AppR.id.leads_subitem_container).let { pager -> (0 until pager.childCount).map { pager.getChildAt(it) } } }
        AppHost.waitFor {
            scenario.onActivity {
                found = pages().filterIsInstance<QuestionnaireListView>()
                    .firstOrNull { (it is OpenQuestionnaireListView) == (tab == 0) && ready(it) }
            }
            found != null
        }
        return found!!
    }

    private fun QuestionnaireListView.recycler() = findViewById<RecyclerViewCustomView>(AppR.id.questionnaire_recycler_view_container).recyclerView

    /** The rows on screen, laid out on a tall phone screen. */
    private fun rows(page: QuestionnaireListView): List<View> {
        layOut(page, 1080, 6000)
        val recycler = page.recycler()
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun titles(page: QuestionnaireListView) = rows(page).map { it.findViewById<TextView>(AppR.id.questionnaire_title).text.toString() }

    private fun pinned(page: QuestionnaireListView) = rows(page).map { it.findViewById<View>(AppR.id.questionnaire_list_row_pin).visibility == View.VISIBLE }

    /** The swipe callback the list attached to its rows. */
    private fun swipeCallback(page: QuestionnaireListView): QuestionnairePinSwipeCallback {
        val recycler = page.recycler()
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as QuestionnairePinSwipeCallback
    }

    /** Taps the row with that title in the tab; the questionnaire opened. */
    private fun openRow(scenario: ActivityScenario<DashboardActivity>, list: QuestionnaireListFragment, title: String, tab: Int = 0): QuestionnaireFragment {
        val page = page(scenario, list, tab) { titles(it).contains(title) }
        scenario.onActivity { rows(page)[titles(page).indexOf(title)].findViewById<View>(AppR.id.questionnaire_list_row_main_container).performClick() }
        return shown(scenario, QuestionnaireFragment::class.java)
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

    @Test
    fun overdueQuestionnaireShowsTheDueOnText() {
        // Due in 3 days, then overdue when the tab is loaded again: the row shows "Due on", not the days it showed before.
        synchronized(store()) { stored("Doc3101").addProperty("dueInDays", 3) }
        try {
            openList("Global Retail Corp") { scenario, list ->
                val due = { page: QuestionnaireListView -> rows(page)[titles(page).indexOf("Supplier registration questionnaire")].findViewById<TextView>(AppR.id.questionnaire_due).text.toString() }
                assertEquals("Due in 3 days", due(page(scenario, list, 0) { titles(it).size == 3 }))
                synchronized(store()) { stored("Doc3101").addProperty("dueInDays", -2) }
                tab(scenario, list, 1)
                tab(scenario, list, 0)
                page(scenario, list, 0) { titles(it).size == 3 && due(it) == "Due on" }
            }
        } finally { synchronized(store()) { stored("Doc3101").addProperty("dueInDays", 14) } }
    }
}
