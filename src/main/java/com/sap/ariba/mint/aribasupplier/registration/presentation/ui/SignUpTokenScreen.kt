/*
 * Renders the screen shown for a sign-up token. While the view state reports loading it shows only
 * a progress indicator. Otherwise it lays out a skip link, a heading naming the buyer
 * organization, a card with the buyer's and supplier's names and addresses, a Next button and a
 * sign-in link. All data comes from registrationViewState.tokenDetails and is read again on every
 * recomposition, since the screen keeps no state of its own. Skip and Next leave as
 * RegistrationScreenEvent values passed to handleEvent, while the sign-in link calls
 * onSignInClicked directly.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.compose.text.ActionableText
import app.progress.CircularProgressBar
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

/**
 * Stateless composable: the caller owns the view state and decides what each event and callback
 * does, so this function only maps state to layout and clicks to callbacks.
 */
@Composable
fun SignUpTokenScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    onSignInClicked: () -> Unit,
    handleEvent: (event: RegistrationScreenEvent) -> Unit
) {
    // Read once so every field below is a null-safe chain from the same object; tokenDetails may
    // be null, and each chain then ends in the empty-string fallback.
    val tokenDetails = registrationViewState.tokenDetails
    // SpaceBetween places the skip row at the top and the Next/sign-in group at the bottom,
    // spreading the heading and card between them when the screen is taller than the content.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Loading takes priority over everything else: while isLoading is true none of the token
        // content, the skip link or the buttons is composed, so no event can be sent from this
        // screen.
        if (registrationViewState.isLoading) {
            // As the only child of a SpaceBetween column it sits at the top, centred horizontally,
            // not in the middle of the screen.
            CircularProgressBar()
        } else {
            // End arrangement pushes the single skip label to the right edge; the larger start
            // padding does not move it.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._31sdp),
                        top = dimensionResource(R.dimen._26sdp),
                        end = dimensionResource(R.dimen._16sdp),
                        bottom = dimensionResource(R.dimen._8sdp)
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Skip is a plain Text made clickable rather than a button, so it has no button
                // styling and its touch area is the size of the text.
                Text(
                    text = stringResource(R.string.SKIP),
                    modifier = Modifier.clickable {
                        // Only reports the skip; where the flow goes next is decided by whoever
                        // receives handleEvent.
                        handleEvent(RegistrationScreenEvent.SkipFromToken)
                    },
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppTheme.typography.subtitle.fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppTheme.typography.caption.fontFamily
                )
            }
            // String.format fills the CREATE_ACCOUNT_CONNECT resource with the buyer organization
            // name, substituting "" when the token, the buyer org or its name is null. For
            // example, a resource of "Connect to %s" with a name of "Northwind" gives "Connect to
            // Northwind", and with a null token gives "Connect to ".
            Text(
                text = String.format(
                    stringResource(R.string.CREATE_ACCOUNT_CONNECT),
                    tokenDetails?.anbuyerOrg?.name ?: ""
                ),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._50sdp),
                    end = dimensionResource(R.dimen._50sdp),
                    bottom = dimensionResource(R.dimen._22sdp)
                ),
                color = AppTheme.colors.textPrimary,
                fontSize = AppTheme.typography.title.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.title.fontFamily
            )
            // Wraps the section label and the card so the outer SpaceBetween arrangement treats
            // them as one child in the middle slot.
            Column {
                Row(
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen._50sdp),
                            end = dimensionResource(R.dimen._50sdp),
                            bottom = dimensionResource(R.dimen._4sdp)
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The section label sits above the card, outside the card background, aligned
                    // with the card's 50sdp side margins.
                    Text(
                        text = stringResource(R.string.ABOUT_THIS_INVITE),
                        color = AppTheme.colors.textSecondary,
                        fontSize = AppTheme.typography.caption.fontSize,
                        fontFamily = AppTheme.typography.caption.fontFamily
                    )
                }
                // Padding is applied before background, so the card colour fills only the area
                // inside the 50sdp side margins rather than the full width.
                Column(
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen._50sdp),
                            end = dimensionResource(R.dimen._50sdp)
                        )
                        .background(AppTheme.colors.cardBackground)
                ) {
                    Row(
                        Modifier
                            .padding(
                                start = dimensionResource(R.dimen._16sdp),
                                top = dimensionResource(R.dimen._12sdp),
                                end = dimensionResource(R.dimen._16sdp)
                            )
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The label is the localized FROM text with a literal ":" appended in
                        // code, not in the resource.
                        Text(
                            text = stringResource(R.string.FROM) + ":",
                            color = AppTheme.colors.textPrimary,
                            fontSize = AppTheme.typography.subtitle.fontSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppTheme.typography.subtitle.fontFamily
                        )
                    }
                    // The buyer block shows name, street, city and state code each as its own
                    // Text. A missing field becomes "", which still occupies a line, so gaps
                    // appear as blank lines instead of the block collapsing.
                    Text(
                        text = tokenDetails?.anbuyerOrg?.name ?: "",
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._16sdp),
                            top = dimensionResource(R.dimen._8sdp)
                        ),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        text = tokenDetails?.anbuyerOrg?.address?.street1 ?: "",
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        text = tokenDetails?.anbuyerOrg?.address?.city ?: "",
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        text = tokenDetails?.anbuyerOrg?.address?.stateCode ?: "",
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // Country code and postal code share one row to form the last address line.
                    Row(
                        Modifier
                            .padding(
                                start = dimensionResource(R.dimen._16sdp),
                                top = dimensionResource(R.dimen._8sdp)
                            )
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The ", " separator is always appended, so a missing country code shows
                        // ", " before the postal code, and if both are missing the line shows only
                        // ", ".
                        Text(
                            text = (tokenDetails?.anbuyerOrg?.address?.countryIsoa3 ?: "") + ", ",
                            color = AppTheme.colors.textPrimary,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                        Text(
                            text = tokenDetails?.anbuyerOrg?.address?.postalCode ?: "",
                            color = AppTheme.colors.textPrimary,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                    }
                    // The 32sdp top padding separates the To section from the From section within
                    // the same card.
                    Row(
                        Modifier
                            .padding(
                                start = dimensionResource(R.dimen._16sdp),
                                top = dimensionResource(R.dimen._32sdp)
                            )
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Built the same way as the FROM label: localized TO text plus a literal
                        // ":".
                        Text(
                            text = stringResource(R.string.TO) + ":",
                            color = AppTheme.colors.textPrimary,
                            fontSize = AppTheme.typography.subtitle.fontSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppTheme.typography.subtitle.fontFamily
                        )
                    }
                    // The supplier block mirrors the buyer block field for field, but reads from
                    // supplierOrg, so each org's missing fields fall back to "" independently.
                    Text(
                        text = tokenDetails?.supplierOrg?.name ?: "",
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._16sdp),
                            top = dimensionResource(R.dimen._8sdp)
                        ),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        text = tokenDetails?.supplierOrg?.address?.street1 ?: "",
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        text = tokenDetails?.supplierOrg?.address?.city ?: "",
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        text = tokenDetails?.supplierOrg?.address?.stateCode ?: "",
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // The 18sdp bottom padding here is the only bottom spacing inside the card,
                    // closing it below the supplier's last address line.
                    Row(
                        Modifier
                            .padding(
                                start = dimensionResource(R.dimen._16sdp),
                                top = dimensionResource(R.dimen._12sdp),
                                bottom = dimensionResource(R.dimen._18sdp)
                            )
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Same always-present ", " separator as the buyer's country line, with the
                        // same result when fields are missing.
                        Text(
                            text = (tokenDetails?.supplierOrg?.address?.countryIsoa3 ?: "") + ", ",
                            color = AppTheme.colors.textPrimary,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                        Text(
                            text = tokenDetails?.supplierOrg?.address?.postalCode ?: "",
                            color = AppTheme.colors.textPrimary,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                    }
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Next does not navigate by itself. It sends NextClicked carrying AgreementsScreen
                // with fromSignToken = true, which tells the receiver that the agreements step was
                // reached from this token screen.
                Button(
                    onClick = {
                        handleEvent(
                            RegistrationScreenEvent.NextClicked(
                                RegistrationScreenType.AgreementsScreen(fromSignToken = true)
                            )
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._50sdp),
                            top = dimensionResource(R.dimen._50sdp),
                            end = dimensionResource(R.dimen._50sdp),
                            bottom = dimensionResource(R.dimen._10sdp)
                        ),
                    shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary)
                ) {
                    // Button text uses the default button text style, unlike the other texts,
                    // which take explicit theme fonts.
                    Text(text = stringResource(R.string.NEXT))
                }
                // fullText is the localized ALREADY_HAVE_ACCOUNT string with the unlocalized
                // literal " Sign in" appended, and actionText passes that same literal, so the two
                // strings are edited together. The action calls onSignInClicked directly and does
                // not go through handleEvent.
                ActionableText(
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._30sdp)),
                    fullText = stringResource(R.string.ALREADY_HAVE_ACCOUNT) + " Sign in",
                    actionText = "Sign in",
                    color = AppTheme.colors.textSecondary,
                    linkColor = AppTheme.colors.primary,
                    action = { onSignInClicked() }
                )
            }
        }
    }
}
