/*
 * Decides whether a questionnaire answer may be edited by evaluating its client editability
 * condition against the answers already given, which the questionnaire view model looks up by item
 * id. A condition is either a single plain expression, checked directly, or a tree of compound
 * groups, whose leaves are evaluated depth-first into the shared pendingResult and then folded by
 * combineExpressionResults. Leaf checks send text, multi-value and range comparisons to the
 * matching helper for the referenced item's answer type. The result is stored on the answer, and
 * applyEditabilityStatus may re-validate the answer or drop it from the visible list, then refresh
 * the view model's error state. initialize must run before any other call, since every path reads
 * qModel.
 */
package app.questionnaire4

import org.joda.time.format.DateTimeFormat
import org.joda.time.DateTime
import com.google.gson.internal.LinkedTreeMap
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExpressionsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Range
import app.logging.Logger
import app.questionnaire.model.AnswerType
import app.questionnaire5.QuestionnaireViewModel
import java.math.BigDecimal

class EditabilityConditionsUtil {
    companion object {
        /**
         * Set only by initialize; any method that reaches qModel before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var qModel: QuestionnaireViewModel
        private val TAG = "EditabilityConditionsUtil"
        /**
         * Running result for the compound group being evaluated, kept across the recursive calls
         * of evaluateExpressionList; null means no leaf of the current group has been combined
         * yet.
         */
        private var pendingResult: Boolean? = false

        /**
         * Must be called once with the active view model before isEditable or any other helper
         * here is used.
         */
        fun initialize(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }

        /**
         * Resets the answer counter to 0 before re-sorting errors, and filters and rebuilds the
         * error list only when at least one answer is visible.
         */
        fun refreshQuestionnaire() {
            qModel.getAnswerCountFlow().value = 0
            qModel.sortErrorList()
            if (qModel.getVisibleAnswers().size > 0) {
                qModel.filterVisibleErrors()
                qModel.updateErrorList()
            }
        }

        fun isEditable(cAnswer: AnswersItem): Boolean = evaluateEditability(cAnswer)

        /**
         * Returns true, meaning editable, whenever there is no condition, the expression list is
         * empty or null, or the first expression fits neither branch below. Only the two branches
         * that evaluate a condition also store the result and re-validate repeatable required
         * answers.
         */
        fun evaluateEditability(cAnswer: AnswersItem): Boolean {
            Logger.getInstance()
                .logDebug(TAG, "editabilityRoutine() *********** ${cAnswer}")

            cAnswer.clientEditabilityCondition?.let { // non null checks
                cAnswer.clientEditabilityCondition!!.expressions?.let { // non null checks
                    val arrayList = cAnswer.clientEditabilityCondition!!.expressions!!
                    if (arrayList.size > 0) {
                        // Fast path: exactly one non-compound expression with an expected value is
                        // evaluated with that expression's own operation. isCompoundExpression
                        // must be non-null on the first item here.
                        if (arrayList.size == 1 && arrayList[0]!!.isCompoundExpression!!.not() &&
                            arrayList[0]!!.expectedValue != null
                        ) {
                            val result = evaluateExpression(arrayList[0]!!, arrayList[0]!!.operation)
                            //based on above results, decide what to do with answer
                            applyEditabilityStatus(result, cAnswer)
                            qModel.validateRequiredAnswerForRepeatable(cAnswer)
                            return result
                        }
                        // Tree path: pendingResult is cleared so values from an earlier answer's
                        // evaluation do not leak in. Leaf results are written onto the expression
                        // objects first, and combineExpressionResults then reads them back.
                        if (arrayList.size >= 1 && arrayList[0]!!.isCompoundExpression!!) {
                            pendingResult = null
                            //list of all expressions for this answer
                            evaluateExpressionList(arrayList, cAnswer, " ", null)
                            val finalEditabilityResult =
                                combineExpressionResults(cAnswer.clientEditabilityCondition?.expressions!!)
                            //based on above results, decide what to do with answer
                            applyEditabilityStatus(finalEditabilityResult, cAnswer)
                            qModel.validateRequiredAnswerForRepeatable(cAnswer)
                            return finalEditabilityResult
                        }
                    }
                }
            }
            return true
        }

        /**
         * Walks the tree depth-first. Each leaf is combined into pendingResult with its parent
         * group's operator, and the running value is copied onto the parent. pendingResult is
         * reset for each nested group, so a later group does not start from an earlier group's value.
         */
        fun evaluateExpressionList(
            expressionsList: ArrayList<ExpressionsItem?>,
            cAnswer: AnswersItem,
            oper: String,
            pExpression: ExpressionsItem?
        ): Boolean {
            // Null items and compound groups with no children are skipped, apart from a debug log.
            for (expressionItem in expressionsList) {
                if (expressionItem != null && expressionItem.isCompoundExpression == true) {
                    var compoundExpression: java.util.ArrayList<ExpressionsItem?>? = expressionItem.expressions
                    var operation: String = expressionItem.operation!!
                    // Each non-empty group resets pendingResult and recurses with its own
                    // operator, passing itself as the parent that will receive the running value.
                    if ((compoundExpression != null) && (compoundExpression!!.size > 0)) {
                        pendingResult = null
                        evaluateExpressionList(
                            compoundExpression!!, cAnswer,
                            operation!!, expressionItem
                        )
                    } else {
                        Logger.getInstance()
                            .logDebug(
                                TAG,
                                "operation ******* if block $operation ******** ${cAnswer.itemId}"
                            );
                    }
                } else if (expressionItem != null && expressionItem.isCompoundExpression == false) {
                    var compoundExpression: java.util.ArrayList<ExpressionsItem?>? =
                        expressionItem.expressions
                    // Only leaves with no children are evaluated. A non-compound item that does
                    // have children is ignored.
                    if (compoundExpression.isNullOrEmpty()) {
                        Logger.getInstance()
                            .logDebug(
                                TAG,
                                "operation ******* else block $oper ******** ${cAnswer.itemId}${expressionItem.id}"
                            );
                        val result = evaluateExpression(
                            expressionItem, oper
                        )
                        // Folds the leaf into the running value. For example, in an OR group with
                        // leaves false then true, the value goes null, false, true. Under NOT,
                        // each leaf replaces the value with its own negation, so the last leaf
                        // wins. Any other operator leaves pendingResult unchanged.
                        when (oper) {
                            "OR" -> pendingResult =
                                if (pendingResult == null) result else
                                    pendingResult == true || result

                            "AND" -> pendingResult =
                                if (pendingResult == null) result else
                                    pendingResult == true && result

                            "NOT" -> {
                                pendingResult = (result.not())
                            }
                            else -> {}
                        }
                        // The leaf keeps its own raw result, while the parent is overwritten after
                        // every leaf, so it ends up holding the group's final folded value.
                        expressionItem.clientSideVisibilityOperationResult = result
                        pExpression?.clientSideVisibilityOperationResult = pendingResult
                    }
                }
            }
            // A group where no leaf was folded yields false.
            return pendingResult ?: false
        }

        /**
         * Gives true when the expected value is neither a String nor a map, when the expression
         * has no item id, or when no answer exists for that id. In other words, a condition that
         * cannot be checked does not block editing.
         */
        fun evaluateExpression(
            expressionsItem: ExpressionsItem, operation: String?
        ): Boolean {
            if (expressionsItem.expectedValue is String) {
                val expectedValue = expressionsItem.expectedValue as String
                val itemId = expressionsItem.itemId
                if (!itemId.isNullOrEmpty()) {
                    qModel.getSortedAnswersById()[itemId]?.let { aItem ->
                        var answerType = aItem.clientItemsItem.answerType
                        // Text answers go to the multi-value or acceptable-values helpers. Every
                        // other answer type, and free-text fields, use a substring test, so an
                        // answer "Yes please" matches the expected value "Yes".
                        when {
                            (answerType?.equals(AnswerType.ShortText.value) == true)
                                    || (answerType?.equals(AnswerType.Text.value) == true) -> {
                                when (aItem.clientItemsItem.isMultiValue) {
                                    true -> {
                                        return checkMultiValue(aItem, operation, expectedValue)
                                    }

                                    false, null -> {
                                        if (aItem.clientItemsItem.hasAcceptableValues == true) {
                                            return checkSingleValue(aItem, operation, expectedValue)
                                        }
                                        else {
                                            return aItem.answer?.contains(expectedValue) == true
                                        }
                                    }
                                }
                            }

                            else -> {
                                return aItem.answer?.contains(expectedValue) == true
                            }
                        }
                    }
                }
            } else if (expressionsItem.expectedValue is LinkedTreeMap<*, *>) {
                // A map expected value describes a range. It is used only when it has exactly two
                // entries, read under the keys fromRange and toRange. A missing key gives a null
                // bound, which checkRangeValue treats as a pass.
                var expectedValue: LinkedTreeMap<String, String>
                expectedValue = expressionsItem.expectedValue as LinkedTreeMap<String, String>

                val itemId = expressionsItem.itemId
                if (!itemId.isNullOrEmpty() && expectedValue.size == 2) {
                    qModel.getSortedAnswersById()[itemId]?.let { aItem ->
                        val range: Range = Range(
                            expectedValue.get("fromRange"),
                            expectedValue.get("toRange")
                        )
                        var answerType = aItem.clientItemsItem.answerType
                        // The comparison type passed on is the expression's answerType, not the
                        // referenced item's, and it must be non-null on these paths.
                        when {
                            (answerType?.equals(AnswerType.ShortText.value) == true)
                                    || (answerType?.equals(AnswerType.WholeNumber.value) == true)
                                    || (answerType?.equals(AnswerType.Date.value) == true)
                                    || (answerType?.equals(AnswerType.Percentage.value) == true)
                                    || (answerType?.equals(AnswerType.Quantity.value) == true)
                                    || (answerType?.equals(AnswerType.Money.value) == true)
                                    || (answerType?.equals(AnswerType.DecimalNumber.value) == true)
                                    || (answerType?.equals(AnswerType.Text.value) == true) -> {
                                when (aItem.clientItemsItem.isMultiValue) {
                                    true -> {
                                        return checkMultiValueRange(
                                            range,
                                            aItem,
                                            operation,
                                            expressionsItem.answerType!!
                                        )
                                    }

                                    false, null -> {
                                        if (aItem.clientItemsItem.hasAcceptableValues == true) {
                                            return checkSingleValueRange(
                                                range,
                                                aItem,
                                                operation,
                                                expressionsItem.answerType!!
                                            )
                                        } else {
                                            if (aItem.answer != null) {
                                                return checkRangeValue(
                                                    aItem, range,
                                                    aItem.answer, expressionsItem.answerType!!
                                                )
                                            } else {
                                                return false
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Types outside the list above fall back to a plain range check on
                                // a non-empty answer. A missing answer fails the condition.
                                if (!aItem.answer.isNullOrEmpty()) {
                                    return checkRangeValue(
                                        aItem, range,
                                        aItem.answer, expressionsItem.answerType!!
                                    )
                                }
                                return false
                            }
                        }
                    }
                }
            }
            return true
        }

        /**
         * Bounds are inclusive for every type. A blank value or a missing bound counts as in
         * range.
         */
        fun checkRangeValue(
            aItem: AnswersItem,
            range: Range,
            text: String?,
            answerType: String
        ): Boolean {
            if (text.isNullOrBlank() ||
                range.fromRange.isNullOrEmpty() ||
                range.toRange.isNullOrEmpty()
            ) {
                return true
            }
            // Dates are parsed with the item's own pattern, or MM/dd/yyyy if none is set. They are
            // then compared by their DateTime.toString() forms, so a value that fails to parse
            // throws.
            if (answerType.equals(AnswerType.Date.value)) {
                var dateFormatPattern: String? = aItem.clientItemsItem.dateFormat;
                if (dateFormatPattern.isNullOrBlank()) {
                    dateFormatPattern = "MM/dd/yyyy"
                }
                val current = (DateTime.parse(
                    text,
                    DateTimeFormat.forPattern(dateFormatPattern)
                )).toString()
                val fromRange = (DateTime.parse(
                    range.fromRange,
                    DateTimeFormat.forPattern(dateFormatPattern)
                )).toString()
                val toRange = (DateTime.parse(
                    range.toRange,
                    DateTimeFormat.forPattern(dateFormatPattern)
                )).toString()

                return !((current.compareTo(fromRange) < 0) ||
                        (current.compareTo(toRange) > 0))
            } else if ((answerType.equals(AnswerType.DecimalNumber.value)) ||
                (answerType.equals(AnswerType.Quantity.value)) ||
                (answerType.equals(AnswerType.Money.value))
            ) {
                // Thousands separators are removed before parsing. For example, "1,250.50" becomes
                // 1250.50, which lies inside 1000..2000, so the result is true.
                val current = BigDecimal(text.replace(",", ""))
                val fromRange = BigDecimal(range.fromRange.replace(",", ""))
                val toRange = BigDecimal(range.toRange.replace(",", ""))
                return !((current < fromRange) ||
                        (current > toRange))
            } else if (answerType.equals(AnswerType.Percentage.value)) {
                // Only the answer has its percent sign removed, so "45%" is read as 45 and checked
                // against the plain numeric bounds.
                val current = BigDecimal(text.replace("%", "").replace(",", ""))
                val fromRange = BigDecimal(range.fromRange.replace(",", ""))
                val toRange = BigDecimal(range.toRange.replace(",", ""))
                return !((current < fromRange) ||
                        (current > toRange))
            } else if (answerType.equals(AnswerType.WholeNumber.value)) {
                // Commas are stripped first. A decimal, or a value outside the Int range, throws
                // NumberFormatException.
                val current = text.replace(",", "").toInt()
                val fromRange = range.fromRange.replace(",", "").toInt()
                val toRange = range.toRange.replace(",", "").toInt()
                // Expressed as not-below-from and not-above-to. With from 1 and to 10, the value
                // 10 passes and 11 fails.
                return !((fromRange > current) ||
                        (current > toRange))
            } else {
                // Any other type compares strings in lexicographic order, so "b" lies in "a".."c",
                // and "10" lies in "1".."2".
                return (range.fromRange..range.toRange).contains(text)
            }
        }

        /**
         * Handles a single-select item with acceptable values. An empty answer passes only when
         * the operation name starts with NOT, and with no operation it fails. Otherwise the answer
         * is range-checked.
         */
        fun checkSingleValueRange(
            range: Range,
            aItem: AnswersItem,
            operation: String?,
            answerType: String
        ): Boolean {
            if (aItem.answer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            } else if (!aItem.answer.isNullOrEmpty()) {
                return checkRangeValue(aItem, range, aItem.answer, answerType)
            }
            return false
        }

        /**
         * Multi-select range check. The item must have acceptable values, otherwise the result is
         * false.
         */
        fun checkMultiValueRange(
            range: Range,
            aItem: AnswersItem,
            operation: String?,
            answerType: String
        ): Boolean {
            // With nothing selected, a NOT operation passes and anything else fails.
            if (aItem.multiValueAnswer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            } else if (aItem.multiValueAnswer != null &&
                aItem.multiValueAnswer!!.size > 0 &&
                aItem.clientItemsItem.hasAcceptableValues != null &&
                aItem.clientItemsItem.hasAcceptableValues == true
            ) {

                var bVal = true
                // When the localized OTHER option is selected and free text is present, that text
                // must also be in range before the selected values are considered.
                if (aItem.clientItemsItem.allowValueOtherThanAcceptableValues == true &&
                    aItem.clientItemsItem.hasAcceptableValues == true &&
                    aItem.multiValueAnswer != null &&
                    aItem.multiValueAnswer!!.size > 0 &&
                    aItem.multiValueAnswer!!.contains(
                        ApplicationState.instance!!.getString(R.string.OTHER)
                    )
                ) {
                    if (aItem.answer.isNullOrBlank().not()) {
                        bVal = checkRangeValue(aItem, range, aItem.answer, answerType)
                    }
                }

                // Every selected value must be in range. Once bVal turns false it stays false for
                // the remaining values, so this is an all-of check.
                for (answerValue in aItem.multiValueAnswer!!) {
                    if (bVal && checkRangeValue(aItem, range, answerValue, answerType)) {
                        bVal = true
                    } else {
                        bVal = false
                    }
                }
                return bVal
            }
            return false
        }

        /**
         * Unlike the range variant, a non-empty answer is matched by substring rather than by
         * equality.
         */
        fun checkSingleValue(
            aItem: AnswersItem,
            operation: String?, expectedValue: String
        ): Boolean {
            if (aItem.answer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            }
            return aItem.answer?.contains(expectedValue) == true
        }

        /**
         * True if any selected value equals the expected value exactly. It is also true if OTHER
         * is selected and the free-text answer equals it, so this is an any-of check.
         */
        fun checkMultiValue(
            aItem: AnswersItem,
            operation: String?, expectedValue: String
        ): Boolean {
            var status = false
            // As in the range helpers, an empty selection passes only for operations whose name
            // starts with NOT.
            if (aItem.multiValueAnswer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            } else if (aItem.multiValueAnswer != null &&
                aItem.multiValueAnswer!!.size > 0 &&
                aItem.clientItemsItem.hasAcceptableValues != null &&
                aItem.clientItemsItem.hasAcceptableValues == true
            ) {
                if (aItem.clientItemsItem.allowValueOtherThanAcceptableValues == true &&
                    aItem.clientItemsItem.hasAcceptableValues == true &&
                    aItem.multiValueAnswer != null &&
                    aItem.multiValueAnswer!!.size > 0 &&
                    aItem.multiValueAnswer!!.contains(
                        ApplicationState.instance!!.getString(R.string.OTHER)
                    ) && aItem.answer != null && aItem.answer == expectedValue
                ) {
                    status = true
                }
                // Exact string equality stops at the first match. Without acceptable values this
                // loop is never reached, and the result stays false.
                for (ansValue in aItem.multiValueAnswer!!) {
                    if (ansValue == expectedValue) {
                        status = true
                        break;
                    }
                }
            }
            return status
        }

        /**
         * Reads only the stored results of each top-level group's direct children, folding them
         * with that group's operator. Every child read must already hold a result, as set by
         * evaluateExpressionList.
         */
        fun combineExpressionResults(
            expressionsList: java.util.ArrayList<ExpressionsItem?>
        ): Boolean {
            // The fold carries across groups, so the second top-level group starts from the first
            // group's result rather than from null.
            var finalVisibilityResult: Boolean? = null
            for (expressionsItem in expressionsList) {
                var clientEditability: java.util.ArrayList<ExpressionsItem?>? =
                    expressionsItem!!.expressions
                var operation: String? = expressionsItem.operation
                if (clientEditability != null) {
                    for (item in clientEditability) {
                        Logger.getInstance()
                            .logDebug(TAG, "operation ******* exp List${item}")
                        operation?.let {
                            // For example, an AND group whose children hold true and false goes
                            // null, true, false. For NOT, each child replaces the value with its
                            // negation, and an unrecognized operator leaves it unchanged.
                            when (operation) {
                                "OR" -> finalVisibilityResult =
                                    if (finalVisibilityResult == null)
                                        item!!.clientSideVisibilityOperationResult!!
                                    else
                                        if (finalVisibilityResult == true)
                                            true
                                        else item!!.clientSideVisibilityOperationResult!!

                                "AND" -> finalVisibilityResult =
                                    if (finalVisibilityResult == null) {
                                        item!!.clientSideVisibilityOperationResult!!
                                    } else
                                        if (finalVisibilityResult == true)
                                            item!!.clientSideVisibilityOperationResult!!
                                        else false

                                "NOT" -> finalVisibilityResult =
                                    item!!.clientSideVisibilityOperationResult!!.not()
                            }
                        }
                    }
                    Logger.getInstance()
                        .logDebug(TAG, "operation ******* finalVisibilityResult $finalVisibilityResult")
                }
            }
            // When no child was folded, the answer is treated as not editable.
            return finalVisibilityResult ?: false
        }

        /**
         * The status is always stored on the answer. Re-validation and refresh happen only when
         * answers are visible and the answer counter is above zero.
         */
        fun applyEditabilityStatus(
            editabilityResult: Boolean,
            cAnswer: AnswersItem
        ) {
            cAnswer.clientEditabilityConditionStatusResult = editabilityResult
            if (editabilityResult) {
                // An editable answer not yet in the error map is validated again against the full
                // answer list, which the questionnaire response must already hold.
                if (qModel.getVisibleAnswers().size > 0 && qModel.getAnswerCountFlow().value > 0 &&
                    !qModel.getErrorAnswersByItemId().containsKey(cAnswer.itemId)
                ) {
                    // re-validate the answer and refresh only when the answer count changed
                    var preValue = qModel.getAnswerCountFlow().value
                    ErrorValidationUtils.validateItem(
                        cAnswer,
                        qModel.getQuestionnaireResponse().value!!.data!!.answers as MutableList<AnswersItem>,
                        qModel,
                        qModel.getQuestionnaireResponse().value!!.data!!
                    )
                    var postValue = qModel.getAnswerCountFlow().value
                    // Comparing the counter before and after validation avoids a refresh when
                    // validation changed nothing.
                    if (preValue != postValue) {
                        refreshQuestionnaire()
                    }
                }
            } else if (qModel.getVisibleAnswers().size > 0 && qModel.getAnswerCountFlow().value > 0) {
                // A non-editable answer that currently has an error is removed from the visible
                // answers, so its error is filtered out by the refresh.
                if (qModel.getErrorAnswersByItemId().containsKey(cAnswer.itemId)) {
                    qModel.getVisibleAnswers().remove(cAnswer)
                    refreshQuestionnaire()

                }

            }

        }

    }

}
