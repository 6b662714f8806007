package app.questionnaire4

import app.questionnaire.model.AnswerType
import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExpressionsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Range
import org.joda.time.format.DateTimeFormat
import questionnaire.ui.getTag
import org.joda.time.DateTime
import java.math.BigDecimal

/**
 * Helper class to aid client side visibility evaluations.
 */
class VisibilityConditionsUtil {

    companion object {
        private val TAG = "VisibilityConditionsUtil"
        /**
         * setViewModel must be called before any other function here. Otherwise this lateinit
         * access throws.
         */
        private lateinit var qModel: QuestionnaireViewModel
        /**
         * Shared by every evaluation in this object. Each compound evaluation resets it to null,
         * and again for each nested group, and then folds simple expressions into it. One
         * evaluation has to finish before another starts or their results mix.
         */
        private var runningResult: Boolean? = false

        /**
         * This function will be called to set the view model.
         */
        fun setViewModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }

        /**
         * This function will be called to update the visibility of answers.
         * @param cAnswer - cAnswer(Answer) Answer needed to set the visibility for
         */
        fun refreshAnswerVisibility(cAnswer: AnswersItem) {
            // Both maps are checked, so a question present in both can be evaluated twice.
            updateDependentItems(cAnswer, qModel.getQuestionsByKeyMap())
            updateDependentItems(cAnswer, qModel.getSectionQuestionsMap())

            // Answers whose parent is shown in a bottom sheet do not trigger a re-sort.
            if(!qModel.getBottomSheetHashMap().containsKey(cAnswer.parentIndex)){
                qModel.sortAnswersList()
            }
        }

        /**
         * This function will be called to update the visibility of child answers.
         * @param cAnswer - cAnswer(Answer) Answer needed to set the visibility for
         */
        fun refreshDependentVisibility(cAnswer: AnswersItem) {
            // Passing true keeps applyItemVisibility from re-sorting the answers.
            updateDependentItems(cAnswer, qModel.getQuestionsByKeyMap(), true)
            updateDependentItems(cAnswer, qModel.getSectionQuestionsMap(), true)
        }

        /**
         * Iterate through all questions and re-evaluate those whose visibility depends on the answer
         * @param cAnswer - cAnswer(Answer) that changed
         * @param pQuestionsMap - questions to check
         * @param isDependent - handed on to the question evaluation; when true no re-sorting is done
         */
        private fun updateDependentItems(cAnswer: AnswersItem, pQuestionsMap: HashMap<String, ItemsItem>, isDependent: Boolean = false) {
            for (question in pQuestionsMap.values) {
                if (question.visibilityCondition != null && question.visibilityCondition?.expressions != null
                    && question.visibilityCondition?.expressions?.size!! > 0) {
                    val expression = question.visibilityCondition?.expressions?.get(0)!!
                    // The map is used as a set, so an id referenced more than once is kept once.
                    val itemsMap: HashMap<String, String> = HashMap()
                    if (expression.itemId != null) {
                        itemsMap.put(expression.itemId!!, expression.itemId!!)
                    }

                    // Nested ids are gathered from the first expression alone, and one level deep.
                    if (expression.expressions != null && expression.expressions!!.isNotEmpty()) {
                        for (item in expression.expressions!!) {
                            if (item != null && item.itemId != null) {
                                itemsMap.put(item.itemId!!, item.itemId!!)
                            }
                        }
                    }

                    for (item in question.visibilityCondition?.expressions!!) {
                        if (item != null && item.itemId != null) {
                            itemsMap.put(item.itemId!!, item.itemId!!)
                        }
                    }

                    for (entry in itemsMap.entries) {
                        // This is a prefix match. Any answer whose id starts with a watched id
                        // triggers the evaluation. When several watched ids match, the question is
                        // evaluated once per match.
                        if (cAnswer.itemId?.startsWith(entry.key) == true) {
                            evaluateQuestionVisibility(question, isDependent)
                            Logger.getInstance().logDebug(
                                getTag(),
                                "checkVisibilityForSections  - ********* " + question.itemId
                            )
                        }
                    }

                }
            }
        }

        /**
         * This function will be called to update the visibility of answers.
         * @param cAnswer - cAnswer(Answer) Answer needed to set the visibility for
         */

        fun isVisible(cAnswer: AnswersItem): Boolean = evaluateAnswerVisibility(cAnswer)

