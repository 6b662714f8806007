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
import androidx.test.core.app.ActivityScenario
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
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
@RunWith(AppRunner::class)
class SignInTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun field(tag: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))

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
        System.setProperty("backend.slowRoute", "POST devices/")
        try {
            val app = AppHost.preparePhone()
            ActivityScenario.launch<DashboardActivity>(AppHost.signIn(compose, app)).use {
                assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(com.sap.ariba.mint.R.id.update_button) != null })
            }
        } finally {
            System.clearProperty("backend.minimumAppVersion")
            System.clearProperty("backend.slowRoute")
        }
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            signIn("supplier.user", "wrong")
            AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.md_text_message).text
            assertEquals(app.getString(com.sap.ariba.mint.R.string.PAIR_NOT_FOUND), message.toString())
            assertNull(shadowOf(app).peekNextStartedActivity())
        }
    }
}
