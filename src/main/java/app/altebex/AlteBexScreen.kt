/*
 * Draws an agreements screen in Compose that has up to three agreement boxes and a Submit button,
 * all driven by one AlteBexViewState. Data flows one way: the caller owns the state, the screen
 * reads its visibility, checked and progress flags, and each tap goes back as a LoginStep through
 * handleAlteBexEvent. AlteBexScreen builds each box through AgreementTextBox, which merges its
 * agree and disagree checkboxes into one Boolean callback that the screen wraps in that box's
 * event type. What the screen shows changes only when the caller supplies a new viewState.
 */
package app.altebex

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.compose.checkbox.SupplierMobileCheckBox
import app.login.events.LoginStep
import app.compose.text.HyperlinkText
import app.theme.AppTheme
import app.common.CommonUtils
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel.AlteBexViewState

/**
 * Renders the three agreements and Submit from viewState alone. Every user action goes out through
 * handleAlteBexEvent, and the screen keeps no state of its own.
 */
@Composable
fun AlteBexScreen(viewState: AlteBexViewState,
                              handleAlteBexEvent: (LoginStep) -> Unit) {
    // Back press is reported as a BackPressed event
    BackHandler {
        // BackHandler is enabled by default, so while this screen is composed it takes the back
        // press and the system's default back action does not run; leaving the screen is up to
        // whatever handles the event.
        handleAlteBexEvent(LoginStep.BackPressed)
    }
    Column(modifier = Modifier.background(color = AppTheme.colors.background)
        .fillMaxWidth()) {
        // weight(1f) gives the agreement area the height left over once the button is measured,
        // which keeps Submit below it at the bottom of the page.
        Column(modifier = Modifier
            .padding(start = dimensionResource(id = R.dimen._39sdp),
                end = dimensionResource(id = R.dimen._39sdp),
                top = dimensionResource(id = R.dimen._10sdp)).weight(1f)) {
            Text(text = stringResource(id = R.string.AGREEMENTS),
                modifier = Modifier.semantics { testTag = "AlteBexScreen_text1" },
                color = AppTheme.colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Each box reports through its own event type, here EulaCheckChanged for the EULA, so the
            // handler tells the agreements apart by type. The payload is only the new checked
            // value. A null agreed or disagreed flag is shown as unchecked. Its link is the EULA URL
            // that sign-in took from the legal documents.
            AnimatedVisibility(visible = viewState.eulaTencentView) {
                // isTencent is passed as isExpanded, so the disagree checkbox appears only when
                // that flag is true. For example, eulaChecked = null with eulaUnChecked = true
                // draws agree unticked and disagree ticked. A null tencentEulaUrl becomes an empty
                // string because the hyperLink parameter is non-null.
                AgreementTextBox(stringResource(id = R.string.MOBILE_AGREEMENT_EULA_FULL_TEXT),
                    stringResource(id = R.string.MOBILE_AGREEMENT_EULA_LINK),
                    NetworkingService.getInstance().tencentEulaUrl ?: "",
                    viewState.isTencent, viewState.eulaChecked ?: false,
                    viewState.eulaUnChecked ?: false) { status ->
                    handleAlteBexEvent(LoginStep.EulaCheckChanged(status))
                }
            }
            // The terms of use box reports TermsOfUseCheckChanged, and its link comes from
            // CommonUtils.getTermsOfUse().
            AnimatedVisibility(visible = viewState.touVisible) {
                // This box is wired like the EULA box except for its strings, link source, state
                // fields and event type. The URL is read from CommonUtils each time this block
                // recomposes.
                AgreementTextBox(stringResource(id = R.string.MOBILE_AGREEMENT_TOU_FULL_TEXT),
                    stringResource(id = R.string.MOBILE_AGREEMENT_TOU_LINK),
                    CommonUtils.getTermsOfUse().touURL,
                    viewState.isTencent, viewState.touChecked ?: false,
                    viewState.touUnChecked ?: false) { status ->
                    handleAlteBexEvent(LoginStep.TermsOfUseCheckChanged(status))
                }
            }
            // The privacy box reports PrivacyCheckChanged, and its link comes from
            // CommonUtils.getPrivacyStatement().
            AnimatedVisibility(visible = viewState.privacyVisible) {
                // Each of the three boxes has its own visibility flag, and AnimatedVisibility
                // animates a box in or out whenever its flag in viewState changes.
                AgreementTextBox(stringResource(id = R.string.MOBILE_AGREEMENT_PRIVACY_FULL_TEXT),
                    stringResource(id = R.string.MOBILE_AGREEMENT_PRIVACY_LINK),
                    CommonUtils.getPrivacyStatement().url,
                    viewState.isTencent, viewState.privacyChecked ?: false,
                    viewState.privacyUnChecked ?: false) { status ->
                    handleAlteBexEvent(LoginStep.PrivacyCheckChanged(status))
                }

            }
        }


        //Logic related to Button Click
        OutlinedButton(onClick = {
            handleAlteBexEvent(LoginStep.ContinueClicked)
        },shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
            modifier = Modifier.fillMaxWidth()
                .padding(start = dimensionResource(id = R.dimen._39sdp),
                    end = dimensionResource(id = R.dimen._39sdp),
                    top = dimensionResource(id = R.dimen._10sdp),
                    bottom = dimensionResource(id = R.dimen._40sdp))
                .semantics { testTag = "AlteBexScreen_Button" },
            enabled = viewState.isContinueEnabled,
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = if (viewState.isContinueEnabled) AppTheme.colors.primary
                else AppTheme.colors.primary.copy(alpha = 0.5f))) {
            // The spinner and the Submit label never show together, and inProgress alone picks
            // which one appears. The enabled state and the fill colour both come from
            // isContinueEnabled, so onClick fires only while it is true, and a disabled button
            // shows the primary colour at alpha 0.5. inProgress does not change the enabled state
            // here.
            if (viewState.inProgress)
                // The spinner is icon-sized and drawn in the background colour so it stands out
                // against the primary fill of the button.
                CircularProgressIndicator(modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen._5sdp),
                        bottom = dimensionResource(id = R.dimen._5sdp))
                    .size(ButtonDefaults.IconSize).semantics { testTag = "loginProgressBarIcon" },
                    color = AppTheme.colors.background, strokeWidth = dimensionResource(id = R.dimen._2sdp)

                )
            else Text(
                text = stringResource(id = R.string.SUBMIT),
                color = AppTheme.colors.background,
                fontSize = 18.sp,
                textAlign = TextAlign.Center)
        }
    }


}