        fun evaluateAnswerVisibility(cAnswer: AnswersItem): Boolean {
            // Dependent questions are refreshed before this answer's own condition is evaluated.
            Logger.getInstance().logDebug(TAG, "visibilityRoutine() *********** " + cAnswer)
            refreshAnswerVisibility(cAnswer)

            if (cAnswer.clientVisibilityCondition != null
                && cAnswer.clientVisibilityCondition?.expressions != null
                && cAnswer.clientVisibilityCondition?.expressions!!.size > 0) {
                // The simple path needs exactly one expression that is explicitly not compound and
                // has an expected value. A null isCompoundExpression throws.
                if (cAnswer.clientVisibilityCondition?.expressions!!.size == 1
                    && cAnswer.clientVisibilityCondition?.expressions!![0]?.isCompoundExpression!!
                    == false
                    && cAnswer.clientVisibilityCondition?.expressions!![0]?.expectedValue
                    != null) {
                    // Simple Visibility Expression
                    val result = evaluateExpression(
                        cAnswer.clientVisibilityCondition?.expressions!![0]!!,
                        cAnswer.clientVisibilityCondition?.expressions!![0]?.operation
                    );
                    updateAnswerVisibility(result, cAnswer)
                    qModel.validateRequiredAnswer(cAnswer)
                    return result;
                }
                // Only the first top-level expression has to be compound to take this path. A
                // condition matching neither path falls through and stays visible.
                if (cAnswer.clientVisibilityCondition?.expressions!!.size >= 1
                    && cAnswer.clientVisibilityCondition?.expressions!![0]?.isCompoundExpression!!
                    == true) {
                    // Compound Visibility Expression
                    runningResult = null
                    evaluateExpressionsForAnswer(
                        cAnswer.clientVisibilityCondition?.expressions!!,
                        cAnswer, " ", null
                    );
                    val visibilityResult: Boolean = getFinalVisibilityResult(
                        cAnswer.clientVisibilityCondition?.expressions!!
                    );
                    updateAnswerVisibility(visibilityResult, cAnswer)
                    qModel.validateRequiredAnswer(cAnswer)
                    return visibilityResult;
                }
            } else if (cAnswer.clientVisibilityCondition == null && !cAnswer.clientItemsItem.visibleToParticipant) {
                return false; // Field is NEVER visible
            } else if (cAnswer.clientVisibilityCondition != null || cAnswer.clientItemsItem.visibleToParticipant) {
                // Reached for a condition with no expressions, or for no condition on a visible
                // item.
                return true;
            }
            return true; // Default is VISIBLE until told otherwise
        }

        /**
         * This function will be called to evaluate the visibility of answers for the overview.
         * @param cAnswer - cAnswer(Answer) Answer needed to set the visibility for
         */
        fun evaluateAnswerVisibilityForOverview(cAnswer: AnswersItem): Boolean {
            // Unlike evaluateAnswerVisibility, dependent questions are not refreshed. The compound
            // path here neither stores the result on the answer nor revalidates it.
            Logger.getInstance().logDebug(TAG, "visibilityRoutineForOverviewTab() *********** " + cAnswer)

            if (cAnswer.clientVisibilityCondition != null
                && cAnswer.clientVisibilityCondition?.expressions != null
                && cAnswer.clientVisibilityCondition?.expressions!!.size > 0) {
                if (cAnswer.clientVisibilityCondition?.expressions!!.size == 1
                    && cAnswer.clientVisibilityCondition?.expressions!![0]?.isCompoundExpression!!
                    == false
                    && cAnswer.clientVisibilityCondition?.expressions!![0]?.expectedValue
                    != null) {
                    // Simple Visibility Expression
                    val result = evaluateExpression(
                        cAnswer.clientVisibilityCondition?.expressions!![0]!!,
                        cAnswer.clientVisibilityCondition?.expressions!![0]?.operation
                    );
                    updateAnswerVisibility(result, cAnswer)
                    qModel.validateRequiredAnswer(cAnswer)
                    return result;
                }
                if (cAnswer.clientVisibilityCondition?.expressions!!.size >= 1
                    && cAnswer.clientVisibilityCondition?.expressions!![0]?.isCompoundExpression!!
                    == true) {
                    // Compound Visibility Expression
                    runningResult = null
                    evaluateExpressionsForAnswer(cAnswer.clientVisibilityCondition?.expressions!!,cAnswer," ",null)
                    return getFinalVisibilityResult(cAnswer.clientVisibilityCondition?.expressions!!);
                }
            } else if (cAnswer.clientVisibilityCondition == null && !cAnswer.clientItemsItem.visibleToParticipant) {
                return false; // Field is NEVER visible
            } else if (cAnswer.clientVisibilityCondition != null || cAnswer.clientItemsItem.visibleToParticipant) {
                return true;
            }
            return true; // Default is VISIBLE until told otherwise
        }

