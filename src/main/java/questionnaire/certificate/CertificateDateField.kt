/*
 * Wraps a certificate date question in a ConstraintLayout that fills the available width and
 * height with bottom padding, and hands every parameter unchanged to CertificateDateFieldContent,
 * which does the validation, the text field and the details and error rows.
 */
package questionnaire.certificate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import questionnaire.datepicker.DatePickerLauncher

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an AnimatedVisibility
 * content lambda. The refs, states and flows are shared with the caller, so the caller can read
 * isDateValid.element after the content writes it during composition.
 */
@Composable
internal fun AnimatedVisibilityScope.CertificateDateField(
    isDateValid: Ref.BooleanRef,
    isDateChanged: Boolean,
    answer: AnswersItem?,
    dateText: MutableState<String?>,
    isFocused: MutableState<Boolean>,
    isEnabled: Boolean,
    isError: Boolean,
    item: ItemsItem,
    datePickerLauncher: DatePickerLauncher,
    datePattern: String,
    selectedDateRef: Ref.ObjectRef<String>,
    answerDateRef: Ref.ObjectRef<String>,
    dateDisplayText: MutableState<String>,
    response: Response,
    errorMessage: State<String>,
    issueDateFlow: MutableStateFlow<String>,
    expiryDateFlow: MutableStateFlow<String>
) {
    // ConstraintLayout supplies the ConstraintLayoutScope receiver that the content needs for
    // createRefs and constrainAs.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(bottom = dimensionResource(id = R.dimen.dp_12))
    ) {
        // Arguments are forwarded by name with their values unchanged. A new parameter must be
        // added to both signatures and to this call.
        CertificateDateFieldContent(
            isDateValid = isDateValid,
            isDateChanged = isDateChanged,
            answer = answer,
            dateText = dateText,
            isFocused = isFocused,
            isEnabled = isEnabled,
            isError = isError,
            item = item,
            datePickerLauncher = datePickerLauncher,
            datePattern = datePattern,
            selectedDateRef = selectedDateRef,
            answerDateRef = answerDateRef,
            dateDisplayText = dateDisplayText,
            response = response,
            errorMessage = errorMessage,
            issueDateFlow = issueDateFlow,
            expiryDateFlow = expiryDateFlow
        )
    }
}