/**
 * Shows one agreement: text with a link, an agree checkbox and, when isExpanded, a disagree
 * checkbox. The agree checkbox calls onCheckChanged with its new value, and ticking the disagree
 * checkbox calls it with false.
 */
@Composable
fun AgreementTextBox(agreementText: String, linkText: String, hyperLink: String,
                     isExpanded: Boolean, isAgreeChecked: Boolean, isDisagreeChecked: Boolean,
                     onCheckChanged: (Boolean) -> Unit) {
    Column (modifier = Modifier){
        // Each agreement has exactly one link, so linkText and hyperlinks are each passed as a
        // single-element list.
        HyperlinkText(modifier = Modifier.padding(top = dimensionResource(id = R.dimen._20sdp)),
            fullText = agreementText,
            linkText = listOf(linkText), color = AppTheme.colors.textSecondary,
            hyperlinks = listOf(hyperLink), fontSize = 14.sp)
        // The agree checkbox and its label are always shown; the disagree pair is added to the
        // same row only when expanded.
        Row(modifier = Modifier.padding(top = dimensionResource(id = R.dimen._12sdp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // Unticking agree sends false, the same value as ticking disagree, so the receiver
            // gets only the Boolean and cannot tell those two taps apart.
            SupplierMobileCheckBox(checked = isAgreeChecked) {
                onCheckChanged.invoke(it)
            }
            Text(
                text = stringResource(id = R.string.I_AGREE),
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen._4sdp)),
                color = AppTheme.colors.textPrimary, fontSize = 14.sp)
            // isExpanded only controls whether the disagree pair is visible; its checked state
            // still comes from isDisagreeChecked.
            AnimatedVisibility(visible = isExpanded) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                SupplierMobileCheckBox(checked = isDisagreeChecked) {
                    // Only ticking disagree sends an event; unticking it (it == false) sends
                    // nothing. For example, with agree ticked, ticking disagree sends false, and
                    // the caller's next viewState decides what both boxes show.
                    if (it) onCheckChanged.invoke(false)
                }
                Text(
                    text = stringResource(id = R.string.I_DISAGREE),
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen._4sdp)),
                    color = AppTheme.colors.textPrimary, fontSize = 14.sp)
                }
            }
        }
    }
}