        /**
         * This function will update the visibility of an answer.  Will be called by visibilityRoutine when
         * we are done assessing visibility.
         * @param newVisibility new visibility of the answer
         * @param ans Answer to be set to visible or not
         */
        private fun updateAnswerVisibility(newVisibility: Boolean, ans: AnswersItem) {
            // Error bookkeeping happens only while there are error answers and the answer count is
            // positive.
            ans.clientVisibilityConditionStatusResult = newVisibility
            if (newVisibility) {
                if ((qModel.getVisibleAnswers().size > 0)
                    && (qModel.getAnswerCountFlow().value > 0)) {
                    if (!qModel.getErrorAnswersByItemId().containsKey(ans.itemId)) {
                        // The count is captured before validation so a change made by validateItem
                        // can be detected.
                        val prevAnsCount: Int = qModel.getAnswerCountFlow().value
                        ErrorValidationUtils.validateItem(
                            ans, qModel.getQuestionnaireResponse().value!!
                                .data!!.answers as MutableList<AnswersItem>, qModel,
                            qModel.getQuestionnaireResponse().value!!.data!!
                        )
                        if (prevAnsCount != (qModel.getAnswerCountFlow().value)) {
                            refreshQuestionnaireState()
                        }
                    }
                }
            } else {
                if ((qModel.getVisibleAnswers().size > 0)
                    && (qModel.getAnswerCountFlow().value > 0)) {
                    if (qModel.getErrorAnswersByItemId().containsKey(ans.itemId)) {
                        // A hidden answer is dropped from the error list so it no longer counts
                        // against the questionnaire.
                        qModel.getVisibleAnswers().remove(ans)
                        refreshQuestionnaireState()
                    }
                }
            }
        }

        /**
         * This function will update the visibility of a question.
         * @param newVisibility new visibility of the question
         * @param item Question to be set to visible or not
         * @param isPageRendered true when the answers should not be re-sorted
         */
        fun applyItemVisibility(newVisibility: Boolean, item: ItemsItem, isPageRendered: Boolean) {
            item.visibleToParticipant = newVisibility
            if (!newVisibility) {
                // Hiding an item also removes it from the expanded cards.
                if (qModel.getSelectedCardsMutableFlow().value.contains(item.itemId)) {
                    Logger.getInstance().logDebug(
                        TAG,
                        "setAnswerVisibilityConditionStatusResultForSections()  - expanded " +
                                "List - Size - Before ********* " +
                                qModel.getSelectedCardsMutableFlow().value.size.toString()
                    )
                    qModel.getSelectedCardsMutableFlow().value.remove(item.itemId)
                    Logger.getInstance().logDebug(
                        TAG,
                        "setAnswerVisibilityConditionStatusResultForSections()  - Removing " +
                                "from expanded List ********* " + item.itemId
                    );
                    Logger.getInstance().logDebug(
                        TAG,
                        "setAnswerVisibilityConditionStatusResultForSections()  - " +
                                "expanded List - Size - After ********* " +
                                qModel.getSelectedCardsMutableFlow().value.size.toString()
                    )
                }
            } else {
                if (!qModel.getSelectedCardsMutableFlow().value.contains(item.itemId)) {
                    // Re-sorting is skipped when a page render or a dependent refresh asked for
                    // it. A failed sort is logged and ignored, and the flag set above stays.
                    if (!isPageRendered) {
                        try {
                            qModel.sortAnswersList()
                        } catch (e: Exception) {
                            Logger.getInstance().logError(
                                TAG,
                                " qModel.sortAnswersList() - exception ********* "
                            )
                        }
                    }
                }
            }

        }

        /**
         * Resets the answer count and refreshes the questionnaire state.
         */
        fun refreshQuestionnaireState() {
            qModel.getAnswerCountFlow().value = 0
            qModel.updateErrorList()
            // Error answers and error state are refreshed only while errors exist.
            if (qModel.getVisibleAnswers().size > 0) {
                qModel.filterVisibleErrors()
                qModel.sortFinalBottomSheetRemovingNotVisible()
            }
        }

        /**
         * Puts every visible answer into the required answers map, keyed by its item id.
         */
        fun initializeAnswerMap() {
            for (ans in qModel.getVisibleAnswers()) {
                // A visible answer without an itemId throws. A duplicate id keeps the later
                // answer.
                qModel.requiredAnswersById.put(ans.itemId!!, ans)
            }
        }

        /* Function for deep Copy */
        fun copyAnswers(answer: ArrayList<AnswersItem>): ArrayList<AnswersItem> {
            // A deep copy through a JSON round trip. The result shares no objects with the input,
            // and fields Gson skips, such as transient ones, come back empty.
            val gson = Gson()
            var destination = ArrayList<AnswersItem>()
            val json = gson.toJson(answer)
            val type = object : TypeToken<ArrayList<AnswersItem>>() {}.type
            destination = gson.fromJson(json, type)
            return destination
        }

