@file:OptIn(ExperimentalMaterialApi::class)

package app.compose.text

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.sap.ariba.mint.R
import app.theme.AppTheme
import app.document.PdfOpener
import app.questionnaire4.CustomTabLauncher

/**
 * Creates a clickable text element with an annotated action
 * @param modifier Modifier for the text element
 * @param fullText The complete text content
 * @param actionText The specific text portion that should trigger the action
 * @param containsAction Whether the entire text should be clickable
 * @param textAlign Text alignment (not applied)
 * @param fontSize Text size
 * @param color Color of the whole text
 * @param fontFamily Font family of the whole text
 * @param linkColor Color of the actionable part
 * @param textDecoration Decoration of the actionable part
 * @param fontWeight Font weight of the whole text
 * @param action Lambda function executed when the actionable part is clicked
 */
@Composable
fun ActionableText(
    modifier: Modifier = Modifier,
    fullText: String,
    actionText: String,
    containsAction: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = AppTheme.colors.primary,
    fontFamily: FontFamily = AppTheme.typography.body.fontFamily!!,
    linkColor: Color = AppTheme.colors.accent,
    textDecoration: TextDecoration = TextDecoration.Underline,
    fontWeight: FontWeight = FontWeight.Normal,
    action: (String) -> Unit
) {

    // This same instance is both drawn and searched in onClick, so the styles and the "ACTION"
    // annotation must share its offsets.
    var builder = buildAnnotatedString {

        // Append the full text
        append(fullText)

        // Style the entire text
        addStyle(
            SpanStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily
            ),
            0,
            fullText.length
        )

        // Calculate the actionable text range
        val startIndex: Int = if (containsAction) {
            // With containsAction the whole text is styled and clickable, but actionText is still
            // the annotation's payload.
            0
        } else {
            // Only the first occurrence of actionText is styled and made clickable; for "Read the
            // terms" with "terms" the range is 9 until 14.
            fullText.indexOf(actionText)
        }

        val endIndex: Int = if (containsAction) {
            fullText.length
        } else {
            // The end index is exclusive, as addStyle and addStringAnnotation expect.
            startIndex + actionText.length
        }

        // Style the actionable text
        addStyle(
            SpanStyle(
                color = linkColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textDecoration = textDecoration
            ),
            startIndex,
            endIndex
        )

        // Add clickable annotation
        addStringAnnotation(
            tag = "ACTION",
            annotation = actionText,
            start = startIndex,
            end = endIndex
        )
    }

    // A tap looks up "ACTION" annotations at the tapped character offset, so taps outside the
    // range find nothing and call no action.
    ClickableText(
        text = builder,
        modifier = modifier.semantics { },
        onClick = { offset ->
            builder.getStringAnnotations(tag = "ACTION", offset, offset).firstOrNull()
                ?.let { stringAnnotation ->
                    action(stringAnnotation.item)
                }
        }
    )
}


/**
 * Processes text to display bold formatting based on markdown-style asterisks
 * @param text The text to process for bold formatting
 * @param modifier Not applied to the result
 * @param color Color of the bold parts (defaults to primary theme color)
 * @param fontSize Size of the bold parts (defaults to the theme's caption size)
 * @return AnnotatedString with bold formatting applied
 */
