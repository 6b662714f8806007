/*
 * Drives the supplier app's dashboard activity in a Robolectric test run to check leads, their
 * detail, responses and payment, the pinned screen and search, reading the screen through view
 * trees and the backend through reflection. Most tests start through openDashboard, which stores
 * customer preferences, signs in, launches DashboardActivity and waits for the access token to
 * change before handing over the scenario. Fragments are found by class among the resumed ones,
 * views are measured and laid out by hand so that pagers and lists create their rows, and the
 * visible texts are gathered recursively. storedList and stored reach the backend's live store, so
 * a test that seeds or changes a lead, card or invoice restores it in a finally block. Waiting
 * goes through AppHost.waitFor, and networkIdle additionally waits for the networking library's
 * thread pool to drain.
 */
package app

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import app.common.MenuUtils
import app.leads2.LeadsListView
import app.search.SearchFragment
import app.swipe.OrderInvoiceSwipeCallback
import app.ui.hilt.NewOrderDetailFragment
import com.google.android.material.tabs.TabLayout
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import crypto.keys.PreferenceStore
import de.LeadsDetailFragment
import de.LeadsListFragment
import invoicedetail.NewInvoiceDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import com.sap.ariba.mint.R as AppR

/** Leads from the drawer: the lists and their pages, sort, filter and swipes; a lead's detail; a response. */
@RunWith(AppRunner::class)
class LeadsTest {
    /**
     * No activity is tied to this rule: the tests launch DashboardActivity themselves and use the
     * rule for sign-in and for finding Compose text in the order and invoice details.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Runs block inside a launched dashboard; use closes the scenario after block returns or
     * throws, so each test ends with its activity destroyed.
     */
    private fun openDashboard(block: (ActivityScenario<DashboardActivity>) -> Unit) {
        val app = AppHost.preparePhone()
        // These preferences must be in place before sign-in and launch, since the dashboard starts
        // with them; the search test stores a single customer instead.
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        val intent = AppHost.signIn(compose, app)
        // Read before the launch, so the wait below ends only once the dashboard has stored a
        // token different from the one sign-in left.
        val signInToken = AppPreferences.getAccessToken()
        // The dashboard refreshes the token; a case that moves the backend's clock does so after that refresh.
        ActivityScenario.launch<DashboardActivity>(intent).use { AppHost.waitFor { AppPreferences.getAccessToken() != signInToken }; block(it) }
    }

