package theme

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.sap.ariba.mint.R

/**
 * Colours of the questionnaire's text fields on a white background: red indicators while the
 * field is enabled and in error, grey text and indicators otherwise, lighter grey text when the
 * field can't be edited.
 */
@Composable
fun customTextFieldColors(isEnabled: Boolean, hasError: Boolean): TextFieldColors =
    if (isEnabled && hasError) {
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray8),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.red1),
            focusedIndicatorColor = colorResource(R.color.red1),
            errorIndicatorColor = colorResource(R.color.red1)
        )
    } else if (isEnabled) {
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray8),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.gray9)
        )
    } else {
        TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.gray6),
            disabledTextColor = colorResource(R.color.gray6),
            backgroundColor = colorResource(R.color.white),
            unfocusedIndicatorColor = colorResource(R.color.gray9),
            disabledIndicatorColor = colorResource(R.color.gray9)
        )
    }
