/*
 * Draws the screen shown once sign-up is done: an email icon, a bold title, a message with the
 * registered email put in, and a sign-in link at the bottom. The email comes from
 * registrationViewState.email.value. The system back press and the sign-in link both call
 * onSignInClicked, so the caller decides where the user goes next. The screen keeps no state of
 * its own.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.compose.text.ActionableText
import app.compose.text.BoldText
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel

@Composable
fun SignUpEmailConfirmationScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    onSignInClicked: () -> Unit,
) {
    // Because enabled is fixed to true, a back press never returns to an earlier sign-up step. It
    // always goes through the sign-in callback instead.
    BackHandler(enabled = true) {
        onSignInClicked()
    }
    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._30sdp),
                end = dimensionResource(id = R.dimen._30sdp)
            )
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppTheme.colors.background)
    ) {
        // weight(1f) lets this column take all the height the bottom column leaves. That pushes
        // the sign-in link down toward the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ico_email_resend),
                    contentDescription = "image_confirmation_screen",
                    modifier =
                    Modifier.padding(
                        top = dimensionResource(id = R.dimen._30sdp)
                    )
                )
            }
            Text(
                text = stringResource(id = R.string.EMAIL_CONFIRMATION),
                modifier =
                Modifier.padding(
                    top = dimensionResource(id = R.dimen._50sdp),
                    bottom = dimensionResource(id = R.dimen._16sdp)
                ),
                color = AppTheme.colors.textPrimary,
                fontSize = AppTheme.typography.title.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.title.fontFamily,
                maxLines = 3
            )

            val aribaCredentials = String.format(
                stringResource(R.string.EMAIL_CONFIRMATION_INFO),
                "**" + registrationViewState.email.value + "**"
            )
            val accountActivationStatus = BoldText(aribaCredentials)

            Text(
                accountActivationStatus,
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 6
            )
        }
        // With fill = false, this column gets at most its weighted share of the height but is only
        // as tall as its content, so it does not stretch.
        Column(
            modifier =
            Modifier
                .weight(0.1f, fill = false)
                .padding(top = dimensionResource(id = R.dimen._30sdp))
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Tapping the "Sign in" part of this text calls the same callback as the back handler.
            // The English texts are written inline here and are not loaded from string resources.
            ActionableText(
                fullText = "Already have an account? Sign in",
                actionText = "Sign in",
                color = AppTheme.colors.textSecondary,
                linkColor = AppTheme.colors.textLink
            ) {
                onSignInClicked()
            }
        }
    }
}
