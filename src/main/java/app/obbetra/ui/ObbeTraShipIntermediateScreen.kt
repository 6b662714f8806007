/*
 * Shows a full-screen notice about a pending relationship: a bell image, an upgrade message and
 * three choices below it. The screen composable keeps no state of its own and turns each choice
 * into an Action sent to the handler its caller supplies, so the caller decides what each choice
 * does. The footer composable only draws the controls and runs whichever callbacks it is given.
 * Colors and type sizes come from AppTheme, and spacing comes from dimension resources.
 */
package app.obbetra.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.account.Action
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel
import fiori.button.model.ButtonProps
import fiori.button.ui.FioriButton
import fiori.button.ui.FioriFilledButtonDefaults

/**
 * Wraps each footer choice in exactly one Action and passes it to handlePendingRelationshipEvents,
 * so this screen never navigates by itself.
 */
@Composable
fun PendingRelationshipIntermediateScreen(
    viewState: ObbeTraShipViewModel.ObbeTraShipViewState,
    handlePendingRelationshipEvents: (Action) -> Unit
) {
    // Centering on both axes inside fillMaxSize puts the whole group in the middle of the screen,
    // and the same padding on both sides keeps the text off the edges.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen._30sdp), end = dimensionResource(R.dimen._30sdp)
            )
            .fillMaxSize()
    ) {
        Image(
            painterResource(R.drawable.ic_sap_icon_bell), "Bell_Icon_for"
        )
        // Color, size and font family all come from the theme's bodySmallNormal style, so changing
        // that style also changes this message.
        Text(
            text = stringResource(R.string.PENDING_RELATIONSHIP_INTERMEDIATE_UPGRADE),
            color = AppTheme.colors.PrimaryTextColor,
            fontSize = AppTheme.typography.bodySmallNormal.fontSize,
            fontFamily = AppTheme.typography.bodySmallNormal.fontFamily,
        )
        // The three lambdas are passed by position, so their order maps Continue to ContinueClicked, Back
        // to List to BackToListClicked, and Skip to IntermediateSkipClicked. Reordering the footer's parameters would silently
        // rebind these actions.
        ObbeTraShipIntermediateScreenFooter(
            { handlePendingRelationshipEvents(Action.ContinueClicked) },
            { handlePendingRelationshipEvents(Action.BackToListClicked) },
            { handlePendingRelationshipEvents(Action.IntermediateSkipClicked) }
        )
    }
}

@Composable
fun ObbeTraShipIntermediateScreenFooter(
    continueClicked: () -> Unit,
    backToListClicked: () -> Unit,
    skipTestClicked: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Primary filled button, with the theme's primary color as the container and the button
        // text color as the content; its bottom padding separates it from the button below.
        FioriButton(
            Modifier
                .padding(bottom = dimensionResource(R.dimen._7sdp))
                .fillMaxWidth(),
            ButtonProps(stringResource(R.string.CONTINUE_ON_WEB)),
            color = FioriFilledButtonDefaults.color(
                containerColor = AppTheme.colors.ButtonPrimaryColor,
                contentColor = AppTheme.colors.ButtonTextColor
            ),
            font = FioriFilledButtonDefaults.font(
                fontStyle = TextStyle(
                    fontSize = AppTheme.typography.bodyLarge.fontSize
                ),
            ),
            onClick = { continueClicked() }
        )
        // Uses the first button's two colors the other way round to give an inverted, secondary
        // look, and it has no bottom padding.
        FioriButton(
            Modifier.fillMaxWidth(),
            ButtonProps(stringResource(R.string.BACK_TO_LIST)),
            color = FioriFilledButtonDefaults.color(
                containerColor = AppTheme.colors.ButtonTextColor,
                contentColor = AppTheme.colors.ButtonPrimaryColor
            ),
            font = FioriFilledButtonDefaults.font(
                fontStyle = TextStyle(
                    fontSize = AppTheme.typography.bodyLarge.fontSize
                ),
            ),
            onClick = { backToListClicked() }
        )
        // Skip is a plain clickable Text, not a FioriButton, so it has no container and only the
        // text's own bounds respond to taps.
        Text(
            text = stringResource(R.string.SKIP_AND_GO_HOME),
            color = AppTheme.colors.ButtonPrimaryColor,
            modifier = Modifier
                .clickable { skipTestClicked() }
        )
    }
}
