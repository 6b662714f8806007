/*
 * Drives the sign-in steps end to end on a host-run phone, through the Compose login screen and
 * the dialogs it opens, against the backend reached through AppHost. Each test calls
 * AppHost.preparePhone and launches SupplierMobileActivity in an ActivityScenario. When a step
 * starts another activity, Robolectric records the intent on the application, and the test
 * launches that intent in a fresh scenario. The private helpers share the compose rule: field
 * finds an editable node, signIn fills and submits the form, and the waits poll AppHost.waitFor
 * until a node, a dialog or a started activity appears.
 */
package app

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The steps around sign-in: the login screen's rules, sign out, the consent step and activation (role, commodities, resend e-mail). */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
class SignInStepsTest {
    // Effects run on the main thread as on a phone, whichever thread the view model emits from.
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /**
     * Looks for the tag on an ancestor, so the editable node below a tagged wrapper is found;
     * onNode fails if no node or several nodes match.
     */
    private fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))

    /**
     * Types the user and a fixed password, then presses Sign in. With remember set, the
     * save-username box is ticked between the two fields, which is what makes the name come back
     * after signing out in signOutReturnsToRememberedLogin.
     */
    private fun signIn(user: String, remember: Boolean = false) {
        // The post-authentication calls need the push token that start-up requests.
        AppHost.waitFor { PreferenceStore.getInstance().getString(PreferenceKey.notificationToken) != null }
        field("LoginScreenEmailField").performTextInput(user)
        if (remember) compose.onNodeWithTag("LoginScreenSaveUserNameCheckBox").performClick()
        field("LoginScreenPasswordField").performTextInput("Welcome1!")
        compose.onNodeWithTag("LoginScreenLoginButton").performClick()
    }

    /** Signs in and answers no to the biometric sign-in the app offers first. */
    private fun signInDecliningBiometrics(user: String, remember: Boolean = false) {
        signIn(user, remember)
        // Waiting until a dialog is showing keeps getLatestDialog from returning null or one
        // already closed; the negative button is found by its material-dialogs id and clicked as a
        // plain View.
        AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_negative).performClick()
    }

    /**
     * Passes once the next activity recorded as started is the dashboard; peek leaves the intent
     * queued, so the caller can still launch it with nextStartedActivity.
     */
    private fun waitForDashboard(app: android.app.Application) {
        AppHost.waitFor {
            shadowOf(app).peekNextStartedActivity()?.component?.className == DashboardActivity::class.java.name
        }
    }

    /**
     * fetchSemanticsNodes gives an empty list instead of throwing, so it can be polled, where
     * onNodeWithTag would fail at once.
     */
    private fun waitForNode(tag: String) = AppHost.waitFor {
        compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun signOutReturnsToRememberedLogin() {
        // The returned Application is the one whose shadow records the intents started during the
        // test.
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("supplier.user", remember = true)
            waitForDashboard(app)
        }
        // nextStartedActivity takes the login screen's dashboard intent off the queue and launches
        // exactly that intent, extras included.
        ActivityScenario.launch<DashboardActivity>(shadowOf(app).nextStartedActivity).use { dashboard ->
            AppHost.waitForDrawer(dashboard, "SIGN_OUT")
            dashboard.onActivity {
                // The drawer is an ExpandableListView, and the click is made by calling the
                // activity's onGroupClick directly. The position is the index of SIGN_OUT in
                // MenuUtils.menuListDataHeader and is passed as both the group position and the
                // id.
                val menu = it.findViewById<ExpandableListView>(R.id.list_slidermenu)
                val position = MenuUtils.menuListDataHeader.indexOf("SIGN_OUT")
                it.onGroupClick(menu, menu, position, position.toLong())
            }
            // Signing out shows up as a new login screen started on the application.
            AppHost.waitFor {
                shadowOf(app).peekNextStartedActivity()?.component?.className == SupplierMobileActivity::class.java.name
            }
            // The signed-out dashboard closes, so Back does not return to it.
            dashboard.onActivity { assertTrue(it.isFinishing) }
        }
        // Remember-username keeps the name in the login field after signing out.
        ActivityScenario.launch<SupplierMobileActivity>(shadowOf(app).nextStartedActivity).use {
            // The new login screen composes asynchronously, so the field is awaited before its
            // text is checked.
            waitForNode("LoginScreenEmailField")
            field("LoginScreenEmailField").assert(hasText("supplier.user"))
            // Unticking forgets the name again (the phone's preferences outlive this test).
            compose.onNodeWithTag("LoginScreenSaveUserNameCheckBox").performClick()
            // The stored USERNAME is cleared as soon as the box is unticked, with no sign-in
            // needed.
            assertNull(PreferenceStore.getInstance().getString(PreferenceKey.USERNAME))
        }
    }

    @Test
    fun loginScreenRules() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            // An empty password keeps Sign in disabled.
            field("LoginScreenEmailField").performTextInput("expired.user")
            compose.onNodeWithTag("LoginScreenLoginButton").assertIsNotEnabled()
            // Forgot password opens the authenticator's page in the browser.
            compose.onNodeWithTag("LoginScreenForgotPassword").performClick()
            // The browser intent is an ACTION_VIEW with no component. Only the end of its data is
            // compared with R.string.forgotPasswordPath, so the host part is not checked.
            AppHost.waitFor { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith(app.getString(R.string.forgotPasswordPath)))
            // An expired password gets its prompt.
            field("LoginScreenPasswordField").performTextInput("Welcome1!")
            // The form now has both fields filled, so Sign in is enabled and expired.user gets the
            // backend's expired-password answer.
            compose.onNodeWithTag("LoginScreenLoginButton").performClick()
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The first dialog is answered with its negative button, as in
            // signInDecliningBiometrics, before the expired-password message is awaited.
            ShadowDialog.getLatestDialog().findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_negative).performClick()
            // Matching the message text, not just any showing dialog, tells the new dialog apart.
            // A missing message view gives the string "null" through ?.text.toString(), which
            // never equals the expected text, so polling goes on.
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true &&
                ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text.toString() == app.getString(R.string.PASSWORD_EXPIRED_MESSAGE) }
        }
    }

    @Test
    fun consentAcceptedOpensDashboard() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("consent.user")
            // The Submit button's tag marks that the consent screen is up.
            waitForNode("AlteBexScreen_Button")
            compose.onNodeWithText(app.getString(R.string.AGREEMENTS)).assertIsDisplayed()
            // Submit is disabled here, before any box is ticked, and is enabled only after both
            // are ticked below.
            compose.onNodeWithTag("AlteBexScreen_Button").assertIsNotEnabled()
            // The agree boxes (terms of use, privacy statement) are the clickable nodes besides Submit.
            val boxes = compose.onAllNodes(hasClickAction() and !hasTestTag("AlteBexScreen_Button"))
            // Exactly two clickable nodes, besides Submit, must be present. Any other clickable
            // node on the screen would change the count and the indices used below.
            boxes.assertCountEquals(2)
            boxes[0].performClick()
            boxes[1].performClick()
            compose.onNodeWithTag("AlteBexScreen_Button").assertIsEnabled().performClick()
            waitForDashboard(app)
        }
        // The backend recorded the acceptance: the next sign-in goes straight to the dashboard.
        shadowOf(app).clearNextStartedActivities()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("consent.user")
            waitForDashboard(app)
        }
    }

    @Test
    fun newUserPicksRoleThenResendsEmail() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("new.user")
            // The role screen's text tag shows that activation, not the dashboard, follows this
            // sign-in.
            waitForNode("ActivationScreen_BusinessRole_Text1")
            compose.onNodeWithText(app.getString(R.string.PROVIDE_BUSINESS_ROLE_TEXT)).assertIsDisplayed()
            // Opens the role picker. The chosen role is confirmed with the picker's SUBMIT text,
            // which is shown upper-cased, and then sent with the screen's own submit button.
            compose.onNodeWithTag("ActivationBusinessScreen_RoleText").performClick()
            compose.onNodeWithText("Accounts receivable").performClick()
            compose.onNodeWithText(app.getString(R.string.SUBMIT).uppercase()).performClick()
            compose.onNodeWithTag("ActivationBusinessScreen_SubmitButton").performClick()
            // The user's data asks for commodities after the role; Continue leads to the dashboard.
            waitForNode("CommoditiesScreen_ContinueButton")
            compose.onNodeWithTag("CommoditiesScreen_ContinueButton").performClick()
            waitForDashboard(app)
        }
        // Clears the first run's dashboard intent for the same reason as in
        // consentAcceptedOpensDashboard.
        shadowOf(app).clearNextStartedActivities()
        // Signed in again, the account with its role but not yet confirmed gets the resend e-mail step.
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signInDecliningBiometrics("new.user")
            waitForNode("LoginResendEmailViewText7")
            compose.onNodeWithTag("LoginResendEmailViewText7").performClick()
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true &&
                ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text.toString() == app.getString(R.string.CONFIRM_EMAIL_SENT_MESSAGE) }
            // The backend's outbox holds the mail it sent. Its string form only has to contain the
            // account's address.
            assertTrue(AppHost.backend.outbox().toString().contains("priya.shah@example.com"))
        }
    }

    @Test
    fun consentAsksOnlyForNewTermsOfUse() {
        val app = AppHost.preparePhone()
        // Reads the backend's private store field and then calls its private findUser. The result
        // is the live JsonObject the backend reads, so changing it changes what the next sign-in
        // is answered with.
        val store = backend.StandInBackend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppHost.backend)
        val user = store.javaClass.getDeclaredMethod("findUser", String::class.java).apply { isAccessible = true }.invoke(store, "consent.user") as com.google.gson.JsonObject
        // Locking on store keeps this read, and the writes below, from interleaving with other
        // code that locks the same object. deepCopy keeps a detached copy of the consent to
        // restore later.
        val before = synchronized(store) { user["consent"].deepCopy() }
        // New terms of use, the privacy statement already accepted: only the terms box shows.
        synchronized(store) { user.add("consent", com.google.gson.JsonParser.parseString("""{"touAccepted":false,"touEverAccepted":true,"privacyAccepted":true}""")) }
        // The finally puts the saved consent back even if an assertion fails, because the edited
        // object belongs to the backend and the change would otherwise stay.
        try {
            ActivityScenario.launch(SupplierMobileActivity::class.java).use {
                signInDecliningBiometrics("consent.user")
                waitForNode("AlteBexScreen_Button")
                compose.onNodeWithText(app.getString(R.string.MOBILE_AGREEMENT_TOU_FULL_TEXT)).assertIsDisplayed()
                // Counting on onAllNodes checks that the privacy text is absent, where
                // onNodeWithText would throw for a missing node.
                compose.onAllNodes(hasText(app.getString(R.string.MOBILE_AGREEMENT_PRIVACY_FULL_TEXT))).assertCountEquals(0)
                val boxes = compose.onAllNodes(hasClickAction() and !hasTestTag("AlteBexScreen_Button"))
                // Only the terms box is clickable, so ticking this one box must be enough to
                // enable Submit.
                boxes.assertCountEquals(1)
                boxes[0].performClick()
                compose.onNodeWithTag("AlteBexScreen_Button").assertIsEnabled().performClick()
                waitForDashboard(app)
            }
        } finally {
            synchronized(store) { user.add("consent", before) }
        }
    }
}
