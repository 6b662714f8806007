package questionnaire.certificate

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Error line under a field of item. As in the other fields, an error item id that is empty or "0"
 * means no error, whatever resString holds. toggleExpanded is read so that a flip by the caller
 * redraws the line.
 */
@Composable
fun ErrorTextComponent(
    qResponse: Response,
    item: ItemsItem,
    toggleExpanded: MutableState<Boolean>,
    resString: String,
    errorItemId: String,
    modifier: Modifier = Modifier
) {
    toggleExpanded.value
    val hasError = errorItemId.isNotEmpty() && errorItemId != "0"
    if (hasError && resString.isNotBlank()) {
        Text(
            text = resString,
            color = colorResource(R.color.red1),
            modifier = modifier
        )
    }
}