        /**
         * This function will be used to evaluate the functions done for simple and one cAnswer(Answer)
         * @param expression - Expression to be evaluated
         * @param operation - Operation on which this expression is been evaluated On
         */
        private fun evaluateExpression(expression: ExpressionsItem, operation: String?): Boolean {
            // Defaults to visible. A missing itemId, an answer not yet in answersById, or an
            // expected value that is neither a String nor a map leaves the result true.
            var result = true
            val expValue = expression.expectedValue

            if (expValue is String) {
                val expectedValue: String = expValue.toString()
                if (expression.itemId == null || expression.itemId?.isEmpty()!!) {
                    return result
                }
                val aItem: AnswersItem = qModel.getSortedAnswersById().get(expression.itemId)
                    ?: // Failsafe just in case cAnswer(Answer) is not yet in Overview List
                    return result

                if (aItem.clientItemsItem.answerType == AnswerType.ShortText.value
                    || aItem.clientItemsItem.answerType == AnswerType.Text.value) {
                    if (aItem.clientItemsItem.isMultiValue != null && aItem.clientItemsItem.isMultiValue!!) {
                        result = evaluateMultiValueEquals(
                            aItem,
                            operation,
                            expectedValue
                        ) //Contains
                    } else if (aItem.clientItemsItem.isMultiValue == null || !aItem.clientItemsItem.isMultiValue!!) {
                        // Either no isMultiValue tag or isMultiValue tag is false(multi cAnswer(Answer))
                        // but since it's acceptable value type we will treat it as multi value
                        if (aItem.clientItemsItem.hasAcceptableValues != null
                            && aItem.clientItemsItem.hasAcceptableValues!!) {//Contains
                            result = evaluateSingleValue(aItem, operation, expectedValue)
                        } else {
                            // This is a substring test. An expected "abc" matches an answer
                            // "xabcx".
                            result = (aItem.answer != null && aItem.answer?.contains(expectedValue)!!)
                        }
                    }
                } else { //Default to contains of single cAnswer(Answer)
                    // Every other answer type also uses a substring test. A missing answer hides
                    // the item.
                    if (aItem.answer == null) {
                        result = false // there is no cAnswer(Answer) to show
                    } else {
                        result = (aItem.answer != null
                                && aItem.answer?.contains(expectedValue)!!)
                    }
                }
            } else if (expValue is LinkedTreeMap<*, *>) {
                val expectedValueMap: LinkedTreeMap<String, String> =
                    expValue as LinkedTreeMap<String, String>
                if (expression.itemId == null || expression.itemId?.isEmpty()!!) { // Must have an itemId
                    return result;
                }

                // The map must have exactly two entries. Otherwise the result stays true. If the
                // keys are not "fromRange" and "toRange", the Range gets nulls and isAnswerInRange
                // returns true.
                if (expectedValueMap.size == 2) {
                    val aItem: AnswersItem = qModel.getSortedAnswersById().get(expression.itemId)
                        ?: // Failsafe just in case cAnswer(Answer) is not yet in Overview List
                        return result
                    val answerRanges = Range(
                        expectedValueMap.get("fromRange"),
                        expectedValueMap.get("toRange")
                    )
                    if (aItem.clientItemsItem.answerType == AnswerType.ShortText.value
                        || aItem.clientItemsItem.answerType == AnswerType.WholeNumber.value
                        || aItem.clientItemsItem.answerType == AnswerType.Date.value
                        || aItem.clientItemsItem.answerType == AnswerType.Percentage.value
                        || aItem.clientItemsItem.answerType == AnswerType.Quantity.value
                        || aItem.clientItemsItem.answerType == AnswerType.Money.value
                        || aItem.clientItemsItem.answerType == AnswerType.DecimalNumber.value
                        || aItem.clientItemsItem.answerType == AnswerType.Text.value) {
                        if (aItem.clientItemsItem.isMultiValue != null && aItem.clientItemsItem.isMultiValue!!) {
                            // The expression's answerType, not the item's, decides how values are
                            // parsed. A null answerType throws.
                            result = evaluateMultiValueRange(
                                answerRanges, aItem,
                                operation, expression.answerType!!
                            )
                        } else if (aItem.clientItemsItem.isMultiValue == null || !aItem.clientItemsItem.isMultiValue!!) {
                            if (aItem.clientItemsItem.hasAcceptableValues != null
                                && aItem.clientItemsItem.hasAcceptableValues!!) {
                                result = evaluateRangeCondition(
                                    answerRanges, aItem, operation,
                                    expression.answerType!!
                                )
                            } else {//Not quiet sure about how to arrive at this conclusion right now
                                result = if (aItem.answer != null) {
                                    isAnswerInRange(
                                        aItem, answerRanges, aItem.answer,
                                        expression.answerType!!
                                    )
                                } else {
                                    false // there is no cAnswer(Answer) to show
                                }
                            }
                        }
                    } else { //Not quiet sure about how to arrive at this conclusion right now
                        // An empty answer of these types counts as out of range.
                        result = if ((aItem.answer != null && !aItem.answer.isNullOrEmpty())) isAnswerInRange(
                            aItem, answerRanges, aItem.answer,
                            expression.answerType!!
                        ) else false
                    }
                }
            }
            return result
        }

