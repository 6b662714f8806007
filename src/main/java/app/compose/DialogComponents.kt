/*
 * Supplies the shared pieces that the dialog screens are built from, most of them reading colors
 * and typography from AppTheme at composition time. Text pieces fix center alignment and
 * horizontal padding, so titles, messages, fields and links line up. Button pieces rely on
 * RowScope weights to split a row evenly, and DualButtonRow gives each button its own interaction
 * source. The style getters copy a theme style and replace only its weight or color, and
 * DialogColors wraps two theme colors for ActionButton's background and text.
 */
package app.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.DocumentLinkText
import app.theme.AppTheme
import com.sap.ariba.mint.R

// The building blocks of the dialogs in ComposeDialogKt.

@Composable
fun DialogTitle(title: String, style: TextStyle) {
    // Only start, end and top are padded, so the gap below the title comes from the spacer that
    // each dialog adds after it.
    Text(
        text = title,
        style = style,
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._16sdp),
                end = dimensionResource(R.dimen._16sdp),
                top = dimensionResource(R.dimen._19sdp)
            )
    )
}

@Composable
fun DialogMessage(message: AnnotatedString) {
    Text(
        text = message,
        style = AppTheme.typography.body,
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp))
    )
}

@Composable
fun getVerticalSpacer(height: Dp) {
    // Takes a height only, so it adds vertical space in a Column and has no effect on width.
    Spacer(modifier = Modifier.height(height))
}

/** A full-width line between the parts of a dialog. */
@Composable
fun ColumnScope.getHorizontalDivider() {
    Divider(color = AppTheme.colors.divider, thickness = 1.dp)
}

/** Between the two buttons of a row: a full-height line. */
@Composable
fun RowScope.getHorizontalDivider() {
    // Kotlin picks this overload or the ColumnScope one by the receiver at the call site. The same
    // call draws a horizontal rule in a Column and a vertical one in a Row. Here width(1.dp)
    // bounds the divider's own full-width fill, and fillMaxHeight spans the row's height, for
    // example the 42sdp height that DualButtonRow sets.
    Divider(
        color = AppTheme.colors.divider,
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp)
    )
}

@Composable
fun Line(modifier: Modifier = Modifier) {
    // Width is filled here, so callers such as the highlighted-text dialog pass only a height.
    Divider(color = AppTheme.colors.divider, modifier = modifier.fillMaxWidth())
}

@Composable
fun RowScope.NegativeButton(
    text: String,
    onClick: () -> Unit,
    style: TextStyle,
    interactionSource: MutableInteractionSource
) {
    // Renders exactly as PositiveButton does. The two names differ only in the slot they fill.
    DialogButtonText(text, onClick, style, interactionSource)
}

@Composable
fun RowScope.PositiveButton(
    text: String,
    onClick: () -> Unit,
    style: TextStyle,
    interactionSource: MutableInteractionSource
) {
    DialogButtonText(text, onClick, style, interactionSource)
}

@Composable
private fun RowScope.DialogButtonText(
    text: String,
    onClick: () -> Unit,
    style: TextStyle,
    interactionSource: MutableInteractionSource
) {
    // weight(1f) on both buttons splits the width left after the 1dp divider. In a 271dp row, each
    // button gets 135dp. Padding comes after clickable, so the tap target includes the vertical
    // padding.
    Text(
        text = text,
        style = style,
        color = AppTheme.colors.accent,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .weight(1f)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick
            )
            .padding(vertical = dimensionResource(R.dimen._10sdp))
    )
}

/** The negative and the positive button side by side, split by a line. */
@Composable
fun DualButtonRow(
    negativeButtonText: String,
    positiveButtonText: String,
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit,
    negativeButtonStyle: TextStyle,
    positiveButtonStyle: TextStyle
) {
    // Separate sources mean a press on one button drives only that button's indication.
    // DualButtonDialog instead passes one shared source to both buttons.
    val interactionSource = remember { MutableInteractionSource() }
    val positiveInteractionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen._42sdp))
    ) {
        NegativeButton(negativeButtonText, onNegativeClick, negativeButtonStyle, interactionSource)
        getHorizontalDivider()
        PositiveButton(positiveButtonText, onPositiveClick, positiveButtonStyle, positiveInteractionSource)
    }
}

