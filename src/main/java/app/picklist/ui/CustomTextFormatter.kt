/*
 * Reformats the answer text whenever the field's focus changes, choosing the rule from
 * item.answerType. Date answers are parsed and rewritten with item.dateFormat on every focus
 * event, gained or lost, while Money and DecimalNumber answers are normalized with format only
 * once focus is lost. Other answer types are left alone, and any exception escaping these steps is
 * logged while the text stays as it was.
 */
package app.picklist.ui

import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import androidx.compose.runtime.MutableState
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.questionnaire.model.AnswerType
import androidx.compose.ui.focus.FocusState

internal class CustomTextFormatter(
    private val item: ItemsItem,
    private val format: NumberFormat,
    private val text: MutableState<String>,
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        try {
            val isMoney = item.answerType.equals(AnswerType.Money.value)
            var formatted = ""
            if (!isMoney && !item.answerType.equals(AnswerType.DecimalNumber.value)) {
                if (item.answerType.equals(AnswerType.Date.value)) {
                    // Unparseable dates clear the field
                    try {
                        // The pattern comes from item.dateFormat, so a null or invalid pattern
                        // throws here and also ends with the field cleared.
                        val dateFormat: DateFormat = SimpleDateFormat(item.dateFormat)
                        // SimpleDateFormat parses leniently by default, so with "MM/dd/yyyy" the
                        // input "13/01/2020" rolls over and is rewritten as "01/01/2021".
                        val date: Date = dateFormat.parse(text.value)
                        formatted = dateFormat.format(date)
                    } catch (e: Exception) {
                    }
                    text.value = formatted
                }
            } else if (!it.isFocused) {
                if (text.value != null && text.value != "") {
                    if (!text.value.contains(" ") && text.value != "," &&
                        text.value != "-" && text.value != "."
                    ) {
                        // Drop grouping commas between digits before reformatting the number
                        val pattern: Pattern = Pattern.compile("(?<=[\\d])(,)(?=[\\d])")
                        text.value
                        val matcher: Matcher = pattern.matcher(text.value)
                        val digits = matcher.replaceAll("")
                        TextStateAccessor.set(text, format.format(digits.toDouble()))
                        text.value
                    } else {
                        text.value
                    }
                }
            } else {
                text.value
            }
        } catch (e: Exception) {
            Logger.getInstance().logDebug("MultipleSelectPickList", e.toString())
        }
    }
}
