/*
 * Drives the questionnaire screens end to end inside a launched dashboard activity. Each test
 * signs in, walks the drawer to the customer picker and the questionnaire list, opens one
 * questionnaire's questions in edit mode, then fills, checks, saves and reopens question groups
 * through Compose semantics. Helpers split into navigation (openQuestionnaire, openRow, reopen,
 * backToOverview), node lookup by tag, text or on-screen position (field, clickInRow,
 * contactButtons, topBarIcon), and input (type, both pick overloads). Assertions read the UI tree,
 * the fragment's view model and, through reflection, the backend's stored JSON. Tests that save or
 * edit stored data run inside restoringStoredAnswers, which puts that JSON back afterwards.
 */
package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import app.questionnaire7.OpenQuestionnaireListView
import app.common.AppConfig
import app.common.MenuUtils
import app.customer.list.CustomerListFragment
import app.questionnaire6.QuestionnaireListFragment
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.printToString
import org.junit.runner.RunWith
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import androidx.compose.ui.test.hasContentDescription
import org.robolectric.annotation.Config
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import questionnaire2.QuestionnaireFragment
import com.sap.ariba.mint.R as AppR

/**
 * Answering a questionnaire's questions from the start: signed in, the questionnaire opened from
 * the customer's list in edit mode, each question type answered, one answer refused by its check.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class QuestionnaireAnswersTest {
    /**
     * An empty rule sets no content of its own; its finders and main clock act on the Compose
     * hierarchy of the activity that ActivityScenario launches, so every lookup below needs the
     * scenario opened by openQuestionnaire.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * openRow matches this against a TextView's whole text, so only a row showing exactly this
     * title is opened; every item id the tests read starts with the same document id, Doc3110.
     */
    private val title = "Supplier profile"

    /** Signs in, opens the drawer's questionnaires, the customer and the questionnaire, and its questions. */
    private fun openQuestionnaire(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        // The value preparePhone returns is handed to signIn, which yields the intent the
        // dashboard is launched with.
        val app = AppHost.preparePhone()
        // The three customer preferences are written before sign-in and before the activity
        // starts, so the dashboard reads these values when it comes up.
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        val intent = AppHost.signIn(compose, app)
        // use closes the scenario when the lambda returns, so block, and with it every step of a
        // test, must run inside this call.
        ActivityScenario.launch<DashboardActivity>(intent).use { scenario ->
            // The dashboard has its sourcing customers and questionnaire server, which the drawer entry needs.
            AppHost.waitForDrawer(scenario, "QUESTIONNAIRES") {
                // The drawer wait is satisfied only when the customer subset is non-empty, the
                // filter map holds more than one entry and the questionnaire server string is not
                // blank.
                AppConfig.instance.getCustomerSubset().isNotEmpty() && AppConfig.instance.filterMap.size > 1 &&
                    NetworkingService.getInstance().getQuestionnaireServer().isNotBlank()
            }
            // The group click is called directly on the activity, on the main thread, with the
            // header's index in the menu data as both position and id, instead of tapping the
            // drawer row.
            scenario.onActivity {
                val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
                val position = MenuUtils.menuListDataHeader.indexOf("QUESTIONNAIRES")
                it.onGroupClick(menu, menu, position, position.toLong())
            }
            // The customer picker starts with the first customer, Global Retail Corp, picked.
            shown(scenario, CustomerListFragment::class.java)
            // Polls until a node carries both the customer's name and that icon description, which
            // means the picker has composed its first row.
            AppHost.waitFor { compose.onAllNodes(hasText("Global Retail Corp") and hasContentDescription("Questionnaire_CustomerList_Icon2")).fetchSemanticsNodes().isNotEmpty() }
            // Clicking the customer's icon text moves on to the questionnaire list, which openRow
            // then waits for.
            compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
            openRow(scenario)
            block(scenario)
        }
    }

    /** Opens the questionnaire's row in the shown list and its questions in edit mode. */
    private fun openRow(scenario: ActivityScenario<DashboardActivity>) {
        // Waits for the list fragment to be resumed before its view is read; requireView would
        // throw while the fragment has no view.
        val list = shown(scenario, QuestionnaireListFragment::class.java)
        var row: View? = null
        // Each call reads the pager's current children afresh and returns the first
        // OpenQuestionnaireListView among them, or null while that page is not built yet.
        val open = { list.requireView().findViewById<ViewPager>(AppR.id.leads_subitem_container).let { pager -> (0 until pager.childCount).map { pager.getChildAt(it) } }.firstOrNull { it is OpenQuestionnaireListView } }
        // Each poll searches on the main thread: find locates the title's TextView and rowOf
        // climbs to the row holding the main container; the wait ends once a row is found.
        AppHost.waitFor {
            scenario.onActivity {
                val page = open()
                row = page?.let { p -> find(p, title)?.let { rowOf(it) } }
            }
            row != null
        }
        // The click goes to the row's main container found inside the row, not to the title text,
        // and runs on the main thread because it touches views.
        scenario.onActivity { row!!.findViewById<View>(AppR.id.questionnaire_list_row_main_container).performClick() }
        // The questionnaire fragment is looked up only after the click; its view model decides
        // below when the overview button may be pressed.
        val questionnaire = shown(scenario, QuestionnaireFragment::class.java)
        // The overview's header button is found by tag in the unmerged tree, so the overview must
        // have composed before the loading check.
        waitShown("OverviewHeaderButton1", tag = true)
        // While the tax data loads, the button shows a message box instead of the questions.
        AppHost.waitFor { questionnaire.viewModel.isLoadingTaxLiveData.value != true }
        // This click leaves the overview for the question groups; openCard afterwards waits for
        // the Save text those groups show.
        compose.onNodeWithTag("OverviewHeaderButton1").performClick()
    }

    /**
     * Polls the fragment manager for the first fragment of the given class that is resumed, so a
     * fragment still being created or already paused is skipped.
     */
    private fun <T : Fragment> shown(scenario: ActivityScenario<DashboardActivity>, type: Class<T>): T {
        var found: T? = null
        AppHost.waitFor {
            // filterIsInstance keeps subclasses too; firstOrNull returns the earliest one in the
            // manager's list that is resumed.
            scenario.onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed } }
            found != null
        }
        // The non-null assertion holds because the wait above returns only once found is set.
        return found!!
    }

    /**
     * Depth-first, parent before children: every visited view is measured and laid out at the same
     * exact size before its text is compared, and the first TextView whose whole text equals text
     * is returned, or null.
     */
    private fun find(v: View, text: String): View? {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
        if (v is TextView && v.text.toString() == text) return v
        // A match found in an earlier child returns at once, so later siblings are not visited.
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The list row that holds the view. */
    private fun rowOf(v: View): View {
        // Climbs parent by parent until a view whose own tree contains the row's main container;
        // findViewById also checks the view itself.
        var at: View = v
        // The loop stops where the parent is not a View, so without any such ancestor the top-most
        // view of the hierarchy is returned.
        while (at.findViewById<View>(AppR.id.questionnaire_list_row_main_container) == null && at.parent is View) at = at.parent as View
        return at
    }

    /**
     * Matches either test tags or, with substring true, any text containing the value, both in the
     * unmerged tree; "Operations" is therefore also found inside a longer text.
     */
    private fun waitShown(text: String, tag: Boolean = false, seconds: Int = 60) {
        // A timeout from waitFor is caught and turned into an AssertionError that lists the root
        // nodes' semantics and the printed tree, so a failing test shows what was on screen.
        runCatching {
            AppHost.waitFor(seconds) {
                (if (tag) compose.onAllNodesWithTag(text, useUnmergedTree = true) else compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true))
                    .fetchSemanticsNodes().isNotEmpty()
            }
        }.onFailure { throw AssertionError("\"$text\" is not shown in " + compose.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().joinToString { it.config.toString() } + runCatching { compose.onRoot(useUnmergedTree = true).printToString() }.getOrElse { it.toString() }) }
    }

    /**
     * Covers both address kinds: a plain address whose postal code rule arrives with the picked
     * country, and an extended address whose country also brings regions; both are saved and read
     * back after a reopen.
     */
    @Test
    fun addressRefusesAWrongPostalCodeAndKeepsTheSavedAddress() = restoringStoredAnswers { openQuestionnaire { scenario ->
        openCard("Addresses")
        // A lambda and not a value: each call reads the response live, so a reload that replaces
        // the response's data is seen.
        val hq = { shown(scenario, QuestionnaireFragment::class.java).viewModel.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.hq" } }
        // Text fields inside the scrollable question list, in tree order; the test types indices 0
        // to 3 as street, city, state and postal code.
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(hasScrollToIndexAction()), useUnmergedTree = true)
        type(fields[0], "Hauptstrasse 5")
        type(fields[1], "Berlin")
        type(fields[2], "BE")
        // The first "Please select" opens the country list; the tagged button confirms the pick.
        compose.onAllNodesWithText("Please select")[0].performClick()
        compose.onNodeWithText("Germany").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        // Germany's postal code rule comes from the backend; a code outside it is refused with its format.
        AppHost.waitFor { !hq().addressPostalCodeRegex.regex.isNullOrEmpty() }
        // A four-digit code is refused and a five-digit one then clears the message, matching the
        // NNNNN format the message names.
        type(fields[3], "1011")
        waitShown("Enter a postal code in the format NNNNN.")
        type(fields[3], "10115")
        AppHost.waitFor { compose.onAllNodesWithText("Enter a postal code in the format NNNNN.").fetchSemanticsNodes().isEmpty() }
        // The extended address: the country brings its regions and its postal code rule.
        val site = { shown(scenario, QuestionnaireFragment::class.java).viewModel.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.site" } }
        type(field("ExtendedAddressTextFieldComponentTextfield1", 0), "Market Street 1")
        type(field("ExtendedAddressTextFieldComponentTextfield1", 1), "San Francisco")
        compose.onNodeWithTag("ExtendedAddressCountryDropDownComponentReadOnlyCountryTextField1", useUnmergedTree = true).performClick()
        compose.onNodeWithText("United States").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        // Both the region list and the postal code rule must be there before the region field and
        // the postal code are used.
        AppHost.waitFor { site().sapRegionParameters.isNotEmpty() && !site().postalCodeRegexValues.regex.isNullOrEmpty() }
        waitShown("ExtendedAddressRegionDropDownPOCComponentTextfield1", tag = true)
        // Scrolls the question list until the region field is composed and on screen before it is
        // clicked.
        scrollTo(hasTestTag("ExtendedAddressRegionDropDownPOCComponentTextfield1"))
        compose.onNodeWithTag("ExtendedAddressRegionDropDownPOCComponentTextfield1", useUnmergedTree = true).performClick()
        compose.onNodeWithText("California", substring = true).performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        // Index 2 of the extended address text fields is the postal code; the four-digit value
        // gets the US format message and five digits clear it.
        type(field("ExtendedAddressTextFieldComponentTextfield1", 2), "9410")
        waitShown("Enter a postal code in the format NNNNN or NNNNN-NNNN.")
        type(field("ExtendedAddressTextFieldComponentTextfield1", 2), "94105")
        AppHost.waitFor { compose.onAllNodesWithText("Enter a postal code in the format NNNNN or NNNNN-NNNN.").fetchSemanticsNodes().isEmpty() }
        // Clicking the street field moves focus off the postal code field before the save.
        field("ExtendedAddressTextFieldComponentTextfield1", 0).performClick()
        // The save node is fired through its OnClick semantics action rather than an injected
        // touch, which needs no on-screen position.
        compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        // getAnswerSavedFlow turning true is the signal that the save finished, so reopen starts
        // from saved answers.
        AppHost.waitFor { shown(scenario, QuestionnaireFragment::class.java).viewModel.getAnswerSavedFlow().value }
        reopen(scenario)
        openCard("Addresses")
        waitShown("Hauptstrasse 5")
        val stored = hq().addressAnswer!!
        // The plain address is compared field by field, ending with country code DE picked through
        // the Germany entry.
        assertEquals(listOf("Hauptstrasse 5", "Berlin", "BE", "10115", "DE"), listOf(stored.street, stored.city, stored.state, stored.postalCode, stored.countryCode))
        waitShown("Market Street 1")
        // default holds the extended address's values; the region code CA comes from the
        // California pick.
        val delivery = site().extendedAddressAnswer.default
        assertEquals(listOf("Market Street 1", "San Francisco", "94105", "US", "CA"), listOf(delivery.streetName, delivery.cityName, delivery.streetPostalCode, delivery.countryCode, delivery.regionCode))
    } }

    /**
     * Master data pickers: a commodity reached by drilling down levels, another found by search, a
     * department picked at the top level, all saved and checked after a reopen.
     */
    @Test
    fun masterDataDrillsDownSearchesAndKeepsThePicks() = restoringStoredAnswers { openQuestionnaire { scenario ->
        openCard("Categories")
        // The stored region is found by exact match and shown by name.
        waitShown("California")
        // The read-only field's tag carries the item id, so this opens the commodity picker for
        // that question.
        compose.onNodeWithTag("ChoiceReadOnlyTextField_Doc3110.commodity").performClick()
        // Down from the top through the second and third levels to the fourth.
        drillInto("ParentViewIconButton1", "Information technology")
        drillInto("CommodityComponentIconButton3", "Computer equipment")
        drillInto("CommodityComponentIconButton3", "Notebook computers")
        waitShown("Rugged notebook computers")
        // Checks the fourth-level entry, the first of the two picks counted by "2 Selected".
        compose.onNodeWithTag("ThirdChildCheckBox1").performClick()
        // A search by name finds an entry of another branch.
        compose.onNodeWithTag("MasterDataHomeTextfield1").performClick()
        compose.onNodeWithTag("MasterDataHomeTextfield1").performTextInput("rout")
        // The search waits for the typing to pause for half a second.
        AppHost.waitFor { compose.mainClock.advanceTimeBy(100); compose.onAllNodesWithText("Routers").fetchSemanticsNodes().isNotEmpty() }
        // The first search result checkbox is taken; together with the drilled-down pick the field
        // then shows two selections.
        compose.onAllNodesWithTag("SearchViewCheckBox2")[0].performClick()
        compose.onNodeWithText("Apply").performClick()
        waitShown("2 Selected")
        // A department picked from the top of its list.
        compose.onNodeWithTag("ChoiceReadOnlyTextField_Doc3110.department").performClick()
        // The department checkbox is found by position, level with the "Operations" row, because
        // the checkbox tags repeat on every row.
        clickInRow("ParentViewCheckBox1", "Operations")
        compose.onNodeWithText("Apply").performClick()
        waitShown("Operations")
        compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        // The saved flag must be true before Back, otherwise the reopened questionnaire could show
        // unsaved state.
        AppHost.waitFor { shown(scenario, QuestionnaireFragment::class.java).viewModel.getAnswerSavedFlow().value }
        // Each Apply left one questionnaire screen: Back goes to the overview.
        backToOverview(scenario)
        reopen(scenario)
        openCard("Categories")
        waitShown("2 Selected")
        waitShown("Operations")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // Compared as sets, so the order of the two commodity keys in the stored answer does not
        // matter.
        assertEquals(setOf("43211501", "432222"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.commodity" }.multiValueAnswer!!.toSet())
        assertEquals(listOf("D100"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.department" }.multiValueAnswer)
    } }

    /**
     * Stored keys are changed before the questionnaire is opened, so the app loads them from the
     * backend; restoringStoredAnswers puts the original answers back afterwards.
     */
    @Test
    fun masterDataKeysNoLongerKnownShowThePrompts() = restoringStoredAnswers {
        // Stored keys the master data no longer holds: their exact match finds nothing.
        val answers = storedQuestionnaire().getAsJsonArray("answers")
        // JsonObject.add replaces any existing multiValueAnswer of the region answer with the
        // one-key array.
        answers.map { it.asJsonObject }.first { it["itemId"].asString == "Doc3110.region" }.add("multiValueAnswer", com.google.gson.JsonParser.parseString("[\"US-XX\"]"))
        for (id in listOf("Doc3110.commodity", "Doc3110.department")) {
            // Commodity and department get new answer objects appended, each with an empty answer
            // and one key.
            answers.add(com.google.gson.JsonParser.parseString("{\"itemId\": \"$id\", \"answer\": \"\", \"multiValueAnswer\": [\"X1\"]}"))
        }
        openQuestionnaire { scenario ->
            openCard("Categories")
            val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
            // The three master data lists must be loaded first; otherwise the prompts could show
            // only because nothing was loaded, not because the keys find no match.
            AppHost.waitFor { listOf(model.getCommodityDataItems(), model.getRegionDataItems(), model.getDepartmentDataItems()).all { it.isNotEmpty() } }
            for (prompt in listOf("Select commodity", "Select region", "Select department")) waitShown(prompt)
        }
    }

    /** Back (through the screens the questions opened) to the list, and the questionnaire opened anew. */
    private fun reopen(scenario: ActivityScenario<DashboardActivity>) {
        // Up to five Back presses, each followed by a wait of up to 5 seconds for the resumed list
        // fragment; the loop stops at the first press that reaches it.
        for (step in 1..5) {
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
            // runCatching turns a timed-out wait into a failed result, so the next press is tried
            // instead of failing the test.
            val listShown = runCatching { AppHost.waitFor(5) {
                var resumed = false
                scenario.onActivity { a -> resumed = a.supportFragmentManager.fragments.any { it is QuestionnaireListFragment && it.isResumed } }
                resumed
            } }
            if (listShown.isSuccess) break
        }
        // openRow runs even when the list never showed; its own wait for the list fragment then
        // decides.
        openRow(scenario)
    }

    /** Opens the next level under the listed entry once the backend has said it has one. */
    private fun drillInto(buttonTag: String, label: String) = clickInRow(buttonTag, label)

    /** Clicks the node so tagged in the row of the listed entry, once it shows. */
    private fun clickInRow(tag: String, label: String) {
        // node stays -1 until a poll finds a tagged node in the label's row; the click below uses
        // the index of the last successful poll.
        var node = -1
        AppHost.waitFor {
            val row = compose.onAllNodesWithText(label).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
            val nodes = compose.onAllNodesWithTag(tag).fetchSemanticsNodes()
            // A tagged node counts for the row when its vertical centre lies within the label's
            // bounds widened by one label height on each side: a label from 100 to 140 accepts
            // centres from 60 to 180.
            node = if (row == null) -1 else nodes.indexOfFirst { it.boundsInRoot.center.y in row.top - row.height..row.bottom + row.height }
            node >= 0
        }
        // The index refers to the same query, so the node clicked is the one whose bounds matched.
        compose.onAllNodesWithTag(tag)[node].performClick()
        compose.waitForIdle()
    }

    /**
     * Does not save, so it runs without restoringStoredAnswers; its checks read the view model's
     * answers before any save.
     */
    @Test
    fun textsAndPickLists() = openQuestionnaire { scenario ->
        openCard("Company")
        // Short text: a name outside the question's pattern is refused when the field is left.
        val name = field("MultiLineTextComponentOutLinedTextfield1", 0)
        val about = field("MultiLineTextComponentOutLinedTextfield1", 1)
        type(name, "Acme #1")
        // Clicking the other field leaves the name field; the pattern is checked then, not on each
        // key.
        about.performClick()
        waitShown("Use letters, digits, spaces and . & - only.")
        type(name, "Acme & Sons")
        about.performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Use letters, digits, spaces and . & - only.").fetchSemanticsNodes().isEmpty() }
        // The counter shows the typed length over the limit: the accepted name has 11 characters.
        compose.onNodeWithText("11/40").assertExists()
        // Multi-line text: the stored description is shown and replaced.
        type(about, "Office furniture and fittings.")
        // The description typed has 30 characters, shown against its limit of 200.
        compose.onNodeWithText("30/200").assertExists()
        // The requirement text opens to its whole text.
        compose.onNodeWithText("Show more").performClick()
        waitShown("Show less")
        // A question the buyer made read-only shows its answer and takes no typing.
        waitShown("HRB 12345")
        // The read-only answer's text is shown, but no node with that text accepts text input.
        compose.onNode(hasText("HRB 12345") and hasSetTextAction(), useUnmergedTree = true).assertDoesNotExist()
        // Single-select list: the tooltip shows; "Other" opens a field for the value.
        compose.onNodeWithText("Pick the closest match, or Other").assertExists()
        // The first "Please select" belongs to the single-select list; after "Other" is confirmed,
        // its own text field takes the value.
        compose.onAllNodesWithText("Please select")[0].performClick()
        compose.onNodeWithText("Other").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        type(compose.onNodeWithTag("SingleSelectPickListTextField1"), "Broker")
        // answers maps item id to answer, so the free value typed after "Other" is the stored
        // answer of that list.
        val answers = answers(scenario)
        assertEquals("Acme & Sons", answers.getValue("Doc3110.name"))
        assertEquals("Office furniture and fittings.", answers.getValue("Doc3110.about"))
        assertEquals("Broker", answers.getValue("Doc3110.kind"))
    }

    @Test
    fun answersKeptAfterSaveAndReopen() = restoringStoredAnswers {
        openQuestionnaire { scenario ->
            openCard("Company")
            type(field("MultiLineTextComponentOutLinedTextfield1", 0), "Baker & Co")
            compose.onAllNodesWithText("Please select")[0].performClick()
            compose.onNodeWithText("Distributor").performClick()
            compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
            compose.onAllNodesWithText("Please select")[0].performClick()
            // Restricting the match to nodes inside a dialog keeps the same text elsewhere on
            // screen from being clicked.
            compose.onNode(hasText("Asia") and hasAnyAncestor(isDialog())).performClick()
            // "Other" opens a text field; Apply stays off while it is empty.
            compose.onNode(hasText("Other") and hasAnyAncestor(isDialog())).performClick()
            // With "Other" chosen and its field still empty, Apply is disabled; it turns enabled
            // only after text is typed.
            compose.onNodeWithText("Apply").assertIsNotEnabled()
            type(compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())), "Oceania")
            compose.onNodeWithText("Apply").assertIsEnabled().performClick()
            // openCard toggles a group: this click closes Company, the next opens Figures.
            openCard("Company")
            openCard("Figures")
            // "No" answers the yes/no question, stored below as "false".
            compose.onNodeWithText("No").performClick()
            val staff = field("NumberComponentTextfield1", 0)
            type(staff, "42")
            // Each value is typed and then the staff field is clicked, so every field is left and
            // checked before the next one is typed.
            for ((node, value) in listOf(field("NumberComponentTextfield1", 1) to "3.5", field("PercentageComponentTextfield1") to "12",
                    field("MoneyComponentTextfield1") to "900", field("QuantityComponentTextfield1") to "75")) {
                type(node, value)
                staff.performClick()
            }
            // The last "Please select" on screen is the audit list of the Figures group.
            compose.onAllNodesWithText("Please select").onLast().performClick()
            compose.onNodeWithText("Never audited").performClick()
            compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
            compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
            // "Last saved at" appears once the save went through.
            waitShown("Last saved at")
            // Back to the overview, then the list; the questionnaire opened anew shows what was saved.
            for (step in 1..2) {
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                compose.waitForIdle()
            }
            openRow(scenario)
            openCard("Company")
            waitShown("Baker & Co")
            waitShown("Distributor")
            openCard("Company")
            openCard("Figures")
            // The quantity shown as "75.00" means the Figures answers were loaded and formatted.
            waitShown("75.00")
            val answers = answers(scenario)
            // The stored forms differ by type: staff and rating keep the typed text, while share,
            // revenue and capacity come back with two decimals, the share with a percent sign.
            assertEquals(listOf("Baker & Co", "Distributor", "false", "42", "3.5", "12.00%", "900.00", "75.00", "Never audited"),
                listOf("name", "kind", "listed", "staff", "rating", "share", "revenue", "capacity", "audit").map { answers["Doc3110.$it"] })
            // The markets answer keeps the list pick first and the value typed after "Other"
            // second.
            assertEquals(listOf("Asia", "Oceania"), held(scenario, "Doc3110.markets").multiValueAnswer)
        }
    }

    /**
     * Returns the first answer with that item id; first throws if the questionnaire holds none.
     */
    private fun held(scenario: ActivityScenario<DashboardActivity>, itemId: String) =
        shown(scenario, QuestionnaireFragment::class.java).viewModel.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == itemId }

    /**
     * Yes/no, the four number kinds with their ranges, clearing a stored date, and a date pick
     * list's "Other" entry, checked through the view model's answers.
     */
    @Test
    fun yesNoNumbersAndDates() = openQuestionnaire { scenario ->
        openCard("Figures")
        compose.onNodeWithText("Yes").performClick()
        // Whole number: a count outside the range is refused when the field is left.
        val staff = field("NumberComponentTextfield1", 0)
        val score = field("NumberComponentTextfield1", 1)
        // The value 250000 is above the allowed 100000; leaving the field shows the range message,
        // and 250 then clears it.
        type(staff, "250000")
        score.performClick()
        waitShown("Enter a value between 1 and 100000.")
        type(staff, "250")
        score.performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Enter a value between 1 and 100000.").fetchSemanticsNodes().isEmpty() }
        // Decimal, percentage, money and quantity: each refused outside its range, then taken.
        refusedThenTaken(score, "12.5", "7.5", "Enter a value between 0 and 10.", staff)
        refusedThenTaken(field("PercentageComponentTextfield1"), "150", "35", "Enter a value between 0 and 100.", staff)
        // Money allows up to 1000000000: 2000000000 is refused, 2500000 taken.
        refusedThenTaken(field("MoneyComponentTextfield1"), "2000000000", "2500000", "Enter a value between 0 and 1000000000.", staff)
        // Quantity starts at 1, so 0 is refused and 1200 taken.
        refusedThenTaken(field("QuantityComponentTextfield1"), "0", "1200", "Enter a value between 1 and 1000000.", staff)
        // A stored date is cleared.
        waitShown("2001-05-14")
        compose.onNodeWithText("Clear").performClick()
        AppHost.waitFor { compose.onAllNodesWithText("2001-05-14").fetchSemanticsNodes().isEmpty() }
        // A date pick list's "Other" entry opens the date field.
        compose.onAllNodesWithText("Please select").onLast().performClick()
        compose.onNodeWithText("Other").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        // The date field that "Other" opens is found by its tag.
        waitShown("DataPickerSingleselectOtherPickListTextField1", tag = true)
        val answers = answers(scenario)
        assertEquals("true", answers.getValue("Doc3110.listed"))
        assertEquals("250", answers.getValue("Doc3110.staff"))
        assertEquals("7.5", answers.getValue("Doc3110.rating"))
        // Share, revenue and capacity come back with two decimals, grouping commas and, for share,
        // a percent sign; the cleared founding date is the empty string.
        assertEquals(listOf("35.00%", "2,500,000.00", "1,200.00", ""), listOf("Doc3110.share", "Doc3110.revenue", "Doc3110.capacity", "Doc3110.founded").map { answers[it] })
    }

    /**
     * A refused amount's message must survive the group being closed and opened again.
     */
    @Test
    fun refusedAmountKeepsItsMessageWhenTheGroupIsOpenedAgain() = openQuestionnaire { scenario ->
        openCard("Figures")
        type(field("MoneyComponentTextfield1"), "2000000000")
        field("NumberComponentTextfield1", 0).performClick()
        waitShown("Enter a value between 0 and 1000000000.")
        // Closed and opened again, the group composes the refused amount's field anew.
        openCard("Figures")
        openCard("Figures")
        waitShown("Enter a value between 0 and 1000000000.")
    }

    /** Types a value the field's check refuses (its message shows when the field is left), then one it takes. */
    private fun refusedThenTaken(node: SemanticsNodeInteraction, refused: String, taken: String, message: String, elsewhere: SemanticsNodeInteraction) {
        // Each step ends by clicking elsewhere, since the checks run when the field is left.
        type(node, refused)
        elsewhere.performClick()
        waitShown(message)
        type(node, taken)
        elsewhere.performClick()
        // The wait passes only when no node shows the message, so the accepted value must have
        // cleared it.
        AppHost.waitFor { compose.onAllNodesWithText(message).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun wholeNumberWithThousandsCommaIsRangeChecked() = openQuestionnaire { _ ->
        // A whole number typed with a thousands comma gets the range message when the field is left.
        openCard("Figures")
        // The message is expected, which holds only if the comma is taken as grouping: read as
        // 250000 the value is above 100000, while 250 would be in range.
        type(field("NumberComponentTextfield1", 0), "250,000")
        field("NumberComponentTextfield1", 1).performClick()
        waitShown("Enter a value between 1 and 100000.")
    }

    /**
     * Repeatable contacts are added, edited with Cancel and with update, and one deleted; an
     * office is added in a nested repeatable; after save and reopen the stored alternatives are
     * checked.
     */
    @Test
    fun repeatableSections() = restoringStoredAnswers { openQuestionnaire { scenario ->
        openCard("Contacts")
        addContact("Ann Lee", "ann@example.com")
        addContact("Bob Ray", "bob@example.com")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // contactNames reads the repeatable answers in alternative order, so the two contacts
        // appear in the order added.
        assertEquals(listOf("Ann Lee", "Bob Ray"), contactNames(model))
        // Edit the first: an e-mail outside the pattern is refused; Cancel leaves the contact as it was.
        contactButtons("Contact 1")[0].performClick()
        waitShown("RepeatableScreenTextButton1", tag = true)
        type(field("MultiLineTextComponentOutLinedTextfield1", 0), "Ann Smith")
        type(field("MultiLineTextComponentOutLinedTextfield1", 1), "ann at example")
        field("MultiLineTextComponentOutLinedTextfield1", 0).performClick()
        waitShown("Enter an e-mail address.")
        // Button1 of the repeatable screen is pressed as Cancel; the names checked after it are
        // unchanged, including the first contact's name.
        compose.onNodeWithTag("RepeatableScreenTextButton1").performClick()
        waitShown("Add Contact")
        assertEquals(listOf("Ann Lee", "Bob Ray"), contactNames(model))
        // Edit it again and update it.
        contactButtons("Contact 1")[0].performClick()
        waitShown("RepeatableScreenTextButton1", tag = true)
        type(field("MultiLineTextComponentOutLinedTextfield1", 0), "Ann Smith")
        field("MultiLineTextComponentOutLinedTextfield1", 1).performClick()
        // Button2 saves the edit, as it does for a new contact in addContact.
        compose.onNodeWithTag("RepeatableScreenTextButton2").performClick()
        waitShown("Add Contact")
        assertEquals(listOf("Ann Smith", "Bob Ray"), contactNames(model))
        // The alternative's edit has ended: a comment on a plain question opens its own screen.
        openCard("Company")
        // The first AddComment belongs to a plain question of the Company group and opens the
        // comment screen.
        compose.onAllNodesWithTag("AddComment", useUnmergedTree = true)[0].performClick()
        waitShown("CommentField", tag = true)
        // Back leaves the comment screen without saving it.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        openCard("Company")
        // Scrolls to the contacts' section so the Sites subsection below it can be reached.
        scrollTo(hasText("Add Contact"))
        // The repeatable section nested in the "Sites" subsection: an office added.
        compose.onNodeWithText("Sites", substring = true).performClick()
        waitShown("Add Office")
        compose.onNodeWithText("Add Office").performClick()
        waitShown("RepeatableScreenTextButton2", tag = true)
        type(field("MultiLineTextComponentOutLinedTextfield1", 0), "Leipzig")
        type(field("MultiLineTextComponentOutLinedTextfield1", 1), "Marktplatz 1")
        // Clicking the first field leaves the second before the office is saved.
        field("MultiLineTextComponentOutLinedTextfield1", 0).performClick()
        compose.onNodeWithTag("RepeatableScreenTextButton2").performClick()
        waitShown("Office 1")
        // Delete the second contact.
        contactButtons("Contact 2")[1].performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Contact 2").fetchSemanticsNodes().isEmpty() }
        // The view model already holds one contact, before any save.
        assertEquals(listOf("Ann Smith"), contactNames(model))
        // Saved and opened again: the kept contact and the office.
        compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        waitShown("Last saved at")
        for (step in 1..2) {
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        openRow(scenario)
        openCard("Contacts")
        waitShown("Contact 1")
        // No "Contact 2" row is composed after reopen, so the deleted contact was not stored.
        assertTrue(compose.onAllNodesWithText("Contact 2").fetchSemanticsNodes().isEmpty())
        val reopened = shown(scenario, QuestionnaireFragment::class.java).viewModel.getQuestionnaireResponse().value!!.data!!.answers!!
        // Each answer is flattened to alternative and answer in the listed id order; the kept
        // contact and the single office are both at alternative 0.
        assertEquals(listOf("0:Ann Smith", "0:ann@example.com", "0:Leipzig", "0:Marktplatz 1"),
            listOf("Doc3110.contactName", "Doc3110.contactMail", "Doc3110.officeCity", "Doc3110.officeStreet").flatMap { id -> reopened.filter { it.itemId == id }.map { it.alternative + ":" + it.answer } })
    } }

    /**
     * Tax numbers depend on the country picked: Germany brings two fields, and the VAT number is
     * checked against its format.
     */
    @Test
    fun taxNumbersPerCountry() = openQuestionnaire { scenario ->
        openCard("Tax and bank")
        compose.onNodeWithTag("ChoiceReadOnlyTextField_Doc3110.tax").performClick()
        waitShown("Germany")
        compose.onNodeWithText("Germany").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        // Germany asks for two numbers; a number in the wrong format is refused.
        waitShown("VAT registration number")
        waitShown("Tax number")
        // Index 0 of the tax text fields is the VAT number, index 1 the tax number.
        val vat = field("TaxComponentTextField1", 0)
        // A short value is typed and left, then another short one; the format message is awaited
        // after the second, and a full value of DE and nine digits clears it.
        type(vat, "DE12")
        field("TaxComponentTextField1", 1).performClick()
        type(vat, "DE123")
        waitShown("Enter the number as DE and nine digits.")
        type(vat, "DE123456789")
        AppHost.waitFor { compose.onAllNodesWithText("Enter the number as DE and nine digits.").fetchSemanticsNodes().isEmpty() }
        field("TaxComponentTextField1", 1).performClick()
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // The tax answer holds one entry per tax field; entries may be null, hence the safe call
        // on itemTag.
        val tax = model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.tax" }.taxDataAnswer.answers
        // The VAT value typed is read back from the entry tagged TaxNumber.
        assertEquals("DE123456789", tax.first { it?.itemTag == "TaxNumber" }!!.answer)
    }

    /**
     * requireStored marks the IBAN and control key entries of the bank question required in the
     * stored items before the questionnaire loads; restoringStoredAnswers puts the items back.
     */
    @Test
    fun bankAccountFields() = restoringStoredAnswers { requireStored("Doc3110.bank", "bankAccountStandardID", "controlKey"); openQuestionnaire { scenario ->
        openCard("Tax and bank")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // Reads the bank answer live on each call, so values set after a reload are seen.
        val bank = { model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.bank" } }
        // The country brings its bank rules from the backend; a list, a yes/no and text fields.
        pick("BankSingleListFieldComponentTextField1", 0, "Germany")
        // The account rule arrives with the country; waiting for it means the ten-digit check is
        // in place before a number is typed.
        AppHost.waitFor { bank().bankValidationParameters.accountNumberRegex == "^\\d{10}$" }
        // Index 1 is the yes/no list, stored as collectionAuthorisationIndicator true; index 2 is
        // the account type.
        pick("BankSingleListFieldComponentTextField1", 1, "Yes")
        pick("BankSingleListFieldComponentTextField1", 2, "Savings account")
        type(field("BankTextFieldComponentTextField1", 0), "Rhine Savings Bank")
        // An account number outside the country's rule is refused.
        val number = field("BankTextFieldComponentTextField1", 2)
        // Five digits miss the ten-digit rule and get the message; ten digits clear it.
        type(number, "12345")
        waitShown("Enter the account number in the format of the bank's country.")
        type(number, "1234567890")
        AppHost.waitFor { compose.onAllNodesWithText("Enter the account number in the format of the bank's country.").fetchSemanticsNodes().isEmpty() }
        // Clicking the bank name field leaves the account number field before the save.
        field("BankTextFieldComponentTextField1", 0).performClick()
        // The bank answer after a save and a reload from the backend, not the one the app held
        // before the save.
        val kept = saveAndReload(model).first { it.itemId == "Doc3110.bank" }.bankAccountAnswer
        assertEquals(listOf("DE", "Rhine Savings Bank", "1234567890", "Savings account", true),
            listOf(kept.country, kept.bankName, kept.accountNumber, kept.bankAccountType, kept.collectionAuthorisationIndicator))
        // The IBAN and the control key, which the buyer requires, are left empty: a stopped submit says so under each.
        compose.onNodeWithText("Submit").performClick()
        // Runs main-looper tasks due within the next 600 ms, so delayed work started by Submit
        // gets to run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // A positive error count means the submit was stopped by the checks.
        AppHost.waitFor { model.getErrorCount() > 0 }
        scrollTo(hasText("Control key *"))
        // For a text, the largest top among its nodes, that is the lowest one on screen.
        val top = { text: String -> compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().maxOf { it.boundsInRoot.top } }
        val messages = compose.onAllNodesWithText("This field is required.", useUnmergedTree = true).fetchSemanticsNodes().map { it.boundsInRoot.top }
        // Each message within its field's row, as tall as the IBAN's.
        val row = top("Control key *") - top("IBAN *")
        for (label in listOf("IBAN *", "Control key *")) assertTrue(label, messages.any { it > top(label) && it < top(label) + row })
        // The stored status stays Invited, so nothing was submitted to the backend.
        assertEquals("Invited", storedQuestionnaire()["status"].asString)
    } }

    @Test
    fun bankTextFieldStoresTypedText() = restoringStoredAnswers { openQuestionnaire { scenario ->
        openCard("Tax and bank")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        pick("BankSingleListFieldComponentTextField1", 0, "Germany")
        // The answer holds the text as typed, not the text before the edit.
        type(field("BankTextFieldComponentTextField1", 0), "Rhine Savings Bank")
        // Reads the bank answer's answer field right after typing, with no save, so the value set
        // by the edit is checked.
        assertEquals("Rhine Savings Bank", model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.bank" }.answer)
    } }

    /**
     * A gateway link opened after confirmation, a certificate's fields filled and reloaded, then a
     * submit refused without the certificate number.
     */
    @Test
    fun certificatesAndGatewayLinks() = restoringStoredAnswers { openQuestionnaire { scenario ->
        // The gateway's link opens, once confirmed, in the browser.
        openCard("Documents")
        scrollTo(hasTestTag("GatewayComponentText1"))
        compose.onNodeWithTag("GatewayComponentText1").performClick()
        // GatewayComponentText1 opens the link's confirmation and GatewayComponentText6 confirms
        // it.
        compose.onNodeWithTag("GatewayComponentText6").performClick()
        // The application's shadow returns the next activity start it recorded, here the view
        // intent for the link.
        val opened = org.robolectric.Shadows.shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW to "https://www.vendor.example", opened.action to opened.dataString)
        // Closes the Documents group so the Certifications group can be opened.
        openCard("Documents")
        // A certificate's list, yes/no, text and multi-line fields.
        openCard("Certifications")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // Indices 0 to 2 of the certificate lists are type, location and certified.
        pick("CertificateSingleListFieldComponentTextField1", 0, "ISO 9001")
        pick("CertificateSingleListFieldComponentTextField1", 1, "Germany")
        pick("CertificateSingleListFieldComponentTextField1", 2, "Yes")
        type(field("CertificateTextFieldComponentTextfield1", 0), "QM-2291")
        // Index 2 is the multi-line description; index 1 is left empty, and clicking it moves
        // focus off the description.
        type(field("CertificateTextFieldComponentTextfield1", 2), "Design and making of office furniture.")
        field("CertificateTextFieldComponentTextfield1", 1).performClick()
        // The date picker's Ok takes today as the effective date.
        scrollTo(hasTestTag("CertificateDateFieldComponentDateonlyTextfield1"))
        // The date field is fired through its OnClick action; the picker then opens with an Ok
        // button.
        compose.onAllNodesWithTag("CertificateDateFieldComponentDateonlyTextfield1")[0].performSemanticsAction(SemanticsActions.OnClick)
        waitShown("Ok")
        compose.onNodeWithText("Ok").performClick()
        // Today's date in the same month/day/year form the certificate stores as its effective
        // date.
        val today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"))
        // Save and reload, then the certificate answer the backend sent back.
        val kept = saveAndReload(model).first { it.itemId == "Doc3110.iso" }.certificateAnswer
        assertEquals(listOf("ISO 9001", "DE", true, "QM-2291", "Design and making of office furniture.", today, ""),
            listOf(kept.certificateType, kept.certificateLocation, kept.certified, kept.certificateNumber, kept.description, kept.effectiveDate, kept.expirationDate))
        // A required certificate without its number is refused when the questionnaire is submitted.
        type(field("CertificateTextFieldComponentTextfield1", 0), "")
        field("CertificateTextFieldComponentTextfield1", 1).performClick()
        compose.onNodeWithText("Submit").performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // The refused certificate answer shows up among the visible answers after the stopped
        // submit.
        AppHost.waitFor { model.getVisibleAnswers().any { it.itemId == "Doc3110.iso" } }
        val refused = model.getVisibleAnswers().first { it.itemId == "Doc3110.iso" }
        // Both the answer's general error and the certificate number's own error carry the
        // required message.
        assertEquals("This field is required." to "This field is required.", refused.errorResponse.errorString to refused.certificateAnswerError.certificateNumberError)
        // The stored status stays Invited: the refused submit reached no backend change.
        assertEquals("Invited", storedQuestionnaire()["status"].asString)
    } }

    @Test
    fun certificateFilePicked() = openQuestionnaire { scenario ->
        // The certificate holds no file yet: the picked one is shown by its name.
        openCard("Certifications")
        scrollTo(hasTestTag("CertificateAttachmentFieldComponentText2"))
        // The attachment text opens the picker; pick answers it with a file of that name and
        // content.
        pick(scenario, { compose.onNodeWithTag("CertificateAttachmentFieldComponentText2").performClick() }, "iso-9001.pdf", "ISO 9001, QM-2291.".toByteArray())
        waitShown("iso-9001.pdf")
    }

    /** Chooses the entry in the n-th list field tagged so. */
    private fun pick(tag: String, n: Int, entry: String) {
        scrollTo(hasTestTag(tag))
        compose.onAllNodesWithTag(tag, useUnmergedTree = true)[n].performClick()
        waitShown(entry)
        // Clicks the last of the nodes whose text is exactly the entry; waitShown before it also
        // matched substrings.
        compose.onAllNodesWithText(entry).onLast().performClick()
        // The pick is confirmed with the same tagged button every list picker uses.
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        compose.waitForIdle()
    }

    /** Saves, then loads the questionnaire again as the app does after a submit: the answers it then holds. */
    private fun saveAndReload(model: app.questionnaire5.QuestionnaireViewModel): List<com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem> {
        compose.onNodeWithText("Save").performClick()
        AppHost.waitFor { model.getAnswerSavedFlow().value }
        val before = model.getQuestionnaireResponse().value!!.data
        model.getQuestionnaireData(model.getDId(), model.getViewMode())
        // The identity check !== keeps the old data, still held before the reload arrives, from
        // ending the wait.
        AppHost.waitFor { model.getQuestionnaireResponse().value?.data.let { it != null && it !== before && it.answers != null } }
        return model.getQuestionnaireResponse().value!!.data!!.answers!!
    }

    /**
     * A reference document fetched from the backend, then a required comment on the multi-select
     * list added, edited and deleted.
     */
    @Test
    fun commentsAndReferenceDocuments() = openQuestionnaire { scenario ->
        // The reference document of an attachment question is downloaded from the backend.
        openCard("Documents")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // Attachment streams are keyed by file name; the wait ends once the reference document's
        // stream is there.
        AppHost.waitFor { model.getAttachmentStreams().value?.containsKey("supplier-guide.txt") == true }
        assertEquals("How to answer the supplier registration questionnaire.\n", model.getAttachmentStreams().value!!.getValue("supplier-guide.txt").readBytes().decodeToString())
        openCard("Documents")
        openCard("Company")
        // The single- and the multi-select list take comments. On the multi-select, a comment is required: the empty field refuses it.
        compose.onAllNodesWithTag("AddComment", useUnmergedTree = true).assertCountEquals(2)[1].performClick()
        waitShown("CommentField", tag = true)
        // Clicking the empty comment field shows the required message.
        field("CommentField").performClick()
        waitShown("This field is required.")
        type(field("CommentField"), "Checked by purchasing")
        // ApplyButton stores the comment and goes back to the questions, where it is shown.
        compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
        waitShown("Checked by purchasing")
        // Edit, then delete it.
        compose.onNodeWithTag("EditComment", useUnmergedTree = true).performClick()
        waitShown("CommentField", tag = true)
        type(field("CommentField"), "Checked twice")
        compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
        waitShown("Checked twice")
        // The edit replaced the comment; the list holds only the edited text.
        assertEquals(listOf("Checked twice"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.markets" }.comments!!.map { it.comment })
        compose.onNodeWithTag("DeleteComment", useUnmergedTree = true).performClick()
        // After delete, the markets answer's comments are null or empty.
        AppHost.waitFor { model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.markets" }.comments.isNullOrEmpty() }
    }

    /**
     * Two comments with the same text are added to the multi-select list; deleting the first must
     * leave one.
     */
    @Test
    fun deletingOneOfTwoEqualCommentsKeepsTheOther() = openQuestionnaire { scenario ->
        openCard("Company")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        for (n in 1..2) {
            // Index 1 of AddComment is the multi-select list's, as in
            // commentsAndReferenceDocuments.
            compose.onAllNodesWithTag("AddComment", useUnmergedTree = true)[1].performClick()
            waitShown("CommentField", tag = true)
            type(field("CommentField"), "Checked by purchasing")
            compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
            // AddComment shown again means the comment screen closed and the questions are back.
            waitShown("AddComment", tag = true)
        }
        // Two delete buttons, one per comment; the first is deleted.
        compose.onAllNodesWithTag("DeleteComment", useUnmergedTree = true).assertCountEquals(2)[0].performClick()
        compose.waitForIdle()
        // Exactly one comment with that text remains on the markets answer.
        assertEquals(listOf("Checked by purchasing"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.markets" }.comments!!.map { it.comment })
    }

    @Test
    fun questionAttachmentPickedUploadedAndDownloaded() = openQuestionnaire { scenario ->
        restoringStoredAnswers {
            openCard("Documents")
            waitShown("AttachmentComponentOutLinedButton1", tag = true)
            // Looks up the fragment on each call, since reopening the questionnaire brings a new
            // fragment and view model.
            val model = { shown(scenario, QuestionnaireFragment::class.java).viewModel }
            val insurance = { model().getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.insurance" } }
            // A file of a restricted type is refused with the file-not-supported dialog; one above the size limit by the validator.
            pick(scenario, { compose.onNodeWithTag("AttachmentComponentOutLinedButton1").performClick() }, "setup.exe", ByteArray(16))
            waitShown("File not supported")
            compose.onNodeWithText("OK").performClick()
            // 5,000,001 bytes are refused with the size message instead of the dialog.
            pick(scenario, { compose.onNodeWithTag("AttachmentComponentOutLinedButton1").performClick() }, "scan.pdf", ByteArray(5_000_001))
            waitShown("Maximum file size reached.")
            // Neither refused file set an attachment answer.
            assertEquals(null, insurance().attachmentAnswer)
            // An accepted file is attached, sent with the save and stored by the backend under a download URL.
            val policy = "Policy 42: general liability, 2027.".toByteArray()
            pick(scenario, { compose.onNodeWithTag("AttachmentComponentOutLinedButton1").performClick() }, "insurance.pdf", policy)
            waitShown("insurance.pdf")
            AppHost.waitFor { compose.onAllNodesWithText("Maximum file size reached.").fetchSemanticsNodes().isEmpty() }
            // The attachment answer holds the picked bytes as Base64 before any save.
            assertEquals(java.util.Base64.getEncoder().encodeToString(policy), insurance().attachmentAnswer!!.fileContents)
            compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
            waitShown("Last saved at")
            // Reopened from the list, the answer holds the stored file's URL; a tap downloads it, the next saves it to Downloads and opens it.
            for (step in 1..2) {
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                compose.waitForIdle()
            }
            openRow(scenario)
            openCard("Documents")
            waitShown("insurance.pdf")
            // After reopen the answer holds the backend's download path for this document and item
            // instead of contents.
            assertTrue(insurance().attachmentAnswer!!.downloadUrl!!.startsWith("questionnaire/downloadAttachment/responses?docId=Doc3110&parentBid=Doc3110.insurance"))
            // The first tap downloads the file into the view model's attachment streams; the wait
            // ends when its name is a key.
            compose.onNodeWithTag("AttachmentComponentText9", useUnmergedTree = true).performClick()
            AppHost.waitFor { model().getAttachmentStreams().value?.containsKey("insurance.pdf") == true }
            // mkdirs makes sure the public Downloads directory exists before the second tap writes
            // into it.
            val downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
            // The second tap writes the downloaded file into Downloads under its name and starts a
            // chooser to open it.
            compose.onNodeWithTag("AttachmentComponentText9", useUnmergedTree = true).performClick()
            assertEquals(policy.decodeToString(), java.io.File(downloads, "insurance.pdf").readText())
            scenario.onActivity { a ->
                val started = generateSequence { org.robolectric.Shadows.shadowOf(a.application).nextStartedActivity }.toList()
                val chooser = started.last { it.action == android.content.Intent.ACTION_CHOOSER }
                // The chooser wraps the view intent in EXTRA_INTENT, read with the typed
                // getParcelableExtra.
                val view = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
                // Handed on as a content URI of the app's file provider, which reads the saved file.
                assertEquals("content", view.data!!.scheme)
                // Reading the URI through the content resolver returns the saved file's bytes.
                assertEquals(policy.decodeToString(), a.contentResolver.openInputStream(view.data!!)!!.reader().readText())
            }
        }
    }

    @Test
    fun commentWithAttachment() = openQuestionnaire { scenario ->
        restoringStoredAnswers {
            openCard("Documents")
            scrollTo(hasText("Trade licences held", substring = true))
            // The stored comment shown means the Documents answers, with their comments, were
            // loaded.
            waitShown("Two licences held, scans to follow")
            // Leaving an unsaved comment asks first: Cancel stays on it, Discard leaves it unsaved.
            compose.onNodeWithTag("AddComment", useUnmergedTree = true).performClick()
            waitShown("CommentField", tag = true)
            type(field("CommentField"), "Draft note")
            // The left icon of the comment screen's top row closes it; with unsaved text it asks
            // first.
            topBarIcon(left = true).performClick()
            waitShown("Discard changes?")
            compose.onNodeWithText("Cancel").performClick()
            AppHost.waitFor { compose.onAllNodesWithText("Discard changes?").fetchSemanticsNodes().isEmpty() }
            topBarIcon(left = true).performClick()
            waitShown("Discard changes?")
            compose.onNodeWithText("Discard").performClick()
            waitShown("AddComment", tag = true)
            // After Discard no node shows the draft text.
            assertTrue(compose.onAllNodesWithText("Draft note").fetchSemanticsNodes().isEmpty())
            // The comment stored before is edited in place.
            compose.onNodeWithTag("EditComment", useUnmergedTree = true).performClick()
            waitShown("CommentField", tag = true)
            type(field("CommentField"), "Two licences held, scans attached")
            compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
            waitShown("Two licences held, scans attached")
            // A comment with a picked file: the file goes with it, and with the save to the backend.
            compose.onNodeWithTag("AddComment", useUnmergedTree = true).performClick()
            waitShown("CommentField", tag = true)
            type(field("CommentField"), "Licence scans attached")
            val scan = "Trade licence 7781, valid to 2028.".toByteArray()
            // The right top-bar icon starts the file picker for the comment's attachment.
            pick(scenario, { topBarIcon(left = false).performClick() }, "licence.txt", scan)
            waitShown("licence.txt")
            compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
            waitShown("Licence scans attached")
            waitShown("AttachmentName", tag = true)
            // The attachment name node's Text property holds exactly the picked file's name.
            assertEquals(listOf("licence.txt"), compose.onNodeWithTag("AttachmentName", useUnmergedTree = true).fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsProperties.Text].map { it.text })
            compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
            waitShown("Last saved at")
            // Reads the answer as stored by the backend, not as the app holds it.
            val sent = { storedQuestionnaire().getAsJsonArray("answers").map { it.asJsonObject }.firstOrNull { it["itemId"].asString == "Doc3110.licences" } }
            // The wait ends once the save has stored the licences answer.
            AppHost.waitFor { sent() != null }
            // The comment the answer held from the backend stays, edited, and the new one follows it.
            val comments = sent()!!.getAsJsonArray("comments").map { it.asJsonObject }
            assertEquals(listOf("Two licences held, scans attached", "Licence scans attached"), comments.map { it["comment"].asString })
            val comment = comments[1]
            // The new comment's attachment carries a download URL ending in the attachment's bid.
            val url = comment.getAsJsonObject("attachment")["downloadUrl"].asString
            // The stored attachment is the one whose bid ends the comment's URL; its name and
            // decoded contents must match the pick.
            val kept = storedList("attachments").map { it.asJsonObject }.first { url.endsWith("attachmentBid=" + it["attachmentBid"].asString) }
            assertEquals(listOf("licence.txt", scan.decodeToString()), listOf(kept["fileName"].asString, java.util.Base64.getDecoder().decode(kept["fileContents"].asString).decodeToString()))
            // Apply left one questionnaire screen: Back goes to the overview.
            backToOverview(scenario)
        }
    }

    /**
     * Takes the questions' nav controller first, presses Back once, and polls the current route on
     * the main thread until it is the overview route.
     */
    private fun backToOverview(scenario: ActivityScenario<DashboardActivity>) {
        val nav = shown(scenario, QuestionnaireFragment::class.java).navController!!
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        AppHost.waitFor { var at: String? = null; scenario.onActivity { at = nav.currentDestination?.route }; at == app.questionnaire2.ScreenRoute.OverviewRoute.route }
    }

    /** Picks a file of that name and content: the picker [open] starts gets back the app provider's Uri of it, its content registered with the resolver. */
    private fun pick(scenario: ActivityScenario<DashboardActivity>, open: () -> Unit, name: String, content: ByteArray) {
        // open must start the picker before the shadow is asked for the request; the file is then
        // written, the request checked to be ACTION_OPEN_DOCUMENT, and answered with RESULT_OK and
        // the file's provider URI.
        open()
        compose.waitForIdle()
        scenario.onActivity { a ->
            val file = java.io.File(a.cacheDir, name).apply { writeBytes(content) }
            val request = org.robolectric.Shadows.shadowOf(a).nextStartedActivityForResult
            assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            val uri = androidx.core.content.FileProvider.getUriForFile(a, "com.sap.ariba.mint.provider", file)
            // The shadow resolver returns these bytes for that URI, so reading it needs no real
            // provider call.
            org.robolectric.Shadows.shadowOf(a.contentResolver).registerInputStream(uri, content.inputStream())
            org.robolectric.Shadows.shadowOf(a).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
        }
        // Lets the app handle the result and recompose before the caller checks the file name.
        compose.waitForIdle()
    }

    /** The comment screen's close (left) or attach (right) icon, the clickable nodes at the top. */
    private fun topBarIcon(left: Boolean): SemanticsNodeInteraction {
        // Clickable nodes that take no text; the smallest top among them is the top row of the
        // comment screen.
        val nodes = compose.onAllNodes(androidx.compose.ui.test.hasClickAction() and !hasSetTextAction(), useUnmergedTree = true).fetchSemanticsNodes()
        val top = nodes.minOf { it.boundsInRoot.top }
        // Nodes whose top is within 1 px of that top count as the row; the leftmost or rightmost
        // one is returned.
        val row = nodes.filter { it.boundsInRoot.top < top + 1 }
        val id = (if (left) row.minBy { it.boundsInRoot.left } else row.maxBy { it.boundsInRoot.left }).id
        // The returned interaction matches that node by its semantics id, so later changes in text
        // or tags do not move it.
        return compose.onNode(androidx.compose.ui.test.SemanticsMatcher("node $id") { it.id == id }, useUnmergedTree = true)
    }

    /** Runs the block and puts back the stand-in's stored answers and items of the questionnaire, and its attachments. */
    private fun restoringStoredAnswers(block: () -> Unit) {
        // Deep copies keep the snapshot apart from the live store that the block changes.
        val answers = storedQuestionnaire().get("answers").deepCopy()
        val draft = storedQuestionnaire().get("draft")?.deepCopy()
        val status = storedQuestionnaire().get("status").deepCopy()
        // Only the count of attachments is kept; entries appended by the block are removed at the
        // end.
        val attachments = storedList("attachments").size()
        val items = storedQuestionnaire().get("items").deepCopy()
        // The finally block restores even when the block throws, so a failed test leaves the
        // stored data as before.
        try {
            block()
        } finally {
            storedQuestionnaire().add("answers", answers)
            storedQuestionnaire().add("status", status)
            storedQuestionnaire().add("items", items)
            // A draft that did not exist before is removed; one that did is put back.
            if (draft == null) storedQuestionnaire().remove("draft") else storedQuestionnaire().add("draft", draft)
            // Removes entries at the old count until the list is back to that size, so earlier
            // attachments stay and the appended ones go.
            while (storedList("attachments").size() > attachments) storedList("attachments").remove(attachments)
        }
    }

    /** Marks the stored questionnaire's items of those ids required, as the buyer would. */
    private fun requireStored(vararg ids: String) {
        // Walks the items and their nested items, marking each whose id is in ids required;
        // addProperty replaces an existing required value.
        fun mark(items: com.google.gson.JsonArray) {
            for (item in items.map { it.asJsonObject }) {
                if (item["itemId"].asString in ids) item.addProperty("required", true)
                item.getAsJsonArray("items")?.let { mark(it) }
            }
        }
        mark(storedQuestionnaire().getAsJsonArray("items"))
    }

    /** The stand-in's live stored list of that name. */
    private fun storedList(name: String): com.google.gson.JsonArray {
        // Reads the backend's private store field by reflection from AppHost.backend and calls its
        // private list method with the list's name.
        val store = backend.StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)
        return store.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(store, name) as com.google.gson.JsonArray
    }

    /**
     * The stored questionnaire with docId Doc3110; first throws if the store holds none.
     */
    private fun storedQuestionnaire(): com.google.gson.JsonObject =
        storedList("questionnaires").map { it.asJsonObject }.first { it["docId"].asString == "Doc3110" }

    /** Adds a contact from the repeatable section's "Add Contact" button. */
    private fun addContact(name: String, mail: String) {
        // The repeatable screen's Button2 adds the contact; focus is moved off the mail field
        // first, so its check runs before the save.
        compose.onNodeWithText("Add Contact").performClick()
        waitShown("RepeatableScreenTextButton2", tag = true)
        type(field("MultiLineTextComponentOutLinedTextfield1", 0), name)
        type(field("MultiLineTextComponentOutLinedTextfield1", 1), mail)
        field("MultiLineTextComponentOutLinedTextfield1", 0).performClick()
        compose.onNodeWithTag("RepeatableScreenTextButton2").performClick()
        // "Add Contact" shown again means the repeatable screen closed.
        waitShown("Add Contact")
    }

    /** The edit and delete buttons of a contact's row (the buttons level with its label), in order. */
    private fun contactButtons(row: String): List<SemanticsNodeInteraction> {
        // Clickable nodes whose centre lies within the label's height and that start at or right
        // of the label's right edge, ordered left to right; edit at 800 and delete at 900 give
        // edit, then delete.
        val label = compose.onNodeWithText(row).fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(androidx.compose.ui.test.hasClickAction())
        // The indices come from the same merged-tree query, so each interaction maps back to the
        // matched node.
        return buttons.fetchSemanticsNodes().withIndex()
            .filter { (_, n) -> n.boundsInRoot.center.y in label.top..label.bottom && n.boundsInRoot.left >= label.right }
            .sortedBy { it.value.boundsInRoot.left }.map { buttons[it.index] }
    }

    /** The contacts' names, in alternative order, as the app holds them. */
    private fun contactNames(model: app.questionnaire5.QuestionnaireViewModel) =
        model.getRepeatableAnswers().value["Doc3110.contacts"].orEmpty().sortedBy { it.alternative }
            .map { r -> r.answers.first { it.itemId == "Doc3110.contactName" }.answer }

    /** The questionnaire's answers as the app holds them, by item id. */
    private fun answers(scenario: ActivityScenario<DashboardActivity>): Map<String, String?> {
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        // associate keeps the last answer for a repeated item id, so items with several
        // alternatives show only one value here.
        return model.getQuestionnaireResponse().value!!.data!!.answers!!.associate { it.itemId!! to it.answer }
    }

    /** Opens the question group with that title. */
    private fun openCard(label: String) {
        // "Save" shows only on the question screen, so the click waits until that screen is
        // composed; the click toggles the group open or closed.
        waitShown("Save")
        scrollTo(hasText(label, substring = true))
        // The first node containing the label receives the click through its semantics action.
        compose.onAllNodesWithText(label, substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Scrolls the questions to the node. */
    private fun scrollTo(matcher: androidx.compose.ui.test.SemanticsMatcher) {
        // The first node that can scroll to an index is taken as the question list and scrolled
        // until the node is composed.
        compose.onAllNodes(androidx.compose.ui.test.hasScrollToIndexAction())[0].performScrollToNode(matcher)
        compose.waitForIdle()
    }

    /** The n-th text field under a node tagged so (the field itself or its container). */
    private fun field(tag: String, n: Int = 0): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction() and (hasTestTag(tag) or androidx.compose.ui.test.hasAnyAncestor(hasTestTag(tag))), useUnmergedTree = true)[n]

    private fun type(node: SemanticsNodeInteraction, text: String) {
        // Clicking first focuses the field; the replacement then sets the whole text, and the
        // empty string clears it.
        node.performClick()
        node.performTextReplacement(text)
        compose.waitForIdle()
    }

    /**
     * After Back from the questions to the overview of a loaded questionnaire, no indeterminate
     * progress indicator is left.
     */
    @Test
    fun overviewShowsNoProgressOnceLoaded() = openQuestionnaire { scenario ->
        // Back (the questions' top bar arrow) on the loaded questionnaire's overview, neither its tabs nor its cards show a loading indicator.
        waitShown("Save")
        val nav = shown(scenario, QuestionnaireFragment::class.java).navController!!
        // The first node described as "list" is the questions' top-bar back arrow.
        compose.onAllNodes(hasContentDescription("list"))[0].performClick()
        AppHost.waitFor { var at: String? = null; scenario.onActivity { at = nav.currentDestination?.route }; at == app.questionnaire2.ScreenRoute.OverviewRoute.route }
        waitShown("OverviewHeaderButton1", tag = true)
        // Indeterminate progress bars are matched by their range info; none may exist in the
        // unmerged tree.
        compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.expectValue(androidx.compose.ui.semantics.SemanticsProperties.ProgressBarRangeInfo, androidx.compose.ui.semantics.ProgressBarRangeInfo.Indeterminate), useUnmergedTree = true).assertCountEquals(0)
    }
}
