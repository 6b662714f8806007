/*
 * Checks sign-in outcomes from the login screen: reaching the dashboard, a wrong password, a
 * device-config reply that comes late but still has to show a required update, and the EULA link
 * shown under a region flag. Each test calls AppHost.preparePhone and launches
 * SupplierMobileActivity. It then fills the form through the helpers on the shared compose rule
 * and waits on dialogs or on activities recorded by Robolectric. System properties, lifecycle
 * callbacks and preference keys set for one test are undone in finally blocks. R is imported from
 * material-dialogs, so the app's own resources use a fully qualified R.
 */
package app

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import crypto.keys.PreferenceKey
import crypto.keys.PreferenceStore
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.R

/** Sign-in from the login screen against the stand-in backend. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
class SignInTest {
    // Effects run on the main thread as on a phone, whichever thread the view model emits from.
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /**
     * Finds the editable node below the container that carries the tag.
     */
    private fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))

    /**
     * This helper does not wait for the push token. It asserts that Sign in is enabled before
     * clicking, so it fails at once if a field was left empty.
     */
    private fun signIn(user: String, password: String) {
        field("LoginScreenEmailField").performTextInput(user)
        field("LoginScreenPasswordField").performTextInput(password)
        compose.onNodeWithTag("LoginScreenLoginButton").assertIsEnabled().performClick()
    }

    @Test
    fun signInOpensDashboard() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signIn("supplier.user", "Welcome1!")
            // After the first sign-in the app offers biometric sign-in; the answer here is no.
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.md_button_negative).performClick()
            AppHost.waitFor {
                shadowOf(app).peekNextStartedActivity()?.component?.className == DashboardActivity::class.java.name
            }
        }
    }

    @Test
    fun lateDeviceConfigStillReachesDashboard() {
        // The device config answers after the other sign-in calls; the update it requires is still shown.
        System.setProperty("backend.minimumAppVersion", "99.0.0")
        // The named route, the device-config POST, is delayed, so the other sign-in calls answer
        // first.
        System.setProperty("backend.slowRoute", "POST devices/")
        try {
            val app = AppHost.preparePhone()
            // AppHost.signIn returns the intent the dashboard was started with. All shown dialogs
            // are searched, not just the latest, since another dialog may have opened after the
            // update dialog.
            ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use {
                assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(com.sap.ariba.mint.R.id.update_button) != null })
            }
        } finally {
            // Clearing the properties keeps later tests from running against a backend with a
            // raised minimum version or a slow route.
            System.clearProperty("backend.minimumAppVersion")
            System.clearProperty("backend.slowRoute")
        }
    }

    @Test
    fun eulaLinkLeadsToAgreement() {
        val app = AppHost.preparePhone()
        // The region's build: its flag is set once the launcher has made its start-up settings.
        val region = object : Application.ActivityLifecycleCallbacks {
            // onActivityPostCreated runs after the activity's own onCreate, so the flag is written
            // after the launcher's start-up settings and is not overwritten by them.
            override fun onActivityPostCreated(activity: Activity, state: Bundle?) = PreferenceStore.getInstance().put(PreferenceKey.IS_TENCENT, "true")
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        app.registerActivityLifecycleCallbacks(region)
        try {
            ActivityScenario.launch(SupplierMobileActivity::class.java).use {
                // The post-authentication calls need the push token that start-up requests, so
                // sign-in waits for it.
                AppHost.waitFor { PreferenceStore.getInstance().getString(PreferenceKey.notificationToken) != null }
                signIn("consent.user", "Welcome1!")
                compose.onNodeWithText(app.getString(com.sap.ariba.mint.R.string.AGREE)).performClick()
                // The wait accepts only a dialog that has a negative button, so a dialog without
                // one that is showing does not end it.
                AppHost.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.md_button_negative) != null } == true }
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.md_button_negative).performClick()
                // The EULA not yet accepted shows among the agreements, its link leading to the backend's EULA.
                AppHost.waitFor { compose.onAllNodes(hasTestTag("AlteBexScreen_Button")).fetchSemanticsNodes().isNotEmpty() }
                val text = app.getString(com.sap.ariba.mint.R.string.MOBILE_AGREEMENT_EULA_FULL_TEXT)
                // The host lays text out without real fonts, so a tap can't pick out the link: its target is read from the text.
                val shown = compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsProperties.Text].single()
                // The "URL" annotations over the whole text give the link's span and its target;
                // single() requires exactly one link.
                val link = shown.getStringAnnotations("URL", 0, text.length).single()
                // The span must cover exactly the words from MOBILE_AGREEMENT_EULA_LINK.
                assertEquals(app.getString(com.sap.ariba.mint.R.string.MOBILE_AGREEMENT_EULA_LINK), text.substring(link.start, link.end))
                // Only the path is compared, so the backend's host and scheme do not matter.
                assertEquals("/legal/eula-china", Uri.parse(link.item).path)
            }
        } finally {
            app.unregisterActivityLifecycleCallbacks(region)
            // Removing the flag keeps the region build from carrying over into later tests through
            // the stored preferences.
            PreferenceStore.getInstance().remove(PreferenceKey.IS_TENCENT)
        }
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signIn("supplier.user", "wrong")
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.md_text_message).text
            // PAIR_NOT_FOUND is the message the app shows for this wrong password.
            assertEquals(app.getString(com.sap.ariba.mint.R.string.PAIR_NOT_FOUND), message.toString())
            // Nothing recorded as started means the login screen stays.
            assertNull(shadowOf(app).peekNextStartedActivity())
        }
    }
}
