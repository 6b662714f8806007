/*
 * Lays out one certificate date question as three rows chained top to bottom in a
 * ConstraintLayout: the date field, a details row and an error row. On each composition it first
 * decides whether the date is valid and writes the result into the shared isDateValid box, and
 * that value then decides whether the details row is shown. Taps open the date picker while the
 * field is enabled, and text changes go through onCertificateDateChanged along with the refs and
 * state it receives.
 */
package questionnaire.certificate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import questionnaire.components.CertificateDateTextField
import questionnaire.datepicker.DatePickerLauncher
import app.questionnaire4.NoIndication

/**
 * dateText.value must not be null when this runs, because it is read with !! both for validation
 * and for the field's value, and a null throws NullPointerException.
 */
@Composable
internal fun ConstraintLayoutScope.CertificateDateFieldContent(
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
    val (topRef, detailsRef, fieldRef, errorRef, spareRef, reserveRef) = createRefs()
    // Remembered so that the clickable below keeps the same interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // An edited date is checked from the entered text, otherwise from the stored answer
    isDateValid.element = if (isDateChanged) {
        isValidDateText(dateText.value!!)
    } else {
        hasValidDateAnswer(answer)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .constrainAs(fieldRef) {
                top.linkTo(topRef.bottom)
            }
    ) {
        // The clickable is always enabled, so taps are consumed in every state, but launch() runs
        // only while isEnabled is true. Focus changes are copied into isFocused for the caller,
        // and the shown text is rebuilt from dateText on every composition.
        CertificateDateTextField(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = NoIndication,
                    enabled = true,
                    onClick = {
                        if (isEnabled) datePickerLauncher.launch()
                    }
                )
                .onFocusChanged { focusState -> isFocused.value = focusState.isFocused }
                .semantics { },
            value = TextFieldValue(text = dateText.value!!),
            onValueChange = { newValue ->
                onCertificateDateChanged(
                    newValue,
                    isDateChanged,
                    answer,
                    datePattern,
                    selectedDateRef,
                    answerDateRef,
                    item,
                    isDateValid,
                    dateText
                )
            },
            enabled = isEnabled,
            isError = isError,
            item = item,
            trailingIcon = {
                CertificateDateTrailingIcon(dateDisplayText, dateText)
            }
        )
    }
    Row(
        modifier = Modifier
            .background(colorResource(id = R.color.white))
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = dimensionResource(id = R.dimen.dp_0))
            .constrainAs(detailsRef) {
                top.linkTo(fieldRef.bottom)
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .wrapContentHeight()
                .padding(start = 8.dp)
        ) {
            // Details show only when the validity computed above is true. For example, edited text
            // that fails isValidDateText hides them even when the stored answer would pass
            // hasValidDateAnswer.
            AnimatedVisibility(visible = isDateValid.element) {
                CertificateDateDetails(
                    isDateChanged,
                    answer,
                    datePattern,
                    selectedDateRef,
                    answerDateRef,
                    item,
                    dateText,
                    response,
                    errorMessage,
                    issueDateFlow,
                    expiryDateFlow
                )
            }
        }
    }
    // Linked below detailsRef, so this row's position follows the height of the details row.
    Row(
        modifier = Modifier
            .background(colorResource(id = R.color.white))
            .fillMaxWidth()
            .padding(bottom = dimensionResource(id = R.dimen.dp_0))
            .constrainAs(errorRef) {
                top.linkTo(detailsRef.bottom)
            }
    ) {
        Column(modifier = Modifier.fillMaxWidth(1f)) {
            // Follows isError alone, apart from isDateValid, so the details and the error text can
            // both be visible at once.
            AnimatedVisibility(visible = isError) {
                Text(text = errorMessage.value)
            }
        }
    }
}