        /**
         * Handles the evaluation of the visibility condition of a question.
         *
         * @param question Question whose visibility is evaluated
         * @param backGround true when the answers should not be re-sorted
         * @return true or false.
         */
        private fun evaluateQuestionVisibility(question: ItemsItem, backGround: Boolean): Boolean {
            // With no condition, true is returned without calling applyItemVisibility, so the
            // question keeps its current flag.
            var result = false
            var operationNullEvaluateValue = false;

            if (question.visibilityCondition != null
                && question.visibilityCondition?.expressions != null
                && question.visibilityCondition?.expressions?.size!! > 0
            ) {

                if (question.visibilityCondition?.expressions?.size == 1
                    && question.visibilityCondition?.expressions!![0]?.isCompoundExpression!!
                    == false
                    && question.visibilityCondition?.expressions!![0]?.expectedValue
                    != null
                ) { // Simple expression
                    val temp = evaluateExpression(
                        question.visibilityCondition?.expressions!![0]!!,
                        question.visibilityCondition?.expressions!![0]?.operation
                    )
                    applyItemVisibility(temp, question, backGround)
                    return temp
                }
                if (question.visibilityCondition?.expressions!!.size >= 1
                    && question.visibilityCondition?.expressions!![0]?.isCompoundExpression!!
                    == true
                ) { // Compound expression

                    runningResult = null
                    // The running result of the walk is kept for top-level expressions without an
                    // operation.
                    operationNullEvaluateValue = evaluateExpressionsForQuestion(
                        question.visibilityCondition?.expressions!!, question, " ",
                        null
                    );
                    result = combineExpressionResults(
                        question.visibilityCondition?.expressions!!,
                        operationNullEvaluateValue
                    )
                    applyItemVisibility(result, question, backGround)
                    return result
                }
            } else {
                return true
            }
            return true
        }

        private fun evaluateExpressionsForQuestion(
            expressionsList: ArrayList<ExpressionsItem?>,
            question: ItemsItem, oper: String?, pExpression: ExpressionsItem?
        ): Boolean {
            var result = false;

            for (exp in expressionsList) {
                if (exp != null && exp.isCompoundExpression == true) {
                    if (exp.expressions != null && exp.expressions!!.size > 0) {
                        runningResult = null
                        evaluateExpressionsForQuestion(
                            exp.expressions!!, question,
                            exp.operation, exp
                        )
                    } else { //Compound expression without sub-expressions
                        Logger.getInstance().logDebug(
                            TAG,
                            "operation ******* if block " + exp.operation + " ******** " + question.itemId
                        )
                    }
                } else if (exp != null && exp.isCompoundExpression == false
                    && exp.expressions.isNullOrEmpty()
                ) { //Single expression
                    Logger.getInstance().logDebug(
                        TAG,
                        "operation ******* else block " + oper + " ******** " + question.itemId + exp.id
                    )

                    // The enclosing group's operation is passed, not this expression's own. So the
                    // empty-answer rules in the helpers, which return true for an operation
                    // starting with "NOT", test the group's operation.
                    val tempValue = evaluateExpression(exp, oper)

                    //Grab the new running result based on the operation
                    when (oper) {
                        "AND" -> {
                            if (runningResult == null) {
                                runningResult = tempValue
                            } else runningResult = runningResult!! && tempValue
                        }
                        "OR" -> {
                            if (runningResult == null) {
                                runningResult = tempValue
                            } else runningResult = runningResult!! || tempValue
                        }
                        "NOT" -> {
                            // NOT discards whatever was accumulated before and keeps only the
                            // negated value of this expression.
                            runningResult = !tempValue
                        }
                        // Reached when a nested compound has no operation. The expression's own
                        // value then replaces the running result.
                        null -> {
                            runningResult = tempValue
                        }
                    }
                    exp.clientSideVisibilityOperationResult = tempValue
                    // The enclosing compound receives the running result after each child, so
                    // after the loop it holds the value as of its last child. That is what the
                    // final fold reads for nested groups.
                    pExpression?.clientSideVisibilityOperationResult = runningResult
                }
            }

            when (runningResult) {
                null -> result = false
                else -> result = runningResult!!
            }

            return result;
        }

        /**
         * Folds, for each top-level expression, the results its children stored during the walk,
         * using that expression's operation. The fold carries across top-level expressions. For
         * example, AND over children true, false, true gives true, then false, then stays false.
         * OR over false, true gives true.
         */
        private fun combineExpressionResults(
            expressionsList: ArrayList<ExpressionsItem?>,
            operationNullEvaluateValue: Boolean
        ): Boolean {

            var finalVisibilityResult: Boolean? = null;
            for (item in expressionsList) {
                val exp = item!!.expressions;
                val op = item.operation;
                if (exp != null) {
                    for (evalData in exp) {
                        Logger.getInstance().logDebug(TAG, "operation ******* exp List" + evalData);
                        if (op != null) {
                            when (op) {
                                "AND" -> {
                                    if (finalVisibilityResult == null) {
                                        // Each child must already hold a result from the walk. A
                                        // child whose result is still null throws here.
                                        finalVisibilityResult =
                                            evalData!!.clientSideVisibilityOperationResult!!
                                    } else {
                                        //For chained AND
                                        finalVisibilityResult = if (finalVisibilityResult) {
                                            evalData!!.clientSideVisibilityOperationResult!!
                                        } else {
                                            false
                                        }
                                    }
                                }
                                "OR" -> {
                                    if (finalVisibilityResult == null) {
                                        finalVisibilityResult =
                                            evalData!!.clientSideVisibilityOperationResult!!
                                    } else {
                                        finalVisibilityResult =
                                            finalVisibilityResult || evalData!!.clientSideVisibilityOperationResult!!
                                    }
                                }
                                "NOT" -> {
                                    // With NOT, each child overwrites the result, so the last
                                    // child decides.
                                    finalVisibilityResult =
                                        !evalData!!.clientSideVisibilityOperationResult!!
                                }
                            }
                        } else {
                            // operation == null
                            finalVisibilityResult = operationNullEvaluateValue
                        }
                    }
                    Logger.getInstance().logDebug(
                        TAG,
                        "operation ******* finalVisibilityResult " + finalVisibilityResult
                    );
                }
            }

            if (finalVisibilityResult == null) return false
            else return finalVisibilityResult
        }

