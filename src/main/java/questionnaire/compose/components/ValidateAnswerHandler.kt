/*
 * Validates and normalizes a quantity answer when its field's focus changes. On focus loss it
 * parses the typed text with the given NumberFormat and writes the reformatted string back. It
 * then saves repeatable answers through RepeatableAnswerManager and runs
 * QuantityFieldErrorValidations. The resulting error message and item id are published to the two
 * flows the field collects.
 */
package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.RepeatableAnswerManager
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.validation.QuantityFieldErrorValidations

internal class ValidateAnswerHandler(
    val answerItem: AnswersItem,
    val isRequired: Boolean,
    val isPending: Boolean,
    val format: NumberFormat,
    val repeatableQuestionId: String,
    val sCounter: Int,
    val tCounter: Int,
    val questionItem: ItemsItem,
    val response: Response,
    val errorState: State<String>,
    val errorString: MutableStateFlow<String>,
    val itemIdFlow: MutableStateFlow<String>,
    val text: MutableState<String?>,
    val count: MutableState<Int>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        // isRequired receives the field's editability and isPending whether the question is
        // repeatable; work continues when the stored answer is non-blank and the field is
        // editable, otherwise only for a repeatable question whose text is non-blank.
        if (!(!answerItem.answer.isNullOrBlank() && answerItem.answer!!.length > 0 && isRequired)) {
            if (!isPending) {
                return
            }
            if (text.value.isNullOrBlank()) {
                return
            }
        }
        if (!it.isFocused) {
            if (text.value != null && text.value != "") {
                // Text with a space, such as a read-only "12.00 kg", and a lone ",", "-" or "."
                // are left as typed.
                if (!text.value!!.contains(" ")
                    && text.value != ","
                    && text.value != "-"
                    && text.value != "."
                ) {
                    // Drop thousands separators between digits before reformatting
                    val symbols = (format as? DecimalFormat)?.decimalFormatSymbols
                    val groupingSeparator = symbols?.groupingSeparator ?: ','
                    val decimalSeparator = symbols?.decimalSeparator ?: '.'
                    // Only separators with a digit on both sides are removed, then the decimal
                    // separator becomes '.', so with German symbols "1.234,5" becomes "1234.5" and
                    // is reformatted as "1.234,50" at precision 2.
                    val onlyDigits = Pattern.compile("(?<=[\\d])(" + Pattern.quote(groupingSeparator.toString()) + ")(?=[\\d])")
                    var rawString = onlyDigits.matcher(text.value).replaceAll("").replace(decimalSeparator, '.')
                    try {
                        val number = rawString.toDouble()
                        rawString = format.format(number)
                    } catch (e: NumberFormatException) {
                        // Text that does not parse keeps only its digits, e.g. "12a3" becomes
                        // "123".
                        rawString = rawString.filter { ch -> ch.isDigit() }
                    }
                    text.value = rawString
                }
            }
            if (isPending) {
                RepeatableAnswerManager.updateAnswer(answerItem, repeatableQuestionId, sCounter, tCounter, text.value!!, questionItem)
            }

            // count is the length as last typed, since the reformatting above does not update it.
            val questionnaireError: QuestionnaireError = QuantityFieldErrorValidations.createQuantityFieldError(
                it,
                questionItem,
                response,
                text.value!!,
                answerItem,
                errorState.value,
                count.value,
                answerItem.errorResponse.itemId,
                isPending
            )
            errorString.value = questionnaireError.errorString
            itemIdFlow.value = questionnaireError.itemId
        } else {
            text.value!!
        }
    }
}
