/*
 * Shows a step where the user picks between the address in recommendedAddress and the one in
 * addressFields, both read from the registration view state, and then continues or goes back.
 * RecommendationScreen lays out the back arrow, the title, the two cards and the continue button.
 * RecommendationView turns the view state into the text and flags for two RecommendationCard
 * calls. None of these composables keeps state of its own: which card looks selected comes only
 * from isRecommendedSelected, and every tap is passed up through handleEvent as a
 * RegistrationScreenEvent. So the highlighted card changes only when a new view state with an
 * updated flag is composed.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import app.theme.AppTheme

/**
 * Top-level composable for the step; it takes the whole view state and one event sink, so every
 * child reports through the same handleEvent.
 */
@Composable
fun RecommendationScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit
) {

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Emits only BackNavigationArrowClicked; where back leads is decided by whoever
            // handles the event.
            IconButton(
                onClick = { handleEvent(RegistrationScreenEvent.BackNavigationArrowClicked) },
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._5sdp),
                    top = dimensionResource(R.dimen._10sdp)
                )
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_sap_icon_nav_back),
                    contentDescription = "",
                    tint = AppTheme.colors.iconTint,
                    modifier = Modifier.size(30.dp)
                )
            }
        }

        Column(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._40sdp),
                end = dimensionResource(R.dimen._30sdp),
                top = dimensionResource(id = R.dimen._8sdp)
            )
        ) {
            // The two children of this column share its height by weight, 2 to 0.27, so the
            // address content gets about 88% (2 / 2.27) and the button area about 12% (0.27 /
            // 2.27) of the available height.
            Column(modifier = Modifier.weight(2f)) {
                Text(
                    text = stringResource(R.string.ADDRESS_RECOMMENDATION),
                    fontWeight = FontWeight.Bold,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                    color = AppTheme.colors.textPrimary
                )
                // The lambda forwards each event unchanged, so RecommendationView raises exactly
                // the events this screen would.
                RecommendationView(
                    registrationViewState = registrationViewState,
                    handleEvent = { handleEvent(it) }
                )
            }
            Column(
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen._15sdp))
                    .weight(0.27f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // RecommendationConfirmed carries no payload, so the confirmed choice is known
                // only through the RecommendationSelected events sent earlier when a card was
                // tapped.
                Button(
                    onClick = { handleEvent(RegistrationScreenEvent.RecommendationConfirmed) },
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.accent)
                ) {
                    Text(text = stringResource(R.string.continue_label))
                }
            }
        }
    }
}


/**
 * Builds both cards from the view state. The first card shows recommendedAddress with per-line
 * difference flags, and the second shows addressFields with none. The second card's selected value
 * is the negation of the first's, so for any state exactly one card is drawn as selected.
 */