    /**
     * Returns the first resumed fragment of that class; unlike a check on the view, a resumed
     * fragment whose view is not yet built also counts.
     */
    private fun <T : Fragment> shown(scenario: ActivityScenario<DashboardActivity>, type: Class<T>): T {
        var found: T? = null
        var onScreen: List<String> = emptyList()
        // A timeout from waitFor is caught and turned into an AssertionError that names the
        // resumed fragments' simple class names, so a failure shows which screen was open instead.
        runCatching {
            AppHost.waitFor {
                scenario.onActivity { a -> found = a.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.isResumed } }
                found != null
            }
        }.onFailure {
            scenario.onActivity { a -> onScreen = a.supportFragmentManager.fragments.filter { it.isResumed }.map { it.javaClass.simpleName } }
            throw AssertionError("no ${type.simpleName} shown, but $onScreen")
        }
        return found!!
    }

    /**
     * Measures with EXACTLY specs and lays out at the origin, by default 1080 by 4000 pixels; a
     * RecyclerView or ViewPager creates and positions its children only in such a pass, so callers
     * run this before reading childCount.
     */
    private fun layOut(v: View, width: Int = 1080, height: Int = 4000) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, width, height)
    }

    /**
     * Depth-first over the tree; a view that is not VISIBLE hides itself and all its descendants,
     * and buttons and edit fields count as TextViews, so their labels and typed content are
     * included.
     */
    private fun texts(v: View): List<String> {
        if (v.visibility != View.VISIBLE) return emptyList()
        if (v is TextView) return listOf(v.text.toString())
        return if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }

    /**
     * The drawer must list LEADS before the click, otherwise indexOf finds no position to click.
     */
    private fun openLeads(scenario: ActivityScenario<DashboardActivity>): LeadsListFragment {
        AppHost.waitForDrawer(scenario, "LEADS")
        scenario.onActivity {
            val menu = it.findViewById<ExpandableListView>(AppR.id.list_slidermenu)
            val position = MenuUtils.menuListDataHeader.indexOf("LEADS")
            // onGroupClick is called directly with the group's position, the same call a tap on
            // that drawer row makes.
            it.onGroupClick(menu, menu, position, position.toLong())
        }
        return shown(scenario, LeadsListFragment::class.java)
    }

    /**
     * Simple class names of the pager's pages, indexed by tab position; page matches on these
     * names instead of on the pager's child order.
     */
    private val pageTypes = listOf("LeadsListView", "LeadsInvitedListView", "LeadsRespondedListView", "AwardedLeadsView")

    /** The pager's page at that position (matched, invited, responded, awarded). */
    private fun page(f: LeadsListFragment, position: Int): View {
        val pager = f.requireView().findViewById<ViewPager>(AppR.id.leads_subitem_container)
        // The whole fragment is laid out first so the pager has created its page views; first
        // throws if the wanted page is not among them yet.
        layOut(f.requireView())
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.javaClass.simpleName == pageTypes[position] }
    }

    private fun pageList(f: LeadsListFragment, position: Int): RecyclerView = recyclerIn(page(f, position))!!

    /**
     * Depth-first search that returns v itself when it is a RecyclerView, else the first one among
     * its descendants, or null when there is none.
     */
    private fun recyclerIn(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) recyclerIn(v.getChildAt(i))?.let { return it }
        return null
    }

    /** The titles of the list's rows. */
    private fun titles(list: RecyclerView): List<String> {
        // Only rows that fit in the laid-out height are read, so titles lists the rows on screen,
        // not the whole adapter.
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(AppR.id.leads_list_row_id).text.toString() }
    }

    /** Waits until the page lists these leads in this order (leads that other tests answer or drop aside). */
    private fun waitTitles(f: LeadsListFragment, position: Int, expected: List<String>) {
        // Rows not in expected are dropped before comparing, so extra rows pass but a missing or
        // reordered one fails: on screen [A, X, B] with expected [A, B] gives [A, B] and passes,
        // [B, A] fails.
        runCatching { AppHost.waitFor(30) { titles(pageList(f, position)).filter { it in expected } == expected } }
            .onFailure { throw AssertionError("page $position shows ${titles(pageList(f, position))}, not $expected") }
    }

    /**
     * Finds views by content description, which findViewsWithText matches without regard to case,
     * and clicks the first visible one; first throws when none is visible.
     */
    private fun clickToolbar(scenario: ActivityScenario<DashboardActivity>, description: String) = scenario.onActivity {
        val found = ArrayList<View>()
        it.window.decorView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { v -> v.visibility == View.VISIBLE }.performClick()
    }

    @Test
    fun leadsListsPagesSortFilterAndSwipes() = openDashboard { scenario ->
        val f = openLeads(scenario)
        // Matched: the open leads of the last 31 days, most recent first; the tabs name the four pages.
        waitTitles(f, 0, listOf("Office furniture for new headquarters", "Packaging materials, annual contract", "Uniforms for store staff"))
        // Tab texts are uppercased before comparing so the check holds whatever case the tabs use.
        val tabs = f.requireView().findViewById<TabLayout>(AppR.id.leads_subitem_title)
        assertEquals(listOf("MATCHED", "INVITED", "RESPONDED", "AWARDED"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().uppercase() })
        waitTitles(f, 1, listOf("Safety equipment for warehouses"))
        waitTitles(f, 3, listOf("Catering for annual conference"))
        // Sort: highest amount first.
        clickToolbar(scenario, "Sort")
        // The sort options live in the fragment's own view; the toolbar click above only shows
        // them.
        scenario.onActivity { f.requireView().findViewById<View>(AppR.id.leads_details_sort_amount_highest_first).performClick() }
        waitTitles(f, 0, listOf("Packaging materials, annual contract", "Office furniture for new headquarters", "Uniforms for store staff"))
        // Filter: pinned (watched) leads only, named in the message bar.
        clickToolbar(scenario, "Filter")
        scenario.onActivity {
            // The switch is set directly and the settings' Done button applies it.
            f.requireView().findViewById<android.widget.Switch>(AppR.id.pinned).isChecked = true
            f.requireView().findViewById<View>(AppR.id.leads_list_setting).findViewById<View>(AppR.id.done).performClick()
        }
        waitTitles(f, 0, listOf("Office furniture for new headquarters"))
        // The message bar names the active filter; the match ignores case.
        assertTrue(texts(f.requireView().findViewById(AppR.id.message_display_msg)).any { it.contains("Pinned", true) })
        // Clearing the filter brings back both; a left swipe watches the packaging lead, a right swipe drops the uniforms lead.
        scenario.onActivity { f.requireView().findViewById<View>(AppR.id.message_display_msg).findViewById<View>(AppR.id.cancel).performClick() }
        waitTitles(f, 0, listOf("Packaging materials, annual contract", "Office furniture for new headquarters", "Uniforms for store staff"))
        // The list and page view are taken after the filter is cleared, so they hold all three
        // rows in highest-amount order.
        val list = pageList(f, 0)
        val view = page(f, 0) as LeadsListView
        // A callback is built around the list and view and onSwiped is called directly, the step
        // ItemTouchHelper ends a swipe with, so no touch gesture is needed; row 0 is the packaging
        // lead here.
        scenario.onActivity { OrderInvoiceSwipeCallback(0, 12, list, view, it).onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT) }
        AppHost.waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(AppR.id.leads_list_row_pin)?.visibility == View.VISIBLE }
        // The list is laid out again so the third row's holder exists before it is swiped right.
        scenario.onActivity { layOut(list); OrderInvoiceSwipeCallback(0, 12, list, view, it).onSwiped(list.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.RIGHT) }
        waitTitles(f, 0, listOf("Packaging materials, annual contract", "Office furniture for new headquarters"))
    }

    /** Waits until the fragment of that class is on screen and shows the text; returns it. */
    private fun <T : Fragment> showing(scenario: ActivityScenario<DashboardActivity>, type: Class<T>, text: String): T {
        val f = shown(scenario, type)
        // The view is laid out before each read, since data that arrives later adds or fills
        // views; on timeout the error lists every text shown.
        runCatching { AppHost.waitFor(30) { layOut(f.requireView()); texts(f.requireView()).any { it.contains(text) } } }
            .onFailure { throw AssertionError("no \"$text\" in ${texts(f.requireView())}") }
        return f
    }

    /** Clicks the fragment's view once it is there and answers clicks (the detail builds its pages and buttons when its data arrives). */
    private fun click(scenario: ActivityScenario<DashboardActivity>, f: Fragment, id: Int) {
        // f.view is null until the view exists, so the safe calls keep the wait going until the
        // view is built and has a listener.
        AppHost.waitFor { f.view?.findViewById<View>(id)?.hasOnClickListeners() == true }
        scenario.onActivity { f.requireView().findViewById<View>(id).performClick() }
    }

    /** Waits for a dialog that shows the text, and closes it with its OK button. */
    private fun dialogShows(text: String) {
        // Yields the latest Robolectric dialog only while it is still showing, so a dismissed
        // earlier dialog does not satisfy the wait.
        val dialog = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        runCatching { AppHost.waitFor(30) { dialog()?.let { texts(it.window!!.decorView).any { t -> t.contains(text) } } == true } }
            .onFailure { throw AssertionError("no dialog shows \"$text\": ${dialog()?.let { texts(it.window!!.decorView) }}") }
        // The dialog must carry the material dialogs library's positive button; clicking it closes
        // the dialog so the next step sees the screen.
        dialog()!!.findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_positive).performClick()
    }

    private fun back(scenario: ActivityScenario<DashboardActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /**
     * Waits for the title on that page's list before clicking, since rows arrive with the data;
     * the row's main container takes the click, not the row itself.
     */
    private fun openLead(scenario: ActivityScenario<DashboardActivity>, f: LeadsListFragment, position: Int, title: String): LeadsDetailFragment {
        AppHost.waitFor(30) { titles(pageList(f, position)).contains(title) }
        scenario.onActivity {
            val list = pageList(f, position)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(AppR.id.leads_list_row_id).text == title }
            row.findViewById<View>(AppR.id.leads_list_row_main_container).performClick()
        }
        // Returns only once the detail shows the lead's title, so the caller reads a filled
        // detail.
        return showing(scenario, LeadsDetailFragment::class.java, title)
    }

    @Test
    fun leadDetailPagesQuestionsAndRemind() = openDashboard { scenario ->
        val f = openLeads(scenario)
        var d = openLead(scenario, f, 0, "Office furniture for new headquarters")
        // The header and the Details page; the tabs name the three pages of a lead open to responses.
        AppHost.waitFor { texts(d.requireView()).containsAll(listOf("Global Retail Corp", "LEAD-3001", "Request for Quote")) }
        val tabs = d.requireView().findViewById<TabLayout>(AppR.id.leads_details_subitem_title)
        assertEquals(listOf("DETAILS", "SUMMARY", "QUESTIONS"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().uppercase() })
        showing(scenario, LeadsDetailFragment::class.java, "Desks, chairs and storage for 300 workplaces")
        // Buyer attachments, commodities and territories open their lists.
        click(scenario, d, AppR.id.leads_detail_attachments)
        showing(scenario, de.LeadsBuyerAttachmentFragment::class.java, "Specifications.txt")
        back(scenario)
        // After each back the detail is fetched again, so clicks go to the fragment that is
        // resumed now.
        d = shown(scenario, LeadsDetailFragment::class.java)
        click(scenario, d, AppR.id.leads_detail_product_and_service_category)
        showing(scenario, de.CommodityListFragment::class.java, "Seating")
        back(scenario)
        d = shown(scenario, LeadsDetailFragment::class.java)
        click(scenario, d, AppR.id.leads_detail_ship_to)
        showing(scenario, de.LeadsTerritoryFragment::class.java, "Oregon")
        back(scenario)
        // Questions: the lead's two questions; one opens its answer; a new question joins the list.
        d = showing(scenario, LeadsDetailFragment::class.java, "Global Retail Corp")
        // Tab 2 is Questions, the third tab named in the check above.
        scenario.onActivity { tabs.getTabAt(2)!!.select() }
        // A function, not a value: each call finds the questions list again and lays it out, since
        // sending a question adds a row.
        val questions = { recyclerIn(d.requireView().findViewById(AppR.id.leads_questions))!!.also { layOut(it) } }
        AppHost.waitFor { questions().childCount == 2 }
        scenario.onActivity { questions().getChildAt(0).performClick() }
        // The answer opens inside the same detail fragment, so showing looks for
        // LeadsDetailFragment again.
        showing(scenario, LeadsDetailFragment::class.java, "Yes, assembly and removal of packaging are included.")
        // The detail's own back button returns from the answer to the question list.
        scenario.onActivity { d.requireView().findViewById<View>(AppR.id.back_button).performClick() }
        AppHost.waitFor { d.requireView().findViewById<View>(AppR.id.leads_questions).visibility == View.VISIBLE }
        scenario.onActivity {
            // The text is set directly on the message field and the send view is clicked in the
            // same main-thread step.
            d.requireView().findViewById<TextView>(AppR.id.message_edit).text = "Are samples available?"
            d.requireView().findViewById<View>(AppR.id.send_message_textview).performClick()
        }
        // On timeout the error shows both the questions and what is left in the message box,
        // telling a refused send from a slow one.
        runCatching { AppHost.waitFor { questions().childCount == 3 && texts(questions()).contains("Are samples available?") } }
            .onFailure { throw AssertionError("questions: ${texts(questions())}, message box: ${texts(d.requireView().findViewById(AppR.id.message_edit))}") }
        back(scenario)
        // A lead already answered: remind the buyer; an empty reminder gets the backend's message.
        val list = shown(scenario, LeadsListFragment::class.java)
        // Tab 2 is the responded page, which holds the lead already answered.
        scenario.onActivity { list.requireView().findViewById<TabLayout>(AppR.id.leads_subitem_title).getTabAt(2)!!.select() }
        d = openLead(scenario, list, 2, "Printing of product catalogues")
        AppHost.waitFor { d.requireView().findViewById<View>(AppR.id.floating_action_button_detailed_remind).isEnabled }
        // The floating button opens a menu; the remind entry in it opens the reminder screen.
        click(scenario, d, AppR.id.floating_action_button_detailed_remind)
        click(scenario, d, AppR.id.leads_details_more_remind)
        val remind = shown(scenario, de.RemindBuyerFragment::class.java)
        // Sending with no message typed gets the backend's refusal, read from the dialog below.
        click(scenario, remind, AppR.id.remind_buyer_send)
        dialogShows("Enter a message for the buyer.")
        scenario.onActivity {
            remind.requireView().findViewById<TextView>(AppR.id.reminder_response).text = "Any news on our offer?"
            remind.requireView().findViewById<View>(AppR.id.remind_buyer_send).performClick()
        }
        // After a sent reminder the app goes back to the lead's detail.
        shown(scenario, LeadsDetailFragment::class.java)
    }

    @Test
    fun aTerritoryWithoutANameKeepsTheOtherNamesWithTheirCodes() = openDashboard { scenario ->
        // A lead's territories as its detail hands them on, the first without a name object.
        val detail = org.json.JSONObject("""{"territoryList":[{"code":"US-WA"},{"code":"US-OR","name":{"localizedText":"Oregon"}}]}""")
        scenario.onActivity {
            // Opens the territory screen directly through a navigation request carrying the JSON
            // under the key "ANRfxDTOList", so the test controls the territory data without going
            // through a lead.
            it.openDesiredFragment(navigation.NavigationRequest(screens.FragmentType.LeadsTerritoryFragment, screens.FragmentType.LeadsDetailFragment,
                navigation.JsonContainer(detail), false, null, "ANRfxDTOList"))
        }
        val f = showing(scenario, de.LeadsTerritoryFragment::class.java, "Oregon")
        // An exact list, so each row's order is fixed: the nameless territory shows an empty name
        // before its code, the other its name before its code.
        assertEquals(listOf("", "US-WA", "Oregon", "US-OR"), texts(f.requireView()))
    }

    /**
     * FloatingEditText gets its text through its own setText; any other view must be a TextView or
     * the cast throws.
     */
    private fun type(scenario: ActivityScenario<DashboardActivity>, f: Fragment, id: Int, text: String) = scenario.onActivity {
        when (val field = f.requireView().findViewById<View>(id)) {
            is com.rafakob.floatingedittext.FloatingEditText -> field.setText(text)
            else -> (field as TextView).text = text
        }
    }

    @Test
    fun respondChecksTheRequiredFieldsAndAFeeLeadsToTheCardForm() = openDashboard { scenario ->
        // A lead with no fee: an empty comment or bid keeps Submit off; filled in, Submit is on.
        var list = openLeads(scenario)
        var d = openLead(scenario, list, 0, "Cleaning supplies for offices")
        AppHost.waitFor { d.requireView().findViewById<View>(AppR.id.floating_action_button_detailed_respond).isEnabled }
        click(scenario, d, AppR.id.floating_action_button_detailed_respond)
        var r = showing(scenario, de.LeadsResponseFragment::class.java, "Thank you for the opportunity.")
        // next reads r each time it is called, so after r is reassigned below it returns the new
        // response screen's button.
        val next = { r.requireView().findViewById<TextView>(AppR.id.leads_response_next) }
        // A lead without a fee ends the response with Submit instead of Next.
        assertEquals("Submit", next().text.toString())
        assertFalse(next().isEnabled)
        // The default comment is already filled, so a bid alone turns Submit on.
        type(scenario, r, AppR.id.leads_response_amount, "3500")
        assertTrue(next().isEnabled)
        type(scenario, r, AppR.id.leads_response_comment, "")
        assertFalse(next().isEnabled)
        scenario.onActivity { next().performClick() }
        type(scenario, r, AppR.id.leads_response_comment, "We deliver weekly to all three buildings.")
        assertTrue(next().isEnabled)
        // Two backs: from the response screen to the detail, then to the list, which is fetched
        // again below.
        back(scenario)
        back(scenario)
        list = shown(scenario, LeadsListFragment::class.java)
        // A lead with a fee: the fee is shown and the card form comes next.
        d = openLead(scenario, list, 0, "Packaging materials, annual contract")
        click(scenario, d, AppR.id.floating_action_button_detailed_respond)
        r = showing(scenario, de.LeadsResponseFragment::class.java, "Your response fee is $25.00.")
        // The fee and the default comment arrive apart, and Next with a blank comment only turns it red.
        showing(scenario, de.LeadsResponseFragment::class.java, "Thank you for the opportunity.")
        // 90000 is the bid; next then reads the fee lead's response screen through the reassigned
        // r.
        type(scenario, r, AppR.id.leads_response_amount, "90000")
        AppHost.waitFor { next().isEnabled }
        scenario.onActivity { next().performClick() }
        val pay = showing(scenario, app.payment.AddPaymentFragment::class.java, "United States")
        // The card form checks its required fields before anything is sent.
        click(scenario, pay, AppR.id.payment_submit_label)
        assertEquals(View.VISIBLE, pay.requireView().findViewById<View>(AppR.id.card_holder_name_error_label).visibility)
        assertTrue(pay.isResumed)
        // Filled in, the card goes to the billing service, which answers unpaid: its message is shown and nothing is stored.
        type(scenario, pay, AppR.id.card_holder_name, "Dana Lee")
        type(scenario, pay, AppR.id.card_holder_number, "4111111111111111")
        type(scenario, pay, AppR.id.card_holder_sec_code, "123")
        type(scenario, pay, AppR.id.card_expiration_date, "12/35")
        type(scenario, pay, AppR.id.card_holder_address1, "1 Market Street")
        type(scenario, pay, AppR.id.card_holder_city, "San Francisco")
        type(scenario, pay, AppR.id.card_holder_zip, "94105")
        click(scenario, pay, AppR.id.payment_submit_label)
        dialogShows("The card payment was not completed: the payment service answered unpaid.")
        assertTrue(pay.isResumed)
        // The refused payment stored no response on the fee lead.
        assertTrue(responsesOf("LEAD-3002").isEmpty())
        // A promo code: an unknown one is refused with the backend's message; the stored one takes the whole fee off,
        // and the response then goes through with nothing to charge.
        try {
            click(scenario, pay, AppR.id.add_promo_code_label)
            type(scenario, pay, AppR.id.promo_code, "SPRING")
            click(scenario, pay, AppR.id.image_view_check_mark)
            dialogShows("The promo code SPRING is not valid.")
            type(scenario, pay, AppR.id.promo_code, "FIRSTRESPONSE")
            click(scenario, pay, AppR.id.image_view_check_mark)
            // The label shows $0.00 once the promo code has taken the $25.00 fee off.
            AppHost.waitFor { pay.requireView().findViewById<TextView>(AppR.id.response_amount_label).text.toString() == "$0.00" }
            click(scenario, pay, AppR.id.payment_submit_label)
            shown(scenario, app.payment.RespondConfirmationFragment::class.java)
            assertEquals(listOf("Thank you for the opportunity. Please find our response attached."), responsesOf("LEAD-3002").map { it["content"].asString })
        } finally {
            // The store's lead object is live, so removing its responses leaves the lead
            // unanswered for other tests even when an assertion above fails.
            storedLead("LEAD-3002").remove("responses")
        }
    }

    /** The stand-in's live stored list of that name. */
    private fun storedList(list: String): com.google.gson.JsonArray {
        // Reads the backend's private store field and calls its private list method; the array
        // returned is the one the backend serves from, so adding to it or removing from it changes
        // the app's next answers.
        val store = backend.StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)
        return store.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(store, list) as com.google.gson.JsonArray
    }

    /** The stand-in's stored entry of that list whose key has that value (a live object: a test restores what it changes). */
    private fun stored(list: String, key: String, value: String): com.google.gson.JsonObject {
        // first throws when no entry of that list has the key with that value.
        return storedList(list).map { it.asJsonObject }.first { it[key].asString == value }
    }

    private fun storedLead(id: String) = stored("leads", "id", id)

    /** Waits until the app's network calls have all been answered (twice, a moment apart: a call handed to a waiting thread counts as active only once that thread has taken it). */
    private fun networkIdle() {
        // The networking library's static executor; every call the app makes through that library
        // runs on it.
        val pool = com.androidnetworking.internal.InternalNetworking::class.java.getDeclaredField("NETWORK").apply { isAccessible = true }.get(null) as java.util.concurrent.ThreadPoolExecutor
        repeat(2) {
            AppHost.waitFor { pool.activeCount == 0 && pool.queue.isEmpty() }
            Thread.sleep(100)
            // Running the main looper delivers the finished calls' results to the screens; a
            // result that starts another call is caught by the second round.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    /**
     * A lead with no responses array gives an empty list, so callers can check isEmpty without a
     * null check.
     */
    private fun responsesOf(id: String) = storedLead(id).getAsJsonArray("responses")?.map { it.asJsonObject } ?: emptyList()

    @Test
    fun aFreeLeadsResponseIsSentThenEdited() = openDashboard { scenario ->
        storedLead("LEAD-3008").remove("responses")
        try {
            var list = openLeads(scenario)
            var d = openLead(scenario, list, 0, "Cleaning supplies for offices")
            AppHost.waitFor { d.requireView().findViewById<View>(AppR.id.floating_action_button_detailed_respond).isEnabled }
            click(scenario, d, AppR.id.floating_action_button_detailed_respond)
            var r = showing(scenario, de.LeadsResponseFragment::class.java, "Thank you for the opportunity.")
            val next = { r.requireView().findViewById<TextView>(AppR.id.leads_response_next) }
            val comment = { r.requireView().findViewById<TextView>(AppR.id.leads_response_comment) }
            // A blank comment is refused on the screen: the field turns red and nothing is sent.
            type(scenario, r, AppR.id.leads_response_amount, "3500")
            // Spaces only: the screen treats this as blank, as checked by the red tint below.
            type(scenario, r, AppR.id.leads_response_comment, "   ")
            scenario.onActivity { next().performClick() }
            // RED is the tint's default color, set on the comment field when the comment is
            // refused.
            assertEquals(android.graphics.Color.RED, comment().backgroundTintList!!.defaultColor)
            assertTrue(r.isResumed)
            assertTrue(responsesOf("LEAD-3008").isEmpty())
            type(scenario, r, AppR.id.leads_response_comment, "We deliver weekly to all three buildings.")
            // A file picked from the Attach sheet is copied into the app's storage to travel with the response.
            val picked = java.io.File(r.requireContext().cacheDir, "delivery-schedule.txt").apply { writeText("Mon, Wed, Fri at 7am") }
            clickToolbar(scenario, "Attach")
            scenario.onActivity { a ->
                r.requireView().findViewById<View>(AppR.id.leads_recent_add_more).performClick()
                // The Attach sheet's add button must have started a GET_CONTENT picker; that
                // request is taken from the activity's started list.
                val picker = org.robolectric.Shadows.shadowOf(a).nextStartedActivityForResult
                assertEquals(android.content.Intent.ACTION_GET_CONTENT, picker.intent.action)
                val uri = androidx.core.content.FileProvider.getUriForFile(a, "com.sap.ariba.mint.provider", picked)
                // receiveResult hands the picker request back with RESULT_OK and the file's URI,
                // as though the user had picked it.
                org.robolectric.Shadows.shadowOf(a).receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
            }
            val progress = r.requireView().findViewById<View>(AppR.id.progress_view)
            // Next is pressed only once the copy exists under filesDir and the progress view is
            // gone, so the response is sent with the file.
            AppHost.waitFor { java.io.File(r.requireContext().filesDir, "paymentAttachmentsDir/delivery-schedule.txt").exists() && progress.visibility == View.GONE }
            // Sent: the confirmation shows, the stored response holds the file, and its Responded link lists the lead on the responded page.
            scenario.onActivity { next().performClick() }
            val confirmation = shown(scenario, app.payment.RespondConfirmationFragment::class.java)
            assertEquals(listOf("We deliver weekly to all three buildings."), responsesOf("LEAD-3008").map { it["content"].asString })
            val attached = responsesOf("LEAD-3008")[0].getAsJsonArray("attachments").map { it.asJsonObject }
            // The stored size is compared as text with the picked file's length in bytes.
            assertEquals(listOf("delivery-schedule.txt" to picked.length().toString()), attached.map { it["fileName"].asString to it["fileSize"].asString })
            // The confirmation's Responded link leads to the leads list with the responded page.
            click(scenario, confirmation, AppR.id.responded_textview)
            list = shown(scenario, LeadsListFragment::class.java)
            waitTitles(list, 2, listOf("Cleaning supplies for offices"))
            // The detail opens the stored response; an edit replaces it, with no fee.
            d = openLead(scenario, list, 2, "Cleaning supplies for offices")
            // The view-response button shows only for a lead that has a stored response.
            AppHost.waitFor { d.requireView().findViewById<View>(AppR.id.floating_action_button_detailed_view_resonse).visibility == View.VISIBLE }
            click(scenario, d, AppR.id.floating_action_button_detailed_view_resonse)
            r = showing(scenario, de.LeadsResponseFragment::class.java, "We deliver weekly to all three buildings.")
            // The response screen is the one shown before, its fields restored until the stored response arrives.
            networkIdle()
            assertEquals("Update response", next().text.toString())
            type(scenario, r, AppR.id.leads_response_comment, "We deliver twice a week.")
            scenario.onActivity { next().performClick() }
            shown(scenario, app.payment.RespondConfirmationFragment::class.java)
            assertEquals(listOf("We deliver twice a week."), responsesOf("LEAD-3008").map { it["content"].asString })
            // The stored file goes back by its id, so the edited response still holds it.
            val kept = { list: List<com.google.gson.JsonObject> -> list.map { listOf("attachmentId", "fileName", "fileSize").map { k -> it[k].asString } } }
            assertEquals(kept(attached), kept(responsesOf("LEAD-3008")[0].getAsJsonArray("attachments").map { it.asJsonObject }))
        } finally {
            storedLead("LEAD-3008").remove("responses")
        }
    }

    @Test
    fun aFeeLeadPaidWithAStoredCardIsRefusedAsUnpaid() = openDashboard { scenario ->
        withAStoredCardOnTheFeeLead(scenario) { r ->
            click(scenario, r, AppR.id.leads_response_next)
            // The stored card is the default payment; Submit asks for its security code, then the billing service answers unpaid.
            val pay = showing(scenario, app.payment.ResponsePaymentFragment::class.java, "XXXX-XXXX-XXXX-1111")
            // Submit with a stored card first asks for its security code in a dialog.
            click(scenario, pay, AppR.id.submit_label)
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            scenario.onActivity {
                val cvv = ShadowDialog.getLatestDialog()
                // The security code dialog's field and button are found by these ids on the latest
                // dialog.
                cvv.findViewById<TextView>(AppR.id.edit_text_promo_code).text = "123"
                cvv.findViewById<View>(AppR.id.promo_add).performClick()
            }
            dialogShows("The card payment was not completed: the payment service answered unpaid.")
            assertTrue(pay.isResumed)
            // A refused card payment leaves the fee lead with no stored response.
            assertTrue(responsesOf("LEAD-3002").isEmpty())
        }
    }

    /** With a default card stored, the fee lead's response with a bid typed, ready for Next; the card is taken away after. */
    private fun withAStoredCardOnTheFeeLead(scenario: ActivityScenario<DashboardActivity>, block: (de.LeadsResponseFragment) -> Unit) {
        // A default card for user "1001"; the payment screen lists it by its masked number.
        val card = com.google.gson.JsonParser.parseString(
            """{"userId": "1001", "cardId": "CC-1", "cardType": "VISA", "maskedNumber": "XXXX-XXXX-XXXX-1111", "expiry": "12/2035", "default": true}""").asJsonObject
        // Added to the live store before the leads are opened, so the payment screen finds it.
        storedList("leadCreditCards").add(card)
        try {
            val list = openLeads(scenario)
            val d = openLead(scenario, list, 0, "Packaging materials, annual contract")
            click(scenario, d, AppR.id.floating_action_button_detailed_respond)
            val r = showing(scenario, de.LeadsResponseFragment::class.java, "Your response fee is $25.00.")
            type(scenario, r, AppR.id.leads_response_amount, "90000")
            // Next goes on once the backend's comment template fills the comment.
            AppHost.waitFor { r.requireView().findViewById<TextView>(AppR.id.leads_response_comment).text.isNotBlank() && r.requireView().findViewById<View>(AppR.id.leads_response_next).isEnabled }
            block(r)
        } finally {
            // remove takes the same card object out again, so later tests see no stored card.
            storedList("leadCreditCards").remove(card)
        }
    }

    @Test
    fun pinnedShowsWatchedLeadsAndUnpins() = openDashboard { scenario ->
        // Watch an invited lead from its list.
        val list = openLeads(scenario)
        // Tab 1 is the invited page.
        scenario.onActivity { list.requireView().findViewById<TabLayout>(AppR.id.leads_subitem_title).getTabAt(1)!!.select() }
        waitTitles(list, 1, listOf("Safety equipment for warehouses"))
        val invited = pageList(list, 1)
        scenario.onActivity {
            layOut(invited)
            // The page view is passed as the callback's listener; a left swipe with this callback
            // watches the lead.
            app.swipe.OrderInvoiceLeftSwipeCallback(0, ItemTouchHelper.LEFT, invited, page(list, 1) as app.notify.listeners.ItemActionListener, it)
                .onSwiped(invited.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        }
        AppHost.waitFor { layOut(invited); invited.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(AppR.id.leads_list_row_pin)?.visibility == View.VISIBLE }
        // The bottom bar's pinned switch: orders, invoices and the watched leads.
        scenario.onActivity { it.findViewById<View>(AppR.id.to_pinned_switch).performClick() }
        val pinned = shown(scenario, de.PinnedFragment::class.java)
        val tabs = pinned.requireView().findViewById<TabLayout>(AppR.id.pinned_subitem_title)
        assertEquals(listOf("ORDERS", "INVOICES", "LEADS"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().uppercase() })
        // Leads, Orders and Leads again before an answer lands: whichever reload answers last, each watched lead is listed once.
        scenario.onActivity { tabs.getTabAt(2)!!.select(); tabs.getTabAt(0)!!.select(); tabs.getTabAt(2)!!.select() }
        val pager = pinned.requireView().findViewById<ViewPager>(AppR.id.pinned_subitem_container)
        // Lays out the pinned screen and finds the leads page among the pager's children by its
        // class.
        val leadsView = { layOut(pinned.requireView()); (0 until pager.childCount).map { pager.getChildAt(it) }.first { it is app.leads2.PinnedLeadsView } }
        val watched = { recyclerIn(leadsView())!!.also { layOut(it) } }
        // Lets every reload started by the tab changes answer before the list is read.
        networkIdle()
        // The expected titles come from the store's watched flag, so leads watched by other tests
        // are expected too.
        val stored = storedList("leads").map { it.asJsonObject }.filter { it["watched"]?.asBoolean == true }.map { it["title"].asString }
        assertTrue(stored.containsAll(listOf("Safety equipment for warehouses", "Office furniture for new headquarters")))
        // Sorting ignores order but keeps duplicates: stored [A, B] against shown [A, A, B] fails,
        // so each watched lead must appear once.
        assertEquals(stored.sorted(), titles(watched()).sorted())
        // Swipe to unpin: the lead leaves the pinned list.
        scenario.onActivity {
            val rows = watched()
            val at = titles(rows).indexOf("Safety equipment for warehouses")
            OrderInvoiceSwipeCallback(0, 12, rows, leadsView() as app.notify.listeners.ItemActionListener, it)
                .onSwiped(rows.findViewHolderForAdapterPosition(at)!!, ItemTouchHelper.LEFT)
        }
        // Waits for the unpinned lead to leave while the other watched lead stays, so an empty
        // reload does not pass.
        AppHost.waitFor { titles(watched()).let { "Safety equipment for warehouses" !in it && "Office furniture for new headquarters" in it } }
    }

    @Test
    fun unpinningTheLastPinnedInvoiceShowsNoResults() = openDashboard { scenario ->
        val invoice = stored("invoices", "documentNumber", "INV-5001")
        invoice.addProperty("isPinnedByUser", true)
        try {
            scenario.onActivity { it.findViewById<View>(AppR.id.to_pinned_switch).performClick() }
            val pinned = shown(scenario, de.PinnedFragment::class.java)
            scenario.onActivity { pinned.requireView().findViewById<TabLayout>(AppR.id.pinned_subitem_title).getTabAt(1)!!.select() }
            val pager = pinned.requireView().findViewById<ViewPager>(AppR.id.pinned_subitem_container)
            val view = { layOut(pinned.requireView()); (0 until pager.childCount).map { pager.getChildAt(it) }.first { it is app.leads2.PinnedInvoiceView } }
            val rows = { recyclerIn(view())!!.also { layOut(it) } }
            // Exactly one row, holding INV-5001, so the swipe below removes the last row.
            AppHost.waitFor { rows().childCount == 1 && "INV-5001" in texts(rows()) }
            // Swiped off, the last row leaves the list and the view says at once that nothing is left.
            scenario.onActivity {
                app.swipe.ItemSwipeCallback(0, ItemTouchHelper.LEFT, rows(), view() as app.notify.listeners.StatusListener, it)
                    .onSwiped(rows().findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
                // Checked in the same main-thread step as the swipe, before any reload, so the
                // empty message must appear at once.
                val empty = view().findViewById<TextView>(AppR.id.invoice_pinned_empty_list)
                assertEquals(View.VISIBLE, empty.visibility)
                assertTrue(empty.text.startsWith("No results from"))
            }
            // The store's flag turns false only after the app has sent the unpin.
            AppHost.waitFor { !invoice["isPinnedByUser"].asBoolean }
        } finally {
            invoice.addProperty("isPinnedByUser", false)
        }
    }

    /** Clicks the search result row that shows the document number. */
    private fun openSearchRow(scenario: ActivityScenario<DashboardActivity>, search: Fragment, number: String) = scenario.onActivity {
        layOut(search.requireView())
        val lists = ArrayList<RecyclerView>()
        fun collect(v: View) { if (v is RecyclerView) lists.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(search.requireView())
        lists.flatMap { l -> layOut(l); (0 until l.childCount).map { l.getChildAt(it) } }.first { number in texts(it) }.performClick()
    }

    @Test
    fun searchListsTheChosenCustomersOrdersAndInvoices() {
        val app = AppHost.preparePhone()
        // The customer chosen on the dashboard: Northwind Traders.
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "Northwind Traders")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "202")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "AN02000000202")
        val intent = AppHost.signIn(compose, app)
        ActivityScenario.launch<DashboardActivity>(intent).use { scenario ->
            scenario.onActivity { it.findViewById<View>(AppR.id.to_search_switch).performClick() }
            var search = shown(scenario, SearchFragment::class.java)
            var bar = search.requireView().findViewById<com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListSearchBarCustomView>(AppR.id.invoice_list_search_bar)
            // Lays the search screen out again on each call, so results that arrived since are
            // read.
            val shownTexts = { layOut(search.requireView()); texts(search.requireView()) }
            scenario.onActivity { bar.searchView.setQuery("PO-100", true) }
            runCatching { AppHost.waitFor(30) { shownTexts().let { "PO-1002" in it && "PO-1006" in it } } }
                .onFailure { throw AssertionError("orders: ${shownTexts()}") }
            // PO-1001 matches the query too, so its absence shows the results are limited to more
            // than the query.
            assertFalse("PO-1001" in shownTexts())
            // A number that matches nothing shows the empty state.
            scenario.onActivity { bar.searchView.setQuery("PO-9999", true) }
            AppHost.waitFor(30) { shownTexts().let { "No results" in it && "PO-1002" !in it } }
            // The query is run again so the rows are back before a row is opened.
            scenario.onActivity { bar.searchView.setQuery("PO-100", true) }
            AppHost.waitFor(30) { "PO-1002" in shownTexts() }
            // A row opens its document's detail.
            openSearchRow(scenario, search, "PO-1002")
            shown(scenario, NewOrderDetailFragment::class.java)
            AppHost.waitFor { compose.onAllNodes(hasText("PO-1002", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            back(scenario)
            // The search fragment and its bar are fetched again after back, so the query goes to
            // the resumed screen.
            search = shown(scenario, SearchFragment::class.java)
            bar = search.requireView().findViewById(AppR.id.invoice_list_search_bar)
            val tabs = search.requireView().findViewById<TabLayout>(AppR.id.search_subitem_title)
            // Tab 1 holds invoices; the query is set in the same step as the tab change.
            scenario.onActivity { tabs.getTabAt(1)!!.select(); bar.searchView.setQuery("INV-500", true) }
            runCatching { AppHost.waitFor(30) { shownTexts().let { "INV-5001" in it && "INV-5005" in it } } }
                .onFailure { throw AssertionError("invoices: ${shownTexts()}") }
            // INV-5002 matches the query but is not listed.
            assertFalse("INV-5002" in shownTexts())
            openSearchRow(scenario, search, "INV-5005")
            shown(scenario, NewInvoiceDetailFragment::class.java)
            AppHost.waitFor { compose.onAllNodes(hasText("INV-5005", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun aQuestionTheServerRefusesStaysInTheMessageBox() = openDashboard { scenario ->
        val f = openLeads(scenario)
        val d = openLead(scenario, f, 0, "Office furniture for new headquarters")
        val tabs = d.requireView().findViewById<TabLayout>(AppR.id.leads_details_subitem_title)
        scenario.onActivity { tabs.getTabAt(2)!!.select() }
        // Waits until the questions have loaded, so the send below is the only call in flight.
        AppHost.waitFor { recyclerIn(d.requireView().findViewById(AppR.id.leads_questions))!!.also { layOut(it) }.childCount > 0 }
        // The access token has run out on the server, which refuses the question: the typed text is kept to send again.
        AppHost.advanceClock(3601)
        scenario.onActivity {
            d.requireView().findViewById<TextView>(AppR.id.message_edit).text = "Are samples available?"
            d.requireView().findViewById<View>(AppR.id.send_message_textview).performClick()
        }
        // Waits until the refused call has answered and its result has run on the main thread
        // before the message box is read.
        networkIdle()
        assertEquals("Are samples available?", d.requireView().findViewById<TextView>(AppR.id.message_edit).text.toString())
    }

    @Test
    fun aCommentTypedBeforeThePaymentPageIsKeptOnComingBack() = openDashboard { scenario ->
        withAStoredCardOnTheFeeLead(scenario) { response ->
            var r = response
            type(scenario, r, AppR.id.leads_response_comment, "Pallets delivered within two weeks.")
            click(scenario, r, AppR.id.leads_response_next)
            showing(scenario, app.payment.ResponsePaymentFragment::class.java, "XXXX-XXXX-XXXX-1111")
            // Back on the response screen, the comment typed is still there, not the backend's template.
            back(scenario)
            // After back the response screen is fetched again and networkIdle lets the template
            // request answer, so the check shows whether the typed comment survives it.
            r = shown(scenario, de.LeadsResponseFragment::class.java)
            networkIdle()
            assertEquals("Pallets delivered within two weeks.", r.requireView().findViewById<TextView>(AppR.id.leads_response_comment).text.toString())
        }
    }
}