@Composable
fun BoldText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color? = null,
    fontSize: TextUnit? = null,
): AnnotatedString {

    // Matches "**" not touching a third asterisk, lazily up to the next such "**", so "**a** and
    // **b**" gives two matches and "***a***" gives none; the dot does not cross a newline, so bold
    // never spans lines.
    val regex = Regex("(?<!\\*)\\*\\*(?!\\*).*?(?<!\\*)\\*\\*(?!\\*)")
    var replaced = text
    val list = ArrayList<Pair<Int, Int>>()

    // Collect every "**...**" match first
    val matches = ArrayList<String>()
    // All matches are taken from the untouched text first, because stripping markers shifts every
    // later offset.
    var matchResult = regex.find(text)
    while (matchResult != null) {
        matches.add(matchResult.value)
        matchResult = matchResult.next()
    }

    // Each start is searched in the text already stripped of earlier markers, so spans land in
    // final coordinates; "Hi **Bob** and **Ann**" becomes "Hi Bob and Ann" with spans 3 until 6
    // and 11 until 14.
    matches.forEach { match ->
        val start = replaced.indexOf(match)
        // Exactly two asterisks are dropped from each end; a match always has them, since the
        // regex requires both.
        val temp = match.removeSurrounding("**")
        replaced = replaced.replaceFirst(match, temp)
        val end = start + temp.length
        list.add(Pair(start, end))
    }

    // Only the bold ranges get a span; the rest of the text keeps whatever style the caller's Text
    // applies.
    return buildAnnotatedString {
        append(replaced)
        list.forEach { items ->
            addStyle(style = SpanStyle(
                fontWeight = FontWeight.Bold,
                color = color ?: AppTheme.colors.primary,
                fontSize = fontSize ?: AppTheme.typography.caption.fontSize,
                fontFamily = AppTheme.typography.body.fontFamily
            ), items.first, items.second)
        }
    }

}


/**
 * Date picker text field with a transparent overlay that takes the clicks
 * @param value Current date value
 * @param onValueChange Callback for text changes
 * @param isError Whether the field shows the error state
 * @param errorText Optional text shown below the field
 * @param modifier Modifier for the text field
 * @param onClick Lambda executed when the field is clicked
 * @param label Composable label of the field
 */
@Composable
fun DatePickerTextField(
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean = false,
    errorText: String? = null,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onClick: () -> Unit,
    label: @Composable () -> Unit
) {

    // The overlay is declared after the field, so it sits on top and gets every click; alpha 0
    // hides it but does not stop it from taking input, and matchParentSize gives it the field's
    // size.
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Read-only field so no keyboard opens
        SupplierMobileTextField(
            modifier = modifier,
            value = value,
            onValueChange = onValueChange,
            readOnly = true,
            isError = isError,
            errorText = errorText,
            label = label,
        )

        // Overlay to capture clicks
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(0f)
                .clickable(onClick = onClick)
        )
    }
}



/**
 * Text component with an embedded clickable link
 * @param modifier Modifier for the text element
 * @param fullText The complete text content with a format placeholder
 * @param linkText The text to be displayed as a clickable link
 * @param color Color of the whole text
 * @param fontFamily Font family of the whole text
 * @param linkColor Color of the link text
 * @param textDecoration Decoration of the link text
 * @param fontWeight Font weight of the whole text
 * @param urlPath Optional path for the link
 * @param mimeType Type of the linked document; "pdf" opens the PDF viewer
 * @param disableClick Whether clicks on the link are ignored
 * @param fontSize Text size
 */
