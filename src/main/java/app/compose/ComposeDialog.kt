/*
 * Builds modal dialogs for four uses: confirming with two buttons, entering text before
 * confirming, showing a message with highlighted text, and picking one option from a list. Each
 * dialog nests a platform Dialog, a rounded Surface sized from dimension resources, and a Column
 * that stacks its parts from top to bottom. Button taps and dismiss requests go straight to
 * lambdas the caller passes in. Only the picker keeps its own state: the option currently chosen,
 * which it hands to the submit callback.
 */
package app.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result
import app.theme.AppTheme

/**
 * Shows a title, a styled message and a row with a negative and a positive button. The three text
 * styles default to the theme's dialog font size and family at normal weight, so callers pass them
 * only to override that.
 */
@Composable
fun DualButtonDialog(
    title: String,
    message: AnnotatedString,
    positiveButtonText: String,
    negativeButtonText: String,
    titleStyle : TextStyle =
        TextStyle(fontSize = AppTheme.typography.dialog.fontSize, fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.dialog.fontFamily),
    isCancelable: Boolean=false,
    positiveButtonStyle : TextStyle =
        TextStyle(fontSize = AppTheme.typography.dialog.fontSize, fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.dialog.fontFamily),
    negativeButtonStyle : TextStyle =
        TextStyle(fontSize = AppTheme.typography.dialog.fontSize, fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.dialog.fontFamily),
    onPositiveButtonClick: () -> Unit,
    onDismissButtonClicked: () -> Unit){
    // Remembered so the same instance survives recomposition, and both buttons receive it.
    val interactionSource = remember { MutableInteractionSource() }

    // With default dialog properties, a back press or a tap outside also calls
    // onDismissButtonClicked.
    Dialog(onDismissRequest = { onDismissButtonClicked() }) {
        // The surface has a fixed width and height, so the column below lays out inside that
        // height.
        Surface(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen._270sdp))
                .height(dimensionResource(id = R.dimen._166sdp)),
            RoundedCornerShape(dimensionResource(id = R.dimen._13sdp))) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier){
                DialogTitle(title, titleStyle)
                getVerticalSpacer(dimensionResource(id = R.dimen._custom2sdp))
                DialogMessage(message)
                getVerticalSpacer(dimensionResource(id = R.dimen._custom2sdp))
                getHorizontalDivider()
                // This row and the trailing spacer both have weight 1f, so they split evenly the
                // height left after the title, message, spacers and divider. For example, 60
                // leftover dp gives the buttons a 30 dp band with 30 dp empty below it.
                Row(horizontalArrangement = Arrangement.Center, verticalAlignment= Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ){
                    // The negative button gets the same callback as dialog dismissal, so the
                    // caller cannot tell cancelling from dismissing.
                    NegativeButton(negativeButtonText, onDismissButtonClicked,negativeButtonStyle, interactionSource)
                    getHorizontalDivider()
                    PositiveButton(positiveButtonText, onPositiveButtonClick,positiveButtonStyle, interactionSource)
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Adds a text field between the message and the buttons. The title and positive button default to
 * weight W600, while the negative button stays at normal weight.
 */
@Composable
fun DualButtonDialogWithTextField(
    title: String,
    message: AnnotatedString,
    textFieldLabel:String?=null,
    titleStyle : TextStyle =
        TextStyle(fontSize = AppTheme.typography.dialog.fontSize, fontWeight = FontWeight.W600,
            fontFamily = AppTheme.typography.dialog.fontFamily),
    positiveButtonStyle : TextStyle =
        TextStyle(fontSize = AppTheme.typography.dialog.fontSize, fontWeight = FontWeight.W600,
            fontFamily = AppTheme.typography.dialog.fontFamily),
    negativeButtonStyle : TextStyle =
        TextStyle(fontSize = AppTheme.typography.dialog.fontSize, fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.dialog.fontFamily),
    positiveButtonText: String,
    negativeButtonText: String,
    textFieldValue: String,
    textFieldPlaceholder: String?=null,
    textFieldSupportingText: String?=null,
    ewText: String,
    isCancelable: Boolean,
    textEntered: (String) -> Unit,
    onPositiveButtonClick: () -> Unit,
    onDismissButtonClicked: () -> Unit){

    // A back press or a tap outside calls onDismissButtonClicked, the same callback the negative
    // button receives.
    Dialog(onDismissRequest = { onDismissButtonClicked() }) {
        // Taller than the plain two-button dialog (_220sdp versus _166sdp) to leave room for the
        // text field.
        Surface(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen._270sdp))
                .height(dimensionResource(id = R.dimen._220sdp)),
            RoundedCornerShape(dimensionResource(id = R.dimen._13sdp))) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier){
                DialogTitle(title, titleStyle)
                getVerticalSpacer(dimensionResource(id = R.dimen._custom2sdp))
                DialogMessage(message)
                getVerticalSpacer(dimensionResource(id = R.dimen._custom2sdp))
                // The shown text comes from textFieldValue, and edits are reported to textEntered.
                // This function keeps no copy of the text, so the caller holds it.
                DialogTextField(textFieldLabel, textFieldValue, textEntered,isCancelable,ewText,textFieldSupportingText)
                getHorizontalDivider()
                // Unlike DualButtonDialog's inline row, the buttons come from DualButtonRow, which
                // takes the negative text and callback before the positive ones.
                DualButtonRow(negativeButtonText, positiveButtonText, onDismissButtonClicked, onPositiveButtonClick, negativeButtonStyle, positiveButtonStyle)
           }
        }
    }
}

