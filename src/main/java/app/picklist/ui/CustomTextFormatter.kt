package app.picklist.ui

import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.f1_2
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.questionnaire.model.AnswerType
import u1.n

internal class CustomTextFormatter(
    private val item: ItemsItem,
    private val format: NumberFormat,
    private val text: f1_2<String>,
) : Function1<n, Unit> {
    override fun invoke(it: n) {
        try {
            val isMoney = item.answerType.equals(AnswerType.Money.e())
            var formatted = ""
            // Only Money and DecimalNumber reach the number branch. Date is handled here, and any
            // other type is left untouched.
            if (!isMoney && !item.answerType.equals(AnswerType.DecimalNumber.e())) {
                if (item.answerType.equals(AnswerType.Date.e())) {
                    val state = text
                    // Unparseable dates clear the field
                    try {
                        val dateFormat: DateFormat = SimpleDateFormat(item.dateFormat)
                        val date: Date = dateFormat.parse(TextStateAccessor.get(text))
                        // Parsing and reformatting with the same pattern rewrites accepted input
                        // in the pattern's form. SimpleDateFormat is lenient by default, so
                        // out-of-range fields roll over.
                        formatted = dateFormat.format(date)
                    } catch (e: Exception) {
                    }
                    TextStateAccessor.set(state, formatted)
                }
            } else if (!it.d()) {
                if (TextStateAccessor.get(text) != null && TextStateAccessor.get(text) != "") {
                    // Input containing a space, or a lone ",", "-" or ".", is left as typed.
                    if (!TextStateAccessor.get(text).contains(" ") && TextStateAccessor.get(text) != "," &&
                        TextStateAccessor.get(text) != "-" && TextStateAccessor.get(text) != "."
                    ) {
                        // Drop grouping commas between digits before reformatting the number
                        val pattern: Pattern = Pattern.compile("(?<=[\\d])(,)(?=[\\d])")
                        TextStateAccessor.get(text)
                        val matcher: Matcher = pattern.matcher(TextStateAccessor.get(text))
                        val digits = matcher.replaceAll("")
                        // For example, "1,234.5" becomes "1234.5", which is parsed and passed to
                        // format.
                        TextStateAccessor.set(text, format.format(digits.toDouble()))
                        TextStateAccessor.get(text)
                    } else {
                        TextStateAccessor.get(text)
                    }
                }
            } else {
                TextStateAccessor.get(text)
            }
        } catch (e: Exception) {
            Logger.Companion.getInstance().logDebug("MultipleSelectPickList", e.toString())
        }
    }
}
