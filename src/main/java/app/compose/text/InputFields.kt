package app.compose.text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.theme.AppTheme

/**
 * Text field whose label is plain text. The label carries the message for the field, so it turns
 * to the error colour while isError or showLabel is set.
 * @param modifier Modifier for the field
 * @param text Current text value
 * @param onValueChange Callback for text changes
 * @param isError Whether the field shows the error state
 * @param showLabel Whether the label shows a message rather than the field name
 * @param label Label text
 * @param leadingIcon Optional leading icon
 * @param keyboardOptions Keyboard configuration options
 * @param keyboardActions Keyboard actions
 * @param shape Background shape of the field
 */
@Composable
fun TextInputField(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    onValueChange: (String) -> Unit,
    isError: Boolean = false,
    showLabel: Boolean = false,
    label: String? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    shape: Shape = MaterialTheme.shapes.small,
) {
    SupplierMobileTextField(
        modifier = modifier,
        value = text,
        onValueChange = onValueChange,
        isError = isError,
        label = label?.let {
            {
                Text(
                    text = it,
                    color = if (isError || showLabel) AppTheme.colors.error else AppTheme.colors.textPrimary
                )
            }
        },
        leadingIcon = leadingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        shape = shape,
    )
}

/**
 * Drop-down field showing the chosen text; the items open in a dialog.
 * @param text Text of the chosen item
 * @param arrowClickEnabled Whether the items can be opened
 * @param label Label of the field
 * @param items Item texts
 * @param onItemClick Callback with the picked item and its index
 */
@Composable
fun DropDownField(
    text: String,
    arrowClickEnabled: Boolean = true,
    label: String,
    items: List<String>,
    onItemClick: (String, Int) -> Unit,
) {
    LazyDropDownTextField(
        enabled = arrowClickEnabled,
        label = label,
        items = items,
        selectedIndex = items.indexOf(text),
        onItemSelected = { index, item -> onItemClick(item, index) }
    )
}
