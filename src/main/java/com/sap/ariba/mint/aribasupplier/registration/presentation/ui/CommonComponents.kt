/*
 * Shared Compose building blocks for the sign-up screens: a full-width accent continue button, a
 * centred sign-in link, and a page header with an optional back arrow and a bold title. Each one
 * takes its colours and text styles from AppTheme and its spacing from dimension resources. Each
 * forwards taps to the lambda the caller passes in and holds no state of its own.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import app.theme.AppTheme

@Composable
fun ContinueButton(onNextClicked: () -> Unit) {
    // The button label comes from a shared singleton composable, and clicks go straight to
    // onNextClicked.
    TextButton(
        onClick = onNextClicked,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
        colors = ButtonDefaults.textButtonColors(backgroundColor = AppTheme.colors.accent),
        content = ComposableSingletonsCommonComponents.nextButtonText
    )
}

@Composable
fun SignInText(
    onSignInClicked: () -> Unit,
    interactionSource: MutableInteractionSource
) {
    // The click target spans the full width and shows no ripple because indication is null; the
    // caller's interactionSource still receives the press interactions.
    Text(modifier = Modifier
        .fillMaxWidth()
        .padding(top = dimensionResource(id = R.dimen._8sdp), bottom = dimensionResource(id = R.dimen._20sdp))
        .clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            onSignInClicked()
        },
        text = stringResource(id = R.string.ALREADY_HAVE_ACCOUNT),
        color = AppTheme.colors.accent,
        textAlign = TextAlign.Center
    )
}

/**
 * backArrowVisible defaults to true, so callers hide the arrow only by passing false.
 */
@Composable
fun SignUpPageHeader(title: String, backArrowVisible: Boolean = true, onBackPress: () -> Unit) {
    Row(
        modifier = Modifier.padding(top = dimensionResource(id = R.dimen._28sdp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When this is false, only the title is shown, still offset by its own start padding.
        if (backArrowVisible) {
            // The icon comes from a shared singleton, and the end padding is applied inside the
            // fixed size.
            IconButton(
                modifier = Modifier.size(dimensionResource(id = R.dimen._26sdp)).padding(end = dimensionResource(id = R.dimen._6sdp)),
                onClick = onBackPress,
                content = ComposableSingletonsCommonComponents.leftArrowIcon
            )
        }
        // The fontSize argument of 24.sp overrides the headline size set in style, while weight
        // and family still come from style.
        Text(
            text = title,
            modifier = Modifier.padding(start = dimensionResource(id = R.dimen._9sdp)),
            fontSize = 24.sp,
            style = TextStyle(
                color = AppTheme.colors.textPrimary,
                fontSize = AppTheme.typography.headline.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.headline.fontFamily
            )
        )
    }
}
