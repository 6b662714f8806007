package questionnaire.picklist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import questionnaire.compose.components.getColorsBasedonEditabilityForDropDownViewMode

/**
 * The field of the master data questions (commodity, region, department): it shows the chosen
 * names and, when enabled, a tap opens the selection screen through onClick. The text can't be
 * typed in; placeholder is shown while nothing is chosen.
 */
@Composable
fun choiceReadOnlyTextField(
    questions: ItemsItem,
    value: TextFieldValue,
    onChangeSelectedOption: (TextFieldValue) -> Unit,
    onClick: () -> Unit,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    readOnly: Boolean = true,
    isSearchable: Boolean = false,
    clickable: Boolean = true,
    isError: Boolean = false,
    placeholder: @Composable () -> Unit = {}
) {
    // The field itself is disabled so that a tap reaches the surrounding box.
    Box(Modifier.fillMaxWidth().clickable(enabled = enabled && clickable) { onClick() }) {
        TextField(
            value = value,
            onValueChange = onChangeSelectedOption,
            enabled = false,
            readOnly = readOnly || !isSearchable,
            singleLine = singleLine,
            isError = isError,
            placeholder = placeholder,
            trailingIcon = {
                Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = colorResource(R.color.blue1))
            },
            colors = getColorsBasedonEditabilityForDropDownViewMode(enabled),
            modifier = Modifier
                .fillMaxWidth()
                .semantics { testTag = "ChoiceReadOnlyTextField_" + questions.itemId }
        )
    }
}
