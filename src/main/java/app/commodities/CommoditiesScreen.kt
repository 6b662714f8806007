/*
 * Draws the full-height commodities page: an icon, a header and body text fill a weighted upper
 * column, with a full-width outlined button below. It keeps no state of its own. It reads
 * viewState.progressBar to choose what the button shows and passes each click to
 * handleCommoditiesEvent, so the caller owns both the state and what the click does.
 */
package app.commodities

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import app.login.events.PendingAction
import app.theme.AppTheme

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow.CommoditiesViewModel

@Composable
fun CommoditiesScreen(viewState: CommoditiesViewModel.CommoditiesViewState, handleCommoditiesEvent: (PendingAction) -> Unit){
    // Start and end insets use the same dimension, so the content sits symmetrically; changing one
    // alone shifts it sideways.
    val startHorPadding = dimensionResource(R.dimen._30sdp)
    val endHorPadding = dimensionResource(R.dimen._30sdp)
    // Padding comes before background in the chain, so the background colour fills only the area
    // inside the padding.
    Column(modifier = Modifier
        .padding(
            start = startHorPadding,
            top = dimensionResource(R.dimen._30sdp),
            end = endHorPadding
        )
        .fillMaxWidth()
        .fillMaxHeight()
        .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // weight(1f) gives this column the height left after the unweighted button column is
        // measured, which pushes the button to the bottom.
        Column(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(R.drawable.ico_commodities),"")
            // The testTag lets UI tests find this text; maxLines stops the header at three lines.
            Text(modifier = Modifier.padding(
                top = dimensionResource(R.dimen._50sdp)
            ).semantics { testTag = "CommoditiesScreen_Text1" },
                text = stringResource(R.string.COMMODITIES_HEADER_TEXT),
                color = AppTheme.colors.headerText,
                fontSize = 20.sp,
                maxLines = 3,
            )
            // The body text has its own test tag and stops at five lines.
            Text(modifier = Modifier.padding(
                top = dimensionResource(R.dimen._10sdp)
            ).semantics { testTag = "CommoditiesScreen_Text2" },
                text = stringResource(R.string.COMMODITIES_TEXT),
                color = AppTheme.colors.bodyText,
                fontSize = 14.sp,
                maxLines = 5,
            )
        }
        // Without a weight, this column takes only the button's height plus its bottom padding.
        Column {
            OutlinedButton( {
                // The click sends PendingAction.Empty with no screen data; handleCommoditiesEvent decides
                // what happens next.
                handleCommoditiesEvent(PendingAction.Empty)
            },
                Modifier
                    .padding(
                        bottom = dimensionResource(R.dimen._20sdp),
                    )
                    .fillMaxWidth()
                    .semantics { testTag = "CommoditiesScreen_ContinueButton" },
                shape =  RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = AppTheme.colors.buttonBackground)
            ){
                // While progressBar is true the spinner replaces the label; the button stays
                // enabled, so taps still reach handleCommoditiesEvent.
                if (viewState.progressBar)
                    // Both spinner and label use the background colour, set against
                    // buttonBackground.
                    CircularProgressIndicator(color = AppTheme.colors.background)
                else
                    Text(stringResource(R.string.CONTINUE_ON_WEB),
                        color = AppTheme.colors.background,
                        fontSize = 18.sp,
                        textAlign =
                        TextAlign.Center
                    )
            }
        }
    }
}