/**
 * The dialog's text field. The value is the caller's: each edit goes to onValueChange. With
 * showError the error text shows under the field, else the supporting text.
 */
@Composable
fun DialogTextField(
    label: String?,
    value: String,
    onValueChange: (String) -> Unit,
    showError: Boolean,
    errorText: String,
    supportingText: String?
) {
    // label?.let wraps the string in a composable slot only when it is present, so a null label
    // leaves the slot empty. With showError set, errorText takes the supporting slot. Otherwise a
    // null supportingText leaves that slot empty.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label?.let { { androidx.compose.material3.Text(it) } },
        isError = showError,
        singleLine = true,
        supportingText = (if (showError) errorText else supportingText)?.let { { androidx.compose.material3.Text(it) } },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp))
    )
}

/** The message with its link part opening the hyperlink (or the document of that type). */
@Composable
fun HighLightedTextLayout(message: String, linkText: String, hyperlink: String, document: String) {
    // urlPath and mimeType are passed through unchanged, and DocumentLinkText decides how the link
    // opens.
    DocumentLinkText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp)),
        fullText = message,
        linkText = linkText,
        color = AppTheme.colors.textPrimary,
        urlPath = hyperlink,
        mimeType = document
    )
}

/**
 * This and the two button getters below have the same body: the theme's dialog style with only the
 * weight changed. Titles and both buttons therefore look alike unless a caller passes different
 * weights.
 */
@Composable
fun getDialogTitleTextStyle(fontWeight: FontWeight = FontWeight.Normal): TextStyle =
    AppTheme.typography.dialog.copy(fontWeight = fontWeight)

@Composable
fun getDialogNegativeButtonTextStyle(fontWeight: FontWeight = FontWeight.Normal): TextStyle =
    AppTheme.typography.dialog.copy(fontWeight = fontWeight)

@Composable
fun getDialogPositiveButtonTextStyle(fontWeight: FontWeight = FontWeight.Normal): TextStyle =
    AppTheme.typography.dialog.copy(fontWeight = fontWeight)

/**
 * Unlike the dialog getters, this one builds the primary text color into the style, so a Text
 * using it needs no color argument.
 */
@Composable
fun getDefaultTextStyle(fontWeight: FontWeight = FontWeight.Normal): TextStyle =
    AppTheme.typography.body.copy(fontWeight = fontWeight, color = AppTheme.colors.textPrimary)

@Composable
fun getActionButtonTextStyle(color: Color): TextStyle =
    AppTheme.typography.button.copy(color = color)

@Composable
fun getButtonBorder(): BorderStroke = BorderStroke(1.dp, AppTheme.colors.accent)

/** The colors of the dialogs' action button. */
class DialogColors(private val background: Color, private val content: Color) {
    // Returns the same object, so calls such as getColors().action().buttonAwareBackground() read
    // as a chain without creating a second holder.
    fun action() = this
    fun buttonAwareBackground(): Color = background
    fun buttonAwareTextContent(): Color = content
}

@Composable
fun getColors(): DialogColors = DialogColors(AppTheme.colors.accent, AppTheme.colors.buttonText)

/** A filled button with its text, or a progress circle while showLoader is set. */
@Composable
fun ActionButton(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(6.dp),
    border: BorderStroke? = null,
    text: String,
    textStyle: TextStyle,
    showLoader: Boolean = false,
    customBackGroundColor: Color = AppTheme.colors.accent,
    isTextAllCaps: Boolean = false
) {
    // enabled is combined with showLoader, so taps are ignored while the spinner shows, even when
    // the caller passes enabled true.
    Button(
        onClick = onClick,
        enabled = enabled && !showLoader,
        modifier = modifier,
        shape = shape,
        border = border,
        colors = ButtonDefaults.buttonColors(backgroundColor = customBackGroundColor)
    ) {
        if (showLoader) {
            // The spinner takes the text style's color, so it matches the label it replaces.
            CircularProgressIndicator(color = textStyle.color, strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
        } else {
            // isTextAllCaps uppercases here, so a caller that already passes uppercased text gets
            // the same result.
            Text(text = if (isTextAllCaps) text.uppercase() else text, style = textStyle)
        }
    }
}
