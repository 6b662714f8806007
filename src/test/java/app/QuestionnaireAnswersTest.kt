package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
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
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import app.questionnaire7.QuestionnaireListView2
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
import org.robolectric.shadows.ShadowDialog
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
            AppHost.waitForDrawer(scenario, "QUESTIONNAIRES") { AppConfig.instance.getCustomerSubset().isNotEmpty() }
            // The customer picker first, unless an earlier choice in this run opened the list directly; a dialog
            // the dashboard still shows from its start (when one does) is closed first.
            var picker = false
            var listShown = false
            for (attempt in 1..3) {
                scenario.onActivity {
                    ShadowDialog.getLatestDialog()?.takeIf { d -> d.isShowing }?.dismiss()
                    val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
                    val position = MenuUtils.menuListDataHeader.indexOf("QUESTIONNAIRES")
                    it.onGroupClick(menu, menu, position, position.toLong())
                }
                val opened = runCatching {
                    AppHost.waitFor(10) {
                        scenario.onActivity { a ->
                            val resumed = a.supportFragmentManager.fragments.filter { it.isResumed }
                            picker = resumed.any { it is CustomerListFragment }
                            listShown = resumed.any { it is QuestionnaireListFragment }
                        }
                        picker || listShown
                    }
                }
                if (opened.isSuccess) break
            }
            check(picker || listShown) { "the drawer's questionnaires entry opened nothing" }
            if (picker) {
                AppHost.waitFor { compose.onAllNodesWithText("Global Retail Corp").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithContentDescription("CustomerListFragmentIconText2").performClick()
            }
            openRow(scenario)
            block(scenario)
        }
    }

    /** Opens the questionnaire's row in the shown list and its questions in edit mode. */
    private fun openRow(scenario: ActivityScenario<DashboardActivity>) {
        val list = shown(scenario, QuestionnaireListFragment::class.java)
        var row: View? = null
        AppHost.waitFor {
            scenario.onActivity {
                val pager = list.requireView().findViewById<ViewPager>(AppR.id.leads_subitem_container)
                val page = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it is QuestionnaireListView2 }
                row = page?.let { p -> find(p, title)?.let { rowOf(it) } }
            }
            row != null
        }
        scenario.onActivity { row!!.findViewById<View>(AppR.id.questionnaire_list_row_main_container).performClick() }
        shown(scenario, QuestionnaireFragment::class.java)
        waitShown("OverviewHeaderButton1", tag = true)
        compose.onNodeWithTag("OverviewHeaderButton1").performSemanticsAction(SemanticsActions.OnClick)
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

    /** The list row that holds the view. */
    private fun rowOf(v: View): View {
        var at: View = v
        while (at.findViewById<View>(AppR.id.questionnaire_list_row_main_container) == null && at.parent is View) at = at.parent as View
        return at
    }

    private fun waitShown(text: String, tag: Boolean = false, seconds: Int = 60) {
        runCatching {
            AppHost.waitFor(seconds) {
                (if (tag) compose.onAllNodesWithTag(text, useUnmergedTree = true) else compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true))
                    .fetchSemanticsNodes().isNotEmpty()
            }
        }.onFailure { throw AssertionError("\"$text\" is not shown in " + compose.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().joinToString { it.config.toString() } + runCatching { compose.onRoot(useUnmergedTree = true).printToString() }.getOrElse { it.toString() }) }
    }

    @Test
    fun addressRefusesAWrongPostalCodeAndKeepsTheSavedAddress() = openQuestionnaire { scenario ->
        openCard("Addresses")
        val hq = { shown(scenario, QuestionnaireFragment::class.java).viewModel.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.hq" } }
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(hasScrollToIndexAction()), useUnmergedTree = true)
        type(fields[0], "Hauptstrasse 5")
        type(fields[1], "Berlin")
        type(fields[2], "BE")
        compose.onAllNodesWithText("Please select")[0].performClick()
        compose.onNodeWithText("Germany").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        // Germany's postal code rule comes from the backend; a code outside it is refused with its format.
        AppHost.waitFor { !hq().addressPostalCodeRegex.regex.isNullOrEmpty() }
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
        AppHost.waitFor { site().sapRegionParameters.isNotEmpty() && !site().postalCodeRegexValues.regex.isNullOrEmpty() }
        waitShown("ExtendedAddressRegionDropDownPOCComponentTextfield1", tag = true)
        scrollTo(hasTestTag("ExtendedAddressRegionDropDownPOCComponentTextfield1"))
        compose.onNodeWithTag("ExtendedAddressRegionDropDownPOCComponentTextfield1", useUnmergedTree = true).performClick()
        compose.onNodeWithText("California", substring = true).performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        type(field("ExtendedAddressTextFieldComponentTextfield1", 2), "9410")
        waitShown("Enter a postal code in the format NNNNN or NNNNN-NNNN.")
        type(field("ExtendedAddressTextFieldComponentTextfield1", 2), "94105")
        AppHost.waitFor { compose.onAllNodesWithText("Enter a postal code in the format NNNNN or NNNNN-NNNN.").fetchSemanticsNodes().isEmpty() }
        field("ExtendedAddressTextFieldComponentTextfield1", 0).performClick()
        compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        AppHost.waitFor { shown(scenario, QuestionnaireFragment::class.java).viewModel.getAnswerSavedFlow().value }
        reopen(scenario)
        openCard("Addresses")
        waitShown("Hauptstrasse 5")
        val stored = hq().addressAnswer!!
        assertEquals(listOf("Hauptstrasse 5", "Berlin", "BE", "10115", "DE"), listOf(stored.street, stored.city, stored.state, stored.postalCode, stored.countryCode))
        waitShown("Market Street 1")
        val delivery = site().extendedAddressAnswer.default
        assertEquals(listOf("Market Street 1", "San Francisco", "94105", "US", "CA"), listOf(delivery.streetName, delivery.cityName, delivery.streetPostalCode, delivery.countryCode, delivery.regionCode))
    }

    @Test
    fun masterDataDrillsDownSearchesAndKeepsThePicks() = openQuestionnaire { scenario ->
        openCard("Categories")
        // The stored region is found by exact match and shown by name.
        waitShown("California")
        compose.onNodeWithTag("ChoiceReadOnlyTextField_Doc3110.commodity").performClick()
        // Down from the top through the second and third levels to the fourth.
        drillInto("ParentViewIconButton1", "Information technology")
        drillInto("CommodityComponentIconButton3", "Computer equipment")
        drillInto("CommodityComponentIconButton3", "Notebook computers")
        waitShown("Rugged notebook computers")
        compose.onNodeWithTag("ThirdChildCheckBox1").performClick()
        // A search by name finds an entry of another branch.
        compose.onNodeWithTag("MasterDataHomeTextfield1").performClick()
        compose.onNodeWithTag("MasterDataHomeTextfield1").performTextInput("rout")
        // The search waits for the typing to pause for half a second.
        AppHost.waitFor { compose.mainClock.advanceTimeBy(100); compose.onAllNodesWithText("Routers").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithTag("SearchViewCheckBox2")[0].performClick()
        compose.onNodeWithText("Apply").performClick()
        waitShown("2 Selected")
        // A department picked from the top of its list.
        compose.onNodeWithTag("ChoiceReadOnlyTextField_Doc3110.department").performClick()
        clickInRow("ParentViewCheckBox1", "Operations")
        compose.onNodeWithText("Apply").performClick()
        waitShown("Operations")
        compose.onNodeWithTag("QuestionnaireScreenText4", useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        AppHost.waitFor { shown(scenario, QuestionnaireFragment::class.java).viewModel.getAnswerSavedFlow().value }
        reopen(scenario)
        openCard("Categories")
        waitShown("2 Selected")
        waitShown("Operations")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        assertEquals(setOf("43211501", "432222"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.commodity" }.multiValueAnswer!!.toSet())
        assertEquals(listOf("D100"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.department" }.multiValueAnswer)
    }

    /** Back (through the screens the questions opened) to the list, and the questionnaire opened anew. */
    private fun reopen(scenario: ActivityScenario<DashboardActivity>) {
        for (step in 1..5) {
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
            val listShown = runCatching { AppHost.waitFor(5) {
                var resumed = false
                scenario.onActivity { a -> resumed = a.supportFragmentManager.fragments.any { it is QuestionnaireListFragment && it.isResumed } }
                resumed
            } }
            if (listShown.isSuccess) break
        }
        openRow(scenario)
    }

    /** Opens the next level under the listed entry once the backend has said it has one. */
    private fun drillInto(buttonTag: String, label: String) = clickInRow(buttonTag, label)

    /** Clicks the node so tagged in the row of the listed entry, once it shows. */
    private fun clickInRow(tag: String, label: String) {
        var node = -1
        AppHost.waitFor {
            val row = compose.onAllNodesWithText(label).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
            val nodes = compose.onAllNodesWithTag(tag).fetchSemanticsNodes()
            node = if (row == null) -1 else nodes.indexOfFirst { it.boundsInRoot.center.y in row.top - row.height..row.bottom + row.height }
            node >= 0
        }
        compose.onAllNodesWithTag(tag)[node].performClick()
        compose.waitForIdle()
    }

    @Test
    fun textsAndPickLists() = openQuestionnaire { scenario ->
        openCard("Company")
        // Short text: a name outside the question's pattern is refused when the field is left.
        val name = field("MultiLineTextComponentOutLinedTextfield1", 0)
        val about = field("MultiLineTextComponentOutLinedTextfield1", 1)
        type(name, "Acme #1")
        about.performClick()
        waitShown("Use letters, digits, spaces and . & - only.")
        type(name, "Acme & Sons")
        about.performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Use letters, digits, spaces and . & - only.").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("11/40").assertExists()
        // Multi-line text: the stored description is shown and replaced.
        type(about, "Office furniture and fittings.")
        compose.onNodeWithText("30/200").assertExists()
        // Single-select list: the tooltip shows; "Other" opens a field for the value.
        compose.onNodeWithText("Pick the closest match, or Other").assertExists()
        compose.onAllNodesWithText("Please select")[0].performClick()
        compose.onNodeWithText("Other").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        type(compose.onNodeWithTag("SingleSelectPickListTextField1"), "Broker")
        val answers = answers(scenario)
        assertEquals("Acme & Sons", answers.getValue("Doc3110.name"))
        assertEquals("Office furniture and fittings.", answers.getValue("Doc3110.about"))
        assertEquals("Broker", answers.getValue("Doc3110.kind"))
    }

    @Test
    fun yesNoNumbersAndDates() = openQuestionnaire { scenario ->
        openCard("Figures")
        compose.onNodeWithText("Yes").performClick()
        // Whole number: a count outside the range is refused when the field is left.
        val staff = field("NumberComponentTextfield1", 0)
        val score = field("NumberComponentTextfield1", 1)
        type(staff, "250000")
        score.performClick()
        waitShown("Enter a value between 1 and 100000.")
        type(staff, "250")
        score.performClick()
        AppHost.waitFor { compose.onAllNodesWithText("Enter a value between 1 and 100000.").fetchSemanticsNodes().isEmpty() }
        // Decimal number: the decimal field's range check.
        type(score, "7.5")
        staff.performClick()
        // A date pick list's "Other" entry opens the date field.
        compose.onAllNodesWithText("Please select").onLast().performClick()
        compose.onNodeWithText("Other").performClick()
        compose.onNodeWithTag("SingleSelectPickListtextbutton3").performClick()
        waitShown("DataPickerSingleselectOtherPickListTextField1", tag = true)
        val answers = answers(scenario)
        assertEquals("true", answers.getValue("Doc3110.listed"))
        assertEquals("250", answers.getValue("Doc3110.staff"))
        assertEquals("7.5", answers.getValue("Doc3110.rating"))
    }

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
        val vat = field("TaxComponentTextField1", 0)
        type(vat, "DE12")
        field("TaxComponentTextField1", 1).performClick()
        type(vat, "DE123")
        waitShown("Enter the number as DE and nine digits.")
        type(vat, "DE123456789")
        AppHost.waitFor { compose.onAllNodesWithText("Enter the number as DE and nine digits.").fetchSemanticsNodes().isEmpty() }
        field("TaxComponentTextField1", 1).performClick()
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        val tax = model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.tax" }.taxDataAnswer.answers
        assertEquals("DE123456789", tax.first { it?.itemTag == "TaxNumber" }!!.answer)
    }

    @Test
    fun commentsAndReferenceDocuments() = openQuestionnaire { scenario ->
        // The reference document of an attachment question is downloaded from the backend.
        openCard("Documents")
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        AppHost.waitFor { model.getAttachmentStreams().value?.containsKey("supplier-guide.txt") == true }
        assertEquals("How to answer the supplier registration questionnaire.\n", model.getAttachmentStreams().value!!.getValue("supplier-guide.txt").readBytes().decodeToString())
        openCard("Documents")
        openCard("Company")
        // A comment is required: the empty field refuses it.
        compose.onNodeWithTag("AddComment", useUnmergedTree = true).performClick()
        waitShown("CommentField", tag = true)
        field("CommentField").performClick()
        waitShown("This field is required.")
        type(field("CommentField"), "Checked by purchasing")
        compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
        waitShown("Checked by purchasing")
        // Edit, then delete it.
        compose.onNodeWithTag("EditComment", useUnmergedTree = true).performClick()
        waitShown("CommentField", tag = true)
        type(field("CommentField"), "Checked twice")
        compose.onNodeWithTag("ApplyButton", useUnmergedTree = true).performClick()
        waitShown("Checked twice")
        assertEquals(listOf("Checked twice"), model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.kind" }.comments!!.map { it.comment })
        compose.onNodeWithTag("DeleteComment", useUnmergedTree = true).performClick()
        AppHost.waitFor { model.getQuestionnaireResponse().value!!.data!!.answers!!.first { it.itemId == "Doc3110.kind" }.comments.isNullOrEmpty() }
    }

    /** The questionnaire's answers as the app holds them, by item id. */
    private fun answers(scenario: ActivityScenario<DashboardActivity>): Map<String, String?> {
        val model = shown(scenario, QuestionnaireFragment::class.java).viewModel
        return model.getQuestionnaireResponse().value!!.data!!.answers!!.associate { it.itemId!! to it.answer }
    }

    /** Opens the question group with that title. */
    private fun openCard(label: String) {
        waitShown("Save")
        scrollTo(hasText(label, substring = true))
        compose.onAllNodesWithText(label, substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Scrolls the questions to the node. */
    private fun scrollTo(matcher: androidx.compose.ui.test.SemanticsMatcher) {
        compose.onAllNodes(androidx.compose.ui.test.hasScrollToIndexAction())[0].performScrollToNode(matcher)
        compose.waitForIdle()
    }

    /** The n-th text field under a node tagged so (the field itself or its container). */
    private fun field(tag: String, n: Int = 0): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction() and (hasTestTag(tag) or androidx.compose.ui.test.hasAnyAncestor(hasTestTag(tag))), useUnmergedTree = true)[n]

    private fun type(node: SemanticsNodeInteraction, text: String) {
        node.performClick()
        node.performTextReplacement(text)
        compose.waitForIdle()
    }
}
