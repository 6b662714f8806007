/*
 * Launches the launcher Activity on the prepared test phone and checks the login screen's controls
 * through Compose semantics.
 */
package app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The start: the launcher Activity through the Application class shows the login screen. */
@RunWith(AppRunner::class)
class AppStartTest {
    /**
     * The empty rule creates no Activity of its own; ActivityScenario starts it, and the rule only
     * finds Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun launcherShowsLoginScreen() {
        // preparePhone must run before launch because it sets up Firebase and the androidx.startup
        // components the Application relies on.
        val app = AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            compose.waitForIdle()
            // Setting the app.print system property dumps the semantics tree, to help find tags
            // and texts.
            if (System.getProperty("app.print") != null) println(compose.onRoot().printToString())
            compose.onNodeWithTag("LoginScreenEmailField").assertExists()
            compose.onNodeWithTag("LoginScreenPasswordField").assertExists()
            // Nothing has been typed yet, so the sign-in button is expected to be disabled; the
            // text comes from resources so it matches the device language.
            compose.onNodeWithText(app.getString(R.string.SIGN_IN)).assertIsNotEnabled()
            compose.onNodeWithText(app.getString(R.string.FORGOT_PASSWORD)).assertExists()
            compose.onNodeWithText(app.getString(R.string.SAVE_USERNAME)).assertExists()
        }
    }
}
