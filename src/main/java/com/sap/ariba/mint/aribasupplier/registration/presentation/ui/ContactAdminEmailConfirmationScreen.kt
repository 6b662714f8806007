/*
 * Draws a full-screen confirmation with a back arrow, an email image, a bold heading and
 * explanatory text, followed by three actions: sign in, choose another account, or continue with a
 * new account. It is stateless. The only input it reads from the registration view state is the
 * sign-in progress flag. All user actions leave through the two callbacks, so the caller decides
 * where navigation goes. The outer column fills the screen and paints the theme background, and an
 * inner column adds equal side padding to everything below the back arrow.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

import app.compose.effects.bounceClick
import app.compose.text.ActionableText
import app.theme.AppTheme

/**
 * The "Sign in" link calls signInClicked. Every other interaction, including back navigation, is
 * sent to handleEvent as a RegistrationScreenEvent.
 */
@Composable
fun ContactAdminEmailConfirmationScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    signInClicked: () -> Unit,
    handleEvent: (RegistrationScreenEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppTheme.colors.background)
    ) {
        // Back navigation is only reported as an event. This composable does not move between
        // screens itself.
        IconButton(onClick = { handleEvent(RegistrationScreenEvent.BackNavigationArrowClicked) }) {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }
        Column(
            Modifier
                .padding(
                    start = dimensionResource(id = R.dimen._30sdp),
                    end = dimensionResource(id = R.dimen._30sdp)
                )
        ) {
            Image(
                painter = painterResource(id = R.drawable.ico_email_resend),
                contentDescription = "image_confirmation_screen"
            )
            Text(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = com.sap.ariba.mint.R.dimen._50sdp),
                        bottom = dimensionResource(id = R.dimen._16sdp)
                    ),
                text = stringResource(id = R.string.EMAIL_SENT),
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                maxLines = 3
            )
            // The literal appended to fullText matches actionText character for character, so keep
            // the two literals identical if either one changes.
            ActionableText(
                fullText = stringResource(id = R.string.EMAIL_SENT_INFO) + " Sign in",
                actionText = "Sign in",
                fontSize = AppTheme.typography.caption.fontSize,
                action = { signInClicked() }
            )
            // Here fullText and actionText come from the same string resource and containsAction
            // is true, so the whole text is the action. It sends NextClicked with
            // AccountReviewScreen and sets fromContactEmail to true, so that screen can tell it
            // was reached from this confirmation.
            ActionableText(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen._20sdp))
                    .bounceClick(),
                fullText = stringResource(id = R.string.CHOOSE_ANOTHER_ACCOUNT),
                actionText = stringResource(id = R.string.CHOOSE_ANOTHER_ACCOUNT),
                containsAction = true,
                fontSize = 15.sp,
                color = AppTheme.colors.buttonSecondary,
                linkColor = AppTheme.colors.buttonSecondaryText,
                action = { handleEvent.invoke(RegistrationScreenEvent.NextClicked(RegistrationScreenType.AccountReviewScreen(fromContactEmail = true))) },
            )
            // This is built the same way as the entry above, but it requests UserInformationScreen
            // with its default arguments instead of the account review.
            ActionableText(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen._20sdp))
                    .bounceClick(),
                fullText = stringResource(id = R.string.CONTINUE_WITH_NEW_ACCOUNT),
                actionText = stringResource(id = R.string.CONTINUE_WITH_NEW_ACCOUNT),
                containsAction = true,
                fontSize = 15.sp,
                color = AppTheme.colors.buttonSecondary,
                linkColor = AppTheme.colors.buttonSecondaryText,
                action = { handleEvent.invoke(RegistrationScreenEvent.NextClicked(RegistrationScreenType.UserInformationScreen())) },
            )
            // The row fills the width and centres its content, which keeps the spinner
            // horizontally centred under the actions.
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // The progress indicator animates in and out only while signInProcessing is true.
                // This is the only place the screen reacts to view state, for example after
                // signInClicked starts a sign-in.
                AnimatedVisibility(visible = registrationViewState.signInProcessing) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