@Composable
fun DocumentLinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    linkText: String,
    color: Color = AppTheme.colors.primary,
    fontFamily: FontFamily = AppTheme.typography.body.fontFamily
        ?: Font(R.font.sf_pro_regular).toFontFamily(),
    linkColor: Color = AppTheme.colors.accent,
    textDecoration: TextDecoration = TextDecoration.Underline,
    fontWeight: FontWeight = FontWeight.Normal,
    urlPath: String? = null,
    mimeType: String? = null,
    disableClick: Boolean = false,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    // The context is read during composition because a composition local cannot be read inside the
    // click lambda.
    val context = LocalContext.current

    val builder = buildAnnotatedString {
        // fullText must hold a format placeholder such as "%s"; "Open %s now" with "file.pdf"
        // gives "Open file.pdf now", and a literal percent sign in fullText must be written "%%".
        val formattedText = String.format(fullText, linkText)
        append(formattedText)

        // Apply different styles to main text and link text
        addStyle(
            style = SpanStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily
            ),
            start = 0,
            end = formattedText.length
        )

        // The first occurrence in the formatted text is styled, so if the fixed words already
        // contain linkText earlier, that earlier copy becomes the link.
        val startIndex = formattedText.indexOf(linkText)
        val endIndex = startIndex + linkText.length

        addStyle(
            style = SpanStyle(
                color = linkColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textDecoration = textDecoration
            ),
            start = startIndex,
            end = endIndex
        )

        // The payload is urlPath, or "document" when urlPath is null; the pdf branch hands this
        // payload to the opener.
        addStringAnnotation(
            tag = "URL",
            annotation = urlPath ?: "document",
            start = startIndex,
            end = endIndex
        )
    }

    // Taps are matched against "URL" annotations at the tapped offset; disableClick only
    // suppresses the action, while the link styling stays.
    ClickableText(
        text = builder,
        modifier = modifier.semantics { },
        onClick = { offset ->
            builder.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    if (!disableClick) {
                        // The compare is exact and case-sensitive; any other mimeType, null
                        // included, takes the custom-tab branch, which requires urlPath to be
                        // non-null or it throws.
                        if (mimeType == "pdf") {
                            // Use PDF opener callback
                            val pdfOpener: PdfOpener = PdfOpener.instance
                            // The item is urlPath or "document", as set when the annotation was
                            // added.
                            pdfOpener.openTempPdf(annotation.item, context)
                        } else {
                            // Open in custom tab for other URLs
                            CustomTabLauncher.openInCustomTab(context, urlPath!!)
                        }
                    }
                }
        }
    )
}

/**
 * Formats text with multiple hyperlinks
 * @param modifier Modifier for the text element
 * @param fullText The complete text content
 * @param linkText List of text segments to be clickable
 * @param color Color of the whole text
 * @param fontFamily Font family of the whole text
 * @param linkColor Color of the link texts
 * @param textDecoration Decoration of the link texts
 * @param fontWeight Font weight of the whole text
 * @param hyperlinks List of corresponding URLs for each link
 * @param fontSize Text size
 */
@Composable
fun HyperlinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    linkText: List<String>,
    color: Color = colorResource(R.color.gray8),
    fontFamily: FontFamily = Font(R.font.sf_pro_regular).toFontFamily(),
    linkColor: Color = colorResource(R.color.blue1),
    textDecoration: TextDecoration = TextDecoration.Underline,
    fontWeight: FontWeight = FontWeight.Normal,
    hyperlinks: List<String>,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    // linkText and hyperlinks are paired by index, so hyperlinks must be at least as long as
    // linkText or building the string throws.
    val builder = buildAnnotatedString {
        append(fullText)

        // Apply main text style
        addStyle(
            style = SpanStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily
            ),
            start = 0,
            end = fullText.length
        )

        // Add clickable annotations for each link
        linkText.forEachIndexed { index, link ->
            val startIndex = fullText.indexOf(link)
            // Only the first occurrence of each link text is made clickable, and the end index is
            // exclusive.
            val endIndex = startIndex + link.length

            // Apply link styling
            addStyle(
                style = SpanStyle(
                    color = linkColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontFamily = fontFamily,
                    textDecoration = textDecoration
                ),
                start = startIndex,
                end = endIndex
            )

            // Add URL annotation
            addStringAnnotation(
                tag = "URL",
                annotation = hyperlinks[index],
                start = startIndex,
                end = endIndex
            )
        }
    }

    // The URI handler is read in composition so the click lambda can use it.
    val uriHandler = LocalUriHandler.current

    ClickableText(
        text = builder,
        modifier = modifier.semantics { },
        onClick = { offset ->
            builder.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
        }
    )
}


/**
 * Menu item with dynamic styling based on state
 * @param text Display text
 * @param isSelected Whether the item is currently selected
 * @param enabled Whether the item is enabled
 * @param onClick Lambda executed when the item is clicked
 */
