package app

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.afollestad.materialdialogs.R
import com.sap.ariba.mint.R as AppR

/** The home screen after sign-in: the work-queue tiles and their counts. */
@RunWith(RobolectricTestRunner::class)
class DashboardHomeTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))

    /** Orders or invoices of supplier.user's organization (all customers) in the given statuses. */
    private fun stored(list: String, status: String, withinDays: Int = Int.MAX_VALUE): Int {
        val data = JSONObject(File("stubs/server/data.json").readText())
        val users = data.getJSONArray("users")
        val org = (0 until users.length()).map { users.getJSONObject(it).getJSONObject("profile") }
            .first { it.optString("userId") == "supplier.user" }.getString("orgId")
        val docs: JSONArray = data.getJSONArray(list)
        return (0 until docs.length()).map { docs.getJSONObject(it) }.count {
            it.getString("supplierOrgId") == org && it.getString("status") == status && it.getDouble("daysAgo") <= withinDays
        }
    }

    /** Signs in from the launcher and starts the dashboard the sign-in opens; returns the tiles (label → count). */
    private fun openHome(block: (ActivityScenario<DashboardActivity>, Map<String, View>) -> Unit) {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            field("LoginScreenEmailField").performTextInput("supplier.user")
            field("LoginScreenPasswordField").performTextInput("Welcome1!")
            compose.onNodeWithTag("LoginScreenLoginButton").assertIsEnabled().performClick()
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.md_button_negative).performClick()
            AppHost.waitFor {
                shadowOf(app).peekNextStartedActivity()?.component?.className == DashboardActivity::class.java.name
            }
        }
        val intent = shadowOf(app).nextStartedActivity
        ActivityScenario.launch<DashboardActivity>(intent).use { scenario ->
            val tiles = HashMap<String, View>()
            AppHost.waitFor {
                tiles.clear()
                scenario.onActivity { activity ->
                    val recycler = activity.findViewById<RecyclerView>(AppR.id.dashboard_tiles_recycler) ?: return@onActivity
                    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                    recycler.layout(0, 0, 1080, 4000)
                    for (i in 0 until recycler.childCount) {
                        val tile = recycler.getChildAt(i)
                        tiles[tile.findViewById<TextView>(AppR.id.tiles_type_of_items).text.toString()] = tile
                    }
                }
                tiles.isNotEmpty()
            }
            block(scenario, tiles)
        }
    }

    private fun count(tile: View?) = tile?.findViewById<TextView>(AppR.id.tiles_no_of_items)?.text?.toString()

    @Test
    fun homeShowsWorkQueueTiles() = openHome { _, tiles ->
        assertEquals(stored("orders", "PO_NEW", 30).toString(), count(tiles["New orders"]))
        assertEquals(stored("orders", "PO_CONFIRMED").toString(), count(tiles["Orders to ship"]))
        assertEquals(stored("invoices", "INVOICE_SENT").toString(), count(tiles["Invoices pending approval"]))
    }

    @Test
    fun tileOpensOrderList() = openHome { scenario, tiles ->
        tiles.getValue("Orders to confirm").findViewById<View>(AppR.id.tiles_layout).performClick()
        AppHost.waitFor {
            var shown = false
            scenario.onActivity { a -> shown = a.supportFragmentManager.fragments.any { it.javaClass.simpleName.startsWith("OrderList") } }
            shown
        }
    }
}