        /**
         * Handles the evaluation of expressions associated with a question and out cAnswer(Answer).
         *
         * @param expressionsList Expressions to evaluate
         * @param cAnswer(Answer)    Answer to Check Visibility Condition on
         * @param oper Operation of the enclosing compound expression
         * @param pExpression Enclosing compound expression
         * @return the running result, false if there is none
         */
        private fun evaluateExpressionsForAnswer(
            expressionsList: ArrayList<ExpressionsItem?>,
            cAnswer: AnswersItem, oper: String, pExpression: ExpressionsItem?
        ): Boolean {
            var result = false

            for (exp in expressionsList) {
                if (exp != null && exp.isCompoundExpression == true) {
                    // A compound expression without an operation throws here.
                    val operation = exp.operation!!
                    if (exp.expressions != null && exp.expressions!!.size > 0) {
                        runningResult = null
                        evaluateExpressionsForAnswer(
                            exp.expressions!!, cAnswer,
                            operation, exp
                        )
                    } else { //Compound expression without sub-expressions
                        Logger.getInstance().logDebug(
                            TAG,
                            "operation ******* if block " + operation + " ******** " + cAnswer.itemId
                        )
                    }
                } else if (exp != null && exp.isCompoundExpression == false
                    && exp.expressions.isNullOrEmpty()
                ) { //Single expression

                    Logger.getInstance().logDebug(
                        TAG,
                        "operation ******* else block " + oper + " ******** " + cAnswer.itemId + exp.id
                    )

                    // As in the question walk, the group's operation is passed on, so the
                    // empty-answer checks in the helpers look at the parent's operation.
                    val tempValue = evaluateExpression(exp, oper)

                    //Grab the new running result based on the operation
                    when (oper) {
                        "AND" -> {
                            if (runningResult == null) {
                                runningResult = tempValue
                            } else runningResult = runningResult!! && tempValue
                        }
                        "OR" -> {
                            if (runningResult == null) {
                                runningResult = tempValue
                            } else runningResult = runningResult!! || tempValue
                        }
                        "NOT" -> {
                            runningResult = !tempValue
                        }
                    }
                    exp.clientSideVisibilityOperationResult = tempValue
                    pExpression?.clientSideVisibilityOperationResult = runningResult
                }
            }

            when (runningResult) {
                null -> result = false
                else -> result = runningResult!!
            }

            return result
        }

        /**
         * Same fold as combineExpressionResults, but here a top-level expression without an
         * operation leaves the result unchanged. It must run after evaluateExpressionsForAnswer,
         * whose stored child results it reads.
         */
        private fun getFinalVisibilityResult(expressionsList: ArrayList<ExpressionsItem?>): Boolean {
            var finalVisibilityResult: Boolean? = null;

            for (item in expressionsList) {
                val exp = item!!.expressions;
                val op = item.operation;
                if (exp != null) {
                    for (evalData in exp) {
                        Logger.getInstance().logDebug(TAG, "operation ******* exp List" + evalData);
                        if (op != null) {
                            when (op) {
                                "AND" -> {
                                    if (finalVisibilityResult == null) {
                                        finalVisibilityResult =
                                            evalData!!.clientSideVisibilityOperationResult!!
                                    } else {
                                        //For chained AND
                                        finalVisibilityResult = if (finalVisibilityResult) {
                                            evalData!!.clientSideVisibilityOperationResult!!
                                        } else {
                                            false
                                        }
                                    }
                                }
                                "OR" -> {
                                    if (finalVisibilityResult == null) {
                                        finalVisibilityResult =
                                            evalData!!.clientSideVisibilityOperationResult!!
                                    } else {
                                        finalVisibilityResult =
                                            finalVisibilityResult || evalData!!.clientSideVisibilityOperationResult!!
                                    }
                                }
                                "NOT" -> {
                                    finalVisibilityResult =
                                        !evalData!!.clientSideVisibilityOperationResult!!
                                }
                            }
                        }
                    }
                    Logger.getInstance().logDebug(
                        TAG,
                        "operation ******* finalVisibilityResult " + finalVisibilityResult
                    );
                }
            }

            // When nothing contributed a result, the answer is hidden.
            if (finalVisibilityResult == null) return false
            else return finalVisibilityResult
        }

