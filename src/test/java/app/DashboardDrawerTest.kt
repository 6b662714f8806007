package app

import android.app.Application
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Base64

/** The dashboard's drawer menu and header, and the small dialogs and pages it opens. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
class DashboardDrawerTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /** Signs supplier.user in from the launcher and runs the dashboard the sign-in opens. */
    private fun openDashboard(block: (ActivityScenario<DashboardActivity>, Application) -> Unit) {
        val app = AppHost.preparePhone()
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { dashboard ->
            AppHost.waitForDrawer(dashboard, "SIGN_OUT")
            block(dashboard, app)
        }
    }

    /** Taps a drawer entry: a top-level one, or a child of the group named first. */
    private fun ActivityScenario<DashboardActivity>.tap(group: String, child: String? = null) = onActivity {
        val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
        val position = MenuUtils.menuListDataHeader.indexOf(group)
        it.onGroupClick(menu, menu, position, position.toLong())
        if (child != null) it.onChildClick(menu, menu, position, MenuUtils.menuListDataChildKeys.getValue(group).indexOf(child), 0)
    }

    private fun ActivityScenario<DashboardActivity>.waitForScreen(name: String) = AppHost.waitFor {
        var shown = false
        onActivity { a -> shown = a.supportFragmentManager.fragments.any { it.javaClass.simpleName == name && it.isResumed } }
        shown
    }

    private fun ActivityScenario<DashboardActivity>.text(id: Int): String {
        var s = ""
        onActivity { s = it.findViewById<TextView>(id).text.toString() }
        return s
    }

    /** Waits for a shown dialog holding the view, and returns it. */
    private fun waitForDialog(id: Int): Dialog {
        AppHost.waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        return ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<View>(id) != null }
    }

    private fun waitForNode(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        AppHost.waitFor { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun drawerEntriesOpenTheirScreens() = openDashboard { dashboard, _ ->
        AppHost.waitFor { dashboard.text(R.id.user_name_navigation) == "Jane Doe" }
        assertEquals("Acme Supplies Inc.", dashboard.text(R.id.user_org_navigation))
        assertEquals("AN01000005001", dashboard.text(R.id.user_anid_navigation))
        dashboard.tap("ORDERS")
        dashboard.waitForScreen("OrderListFragment")
        dashboard.tap("INVOICES")
        dashboard.waitForScreen("InvoiceListFragment")
        dashboard.tap("LEADS")
        dashboard.waitForScreen("LeadsListFragment")
        dashboard.tap("SETTINGS")
        dashboard.waitForScreen("SettingsFragment")
        dashboard.tap("HELP", "CONTACT_ADMIN")
        dashboard.waitForScreen("ContactAdministratorFragment")
        dashboard.tap("CREATE_DOCUMENTS", "CREATE_PO_INVOICE")
        dashboard.waitForScreen("OrderListFragment")
        dashboard.onActivity { it.findViewById<View>(R.id.user_switch_accounts).performClick() }
        dashboard.waitForScreen("SwitchAccountFragment")
        dashboard.onActivity { it.findViewById<View>(R.id.nav_header_container).performClick() }
        dashboard.waitForScreen("UserProfileFragment")
        waitForNode(hasText("jane.doe@example.com"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the whole contact page
    fun smallDialogsAndPages() = openDashboard { dashboard, app ->
        // What's new shows on the first visit; Get started goes on to the event pop-up from the backend.
        val whatsNew = waitForDialog(R.id.get_started_button)
        assertEquals(app.getString(R.string.WHATS_NEW_MESSAGE), whatsNew.findViewById<TextView>(R.id.whats_new_items).text.toString())
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.update_button) != null })
        whatsNew.findViewById<View>(R.id.read_more_button).performClick()
        AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.path == "/more-info" }
        whatsNew.findViewById<View>(R.id.get_started_button).performClick()
        waitForNode(hasTestTag("EventPopupText1"))
        compose.onNodeWithTag("EventPopupText1").assertTextEquals("Join the supplier summit")
        compose.onNodeWithText("Close").performClick()
        // The help centre opens the backend's help page with the user's details sealed in.
        dashboard.tap("HELP", "HELP_CENTER")
        val help = AppHost.waitForStarted(app) { it.data?.path == "/help" }
        assertTrue(help.data!!.getQueryParameter("params")!!.isNotEmpty())
        dashboard.tap("LEAVE_FEEDBACK")
        dashboard.waitForScreen("WebPageFragment")
        dashboard.onActivity { assertTrue(shadowOf(it.findViewById<WebView>(R.id.webview)).lastLoadedUrl.contains("localhost/feedback")) }
        // Contact administrator: the admin's details; tap dials or writes, a long press copies.
        dashboard.tap("HELP", "CONTACT_ADMIN")
        val row = hasContentDescription("ContactAdministratorTextField1")
        waitForNode(row and hasText("Maria Lopez"))
        compose.onNode(row and hasText("+1 206-5550100")).performClick()
        assertEquals("tel:+1 206-5550100", AppHost.waitForStarted(app) { it.action == Intent.ACTION_DIAL }.data.toString())
        compose.onNode(row and hasText("maria.lopez@example.com")).performClick()
        val mail = AppHost.waitForStarted(app) { it.action == Intent.ACTION_SENDTO }
        assertEquals("maria.lopez@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // A long press: the finger stays down past the long-press timeout on the main looper's clock.
        compose.onNode(row and hasText("maria.lopez@example.com")).performTouchInput { down(center) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNode(row and hasText("maria.lopez@example.com")).performTouchInput { up() }
        compose.onNodeWithText("Copy").performClick()
        assertEquals("maria.lopez@example.com", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        compose.onNodeWithText(app.getString(R.string.CONTACT_ADMIN_FOOTER_LINK)).performClick()
        AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.getQueryParameter("HelpCenter") == "1" }
        // Seen once, what's new does not come back on the next visit.
        dashboard.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.get_started_button) != null })
    }

    @Test
    fun ssoEntriesOpenTheirPageInACustomTab() = openDashboard { dashboard, app ->
        // The Custom Tab opens the page written from the backend's sign-on details, shared by the FileProvider.
        fun openedPage(): String {
            val tab = AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.authority == "com.sap.ariba.mint.provider" }
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
            // The page is written to java.io.tmpdir: /tmp here (the provider's "tmp" root), the cache folder on a phone.
            assertTrue(tab.data!!.path!!.startsWith("/tmp/sso"))
            return File(System.getProperty("java.io.tmpdir"), tab.data!!.lastPathSegment!!).readText()
        }
        // The page posts the user's SAML response to the SSO URL, with the entry's page as relay state.
        dashboard.tap("DRAFTS")
        val page = openedPage()
        assertTrue(page.contains("<form method=\"post\" action=\"https://localhost/sso/login\">"))
        assertTrue(page.contains("name=\"RelayState\" value=\"https://localhost/drafts\""))
        val saml = Regex("name=\"SAMLResponse\" value=\"([^\"]+)\"").find(page)!!.groupValues[1]
        assertTrue(String(Base64.getDecoder().decode(saml)).contains("<saml:NameID>supplier.user</saml:NameID>"))
        dashboard.tap("PAYMENTS", "REMITTANCES")
        assertTrue(openedPage().contains("name=\"RelayState\" value=\"https://localhost/remittances\""))
        dashboard.tap("CREATE_DOCUMENTS", "CREATE_NON_PO_INVOICE")
        assertTrue(openedPage().contains("name=\"RelayState\" value=\"https://localhost/invoice/non-po\""))
    }

    @Test
    fun forceUpdateWhenBackendRequiresIt() {
        // The backend's device config answers clientUpdateRequired for an app older than its minimum.
        System.setProperty("backend.minimumAppVersion", "99.0.0")
        try {
            openDashboard { _, _ ->
                val dialog = waitForDialog(R.id.update_button)
                assertTrue(dialog.isShowing)
            }
        } finally {
            System.clearProperty("backend.minimumAppVersion")
        }
    }
}