/**
 * Passes message, linkText, hyperlink and document to HighLightedTextLayout, followed by the two
 * buttons. Its text styles are fixed at weight W600 rather than taken as parameters.
 */
@Composable
fun DualButtonHighlightedTextDialog(
    title: String,
    message: String,
    linkText: String,
    positiveButtonText: String,
    negativeButtonText: String,
    hyperlink: String,
    document: String,
    onPositiveButtonClick: () -> Unit,
    onDismissButtonClicked: () -> Unit){
    Dialog(onDismissRequest = { onDismissButtonClicked() }) {
        Surface(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen._270sdp))
                .height(dimensionResource(id = R.dimen._176sdp)),
            RoundedCornerShape(dimensionResource(id = R.dimen._13sdp))) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier){
                DialogTitle(title, getDialogTitleTextStyle(fontWeight = FontWeight.W600))
                getVerticalSpacer(dimensionResource(id = R.dimen._8sdp))
                HighLightedTextLayout(message, linkText,hyperlink, document)
                getVerticalSpacer(dimensionResource(id = R.dimen._15sdp))
                // A 1 dp Line separates the text from the buttons, where the other dialogs call
                // getHorizontalDivider.
                Line(
                    Modifier.height(1.dp)
                )
                DualButtonRow(negativeButtonText, positiveButtonText, onDismissButtonClicked, onPositiveButtonClick,
                    getDialogNegativeButtonTextStyle(fontWeight = FontWeight.W600),
                    getDialogPositiveButtonTextStyle(fontWeight = FontWeight.W600))
            }
        }
    }
}

/**
 * Draws one picker row for a Result, showing its text. It also shows a radio button, but only
 * while the item's value equals selectedValue.
 */
@Composable
fun PickerTextItem(text: Result, selectedValue: String, onClickListener: (item: Result) -> Unit) {
    val modifier = Modifier
        .fillMaxWidth()
    // selectable makes the whole row the click target and gives it selected semantics. A tap
    // reports this item through onClickListener and leaves updating the selection to the caller.
    Row(modifier = modifier.
    selectable(
        selected = (text.value == selectedValue),
        onClick = {onClickListener(text)}
    )
        .padding(
            start = dimensionResource(id = R.dimen._15sdp),
            end = dimensionResource(id = R.dimen._5sdp)
        ),
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text.text,
            modifier = Modifier
                .padding(start = 16.dp)
        )
        // Visibility is keyed on the item's value, matching the row's selected state above.
        AnimatedVisibility(visible = (text.value == selectedValue)) {
            // The button is always drawn selected and its own onClick does nothing, so selection
            // changes only through the row's click.
            RadioButton(modifier = Modifier,
                selected = true,
                onClick = {
                }
            )
        }
    }
}


/**
 * Shows a title, one PickerTextItem per option and a submit button. The chosen option starts at
 * defaultSelected.
 */
@Composable
fun SingleDialogPicker(
    title: String,
    optionsList: List<Result>,
    defaultSelected: Result,
    submitButtonText: String,
    isCancelable: Boolean = true,
    onSubmitButtonClick: (item: Result) -> Unit,
    onDismissRequest: () -> Unit,
) {

    // remember keeps the first defaultSelected. If the caller later passes a different default
    // while the dialog stays in composition, the held selection does not change.
    val selectedOption:MutableState<Result> = remember {
        mutableStateOf(defaultSelected)
    }

    // When isCancelable is false, neither a back press nor a tap outside triggers
    // onDismissRequest.
    Dialog(onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = isCancelable, dismissOnClickOutside = isCancelable)) {
        // Custom dialog content
        Surface(modifier = Modifier.
            width(300.dp),shape = RoundedCornerShape(10.dp)) {
            Column {
                Text(
                    text = title,style =getDefaultTextStyle(
                        fontWeight = FontWeight.W600
                    ),
                    modifier = Modifier
                        .padding(vertical = dimensionResource(id = R.dimen._13sdp))
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                getHorizontalDivider()
                // Each row compares its item's value with the current selection's value converted
                // by toString. A tap replaces selectedOption, which recomposes the rows so the
                // radio button moves. For example, with values "A" and "B" and default "A",
                // tapping B stores B, and only B's row then matches.
                optionsList.forEach { item ->
                    PickerTextItem(
                        text = item,
                        selectedValue = selectedOption.value.value.toString(),
                        onClickListener = {
                            selectedOption.value = it
                        }
                    )
                }
                // Sends whatever option selectedOption holds when tapped. Nothing here closes the
                // dialog, so hiding it is left to the caller's callback. The label is uppercased
                // before display.
                ActionButton(
                    enabled = true,
                    onClick = {
                        onSubmitButtonClick(selectedOption.value)
                    }, Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen._16sdp))
                        .padding(
                            top = dimensionResource(id = R.dimen._32sdp),
                            bottom = dimensionResource(id = R.dimen._16sdp)
                        )
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen._42sdp)),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._6sdp)),
                    border = getButtonBorder(),
                    text = submitButtonText.uppercase(),
                    textStyle = getActionButtonTextStyle(
                        color = getColors().action().buttonAwareTextContent()
                    ),
                    showLoader = false,
                    customBackGroundColor = getColors().action().buttonAwareBackground(),
                    isTextAllCaps = true
                )
            }
        }
    }
}