        /**
         * This function will be used to check the visibility condition of a multi value answer
         * @param aItem - aItem(Answer Item) of cAnswer(Answer) Object
         * @param operation - Operation on which this expression is been evaluated On
         * @param expectedValue - Expected value of this expression
         */
        private fun evaluateMultiValueEquals(
            aItem: AnswersItem?, operation: String?,
            expectedValue: String
        ): Boolean {
            // An empty selection with an operation is decided by the operation's prefix alone. An
            // expected value is then never compared.
            var result = false
            if (aItem != null && aItem.multiValueAnswer.isNullOrEmpty()
                && !operation.isNullOrEmpty()
            ) { // Failsafe
                return operation.startsWith("NOT")
            }
            if (aItem != null && aItem.multiValueAnswer != null && aItem.multiValueAnswer?.size!! > 0
                && aItem.clientItemsItem.hasAcceptableValues != null
                && aItem.clientItemsItem.hasAcceptableValues!!
            ) {
                //Now a multi-valued answer can have single value or multiple values
                //So we need to go through it and see if any expectedValue matches the cAnswer(Answer)(value)
                //If yes then we can directly set result as true and can break the loop
                if (aItem.clientItemsItem.allowValueOtherThanAcceptableValues != null
                    && aItem.clientItemsItem.allowValueOtherThanAcceptableValues!!
                    && (aItem.clientItemsItem.hasAcceptableValues != null
                            && aItem.clientItemsItem.hasAcceptableValues!!)
                    && aItem.multiValueAnswer != null && aItem.multiValueAnswer?.size!! > 0
                    && (aItem.multiValueAnswer?.contains(
                        ApplicationState.getInstance()
                            ?.getString(R.string.OTHER) ?: "Other"
                    )!!
                            && aItem.answer != null)
                ) { // Other tag present
                    // When "Other" is selected, its free text must equal the expected value
                    // exactly. The label comes from the app's string resource and falls back to
                    // "Other" when ApplicationState has no instance.
                    if (aItem.answer!! == expectedValue) {
                        return true
                    }
                }
                // This is an exact match against each selected value, unlike the substring test
                // used for single answers.
                for (multiValue in aItem.multiValueAnswer!!) {
                    if (multiValue.equals(expectedValue)) {
                        return true
                    }
                }

            }
            // Without acceptable values, or with no selection and no operation, the result is
            // false.
            return result
        }

        private fun evaluateSingleValue(
            aItem: AnswersItem?, operation: String?, expectedValue: String
        ): Boolean {
            if (aItem != null && aItem.answer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            }
            // A substring test, as for text answers without acceptable values.
            return aItem != null && aItem.answer != null && aItem.answer!!.contains(expectedValue)
        }