@Composable
fun LargeDropDownMenuItem(
    text: String,
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Determine color based on state
    val textColor = when {
        // Disabled takes precedence, so a disabled selected item is still gray.
        !enabled -> AppTheme.colors.gray
        isSelected -> AppTheme.colors.blue
        else -> AppTheme.colors.primary
    }

    // Providing the content color lets both the Text and the check Icon pick up textColor without
    // being given a color.
    CompositionLocalProvider(LocalContentColor provides textColor) {
        Box(
            modifier = Modifier
                .clickable(enabled = enabled) { onClick() }
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // No color is passed, so the Text takes LocalContentColor provided above.
            Text(
                text = text,
                fontFamily = AppTheme.typography.body.fontFamily,
                fontSize = AppTheme.typography.body.fontSize
            )
            // The check mark animates in and out as the selection changes.
            AnimatedVisibility(visible = isSelected) {
                Icon(imageVector = Icons.Filled.Check, contentDescription = null)
            }
        }
    }
}


/**
 * Large dropdown menu that shows its items in a dialog
 * @param modifier Modifier for the dropdown container
 * @param enabled Whether the dropdown is enabled
 * @param label Label displayed in the text field
 * @param hint Optional hint text
 * @param items List of dropdown items
 * @param selectedIndex Index of the selected item (-1 for none)
 * @param onItemSelected Callback when an item is selected
 * @param itemToString Function to convert item to string representation
 * @param itemContent Custom composable for each dropdown item
 */
@Composable
fun <T> LazyDropDownTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String,
    hint: String? = null,
    items: List<T>,
    selectedIndex: Int = -1,
    onItemSelected: (Int, T) -> Unit,
    itemToString: (T) -> String = { it.toString() }, // Default conversion to string
    itemContent: @Composable (T, Boolean, Boolean, () -> Unit) -> Unit = { item, selected, itemEnabled, onClick ->
        LargeDropDownMenuItem(
            text = item.toString(),
            isSelected = selected,
            enabled = itemEnabled,
            onClick = onClick
        )
    }
) {
    // The open state is local and remembered, so it resets if this field leaves composition.
    var isExpanded by remember { mutableStateOf(false) }

    // Intrinsic min height limits the box to the text field's height, so the overlay's fillMaxSize
    // covers the field and no more.
    Box(
        modifier = modifier.height(IntrinsicSize.Min)
    ) {
        // getOrNull makes -1 or any out-of-range index show an empty field instead of throwing.
        SupplierMobileTextField(
            modifier = Modifier.fillMaxWidth(),
            // Get the name of the selected item
            value = items.getOrNull(selectedIndex)?.let { itemToString(it) } ?: "",
            onValueChange = { },
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = isExpanded) }
        )

        // Transparent clickable surface on top of the text field
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 8.dp)
                .clip(MaterialTheme.shapes.small)
                .clickable(enabled = enabled) { isExpanded = true },
            color = Color.Transparent
        ) { }
    }

    // The dialog exists only while expanded; dismissing it outside a pick just closes it.
    if (isExpanded) {
        Dialog(
            onDismissRequest = { isExpanded = false }
        ) {
            Surface(
                shape = RoundedCornerShape(12.dp)
            ) {
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // The hint is a disabled first row that cannot be picked; it shifts list rows
                    // by one, but the callbacks below use the index into items.
                    if (hint != null) {
                        item {
                            LargeDropDownMenuItem(
                                text = hint,
                                isSelected = false,
                                enabled = false,
                                onClick = { }
                            )
                        }
                    }
                    // index is the position in items, which is what onItemSelected and the
                    // selection check use.
                    itemsIndexed(items) { index, item ->
                        itemContent(item, index == selectedIndex, true) {
                            // The caller is told of the pick before the dialog closes.
                            onItemSelected(index, item)
                            isExpanded = false
                        }
                    }
                }
            }
        }
    }

}


/**
 * Basic dropdown text field with selection functionality
 * @param modifier Modifier for the text field (fills the width when null)
 * @param label Label displayed in the text field
 * @param isError Whether the field shows the error state
 * @param errorText Optional text shown below the field
 * @param defaultSelected Default selected value
 * @param options List of available options
 * @param readOnly Whether the options can be picked
 * @param selectedText Callback when selection changes with index
 */
