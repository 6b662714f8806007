/*
 * Validates questionnaire answers and writes each outcome into the answer's errorResponse,
 * sometimes also into the repeatable parent question or the view model. isWithinRange,
 * isAcceptableValue and matchesValidationPattern share one gate: non-blank text, a non-null
 * errorResponse.itemId, a non-blank stored answer, a visible or unconditioned item, and a
 * configured constraint. Each returns true when that gate fails, so an unconstrained or hidden
 * answer passes. Most per-field validate methods first push the typed text into
 * QuestionnaireHolder unless repeatable, then call a predicate, then set errorResponse fields and
 * call ErrorValidationUtils, returning an id and message pair.
 */
package questionnaire.validation

import androidx.compose.ui.focus.FocusState
import org.joda.time.format.DateTimeFormat
import org.joda.time.DateTime
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.logging.Logger
import app.questionnaire.model.AnswerType
import questionnaire.ui.getTag
import app.questionnaire4.ErrorValidationUtils
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire5.QuestionnaireViewModel

/**
 * Holds only a companion object, so callers reach every member as QuestionnaireValidations.name
 * without an instance.
 */
class QuestionnaireValidations {

    companion object {
        /**
         * Assigned only through setViewModel; reading it before that call throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var viewModel: QuestionnaireViewModel

        private val tag = "CommonErrorValidations"

        /**
         * Validates a whole answer, for example on submit. A blank required answer gets
         * FIELD_REQUIRED and is reported through the view model; otherwise the range check decides
         * between clearing the error and setting a range message. eIndex is returned unchanged, so
         * the caller's index is only passed through.
         */
        fun validateAnswer(answerItemId: String, aItem:AnswersItem, qResponse:Response, questionnaireViewModel: QuestionnaireViewModel, eIndex:Int, isEditable:Boolean,
                           repeatable: Boolean): Int {
            // Visibility counts as shown when clientVisibilityConditionStatusResult is null, or
            // when it is true and a condition exists. A false result, a non-editable item or a
            // null errorResponse.itemId all go to the final else branch, which clears the error.
            if (aItem.errorResponse.itemId != null && isEditable &&
                (aItem.clientVisibilityConditionStatusResult == null || aItem.clientVisibilityConditionStatusResult != null && aItem.clientVisibilityConditionStatusResult == true && aItem.clientVisibilityCondition != null)) {
                // The required check comes before the range check, so a blank required answer
                // never reaches isWithinRange. required must be exactly true; null counts as not
                // required.
                if (aItem.answer.isNullOrBlank() && aItem.clientItemsItem.required != null &&  aItem.clientItemsItem.required == true) {
                    questionnaireViewModel.setRepeatableRequiredError( answerItemId, aItem)
                    // ApplicationState.instance!! throws NullPointerException if the application
                    // state has not been created.
                    aItem.errorResponse = QuestionnaireError(answerItemId, ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED))
                    questionnaireViewModel.setRepeatableErrorIf(aItem,true, repeatable)
                    questionnaireViewModel.addError(aItem, repeatable)
                } else {
                    // isWithinRange also returns true when the item has no range or its text is
                    // blank, so c is true for unconstrained answers as well.
                    val c = isWithinRange(aItem.clientItemsItem,qResponse, aItem.answer, aItem)

                    when {
                        c -> {
                            // The error is cleared with an empty message, and itemId is forced to
                            // "0" after construction.
                            aItem.errorResponse = QuestionnaireError(answerItemId, "")
                            aItem.errorResponse.itemId = "0"
                            questionnaireViewModel.setRepeatableErrorIf(aItem,false, repeatable)
                        }
                        !c -> {
                            // addError runs before the range message is written, so the view model
                            // records the item while its errorResponse still holds the earlier
                            // value.
                            questionnaireViewModel.addError(aItem, repeatable)
                            when {
                                !c -> {
                                    // Both branches format RANGE_VALIDATION with fromRange and
                                    // toRange. For a repeatable-configured item the message goes
                                    // to the parent question found by repetableParentQuestionId;
                                    // otherwise it goes onto the item itself.
                                    if (aItem.clientItemsItem.answerType == AnswerType.Date.value) {
                                        if(aItem.isRepeatableClientConfigured){
                                            // The ?. call skips the assignment when
                                            // getRepeatableQuestion returns null, and the message
                                            // is then stored nowhere.
                                            questionnaireViewModel.getRepeatableQuestion(aItem.repetableParentQuestionId)?.repeatableErrorResponse = QuestionnaireError( answerItemId,
                                                String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), aItem.clientItemsItem?.range!!.fromRange,  aItem.clientItemsItem?.range!!.toRange))
                                        }else
                                        aItem.errorResponse = QuestionnaireError( answerItemId, String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), aItem.clientItemsItem?.range!!.fromRange,  aItem.clientItemsItem?.range!!.toRange))
                                    } else  {
                                        if(aItem.isRepeatableClientConfigured){
                                            questionnaireViewModel.getRepeatableQuestion(aItem.repetableParentQuestionId)?.repeatableErrorResponse = QuestionnaireError( answerItemId,
                                                String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), aItem.clientItemsItem?.range!!.fromRange,  aItem.clientItemsItem?.range!!.toRange))
                                        }else
                                        aItem.errorResponse = QuestionnaireError( answerItemId, String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), aItem.clientItemsItem?.range!!.fromRange,  aItem.clientItemsItem?.range!!.toRange))
                                    }
                                }
                            }
                        }
                        else -> {
                            setEmptyError( answerItemId, aItem)
                            questionnaireViewModel.onErrorStateChanged(repeatable)
                            questionnaireViewModel.setRepeatableErrorIf(aItem,false, repeatable)
                        }
                    }
                }
            }
            else {
                // Reached when the gate fails: the item's error is emptied, listeners are told the
                // error state changed, and the repeatable error flag is set to false.
                setEmptyError( answerItemId, aItem)
                questionnaireViewModel.onErrorStateChanged(repeatable)
                questionnaireViewModel.setRepeatableErrorIf(aItem,false, repeatable)
            }
            return eIndex
        }

        /**
         * Returns false only when all of these hold: acceptable values exist, hasAcceptableValues
         * is true, allowValueOtherThanAcceptableValues is false, and the typed text matches no
         * entry. In every other case it returns true. The typed text is compared, while the stored
         * answer only has to be non-blank.
         */
        fun isAcceptableValue(questions: ItemsItem, qResponse: Response, text: String?, currentAnswer: AnswersItem):Boolean {
            if (text != null && !text.isBlank() &&
                    currentAnswer.errorResponse.itemId != null &&
                    !currentAnswer.answer.isNullOrBlank() &&
                    (currentAnswer.clientVisibilityConditionStatusResult == null || currentAnswer.clientVisibilityConditionStatusResult != null && currentAnswer.clientVisibilityConditionStatusResult == true && currentAnswer.clientVisibilityCondition != null) &&
                    questions.acceptableValues != null &&
                    (questions.acceptableValues?.size!! > 0) &&
                    questions.hasAcceptableValues != null && questions.hasAcceptableValues == true && questions.allowValueOtherThanAcceptableValues != null && questions.allowValueOtherThanAcceptableValues == false) {
                questions.acceptableValues?.let { list ->
                    when (questions.answerType){
                        AnswerType.Date.value -> {
                            // A null or blank dateFormat falls back to MM/dd/yyyy.
                            val dateFormat = questions.dateFormat?.let{ if(it.isNullOrBlank()) "MM/dd/yyyy" else it } ?: "MM/dd/yyyy"
                            val format = DateTimeFormat.forPattern(dateFormat)
                            // The text and each entry are parsed with the same pattern and
                            // compared through their DateTime.toString() form. This lets a month
                            // typed without a leading zero still match the padded entry under
                            // MM/dd/yyyy. Text that does not fit the pattern throws
                            // IllegalArgumentException here.
                            val formatText = DateTime.parse(text, format).toString()
                            return list.any {
                                val formatItemString = DateTime.parse(it, format).toString()
                                formatText == formatItemString
                            }
                        }
                        AnswerType.DecimalNumber.value,
                        AnswerType.Quantity.value,
                        AnswerType.Money.value -> {
                            // Commas are removed before parsing. Values are compared with
                            // compareTo, which ignores scale, so "1,000.50" matches the entry
                            // "1000.5". Text that is not numeric throws NumberFormatException.
                            val bigText = text.replace(",","").toBigDecimal()
                            return(list.any {
                                // Null entries give false through ?: false. A blank entry
                                // short-circuits on isNotBlank before toBigDecimal, so it is never
                                // parsed.
                                it?.let{bigDit ->
                                    val bigValue = bigDit.replace(",","")
                                    bigDit.isNotBlank() && (bigText.compareTo(bigValue.toBigDecimal()) == 0)
                                } ?: false
                            })
                        }
                        AnswerType.Percentage.value -> {
                            // Both "%" and commas are removed from the typed text, and only commas
                            // are removed from each list entry, so "15%" matches the entry "15".
                            // An entry holding "%" makes toBigDecimal throw
                            // NumberFormatException.
                            val bigText = text.replace("%","").replace(",","").toBigDecimal()
                            return(list.any {
                                it?.let{bigDit ->
                                    val bigValue = bigDit.replace(",","")
                                    bigDit.isNotBlank() && (bigText.compareTo(bigValue.toBigDecimal()) == 0)
                                } ?: false
                            })
                        }
                        AnswerType.WholeNumber.value ->{
                            // Commas are stripped from the text. Text with decimals, or values
                            // outside the Int range (above 2147483647), is not acceptable.
                            // Blank list entries are skipped before parsing.
                            val number = text.replace(",","").toIntOrNull() ?: return false
                            // Each entry is parsed as it stands, without removing commas. An entry
                            // such as "1,000" makes Integer.parseInt throw NumberFormatException,
                            // while the same typed text is accepted.
                            return( list.any { it1->
                                !it1.isNullOrBlank() && number == Integer.parseInt(it1)
                            })
                        }
                    }

                    // Any answer type not listed above is matched by exact string equality against
                    // the entries, so case and surrounding spaces must match.
                    return(list.contains(text) )
                }
            }
            // Reached when the gate fails, so the value counts as acceptable.
            return true
        }

        /**
         * Checks the typed text against an inclusive fromRange..toRange bound. The gate also
         * requires both bounds to be non-empty strings. A parse failure on the typed text gives
         * false for dates and whole numbers, but throws for the decimal, quantity, money and
         * percentage types.
         */
        fun isWithinRange(questions: ItemsItem, qResponse: Response, text: String?, currentAnswer: AnswersItem): Boolean {
            if (text != null && !text.isBlank() && currentAnswer.errorResponse.itemId != null
                && !currentAnswer.answer.isNullOrBlank() &&
                (currentAnswer.clientVisibilityConditionStatusResult == null || currentAnswer.clientVisibilityConditionStatusResult != null && currentAnswer.clientVisibilityConditionStatusResult == true && currentAnswer.clientVisibilityCondition != null) &&
                questions.range != null &&
                !questions.range?.fromRange.isNullOrEmpty() && !questions.range?.toRange.isNullOrEmpty()) {
                when (questions.answerType){
                    AnswerType.Date.value -> {
                        val dateFormat = questions.dateFormat?.let{ if(it.isNullOrBlank()) "MM/dd/yyyy" else it } ?: "MM/dd/yyyy"
                        val format = DateTimeFormat.forPattern(dateFormat)
                        // Text that does not fit the date pattern is reported as out of range
                        // instead of throwing. Bounds that do not fit still throw on the next two
                        // lines.
                        val formatText = try { DateTime.parse(text, format).toString() } catch (e: IllegalArgumentException) { return false }
                        // formatToItemString is parsed from fromRange and formatFromItemString
                        // from toRange. The test below compares these ISO strings lexically, with
                        // both ends inclusive.
                        val formatToItemString = DateTime.parse(questions.range?.fromRange, format).toString()
                        val formatFromItemString= DateTime.parse(questions.range?.toRange, format).toString()
                        return !(formatText < formatToItemString
                                || formatText > formatFromItemString)
                    }

                    AnswerType.DecimalNumber.value,
                    AnswerType.Quantity.value,
                    AnswerType.Money.value -> {
                        // Example: with the range "1,000" to "5,000", the text "2,500.75" becomes
                        // 2500.75 and is in range. The text "999.99" is below bigFrom, so the
                        // method returns false.
                        val bigText = text.replace(",","").toBigDecimal()
                        // toString() is safe from the "null" text here because the gate guarantees
                        // both bounds are non-empty.
                        val bigFrom = questions.range?.fromRange.toString().replace(",","").toBigDecimal()
                        val bigTo  = questions.range?.toRange.toString().replace(",","").toBigDecimal()
                        return !(bigText < bigFrom
                                || bigText > bigTo)
                    }
                    AnswerType.Percentage.value -> {
                        // "%" is removed from the typed text only. A bound written as "10%" makes
                        // toBigDecimal throw NumberFormatException.
                        val bigText = text.replace("%","").replace(",","").toBigDecimal()
                        val bigFrom = questions.range?.fromRange.toString().replace(",","").toBigDecimal()
                        val bigTo  = questions.range?.toRange.toString().replace(",","").toBigDecimal()
                        return !(bigText < bigFrom
                                || bigText > bigTo)
                    }
                    AnswerType.WholeNumber.value ->{
                        // Non-numeric or comma-separated-decimal text returns false. Example: with
                        // the range 1 to 10, the text "12" gives 12 > 10, so the result is false,
                        // while "1,0" becomes 10 and passes.
                        val number = text.replace(",","").toIntOrNull() ?: return false
                        // Bounds are parsed without removing commas, so "1,000" as a bound throws
                        // NumberFormatException.
                        val fromValue = Integer.parseInt(questions.range?.fromRange.toString())
                        val toValue = Integer.parseInt(questions.range?.toRange.toString())
                        return !(fromValue > number || number > toValue)
                    }
                }
                // Other answer types are compared as strings within the range bounds
                return (questions.range?.fromRange.toString()..questions.range?.toRange.toString()).contains(text)
            }
            // Reached when the gate fails or no range is set, so the value counts as in range.
            return true
        }

        /**
         * For repeatable answers the stored answer may still be blank, as long as the typed text
         * is not. Both validationPattern and validationPatternError must be non-null, so a pattern
         * without an error message is never checked.
         */
        fun matchesValidationPattern(questions: ItemsItem, qResponse: Response, text: String?, currentAnswer: AnswersItem, isRepeatable:Boolean): Boolean {
            if (text != null && !text.isBlank() && currentAnswer.errorResponse.itemId != null
                && (!currentAnswer.answer.isNullOrBlank() || (!text.isNullOrBlank() && isRepeatable)) &&
                (currentAnswer.clientVisibilityConditionStatusResult == null || currentAnswer.clientVisibilityConditionStatusResult != null && currentAnswer.clientVisibilityConditionStatusResult == true && currentAnswer.clientVisibilityCondition != null) &&
                questions.validationPattern != null &&
                questions.validationPatternError != null) {
                // Matching is delegated to ErrorValidationUtils with the pattern as a string, the
                // text and the answer.
                return ErrorValidationUtils.matchesValidationPattern(questions.validationPattern.toString(), text, currentAnswer)
            }
            return true
        }

        /**
         * Clears an item's own error, leaving a single-space message with itemId "0". For a
         * repeatable-configured item, the parent question instead receives a FIELD_REQUIRED
         * message with id "0". The parent is read directly from repetableParentQuestion, not
         * looked up through the view model.
         */
        fun setEmptyError(answerItemId: String,  aItem:AnswersItem) {
            if (aItem.isRepeatableClientConfigured) {
                aItem.repetableParentQuestion.repeatableErrorResponse =
                    QuestionnaireError(
                        "0",
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
                    )
            }
            aItem.errorResponse = QuestionnaireError(answerItemId, " ")
            aItem.errorResponse.itemId = "0"
        }

        /**
         * setRequiredError runs first, so whatever it leaves in itemId and errorString is then
         * replaced by "0" and " ". The returned error is a new object, not the answer's own
         * errorResponse.
         */
        fun clearError(currentAnswer:AnswersItem): QuestionnaireError {
            ErrorValidationUtils.setRequiredError(currentAnswer)
            currentAnswer.errorResponse.itemId = "0"
            currentAnswer.errorResponse.errorString = " "
            return QuestionnaireError("0", " ")
        }

        /**
         * Acts only when textList has entries and questions.required is true; required!! throws if
         * it is null. On that path the returned id is "0" and the text is " ". If focus is lost,
         * the answer's itemId is restored before setRequiredError. In all other cases eText and
         * eId come back unchanged.
         */
        fun checkTextList(focusState:Boolean, questions: ItemsItem, qResponse: Response, textList:ArrayList<String>,
                              currentAnswer: AnswersItem, eText: String, textCount:Int, eId:String, repeatable: Boolean): QuestionnaireError {
            var eText = eText
            var eId = eId
            if (textList.isNotEmpty() && textList.size > 0) {
                if (questions.required!!) {
                    currentAnswer.errorResponse.itemId = "0"
                    // eId captures "0" before the blur step below overwrites itemId, so the
                    // returned id stays "0" even after focus is lost.
                    eId = currentAnswer.errorResponse.itemId
                    if (!focusState) {
                        currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                        ErrorValidationUtils.setRequiredError(currentAnswer)
                    }
                    eText = " "
                }
            }

            return QuestionnaireError(eId, eText)
        }


        /**
         * Range check used while typing. Unless repeatable, the text is written into the answers
         * through QuestionnaireHolder before the check. isWithinRange tests the passed text but
         * also requires currentAnswer.answer to be non-blank. On failure the returned id is the
         * answer's itemId and the message is RANGE_VALIDATION.
         */
        fun validateRange(focusState: FocusState, questions: ItemsItem, qResponse: Response, text:String,
                          currentAnswer: AnswersItem, eText: String, textCount:Int, eId:String, repeatable: Boolean): QuestionnaireError {
            var eText = eText
            var eId = eId
            if(!repeatable) {
                QuestionnaireHolder.updateAnswer(
                    questions.itemId!!,
                    text,
                    qResponse.answers as List<AnswersItem>,
                    null,
                    false
                )
            }
            val c = isWithinRange(questions,qResponse,  text,currentAnswer)
            when {
                c -> {
                    currentAnswer.errorResponse.itemId = "0"
                    eId = currentAnswer.errorResponse.itemId
                    // setRequiredError is called only once the field has lost focus. While
                    // focused, itemId stays "0".
                    if(!focusState.isFocused){
                        currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                        ErrorValidationUtils.setRequiredError(currentAnswer)
                    }
                    eText = " "
                }
                !c -> {
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    eId = currentAnswer.errorResponse.itemId
                    eText = String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), questions.range!!.fromRange,  questions.range!!.toRange)
                    // On blur, itemId is set to "0" only while setItemError runs. The two lines
                    // after it then store the real itemId and the message whether or not the field
                    // is focused.
                    if(!focusState.isFocused) {
                        currentAnswer.errorResponse.itemId = "0"
                        ErrorValidationUtils.setItemError(
                            currentAnswer,
                            eText
                        )
                    }
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    currentAnswer.errorResponse.errorString = eText
                     }
                else -> {
                    clearError(currentAnswer)
                }
                }
            return QuestionnaireError(eId, eText)
        }


        /**
         * Same flow as validateRange, but focus arrives as a Boolean and an out-of-range result is
         * also logged at debug level.
         */
        fun validateRangeMessage(focusState:Boolean, questions: ItemsItem, qResponse: Response, text:String,
                                 currentAnswer: AnswersItem, eText: String, textCount:Int, eId:String, repeatable: Boolean): QuestionnaireError {
            var eText = eText
            var eId = eId
            if(!repeatable) {
                QuestionnaireHolder.updateAnswer(
                    questions.itemId!!,
                    text,
                    qResponse.answers as List<AnswersItem>,
                    null,
                    false
                )
            }
            val c = isWithinRange(questions,qResponse,  text,currentAnswer)
            when {
                c -> {
                    currentAnswer.errorResponse.itemId = "0"
                    eId = currentAnswer.errorResponse.itemId
                    if(!focusState){
                        currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                        ErrorValidationUtils.setRequiredError(currentAnswer)
                    }
                    eText = " "
                }
                !c -> {
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    eId = currentAnswer.errorResponse.itemId
                    when {
                        !c -> {
                            if (questions.answerType == AnswerType.Date.value) {
                                eText = String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), questions.range!!.fromRange,  questions.range!!.toRange)
                            } else  {
                                eText = String.format(ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION), questions.range!!.fromRange,  questions.range!!.toRange)
                            }
                        }
                    }
                    Logger.getInstance().logDebug(getTag(), "setErrorValidation() ******* - Inline Regex and acceptable Error ***** ${currentAnswer.errorResponse.itemId}  *****${ currentAnswer.answer}")
                    if(!focusState) {
                        currentAnswer.errorResponse.itemId = "0"
                        ErrorValidationUtils.setItemError(
                            currentAnswer,
                            eText
                        )
                    }
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    currentAnswer.errorResponse.errorString = eText
                }
                else -> {
                    clearError(currentAnswer)
                }
            }
            return QuestionnaireError(eId, eText)
        }

        /**
         * Pattern check used while typing. The eText and eId arguments are returned only in the
         * final else branch; otherwise q starts empty and errorText starts as a single space. A
         * blank stored answer clears the error unless the answer is repeatable with non-blank
         * text. For example, a repeatable answer typed as "abc" with nothing stored still goes on
         * to the pattern check.
         */
        fun validatePattern(focusState:Boolean, questions: ItemsItem, qResponse: Response, text:String,
                                   currentAnswer: AnswersItem, eText: String, textCount:Int, eId:String, repeatable: Boolean): QuestionnaireError {
            var q = ""
            var errorText = " "
            if(!repeatable)
                QuestionnaireHolder.updateAnswer(
                    questions.itemId!!,
                    text,
                    qResponse.answers as List<AnswersItem>,
                    null,
                    false
                )

            Logger.getInstance().logDebug(getTag(), "setErrorValidation() ******* ${questions.itemId}  *****${ currentAnswer.answer}")

            val isAnswerBlank = currentAnswer.answer.isNullOrBlank()
            // rq is true only when the stored answer holds a non-whitespace character.
            val rq = (!isAnswerBlank && currentAnswer.answer!!.length > 0)

            when {
                (!rq && (!repeatable || text.isBlank())) -> {
                    currentAnswer.errorResponse.itemId = "0"
                    q = currentAnswer.errorResponse.itemId
                    if(!focusState){
                        currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                        ErrorValidationUtils.setRequiredError(currentAnswer)
                    }
                    // clearError runs after the optional setRequiredError and resets itemId to "0"
                    // and the message to " ", whatever the focus state. The returned q stays "0".
                    clearError(currentAnswer)
                }
                else -> {
                    val matches = matchesValidationPattern(questions,qResponse,  text,currentAnswer, repeatable)
                    when {
                        matches -> {
                            currentAnswer.errorResponse.itemId = "0"
                            q = currentAnswer.errorResponse.itemId
                            if(!focusState){
                                currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                                ErrorValidationUtils.setRequiredError(currentAnswer)
                            }
                            clearError(currentAnswer)
                        }
                        !matches -> {

                            currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                            q = currentAnswer.errorResponse.itemId
                            // matches is false only when the gate passed, and the gate requires
                            // validationPatternError to be non-null, so toString() yields the
                            // configured message.
                            errorText = questions.validationPatternError.toString()
                            Logger.getInstance().logDebug(getTag(), "setErrorValidation() ******* - Inline Regex and acceptable Error ***** ${currentAnswer.errorResponse.itemId}  *****${ currentAnswer.answer}")
                            if(!focusState){
                                currentAnswer.errorResponse.itemId =  "0"
                                ErrorValidationUtils.setItemError(currentAnswer,errorText)
                            }
                            currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                            currentAnswer.errorResponse.errorString = errorText
                        }
                        else -> {
                            clearError(currentAnswer)
                            q = eId
                            errorText = eText
                        }
                    }
                }
            }
            return QuestionnaireError(q, errorText)
        }

        /**
         * Runs both the pattern check and the acceptable-values check on every call. Only when
         * both pass is the error cleared. Otherwise the returned id is the answer's itemId and the
         * message is chosen as shown below.
         */
        fun validatePatternAndValues(focusState: FocusState, questions: ItemsItem, qResponse: Response, text:String,
                                     currentAnswer: AnswersItem, eText: String, textCount:Int, eId:String,isRepeatable:Boolean): QuestionnaireError {
            var eText = eText
            var eId = eId
            if(!isRepeatable)
                QuestionnaireHolder.updateAnswer(
                    questions.itemId!!,
                    text,
                    qResponse.answers as List<AnswersItem>,
                    null,
                    false
                )
            Logger.getInstance().logDebug(getTag(), "setErrorValidation() ******* ${questions.itemId}  *****${ currentAnswer.answer}")

            val patternMatches = matchesValidationPattern(questions,qResponse,  text,currentAnswer, isRepeatable)

            val valueAcceptable = isAcceptableValue(questions,qResponse,  text,currentAnswer)

            when {

                patternMatches && valueAcceptable -> {
                    currentAnswer.errorResponse.itemId = "0"
                    eId = currentAnswer.errorResponse.itemId
                    if(!focusState.isFocused){
                        currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                        ErrorValidationUtils.setRequiredError(currentAnswer)
                    }
                    clearError(currentAnswer)
                    eText = " "
                }
                patternMatches && valueAcceptable -> {
                    clearError(currentAnswer)
                }
                else -> {
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    eId = currentAnswer.errorResponse.itemId
                    when {
                        // A pattern failure always supplies the pattern message, even when the
                        // value is also unacceptable. A failure of the acceptable value alone
                        // yields an empty message, which is also what setItemError receives on
                        // blur.
                        !patternMatches && !valueAcceptable -> {
                            eText = questions.validationPatternError.toString()
                        }
                        !patternMatches -> {
                            eText = questions.validationPatternError.toString()
                        }
                        !valueAcceptable -> {
                            eText = ""
                        }
                    }
                    Logger.getInstance().logDebug(getTag(), "setErrorValidation() ******* - Inline Regex and acceptable Error ***** ${currentAnswer.errorResponse.itemId}  *****${ currentAnswer.answer}")
                    if(!focusState.isFocused) {
                        currentAnswer.errorResponse.itemId = "0"
                        ErrorValidationUtils.setItemError(
                            currentAnswer,
                            eText
                        )
                    }
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    currentAnswer.errorResponse.errorString = eText
                     }
                }
            return QuestionnaireError(eId, eText)
        }

        /**
         * Clears the error only when the text is non-blank and questions.required is true. A blank
         * or non-required input returns eText and eId unchanged, and no required message is set
         * here.
         */
        fun validateRequiredText(focusState:Boolean, questions: ItemsItem, qResponse: Response, text:String,
                                 currentAnswer: AnswersItem, eText:String, textCount:Int, eId:String, repeatable: Boolean): QuestionnaireError{
            var eText = eText
            var eId = eId
            if(!repeatable) {
                QuestionnaireHolder.updateAnswer(
                    questions.itemId!!,
                    text,
                    qResponse.answers as List<AnswersItem>,
                    null,
                    false
                )
            }

            when {
                // Example: for the text "  ", isBlank is true, so the branch is skipped and the &&
                // stops before required!! is evaluated, which means a null required cannot throw
                // for blank text.
                !text.isBlank() && text.length > 0 && questions.required!! -> {
                    currentAnswer.errorResponse.itemId = "0"
                    eId = currentAnswer.errorResponse.itemId
                    if (!focusState) {
                        currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                        ErrorValidationUtils.setRequiredError(currentAnswer)
                    }
                    eText = " "
                }
            }
            return QuestionnaireError(eId, eText)
        }

        /**
         * Sets FIELD_REQUIRED through setItemError when the text is blank, the item is visible and
         * currentAnswer.clientItemsItem.required is true. The required flag read here is the
         * answer's own, not the questions parameter. No holder update happens, and the returned
         * pair is always the unchanged eId and eText.
         */
        fun validateRequired(questions: ItemsItem, qResponse: Response, text:String,
                             currentAnswer: AnswersItem, eText:String, textCount:Int, eId:String, repeatable:Boolean = false): QuestionnaireError {
            if (currentAnswer.errorResponse.itemId != null &&
                (currentAnswer.clientVisibilityConditionStatusResult == null || currentAnswer.clientVisibilityConditionStatusResult != null && currentAnswer.clientVisibilityConditionStatusResult == true && currentAnswer.clientVisibilityCondition != null) &&
                text.isBlank() && currentAnswer.clientItemsItem.required != null && currentAnswer.clientItemsItem.required == true) {
                ErrorValidationUtils.setItemError(currentAnswer, ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED))
            }
            return QuestionnaireError(eId, eText)
        }

        /**
         * Stores the view model in the companion's lateinit field, shared by every caller of this
         * class.
         */
        fun setViewModel(questionnaireViewModel: QuestionnaireViewModel){
            viewModel = questionnaireViewModel
        }
    }
}
