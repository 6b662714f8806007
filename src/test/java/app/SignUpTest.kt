/*
 * Walks the sign-up flow that starts from the login screen's Sign up action: agreements, company
 * information with its address cleanse, account information, user information and the e-mail
 * confirmation. It also covers the duplicate-account and invitation-link branches. The Config
 * qualifier gives a tall window. The helpers type, tap, pick and waitFor work on the unmerged
 * semantics tree and wait for the next screen's node before acting, since screens change
 * asynchronously. walkToAccountInformation and fillAccountInformation chain the steps the tests
 * share.
 */
package app

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Sign-up from the login screen's Sign up action against the stand-in backend. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class SignUpTest {
    @get:Rule val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)
    /**
     * A getter, so the application is looked up on each use, not when the test class is created.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Matches an editable node that either carries the tag itself or sits below a node that does.
     */
    private fun type(tag: String, text: String) = compose.onNode(
        hasSetTextAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))
    ).performTextInput(text)

    /**
     * Passes once at least count matching nodes exist. If AppHost.waitFor gives up with an
     * IllegalStateException, the whole unmerged tree is printed before rethrowing, which shows
     * what was on screen.
     */
    private fun waitFor(matcher: SemanticsMatcher, count: Int = 1) = try {
        AppHost.waitFor(30) { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().size >= count }
    } catch (e: IllegalStateException) {
        println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString()); throw e
    }

    /** Clicks the text; a link text is tapped on its first letter. */
    private fun tap(text: String) {
        waitFor(hasText(text))
        // Offset(1f, centerY) taps one pixel in from the left edge at half the height, where the
        // first letter lies for text that starts at the left.
        compose.onNodeWithText(text, useUnmergedTree = true).performTouchInput { click(Offset(1f, centerY)) }
    }

    /** The colour a text is drawn in. */
    private fun color(text: String): Color {
        val layout = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult adds the node's layout to the list, and the colour comes from that
        // layout's input style; the !! fails if the node has no such action.
        compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        return layout[0].layoutInput.style.color
    }

    /** Opens a drop-down field by its label and picks the item. */
    private fun pick(label: String, item: String) {
        // The label is clicked in the unmerged tree to open the drop-down; tap then waits for the
        // item to appear.
        compose.onNodeWithText(label, useUnmergedTree = true).performClick()
        tap(item)
    }

    private fun acceptAgreements() {
        // The terms box marks the agreement screen, and both boxes must be ticked before Next.
        waitFor(hasTestTag("SignUpTouCheckBox"))
        compose.onNodeWithTag("SignUpTouCheckBox").performClick()
        compose.onNodeWithTag("SignUpPrivacyCheckBox").performClick()
        compose.onNodeWithTag("SignUpAgreementNextButton").performClick()
    }

    /** Sign up → agreements → company information (its address cleansed) → account information. */
    private fun walkToAccountInformation(company: String, checkInput: Boolean) {
        tap("Sign up")
        acceptAgreements()
        waitFor(hasText("City *"))
        if (checkInput) {
            // An empty form gets the app's required-field check.
            tap("Next")
            // Passes once the required-field message appears on at least two nodes.
            waitFor(hasText(app.getString(R.string.FIELD_REQUIRED)), count = 2)
        }
        type("SignUpCompanyNameTextField", company)
        type("SignUpAddressTextField1", "200 pine street")
        type("SignUpAddressTextField4", "seattle")
        pick("State *", "Washington")
        type("SignUpAddressTextField5", "98101")
        // The address cleanse calls the service whose URL start-up loads with the registration tokens.
        AppHost.waitFor { NetworkingService.addressCorrectionTokenURL.isNotEmpty() }
        tap("Next")
        // The address cleanse recommends the standard form of the address.
        waitFor(hasText(app.getString(R.string.WE_RECOMMEND)))
        // A substring match is used because the recommended address shows more than the street.
        compose.onNodeWithText("200 Pine St", substring = true).assertExists()
        // Continue takes the recommended address, and Next then leaves company information.
        tap(app.getString(R.string.continue_label))
        tap("Next")
        // The e-mail field marks the account information screen.
        waitFor(hasTestTag("emailTextField"))
    }

    private fun fillAccountInformation(email: String) {
        type("emailTextField", email)
        type("userNameTextField", email)
        type("passwordTextField", "Nordwind#2026x")
        // The same value goes into both password fields, so the confirmation matches.
        type("confirmPasswordTextField", "Nordwind#2026x")
        tap("Next")
    }

    @Test
    fun signUpShowsEmailConfirmation() {
        AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            walkToAccountInformation("Nordwind Trading", checkInput = true)
            // A bad e-mail address gets the app's format check.
            type("emailTextField", "lena")
            tap("Next")
            // As with the required-field check, at least two nodes must show the format message.
            waitFor(hasText(app.getString(R.string.MUST_EMAIL_FORMAT)), count = 2)
            // performTextInput adds to existing text, so the field is emptied before
            // fillAccountInformation types the real address.
            compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("emailTextField"))).performTextClearance()
            // A password long enough turns the length requirement green; the repeating-sequence one, which no check reports on, keeps its colour.
            val password = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("passwordTextField")))
            password.performClick()
            // The requirement colour before any typing is the baseline both requirements are
            // compared against.
            val plain = color(app.getString(R.string.REPEATING_SEQUENCE))
            password.performTextInput("Nordwind#2026x")
            // The colour changes only after recomposition, so it is polled, not read once.
            AppHost.waitFor { color(app.getString(R.string.PASSWORD_MINIMUM)) != plain }
            assertEquals(plain, color(app.getString(R.string.REPEATING_SEQUENCE)))
            // Emptied so that fillAccountInformation types the password into a blank field.
            password.performTextClearance()
            fillAccountInformation("lena@nordwind.example")
            // The first text field of user information marks the next screen.
            waitFor(hasTestTag("LoginScreenTextField1"))
            type("LoginScreenTextField1", "Lena")
            type("SignUpCompanyNameTextField", "Berg")
            pick("Business role *", "Accounts receivable")
            tap("Next")
            waitFor(hasText(app.getString(R.string.EMAIL_CONFIRMATION)))
            // The confirmation mail is in the backend's outbox, addressed to the new account.
            assertTrue(AppHost.backend.outbox().toString().contains("lena@nordwind.example"))
        }
    }

    @Test
    fun duplicateAccountContactsAdministrator() {
        AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use {
            walkToAccountInformation("Acme Supplies Inc.", checkInput = false)
            fillAccountInformation("sam@acme.example")
            // The duplicate check finds the stored account; its administrator gets the message.
            waitFor(hasTestTag("AccountReviewItem0"))
            // The first review item must be the stored company with the same name.
            compose.onNodeWithTag("AccountReviewItem0").assert(hasText("Acme Supplies Inc.")).performClick()
            compose.onNodeWithTag("AccountReviewContactAdminButton").performClick()
            waitFor(hasText(app.getString(R.string.CONTACT_ADMIN_TITLE)))
            type("ContactAdminNameTextField", "Sam Rivera")
            type("ContactAdminMessageTextField", "Please add me to our account.")
            compose.onNodeWithTag("ContactAdminSendButton").performClick()
            waitFor(hasText(app.getString(R.string.EMAIL_SENT)))
            // The administrator's mail carries the requester's name in its text.
            assertTrue(AppHost.backend.outbox().toString().contains("Request from Sam Rivera"))
        }
    }

    @Test
    fun invitationLinkStartsAtSignUpToken() {
        AppHost.preparePhone()
        // The token and buyerANId query parameters are handed to the launch as the intent's data.
        val link = Uri.parse("https://localhost/register?token=INV-0001&buyerANId=AN02000000201")
        ActivityScenario.launch<SupplierMobileActivity>(Intent(app, SupplierMobileActivity::class.java).setData(link)).use {
            tap("Sign up")
            // The invitation's buyer shows; its supplier details fill the company information.
            waitFor(hasText("Global Retail Corp"))
            tap(app.getString(R.string.NEXT))
            acceptAgreements()
            // Waits for the prefilled company name inside the company-name field.
            waitFor(hasText("Sunrise Office Supplies") and hasAnyAncestor(hasTestTag("SignUpCompanyNameTextField")))
            compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("SignUpAddressTextField4"))).assert(hasText("San Jose"))
        }
    }

    @Test
    fun userInformationOpensOnce() {
        AppHost.preparePhone()
        ActivityScenario.launch(SupplierMobileActivity::class.java).use { scenario ->
            walkToAccountInformation("Lakeside Goods", checkInput = false)
            fillAccountInformation("ola@lakeside.example")
            waitFor(hasTestTag("LoginScreenTextField1"))
            // Waiting until the account information field leaves the tree makes the back press
            // below act on user information.
            AppHost.waitFor { compose.onAllNodes(hasTestTag("emailTextField"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
            // Back from the user information returns to the account information it came from.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // The account information screen comes back with its e-mail field.
            waitFor(hasTestTag("emailTextField"))
        }
    }
}