@Composable
fun DropDownTextField(
    modifier: Modifier? = null,
    label: String,
    isError: Boolean = false,
    errorText: String? = null,
    defaultSelected: String,
    options: List<String>,
    readOnly: Boolean = false,
    selectedText: (String, Int) -> Unit
) {
    // Remember expanded state for the dropdown menu
    var isExpanded by remember { mutableStateOf(false) }

    // Remember currently selected option
    var selectedOption by remember { mutableStateOf(defaultSelected) }

    // selectedOption is remembered without a key, so a new defaultSelected on recomposition does
    // not replace it; the field shows the last picked option. readOnly only disables the items,
    // while the menu still opens.
    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = { isExpanded = !isExpanded }
    ) {
        // Non-editable text field that shows current selection
        SupplierMobileTextField(
            modifier = modifier ?: Modifier.fillMaxWidth(),
            value = selectedOption,
            onValueChange = { },
            readOnly = true,
            isError = isError,
            errorText = errorText,
            label = {
                Text(label)
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = isExpanded)
            }
        )

        // Dropdown menu content
        ExposedDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false }
        ) {
            // Create dropdown items for each option
            options.forEachIndexed { index, selection ->
                DropdownMenuItem(
                    onClick =  {
                        // Update selected option
                        selectedOption = selection
                        // Close dropdown
                        isExpanded = false
                        // Notify parent of selection
                        selectedText(selection, index)
                    },
                    enabled = !readOnly
                ) {
                    Text(text = selection)
                }
            }
        }
    }
}


/**
 * Text with different styles for key and value portions
 * @param modifier Modifier for the text element
 * @param keyString The key part of the text
 * @param valueString The value part of the text
 * @param keyStyle SpanStyle for the key portion
 * @param valueStyle SpanStyle for the value portion
 */
@Composable
fun MultipleColorAndStyleInText(
    modifier: Modifier,
    keyString: String,
    valueString: String,
    keyStyle: SpanStyle,
    valueStyle: SpanStyle,
) {
    // Combine key and value with different styles
    val text = buildAnnotatedString {
        // keyString and valueString are joined with no separator; any fontSize set in the span
        // styles overrides the Text's 30.sp.
        withStyle(keyStyle) {
            append(keyString)
        }
        // valueStyle applies only to valueString, not to keyString.
        withStyle(valueStyle) {
            append(valueString)
        }
    }

    // Display the styled text
    Text(
        text = text,
        modifier = modifier,
        fontSize = 30.sp
    )
}



/**
 * Mobile text field built on BasicTextField with an optional text below it
 * @param modifier Modifier for the column holding the field
 * @param value Current text value
 * @param onValueChange Callback for text changes
 * @param readOnly Whether the field is read-only
 * @param singleLine Whether the field is single line
 * @param textStyle Text style configuration
 * @param colors Colors of the field
 * @param contentDescription Accessibility description of the field
 * @param enabled Whether the field is enabled
 * @param isError Whether to show error state
 * @param showErrorText Whether the text below is shown in the error color
 * @param errorText Optional text shown below the field
 * @param maxLines Maximum number of lines
 * @param label Optional label
 * @param placeholder Optional placeholder
 * @param leadingIcon Optional leading icon
 * @param trailingIcon Optional trailing icon
 * @param isBordered Whether the field is drawn with a border
 * @param visualTransformation Visual transformation for the text
 * @param keyboardOptions Keyboard configuration options
 * @param keyboardActions Keyboard actions
 * @param interactionSource Interaction source of the bordered field's indicator line
 * @param shape Background shape of the field
 */