        /**
         * This function will be used to check the range for a multi value answer
         * @param answerRanges - Range for this particular answer
         * @param aItem - aItem(Answer Item) of cAnswer(Answer) Object
         * @param operation - Operation on which this expression is been evaluated On
         * @param answerType - Answer Type of this cAnswer(Answer)
         */
        private fun evaluateMultiValueRange(
            answerRanges: Range,
            aItem: AnswersItem?,
            operation: String?,
            answerType: String
        ): Boolean {
            if (aItem != null && aItem.multiValueAnswer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            }
            // Every selected value must be in range. An empty loop leaves the starting value in
            // place.
            if (aItem != null && aItem.multiValueAnswer != null && aItem.multiValueAnswer?.size!! > 0
                && aItem.clientItemsItem.hasAcceptableValues != null
                && aItem.clientItemsItem.hasAcceptableValues!!
            ) {
                // When "Other" is selected, its free text answer has to be in range as well
                var isInRange = if (aItem.clientItemsItem.allowValueOtherThanAcceptableValues != null
                    && aItem.clientItemsItem.allowValueOtherThanAcceptableValues!!
                    && (aItem.clientItemsItem.hasAcceptableValues != null
                            && aItem.clientItemsItem.hasAcceptableValues!!)
                    && aItem.multiValueAnswer != null && aItem.multiValueAnswer?.size!! > 0
                ) {
                    if (aItem.multiValueAnswer!!.contains(
                            ApplicationState.getInstance()?.getString(R.string.OTHER)
                                ?: "Other"
                        )
                    ) {
                        // A blank "Other" text does not block the range check.
                        if (!aItem.answer.isNullOrBlank()) {
                            isAnswerInRange(aItem, answerRanges, aItem.answer, answerType)
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
                // Every selected value has to be in range
                for (multiValue in aItem.multiValueAnswer!!) {
                    isInRange = isInRange && isAnswerInRange(aItem, answerRanges, multiValue, answerType)
                }
                return isInRange
            }
            // Without acceptable values, a multi-value range condition is false.
            return false
        }

        /**
         * This function will be used to check range for a single value.
         * @param aItem - aItem(Answer Item) of cAnswer(Answer) Object
         * @param answerRanges - Range for this particular answer
         * @param answerX - Values of cAnswer(Answer)
         * @param answerType - Answer Type of this cAnswer(Answer)
         */
        private fun isAnswerInRange(
            aItem: AnswersItem, answerRanges: Range?,
            answerX: String?, answerType: String
        ): Boolean {
            var result = true
            // A blank answer, or a range missing either bound, counts as in range.
            if (answerX.isNullOrBlank()) { // Failsafe
                return result;
            }
            if (answerRanges == null
                || answerRanges.fromRange.isNullOrEmpty()
                || answerRanges.toRange.isNullOrEmpty()
            ) { // Failsafe
                return result;
            }
            result = if (answerType == AnswerType.Date.value) {
                val dateFormat: String? = aItem.clientItemsItem.dateFormat
                // The item's own date format is used when set. Otherwise "MM/dd/yyyy" is used.
                val dFormat: String = if (dateFormat == null || dateFormat.isBlank()
                ) "MM/dd/yyyy" else dateFormat
                val dateFormatter = DateTimeFormat.forPattern(dFormat)
                val dateTimeAns = DateTime.parse(answerX, dateFormatter)
                val dateTimeFrom = DateTime.parse(answerRanges.fromRange, dateFormatter)
                val dateTimeTo = DateTime.parse(answerRanges.toRange, dateFormatter)
                // The string forms of the three parsed values are compared. Both ends are
                // inclusive.
                val isValueInRange = !(dateTimeAns.toString().compareTo(
                    dateTimeFrom.toString()
                ) < 0
                        || dateTimeAns.toString().compareTo(dateTimeTo.toString()) > 0)
                isValueInRange
            } else if (answerType == AnswerType.DecimalNumber.value
                || answerType == AnswerType.Quantity.value
                || answerType == AnswerType.Money.value) {
                // Commas are stripped first, so "1,250.50" becomes 1250.50. Any other non-numeric
                // text throws NumberFormatException. BigDecimal.compareTo ignores scale, so 2.0
                // and 2.00 compare as equal.
                val ansAsBigDecimal =
                    BigDecimal(answerX.replace(",", ""))
                val fromBigDecimal =
                    BigDecimal(answerRanges.fromRange.replace(",", ""))
                val toBigDecimal =
                    BigDecimal(answerRanges.toRange.replace(",", ""))
                val isValueInRange = !(ansAsBigDecimal.compareTo(fromBigDecimal) < 0
                        || ansAsBigDecimal.compareTo(toBigDecimal) > 0)
                isValueInRange
            } else if (answerType == AnswerType.Percentage.value) {
                val answerFormat = "%"
                // Only the answer loses its "%". For example, "12.5%" becomes 12.5. The bounds
                // lose commas but not a percent sign.
                val temp = answerX.replace(answerFormat, "")
                val ansAsBigDecimal = BigDecimal(temp.replace(",", ""))
                val fromBigDecimal =
                    BigDecimal(answerRanges.fromRange.replace(",", ""))
                val toBigDecimal =
                    BigDecimal(answerRanges.toRange.replace(",", ""))
                val isValueInRange = !(ansAsBigDecimal.compareTo(fromBigDecimal) < 0
                        || ansAsBigDecimal.compareTo(toBigDecimal) > 0)
                isValueInRange
            } else if (answerType == AnswerType.WholeNumber.value) {
                // Commas are stripped first. A decimal, or a value outside the Int range, throws
                // NumberFormatException. With a range of 1 to 10, an answer of 10 is in
                // range.
                val ansAsInt = answerX.replace(",", "").toInt()
                val fromInt: Int = answerRanges.fromRange.replace(",", "").toInt()
                val toInt: Int = answerRanges.toRange.replace(",", "").toInt()
                val isValueInRange = !(fromInt > ansAsInt || ansAsInt > toInt)
                isValueInRange
            } else { //string
                (answerRanges.fromRange..answerRanges.toRange)
                    .contains(answerX)
            }

            return result
        }

        /**
         * This function will be used to check the range condition of a single value answer.
         * @param answerRanges - Range for this particular answer
         * @param aItem - aItem(Answer Item) of cAnswer(Answer) Object
         * @param operation - Operation on which this expression is been evaluated On
         * @param answerType - Answer Type of this cAnswer(Answer)
         */
        private fun evaluateRangeCondition(
            answerRanges: Range,
            aItem: AnswersItem?,
            operation: String?,
            answerType: String
        ): Boolean {

            // Without an answer the condition only holds for a NOT operation
            if (aItem != null && aItem.answer.isNullOrEmpty() && !operation.isNullOrEmpty()) {
                return operation.startsWith("NOT")
            }

            if (aItem != null && aItem.answer != null && !aItem.answer.isNullOrEmpty()) {
                return isAnswerInRange(aItem, answerRanges, aItem.answer, answerType)
            }

            return false;
        }

    }
}