@Composable
fun RecommendationView(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit
) {

    Column(modifier = Modifier.padding(top = dimensionResource(R.dimen._12sdp))) {
        Text(
            text = stringResource(R.string.ADDRESS_RECOMMENDATION_INFO),
            modifier = Modifier.padding(
                end = dimensionResource(R.dimen._15sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            ),
            fontSize = 13.sp,
            color = AppTheme.colors.textSecondary
        )
        // Null fields show as empty strings. The last line joins country and zip with a comma and
        // no space, and drops the comma when the country is null: "XX" and "12345" give
        // "XX,12345", a null country gives "12345", and both null give "". The diff flags compare
        // the raw nullable values before that fallback, so null against "" counts as different.
        // The zip is not compared, so the last line's highlight follows the country alone.
        RecommendationCard(
            header = stringResource(R.string.WE_RECOMMEND),
            street = registrationViewState.recommendedAddress.address1.value ?: "",
            city = registrationViewState.recommendedAddress.city.value ?: "",
            state = registrationViewState.recommendedAddress.selectedState.value ?: "",
            country = "${if (registrationViewState.recommendedAddress.selectedCountry.value != null) "${registrationViewState.recommendedAddress.selectedCountry.value}," else ""}"
                    + (registrationViewState.recommendedAddress.zipcode.value ?: ""),
            selected = registrationViewState.isRecommendedSelected,
            isReComStreetDiff = registrationViewState.recommendedAddress.address1.value != registrationViewState.addressFields.address1.value,
            isReComCityDiff = registrationViewState.recommendedAddress.city.value != registrationViewState.addressFields.city.value,
            isReComStateDiff = registrationViewState.recommendedAddress.selectedState.value != registrationViewState.addressFields.selectedState.value,
            isReComCountryDiff = registrationViewState.recommendedAddress.selectedCountry.value != registrationViewState.addressFields.selectedCountry.value,
            onSelect = {
                handleEvent(
                    RegistrationScreenEvent.RecommendationSelected(
                        isSelected = true
                    )
                )
            }
        )
        // The entered address leaves every diff flag at its default false, so none of its lines
        // are highlighted. Tapping it sends RecommendationSelected with isSelected = false.
        RecommendationCard(
            header = stringResource(R.string.YOU_ENTERED),
            street = registrationViewState.addressFields.address1.value ?: "",
            city = registrationViewState.addressFields.city.value ?: "",
            state = registrationViewState.addressFields.selectedState.value ?: "",
            country = "${if (registrationViewState.addressFields.selectedCountry.value != null) "${registrationViewState.addressFields.selectedCountry.value}," else ""}"
                    + (registrationViewState.addressFields.zipcode.value ?: ""),
            selected = !registrationViewState.isRecommendedSelected,
            onSelect = {
                handleEvent(
                    RegistrationScreenEvent.RecommendationSelected(
                        isSelected = false
                    )
                )
            }
        )
    }
}


/**
 * Draws one selectable address card that holds no state and reports taps only through onSelect;
 * its selected look comes entirely from the caller's selected value.
 */
@Composable
fun RecommendationCard(
    header: String,
    street: String,
    city: String,
    state: String,
    country: String,
    selected: Boolean,
    isReComStreetDiff: Boolean = false,
    isReComCityDiff: Boolean = false,
    isReComStateDiff: Boolean = false,
    isReComCountryDiff: Boolean = false,
    onSelect: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The unselected border is drawn in the surface colour rather than left out, so it keeps
        // the same width and the card does not shift when selection toggles. selectable also
        // exposes the selected state to accessibility services.
        Surface(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen._10sdp),
                    end = dimensionResource(R.dimen._15sdp)
                )
                .selectable(selected = selected, onClick = { onSelect() })
                .fillMaxWidth(),
            color = if (selected) AppTheme.colors.selectedSurface else AppTheme.colors.surface,
            border = BorderStroke(
                dimensionResource(R.dimen._1sdp),
                if (selected) AppTheme.colors.accent else AppTheme.colors.surface
            )
        ) {
            // Lines that differ from the entered address are shown bold in the accent colour
            Column(modifier = Modifier.padding(dimensionResource(R.dimen._10sdp))) {
                Text(
                    text = header,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._5sdp)),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = street,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._2sdp)),
                    color = if (isReComStreetDiff) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = if (isReComStreetDiff) FontWeight.Bold else FontWeight.Normal
                )
                Text(
                    text = city,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._2sdp)),
                    color = if (isReComCityDiff) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = if (isReComCityDiff) FontWeight.Bold else FontWeight.Normal
                )
                Text(
                    text = state,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._2sdp)),
                    color = if (isReComStateDiff) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = if (isReComStateDiff) FontWeight.Bold else FontWeight.Normal
                )
                Text(
                    text = country,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._2sdp)),
                    color = if (isReComCountryDiff) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = if (isReComCountryDiff) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
        // The check icon is a sibling of the Surface inside the Box, so it is drawn over the
        // card's top-right corner rather than inside its content. Padding comes before clip and
        // background, so the circular background covers only the icon itself, inset from the Box's
        // end by _7sdp, and hides the border behind it.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_sap_icon_sys_enter),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = dimensionResource(R.dimen._7sdp))
                    .clip(CircleShape)
                    .background(AppTheme.colors.background),
                tint = AppTheme.colors.iconTint
            )
        }
    }
}