@Composable
fun SupplierMobileTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    textStyle: TextStyle = TextStyle(
        fontSize = AppTheme.typography.body.fontSize,
        lineHeight = 20.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = AppTheme.typography.body.fontFamily
    ),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = AppTheme.colors.background,
        textColor = AppTheme.colors.primary,
        cursorColor = AppTheme.colors.accent,
        focusedLabelColor = AppTheme.colors.blue,
        errorIndicatorColor = AppTheme.colors.error,
        errorLabelColor = AppTheme.colors.error,
        focusedIndicatorColor = AppTheme.colors.accent,
        disabledLabelColor = AppTheme.colors.gray,
        disabledTextColor = AppTheme.colors.gray,
        disabledIndicatorColor = AppTheme.colors.gray
    ),
    contentDescription: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    showErrorText: Boolean = false,
    errorText: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isBordered: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(
        bottomEnd = ZeroCornerSize,
        bottomStart = ZeroCornerSize
    ),
) {
    // A color set in textStyle wins; otherwise the enabled or disabled text color from colors is
    // used, which is the case for the default textStyle.
    val textColor = textStyle.color.takeOrElse {
        colors.textColor(enabled).value
    }
    // Merging keeps every other attribute of textStyle and only fixes the color.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textColor))

    // Bordered field modifier
    var fieldModifier = with(TextFieldDefaults) {
        // This bordered form is the default and uses the caller's interactionSource for its
        // indicator line; with enabled = false the line takes the disabled indicator color.
        Modifier
            .padding(top = dimensionResource(R.dimen._8sdp))
            .fillMaxWidth()
            .background(colors.backgroundColor(enabled).value, shape)
            .border(1.dp, AppTheme.colors.primary, RoundedCornerShape(1.dp))
            .indicatorLine(
                enabled = false,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors
            )
    }
        .defaultMinSize(minHeight = 25.dp)
        .semantics { this.contentDescription = contentDescription ?: "" }

    mergedTextStyle.merge(TextStyle(textAlign = TextAlign.Start))

    // The caller's modifier is applied to the column holding the field and the text below, not to
    // the field itself.
    Column(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
        ) {
            // One interaction source is shared by the field and its decoration box, so label and
            // placeholder follow this field's focus.
            val fieldInteractionSource = remember { MutableInteractionSource() }

            // Without a border the modifier is replaced entirely: no top padding or outline, and a
            // 45dp minimum height instead of 25dp.
            if (!isBordered) {
                fieldModifier = with(TextFieldDefaults) {
                    Modifier
                        .fillMaxWidth()
                        .background(colors.backgroundColor(enabled).value, shape)
                        .indicatorLine(
                            enabled = false,
                            isError = isError,
                            interactionSource = fieldInteractionSource,
                            colors = colors
                        )
                }
                    .defaultMinSize(minHeight = 45.dp)
                    .semantics { this.contentDescription = contentDescription ?: "" }
            }

            // The decoration box draws label, icons and placeholder with no side or top padding
            // and 4dp at the bottom.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = fieldModifier,
                enabled = enabled,
                readOnly = readOnly,
                textStyle = mergedTextStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                visualTransformation = visualTransformation,
                interactionSource = fieldInteractionSource,
                cursorBrush = SolidColor(colors.cursorColor(isError).value),
                decorationBox = { innerTextField ->
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = value,
                        innerTextField = innerTextField,
                        enabled = enabled,
                        singleLine = singleLine,
                        visualTransformation = visualTransformation,
                        interactionSource = fieldInteractionSource,
                        isError = isError,
                        label = label,
                        placeholder = placeholder,
                        leadingIcon = leadingIcon,
                        trailingIcon = trailingIcon,
                        colors = colors,
                        contentPadding = PaddingValues(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 4.dp
                        )
                    )
                }
            )
        }

        // The text shows when either flag is set; showErrorText picks the error color, isError
        // alone the secondary color, and a null errorText still shows an empty line with its top
        // padding.
        AnimatedVisibility(visible = showErrorText || isError) {
            Text(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._4sdp)),
                text = errorText ?: "",
                color = when {
                    showErrorText -> AppTheme.colors.error
                    isError -> AppTheme.colors.secondary
                    else -> AppTheme.colors.secondary
                }
            )
        }
    }
}
