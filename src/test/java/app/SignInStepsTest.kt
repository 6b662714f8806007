package app

import android.view.View
import android.widget.ExpandableListView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.common.MenuUtils
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import crypto.keys.PreferenceKey
import crypto.keys.PreferenceStore
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The steps around sign-in: sign out, the consent step and the activation business role. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SignInStepsTest {
    // Effects run on the main thread as on a phone, whichever thread the view model emits from.
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    private fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))

    private fun signIn(user: String) {
        // The post-authentication calls need the push token that start-up requests.
        AppHost.waitFor { PreferenceStore.getInstance().getString(PreferenceKey.DEVICE_TOKEN) != null }
        field("LoginScreenEmailField").performTextInput(user)
        field("LoginScreenPasswordField").performTextInput("Welcome1!")
        compose.onNodeWithTag("LoginScreenLoginButton").performClick()
    }

    /** Signs in and answers no to the biometric sign-in the app offers first. */
    private fun signInDecliningBiometrics(user: String) {
        signIn(user)
        AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_negative).performClick()
    }

    private fun waitForDashboard(app: android.app.Application) {
        AppHost.waitFor {
            shadowOf(app).peekNextStartedActivity()?.component?.className == DashboardActivity::class.java.name
        }
    }

    private fun waitForNode(tag: String) = AppHost.waitFor {
        compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun signOutReturnsToLogin() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("supplier.user")
            waitForDashboard(app)
        }
        ActivityScenario.launch<DashboardActivity>(shadowOf(app).nextStartedActivity).use { dashboard ->
            AppHost.waitFor { MenuUtils.menuListDataHeader.contains("SIGN_OUT") }
            dashboard.onActivity {
                val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
                val position = MenuUtils.menuListDataHeader.indexOf("SIGN_OUT")
                it.onGroupClick(menu, menu, position, position.toLong())
            }
            AppHost.waitFor {
                shadowOf(app).peekNextStartedActivity()?.component?.className == SupplierMobileActivity::class.java.name
            }
        }
    }

    @Test
    fun consentStepShows() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("consent.user")
            waitForNode("AlteBexScreen_Button")
            compose.onNodeWithText(app.getString(R.string.AGREEMENTS)).assertIsDisplayed()
            compose.onNodeWithText(app.getString(R.string.SUBMIT)).assertIsDisplayed()
        }
    }

    @Test
    fun newUserSeesBusinessRole() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("new.user")
            waitForNode("ActivationScreen_BusinessRole_Text1")
            compose.onNodeWithTag("ActivationScreen_BusinessRole_Text1").assertIsDisplayed()
            compose.onNodeWithText(app.getString(R.string.PROVIDE_BUSINESS_ROLE_TEXT)).assertIsDisplayed()
        }
    }
}
