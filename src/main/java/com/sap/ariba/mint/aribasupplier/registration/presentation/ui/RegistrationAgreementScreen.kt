/*
 * Renders the agreement step from the view state alone and sends its choices back as events. Each
 * check box reports its new value through TouClicked or PrivacyStatementClicked. Next checks the
 * state's isFormValid() at click time, then sends either NextClicked for the company information
 * step or ShowError. AgreementRow draws each agreement the same way, pairing the check box with a
 * link sentence. A LaunchedEffect starts the invitation flow through onSignUpToken, and the back
 * arrow and the sign-in text both call onBackPress.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.compose.checkbox.SupplierMobileCheckBox
import app.compose.text.DocumentLinkText
import app.progress.CircularProgressBar
import app.progress.HorizontalDotProgress
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

/**
 * First sign-up step: the terms of use and the privacy statement the server offers, each with a
 * check box. Next goes on to the company information only when the shown agreements are checked;
 * otherwise the error line is shown. The invitation step is opened first when the fragment was
 * started with an invitation that was neither skipped nor already gone through.
 */
@Composable
fun RegistrationAgreementScreen(
    token: String,
    buyerAnId: String,
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit,
    onSignUpToken: () -> Unit,
    onBackPress: () -> Unit
) {
    // Keyed on token, so it runs when the screen enters composition and when the token changes,
    // not on every state change. All five checks must hold: token and buyerAnId are not empty, no
    // token details are loaded yet, and the token is neither skipped nor disabled. Coming back
    // after the details are loaded therefore does not start the flow again.
    LaunchedEffect(token) {
        if (token.isNotEmpty() && buyerAnId.isNotEmpty() && registrationViewState.tokenDetails == null &&
            !registrationViewState.isTokenSkipped && !registrationViewState.isAgreementDisabled
        ) {
            onSignUpToken()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(
                start = dimensionResource(R.dimen._44sdp),
                top = dimensionResource(R.dimen._28sdp),
                end = dimensionResource(R.dimen._44sdp)
            )
    ) {
        // Weights 2 and 0.27 give the content about 88 % of the height (2 / 2.27), and the buttons
        // get the rest.
        Column(modifier = Modifier.weight(2f)) {
            // Index 0 marks the first dot of the step row.
            HorizontalDotProgress(registrationViewState.dotPagerList, 0)
            SignUpPageHeader(title = stringResource(R.string.AGREEMENTS), onBackPress = onBackPress)
            // The agreement links arrive with the first server answer; until then only the spinner
            // shows.
            if (registrationViewState.isLoading) {
                CircularProgressBar()
            } else {
                // Each row appears only when the view state says that agreement is offered. Its
                // link may be null.
                if (registrationViewState.touVisible) {
                    AgreementRow(
                        checked = registrationViewState.isTouChecked,
                        fullText = stringResource(R.string.MOBILE_AGREEMENT_TOU_FULL_TEXT),
                        linkText = stringResource(R.string.MOBILE_AGREEMENT_TOU_LINK),
                        url = registrationViewState.touUrl,
                        tag = "SignUpTouCheckBox",
                        onCheckedChange = { handleEvent(RegistrationScreenEvent.TouClicked(it)) }
                    )
                }
                if (registrationViewState.privacyStatementVisible) {
                    AgreementRow(
                        checked = registrationViewState.isPrivacyStatementChecked,
                        fullText = stringResource(R.string.MOBILE_AGREEMENT_PRIVACY_FULL_TEXT),
                        linkText = stringResource(R.string.MOBILE_AGREEMENT_PRIVACY_LINK),
                        url = registrationViewState.privacyStatementLink,
                        tag = "SignUpPrivacyCheckBox",
                        onCheckedChange = { handleEvent(RegistrationScreenEvent.PrivacyStatementClicked(it)) }
                    )
                }
                // The message shows while either error flag is set in the view state. This screen
                // only sends ShowError and never sets the flags itself.
                AnimatedVisibility(
                    visible = registrationViewState.displayTouError || registrationViewState.displayPrivacyStatementError,
                    content = ComposableSingletonsRegistrationAgreementScreen.mustAgreeToProceedText
                )
            }
        }
        Column(
            modifier = Modifier.weight(0.27f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isFormValid() runs on the state this composition was given, which is the set of
            // values on screen at the click.
            OutlinedButton(
                onClick = {
                    if (registrationViewState.isFormValid()) {
                        handleEvent(
                            RegistrationScreenEvent.NextClicked(RegistrationScreenType.CompanyInformationScreen())
                        )
                    } else {
                        handleEvent(RegistrationScreenEvent.ShowError)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTag = "SignUpAgreementNextButton" },
                shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary),
                content = ComposableSingletonsRegistrationAgreementScreen.nextButtonText
            )
            // Sign-in goes back the same way as the arrow. The interaction source is remembered so
            // it survives recompositions.
            SignInText(onSignInClicked = onBackPress, interactionSource = remember { MutableInteractionSource() })
        }
    }
}

/**
 * One agreement: a check box and the sentence whose link opens the document.
 */
@Composable
private fun AgreementRow(
    checked: Boolean,
    fullText: String,
    linkText: String,
    url: String?,
    tag: String,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.padding(top = dimensionResource(R.dimen._16sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The test tag sits on a wrapping Box, so tests find each check box by it.
        Box(modifier = Modifier.semantics { testTag = tag }) {
            SupplierMobileCheckBox(checked = checked, checkBoxToggle = onCheckedChange)
        }
        // urlPath is the view state's link for this agreement, passed on even when it is null.
        DocumentLinkText(
            modifier = Modifier.padding(start = dimensionResource(R.dimen._8sdp)),
            fullText = fullText,
            linkText = linkText,
            color = AppTheme.colors.textPrimary,
            linkColor = AppTheme.colors.primary,
            urlPath = url
        )
    }
}
