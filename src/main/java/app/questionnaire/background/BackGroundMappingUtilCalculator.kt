/*
 * Prepares one questionnaire question's answer for background mapping: it finds the answer with
 * the question's item id, or appends an empty one when the question takes part in visibility and
 * is not a section. Both then go to QuestionnaireHolder and ComplexTypeValidation. The question is
 * also recorded in the caller's table, section questions and visibility conditions are registered,
 * and label, number, parent index and repeatable-parent data are stamped on the answer. setQModel
 * must run before calculateOffsetForDataTypeViews, because the lateinit view model is read on
 * every call.
 */
package app.questionnaire.background

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.logging.Logger
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.compose.indexOfAnswer
import com.google.common.collect.Table

class BackGroundMappingUtilCalculator {

    companion object{

        private lateinit var qModel: QuestionnaireViewModel
        fun setQModel(questionnaireViewModel: QuestionnaireViewModel){
            qModel = questionnaireViewModel
        }

        private var sectionOffsets = HashMap<String, HashMap<String,Int?>>()
        private val tag = "BackGroundMappingUtilCalculator"
        fun getTag() = tag
        /**
         * Returns the same table it was given, with one cell added. qResponse.answers and
         * question.itemId must be non-null, and parentQuestion must be non-null whenever
         * repeatable is true.
         */
        fun calculateOffsetForDataTypeViews(
                question: ItemsItem,
                questionnaireChildSectionFieldsTableTemp: Table<String,String,Int>,
                qResponse: Response,
                sIndex: Int,
                repeatable: Boolean,
                parentQuestion: ItemsItem?
        ): Table<String,String,Int> {

            Logger.getInstance().logDebug(
                getTag(),
                "calculateOffsetForDataTypeViews ******* ${question.answerType} ****** ${question.itemId}  ********  "
            )

            val ansIndex = qResponse.answers!!.indexOfFirst { it.itemId == question.itemId!! }

            if (ansIndex != -1) {
                val answer = qResponse.answers!![ansIndex]
                QuestionnaireHolder.setClientItemsItem(question, qResponse, ansIndex)
                ComplexTypeValidation.validateComplexType(question, answer, qModel,qResponse)
            }
            else if (ansIndex == -1 && (question.visibilityCondition != null || question.affectsVisibility == true) && (question.section == null || question.section == false)) {
                val answer = AnswersItem()
                answer.itemId = question.itemId
                val ansIndex = qResponse.answers!!.size
                qResponse.answers!!.add(answer)
                QuestionnaireHolder.setClientItemsItem(question, qResponse, ansIndex)
                ComplexTypeValidation.validateComplexType(question, answer, qModel,qResponse)

            }
            // The row is the item id and the column is the qualified number and label joined by a
            // space, with a value of 0; a repeated id and column pair overwrites the earlier cell.
            questionnaireChildSectionFieldsTableTemp.put(question.itemId.toString(), question.qualifiedNumber +" " +question.label, 0)
            // Any exception from the error-offset mapping is logged and swallowed, so registration
            // and stamping still run.
            try {
                QuestionnaireHolder.setMappingAttributeForErrorOffset(
                    question, qResponse.answers!!, sIndex,BackgroundMappingCalculator.sectionIndex
                )
            }catch (e: Exception){
                Logger.getInstance().logError(getTag()," setMappingAttributeForErrorOffset - exception ********* ")
            }

            /**if question is section item,its being added in visibleQuestionMap**/
            if (question.section != null && question.section == true){
                qModel.getSectionQuestionsMap()[question.itemId!!] = question
            }
            QuestionnaireHolder.mapVisibilityCondition(
                question.itemId!!,
                qResponse.answers!!,question
            )

            /* **  Check if it is repeatable configured or not **/
            val indexOfAnswer = qResponse.answers!!.indexOfFirst { it.itemId == question.itemId!! }
            // The lookup is repeated so that an answer appended above is found; if neither branch
            // ran, there is no answer and nothing is stamped.
            if (indexOfAnswer != -1) {
                val answer = qResponse.answers!![indexOfAnswer]
                // Blank labels and numbers leave any previously mapped values in place.
                if (!question.label.isNullOrBlank()) {
                    answer.mappedLabel = question.label
                }
                if (!question.qualifiedNumber.isNullOrBlank()) {
                    answer.mappedQualifiedNumber = question.qualifiedNumber
                }
                answer.parentIndex = sIndex
                // The parent question is dereferenced with !!, so a repeatable call without a
                // parent throws here.
                if (repeatable) {
                    answer.isRepeatableClientConfigured = true
                    answer.repetableParentQuestionId =
                        parentQuestion!!.itemId!!
                    answer.repetableParentQuestion = parentQuestion
                    Logger.getInstance().logDebug(BackgroundMappingCalculator.tag,
                        "NestedRepeatableSectionCalculator ******* ${answer.itemId} ******* ${answer.isRepeatableClientConfigured} ******* ${answer.repetableParentQuestionId}")
                }

            }

            Logger.getInstance().logDebug(
                getTag(),
                "calculateOffsetForDataTypeViews:  ******* ${BackgroundMappingCalculator.sectionIndex}"
            )
            return questionnaireChildSectionFieldsTableTemp
        }

    }
}
