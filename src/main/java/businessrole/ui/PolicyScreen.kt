/*
 * Draws the personal-information policy screen from a ProfileViewState and keeps no state of its
 * own, so each recomposition shows whatever viewState holds. The top bar has a back button, whose
 * icon comes from PolicyScreenComposables.getContent, and a title. The body holds a white card
 * with linked policy text, then an optional revoke link and a status line. Control leaves only
 * through navHostController.navigateUp and the onRevoke callback.
 */
package businessrole.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.compose.text.HyperlinkText
import com.sap.ariba.mint.R
import profile.viewmodel.UserProfileViewModel

/**
 * Shows the personal-information usage text from viewState's privacy data. The back button goes up
 * one destination through navHostController. Where the consent may be revoked, onRevoke sends the
 * request; the request's status shows once there is one.
 */
@Composable
fun PolicyView(viewState: UserProfileViewModel.ProfileViewState, navHostController: NavHostController, onRevoke: () -> Unit) {

    Scaffold(topBar = {
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.gray4))
                .padding(bottom = dimensionResource(id = R.dimen._16sdp))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping pops back one destination via navigateUp; the icon is the single lambda
            // instance held by PolicyScreenComposables, so no new lambda is built here.
            IconButton(
                onClick = { navHostController.navigateUp() },
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // With mergeDescendants = false the tag stays on this node's own semantics, so
                    // UI tests can find the button by this tag.
                    testTag = "ProfilePolicyScreenIconButton1"
                },
                content = PolicyScreenComposables.getContent()
            )

            Text(
                text = "Personal information usage",
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen._17sdp))
                    .semantics(mergeDescendants = false) {
                        testTag = "ProfilePolicyScreenText1"
                    },
                color = colorResource(id = R.color.gray8),
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
            )
        }
    }) { innerPadding ->

        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.gray4))
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The card is inset 16sdp at each side and rounded by 4sdp, so it shows as white
            // against the gray4 column background.
            Surface(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen._16sdp),
                        end = dimensionResource(id = R.dimen._16sdp)
                    )
                    .fillMaxWidth()
                    .semantics(mergeDescendants = false) {
                        testTag = "ProfilePolicyScreenCard1"
                    },
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
                color = colorResource(id = R.color.white),
            ) {

                // Every "|" in the statement is dropped before display; for example "Read our
                // |Privacy Statement|." becomes "Read our Privacy Statement.". linkText and
                // hyperlinks are given in matching order, the first phrase with privacyStmtLink
                // and the second with touLink, so reordering one list alone changes which link
                // each phrase is passed with.
                HyperlinkText(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen._10sdp),
                            top = dimensionResource(id = R.dimen._16sdp),
                            end = dimensionResource(id = R.dimen._10sdp),
                            bottom = dimensionResource(id = R.dimen._20sdp)
                        )
                        .semantics(mergeDescendants = false) {
                            testTag = "ProfilePolicyScreenHyperLinText1"
                        },
                    fullText = viewState.privacyData.personalInfoUsageStatement.replace(
                        "|",
                        ""
                    ),
                    linkText = listOf("Privacy Statement", "Terms of Use"),
                    fontWeight = FontWeight.Normal,
                    hyperlinks = listOf(
                        viewState.privacyData.privacyStmtLink,
                        viewState.privacyData.touLink
                    ),
                    fontSize = 14.sp,
                )
            }
            // revocationStatus is read once so both checks below use the same object: its value
            // gates the revoke link and its text drives the status line.
            val status = viewState.privacyData.revocationStatus
            // The link appears only when revoking is allowed and no status value is set yet; a
            // value of "" shows it and any non-empty value hides it.
            if (viewState.showRevokeConsent && status.value.isEmpty()) {
                Text(
                    text = stringResource(id = R.string.REVOKE_CONSENT),
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen._16sdp))
                        .clickable { onRevoke() }
                        .semantics { testTag = "ProfilePolicyScreenRevoke" },
                    color = colorResource(id = R.color.blue1),
                    fontSize = 14.sp,
                )
            }
            // The status line ignores showRevokeConsent and depends only on text, so with an empty
            // value but non-empty text the link and this line both show.
            if (status.text.isNotEmpty()) {
                Text(
                    text = status.text,
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen._16sdp))
                        .semantics { testTag = "ProfilePolicyScreenRevocationStatus" },
                    color = colorResource(id = R.color.gray8),
                    fontSize = 14.sp,
                )
            }
        }
    }
}
