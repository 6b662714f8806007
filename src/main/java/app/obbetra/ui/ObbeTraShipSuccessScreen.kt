/*
 * Renders the success page for a pending relationship from a view state: a checkmark image, a
 * message and a footer of buttons. The message is chosen from the state's upgrade flag and the
 * selected item's type. The footer's buttons depend on how many entries the state's relationship
 * list holds. User choices are not handled here; they become Action values passed to the caller's
 * handler.
 */
package app.obbetra.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import app.account.Action
import app.compose.text.ActionableText
import app.compose.text.BoldText
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel
import fiori.button.model.FioriButtonContent
import fiori.button.ui.FioriFilledButton
import fiori.button.ui.FioriFilledButtonDefaults

/**
 * Builds the message text first, then stacks the image, the text and the footer from the top in a
 * column that fills the screen on the theme background.
 */
@Composable
fun ObbeTraShipSuccessScreen(
    obbeTraViewState: ObbeTraShipViewModel.ObbeTraShipViewState,
    handlePendingRelationshipEvents: (action: Action) -> Unit
)
{
    val colorScheme = AppTheme.getColors()
    val invitation = obbeTraViewState.selectedItem
    // apiKey holds the state's upgrade flag. Only a value equal to true can select the bold
    // message; false, or null if the flag is nullable, falls to the plain one.
    val apiKey = obbeTraViewState.isUpgradeNeeded
    // Declared without a value: each branch assigns it once, so it is set before the Text below
    // reads it.
    var obbeTraShipSuccessText:AnnotatedString


    // Upgrade success message with the buyer's company name in bold
    if(apiKey == true && (invitation?.type == "TRR"))
    {
        // Both conditions must hold. For example, a true flag with a null selected item, or with
        // any type other than exactly "TRR", still gets the plain message.
        val pendingRelationshipText = stringResource(R.string.PENDING_RELATIONSHIP_UPGRADE_SUCCESS)
        // The company name is wrapped in "**" before formatting, and BoldText sets it in bold in
        // the body's colour and size. A null company name is formatted as the text null.
        val companyName = String.format(pendingRelationshipText, "**" + invitation?.buyerInfo?.companyName + "**")
        obbeTraShipSuccessText = BoldText(companyName, color = colorScheme.textPrimary, fontSize = AppTheme.getTypography().body.fontSize)
    }
    else
    {
        val pendingRelationshipText = stringResource(R.string.PENDING_RELATIONSHIP_UPGRADE_SUCCESS_ONLY)
        // Plain branch: the name is inserted without markers and wrapped as an unstyled
        // AnnotatedString, so no part is bold.
        val companyName = String.format(pendingRelationshipText, invitation?.buyerInfo?.companyName)
        obbeTraShipSuccessText = AnnotatedString(companyName)

    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorScheme.background)

    ) {
        // Content description is a fixed literal that accessibility services announce for the
        // checkmark.
        Image(
            painter = painterResource(R.drawable.ico_success_checkmark),
            contentDescription = "Pending_RelationShip_Success"

        )
        // The colour and size here match those given to BoldText, so the bold name and the
        // surrounding words share one colour and size.
        Text(
            text = obbeTraShipSuccessText,
            modifier = Modifier.padding(start = dimensionResource(R.dimen._30sdp), end = dimensionResource(R.dimen._30sdp)),
            color = colorScheme.textPrimary,
            fontSize = AppTheme.getTypography().body.fontSize,
            fontFamily = AppTheme.getTypography().body.fontFamily
        )

        // Argument order matters: the second lambda sends Action.BackToListClicked and the third sends
        // Action.SkipClicked, which the footer uses for going back to the list and going home.
        ObbeTraShipSuccessScreenFooter(obbeTraViewState,{handlePendingRelationshipEvents(Action.BackToListClicked)},{handlePendingRelationshipEvents(Action.SkipClicked)})
    }
}

/**
 * Shows a back-to-list button and a skip link when more than one relationship remains, otherwise a
 * single OK button; it only calls the lambdas it is given.
 */
@Composable
fun ObbeTraShipSuccessScreenFooter(
    obbeTraViewState: ObbeTraShipViewModel.ObbeTraShipViewState,
    backToListClicked: () -> Unit,
    backToHome: () -> Unit
)
{
    val invitation = obbeTraViewState.relationship
    val colorScheme = AppTheme.getColors()

    Column(verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()

    ){


        // With a size of 2 or more the user can return to the list; with 0 or 1 only the OK button
        // is shown.
        if (invitation.size>1)
        {
            FioriFilledButton(
                onClick = {
                    backToListClicked()
                },
                text = FioriButtonContent(stringResource(R.string.BACK_TO_LIST)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen._30sdp), end = dimensionResource(R.dimen._30sdp)),
                colors = FioriFilledButtonDefaults.color(containerColor = colorScheme.primary, contentColor = colorScheme.background),
                textStyle = FioriFilledButtonDefaults.textStyle(TextStyle(fontSize = AppTheme.getTypography().button.fontSize))
            )

            // fullText and actionText are the same string, so the whole line is the tappable link
            // and tapping it calls backToHome.
            ActionableText(
                fullText = stringResource(R.string.SKIP_AND_GO_HOME),
                actionText = stringResource(R.string.SKIP_AND_GO_HOME),
                color = colorScheme.primary,
                linkColor = colorScheme.primary,
                modifier = Modifier.padding(top = dimensionResource(R.dimen._10sdp)),
                action = { backToHome() }
            )
        }

        else
        {
            // Same styling as the back-to-list button, but it calls backToHome, so the caller
            // receives Action.SkipClicked.
            FioriFilledButton(
                onClick = {
                    backToHome()
                },
                text = FioriButtonContent(stringResource(R.string.OK)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen._30sdp), end = dimensionResource(R.dimen._30sdp)),
                colors = FioriFilledButtonDefaults.color(containerColor = colorScheme.primary, contentColor = colorScheme.background),
                textStyle = FioriFilledButtonDefaults.textStyle(TextStyle(fontSize = AppTheme.getTypography().button.fontSize))

            )

        }

    }

}
