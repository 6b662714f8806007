package app

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import android.widget.ExpandableListView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import de.OrderListFragment
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/** Single sign-on for the enablement tasks and the documents the screens hand on: a PDF shown and shared, an attachment opened by its type, refused downloads. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
class DocumentsTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /** Signs in and starts the dashboard, showing all customers as the customer selector does by default (another test may have picked one). */
    private fun openDashboard(block: (ActivityScenario<DashboardActivity>, Application) -> Unit) {
        val app = AppHost.preparePhone()
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerNameKey, "allCustomers")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerIdKey, "0")
        PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.customerAnidKey, "0")
        ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use { block(it, app) }
    }

    /** Signs in, opens the order list from the drawer and the order with that number. */
    private fun openOrder(number: String, block: (ActivityScenario<DashboardActivity>, Application) -> Unit) = openDashboard { dashboard, app ->
        AppHost.waitForDrawer(dashboard, "ORDERS")
        dashboard.onActivity {
            val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
            val position = MenuUtils.menuListDataHeader.indexOf("ORDERS")
            it.onGroupClick(menu, menu, position, position.toLong())
        }
        AppHost.waitFor {
            var opened = false
            dashboard.onActivity { a ->
                val list = a.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull { it.isResumed }
                val recycler = list?.view?.findViewById<RecyclerView>(R.id.recycler_view_container)
                recycler?.measure(1080, 4000)
                recycler?.layout(0, 0, 1080, 4000)
                val row = (0 until (recycler?.childCount ?: 0)).map { recycler!!.getChildAt(it) }
                    .firstOrNull { it.findViewById<android.widget.TextView>(R.id.invoice_list_row_orderid)?.text == number }
                row?.performClick()
                opened = row != null
            }
            opened
        }
        // The detail is loaded once its line items show.
        AppHost.waitFor { compose.onAllNodes(hasText("Ergonomic office chair", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        block(dashboard, app)
    }

    private fun waitForText(text: String) = AppHost.waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Like AppHost.waitForStarted, letting Compose settle each round so the clicked screen's effects run. */
    private fun started(app: Application, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        AppHost.waitFor {
            compose.waitForIdle()
            var next = shadowOf(app).nextStartedActivity
            while (next != null && found == null) if (match(next)) found = next else next = shadowOf(app).nextStartedActivity
            found != null
        }
        return found!!
    }

    /** The bytes a content URI of the app's FileProvider hands on, once the provider answers for it with their size. */
    private fun shared(app: Application, uri: Uri): String {
        assertEquals("com.sap.ariba.mint.provider", uri.authority)
        val size = app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)) }
        // The provider's "tmp" root is java.io.tmpdir on the test host (the cache folder on a phone).
        val file = File(System.getProperty("java.io.tmpdir"), uri.lastPathSegment!!)
        assertEquals(size, file.length())
        return String(file.readBytes(), Charsets.ISO_8859_1)
    }

    /** The home tile with that label and the tiles' adapter, once the tiles are shown. */
    private fun tile(dashboard: ActivityScenario<DashboardActivity>, label: String): Pair<View, Any> {
        var found: Pair<View, Any>? = null
        AppHost.waitFor {
            dashboard.onActivity { a ->
                val recycler = a.findViewById<RecyclerView>(R.id.dashboard_tiles_recycler) ?: return@onActivity
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 4000)
                found = (0 until recycler.childCount).map { recycler.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.tiles_type_of_items).text == label }?.let { it to recycler.adapter!! }
            }
            found != null
        }
        return found!!
    }

    @Test
    fun enablementTasksOpenInACustomTabAndTheTilesLoadAgainWhenItCloses() = openDashboard { dashboard, app ->
        // The tile counts the organization's open enablement tasks and hands on to single sign-on.
        val (tile, tiles) = tile(dashboard, "Enablement tasks")
        assertEquals("2", tile.findViewById<TextView>(R.id.tiles_no_of_items).text.toString())
        dashboard.onActivity { tile.findViewById<View>(R.id.tiles_layout).performClick() }
        val tab = AppHost.waitForStarted(app) { it.action == Intent.ACTION_VIEW && it.data?.authority == "com.sap.ariba.mint.provider" }
        val page = File(System.getProperty("java.io.tmpdir"), tab.data!!.lastPathSegment!!).readText()
        assertTrue(page.contains("name=\"RelayState\" value=\"https://localhost/enablement-tasks\""))
        // The tab closes: the dashboard comes back and its tiles are loaded again.
        dashboard.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        AppHost.waitFor { tile(dashboard, "Enablement tasks").second !== tiles }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show the detail above the action sheet
    fun orderPdfIsSharedAndShownAndAnAttachmentOpensByItsType() = openOrder("PO-1001") { _, app ->
        // Share: the chooser holds the mail intent with the PDF the backend made from the order.
        compose.onNodeWithText(app.getString(R.string.SHARE)).performClick()
        val chooser = started(app) { it.action == Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("Order PO-1001", send.getStringExtra(Intent.EXTRA_SUBJECT))
        @Suppress("DEPRECATION") val pdf = shared(app, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single())
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Order PO-1001)") && pdf.contains("Ergonomic office chair"))
        // View PDF from the action sheet: the PDF viewer is asked to show the same document.
        compose.onNode(hasContentDescription("Order_detail_more_option")).performClick()
        waitForText(app.getString(R.string.VIEW_PDF))
        compose.onNodeWithText(app.getString(R.string.VIEW_PDF)).performClick()
        val view = started(app) { it.action == Intent.ACTION_VIEW && it.type == "application/pdf" }
        assertTrue(shared(app, view.data!!).contains("(Order PO-1001)"))
        // An attachment opens in the viewer for its type, with the bytes the backend stores for it.
        compose.onNodeWithText("Global Retail Corp").performClick() // a tap above the action sheet closes it
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[1].performClick() // Items, Info, Timeline
        waitForText(app.getString(R.string.ATTACHMENT))
        compose.onNodeWithText(app.getString(R.string.ATTACHMENT)).performClick()
        waitForText("delivery-instructions.txt")
        compose.onNodeWithText("delivery-instructions.txt").performClick()
        val attachment = started(app) { it.action == Intent.ACTION_VIEW && it.type == "text/plain" }
        assertEquals("Deliver to dock 4 between 8:00 and 16:00.", shared(app, attachment.data!!))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aDownloadTheServerRefusesShowsItsErrorAndHandsNothingOn() = openOrder("PO-1001") { dashboard, app ->
        while (shadowOf(app).nextStartedActivity != null) Unit
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[1].performClick()
        waitForText(app.getString(R.string.ATTACHMENT))
        compose.onNodeWithText(app.getString(R.string.ATTACHMENT)).performClick()
        waitForText("delivery-instructions.txt")
        // The access token has run out on the server, which refuses the downloads.
        AppHost.advanceClock(3601)
        // A refused attachment: its error body is not saved as the file, and no viewer is asked for.
        val tmp = File(System.getProperty("java.io.tmpdir"))
        val before = tmp.list()!!.toSet()
        downloaded { compose.onNodeWithText("delivery-instructions.txt").performClick() }
        assertEquals(emptyList<String>(), tmp.list()!!.filter { it.startsWith("att_delivery-instructions_") && it !in before })
        assertNull(shadowOf(app).nextStartedActivity)
        // A refused PDF, shared from the order: the app's error shows.
        dashboard.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText(app.getString(R.string.SHARE))
        compose.onNodeWithText(app.getString(R.string.SHARE)).performClick()
        fun messages() = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { it.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text?.toString() }
        AppHost.waitFor { compose.waitForIdle(); messages().isNotEmpty() }
        assertEquals(listOf("401  -  responseFromServerError"), messages())
        // The download's progress dialog has closed and no share sheet was asked for.
        assertTrue(compose.onAllNodes(hasText(app.getString(R.string.PROCESS_REQUEST))).fetchSemanticsNodes().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Runs the tap and waits until the attachment download it starts (on a thread of its own) has ended. */
    private fun downloaded(tap: () -> Unit) {
        fun downloading() = Thread.getAllStackTraces().values.any { t -> t.any { it.className.startsWith("app.common.DownloadUtils") } }
        val seen = AtomicBoolean()
        val end = System.currentTimeMillis() + 60_000
        thread(isDaemon = true) { while (!seen.get() && System.currentTimeMillis() < end) if (downloading()) seen.set(true) }
        tap()
        AppHost.waitFor { compose.waitForIdle(); seen.get() && !downloading() }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun viewPdfOnAPhoneWithNoPdfViewerKeepsTheAppRunning() = openOrder("PO-1001") { _, app ->
        // No app on the phone shows PDFs: starting one fails as on a device.
        shadowOf(app).checkActivities(true)
        val tmp = File(System.getProperty("java.io.tmpdir"))
        val before = tmp.list()!!.toSet()
        compose.onNode(hasContentDescription("Order_detail_more_option")).performClick()
        waitForText(app.getString(R.string.VIEW_PDF))
        compose.onNodeWithText(app.getString(R.string.VIEW_PDF)).performClick()
        // The PDF arrives and is saved; nothing can show it, and the wait for it ends.
        AppHost.waitFor { compose.waitForIdle(); tmp.listFiles()!!.any { it.name !in before && it.name.endsWith(".pdf") && it.readText(Charsets.ISO_8859_1).contains("(Order PO-1001)") } }
        AppHost.waitFor { compose.waitForIdle(); compose.onAllNodes(hasText(app.getString(R.string.PROCESS_REQUEST))).fetchSemanticsNodes().isEmpty() }
    }
}
