/*
 * Keeps a view model and a navigation controller in companion fields and changes questionnaire
 * answers through them. setQModel must run before any method that reads the view model, and
 * setNController before getNController, because both fields are lateinit and throw when read
 * unset. The update methods find answers by itemId and mutate the matching AnswersItem objects.
 * Some edit the list passed in, others edit the answers inside the view model's current
 * questionnaire response, and several then call loadQuestionnaireResponse. The rest copy question
 * data (client item, parent index, editability and visibility conditions) onto answers, or fill
 * null fields.
 */
package app.questionnaire4

import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire.model.AnswerType
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AddressAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Answer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxDataAnswer
import androidx.navigation.NavHostController
import questionnaire.ui.getTag
import questionnaire.attachment.PostUrlData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError

/**
 * Holds the shared view model and NavHostController instance in the companion object and applies answer edits to
 * the AnswersItem objects in place.
 */
class QuestionnaireHolder {


    companion object {
        /**
         * Every method that goes through getQModel or qModel reads this field, so reading it
         * before setQModel has run throws UninitializedPropertyAccessException.
         */
        private lateinit var qModel: QuestionnaireViewModel
        /**
         * Same lateinit rule: getNController throws until setNController has run once, and each
         * later call replaces the stored controller.
         */
        private lateinit var nController: NavHostController

        /**
         * Each call replaces the model that all later calls in this object use.
         */
        fun setQModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }


        fun setNController(nControl: NavHostController) {
            nController = nControl
        }

        fun getNController(): NavHostController {
            return nController
        }

        fun getViewModel(): QuestionnaireViewModel = getQModel()

        fun getQModel(): QuestionnaireViewModel {
            return qModel
        }

        /* A single-value answer: no comments to store and the changed date is left as it is */
        fun updateAnswer(
            itemId: String,
            answer: String?,
            aList: List<AnswersItem>,
            itemCommentsMap: Nothing?,
            updateChangedDate: Boolean
        ) = updateAnswer(itemId, answer, aList, null as List<String>?, false)

        fun addRepeatableAnswer(qitem: ItemsItem, aItem: AnswersItem) = setClientItems(qitem, aItem)

        /**
         * addAnswer and setClientItemsItemAt both forward to setClientItemsItem with the same
         * arguments, so both replace the clientItemsItem of the answer at index in
         * response.answers.
         */
        fun addAnswer(qitem: ItemsItem, response: Response, index: Int) = setClientItemsItem(qitem, response, index)

        fun setClientItemsItemAt(qitem: ItemsItem, response: Response, index: Int) = setClientItemsItem(qitem, response, index)

        /* A copy of the answer carrying the first error of a file about to be attached, for the error list */
        fun buildAttachmentErrorAnswer(list: List<PostUrlData.ErrorInfo>, questionItems: ItemsItem, answersItem: AnswersItem, attachmentComponent: Boolean): AnswersItem {
            // The item comes from the view model's createErrorAnswer with an empty second
            // argument, and the fields below are then set on the returned item.
            val item = qModel.createErrorAnswer(answersItem.itemId.orEmpty(), "", answersItem, questionItems)
            item.alternative = answersItem.alternative
            // The attachment is carried over only for attachment components; otherwise it is set
            // to null.
            item.attachmentAnswer = if (attachmentComponent) answersItem.attachmentAnswer else null
            // Only the first error's message is used. An empty list or a null message gives an
            // empty string, and a null itemId also becomes an empty string.
            item.errorResponse = QuestionnaireError(answersItem.itemId.orEmpty(), list.firstOrNull()?.errorMessage.orEmpty())
            return item
        }

        /**
         * Same result as indexOfItem, including the list size when nothing matches.
         */
        fun indexOfAnswer(answerItemList: ArrayList<AnswersItem>, qId: String): Int = indexOfItem(answerItemList, qId)

        // Purpose: Writes an updated answer into the questionnaire response of the view model, then reloads it.
        fun updateAnswer(
            itemId: String,
            answer: String?,
            aList: List<AnswersItem>,
            multiValueAnswer: List<String>?,
            isMultiValueAnswer: Boolean
        ) {
            // Reads the live response from the view model. A null value, data or answers throws
            // through !!, so a response must already be loaded.
            val questModel = getQModel()
            val quesResponse = questModel.getQuestionnaireResponse().value!!
            val listAnswers = quesResponse.data!!.answers!!
            for (answerResponse: AnswersItem in listAnswers) {
                // Matching is exact and case-sensitive. In multi-value mode only multiValueAnswer
                // is touched, and a null list leaves the item as it was; otherwise the single
                // answer is replaced.
                if (itemId.equals(
                        answerResponse.itemId,
                        ignoreCase = false
                    ) && isMultiValueAnswer
                ) {
                    if (multiValueAnswer != null) {
                        answerResponse.multiValueAnswer = multiValueAnswer
                    }
                } else if (itemId.equals(answerResponse.itemId, ignoreCase = false)) {
                    // For a single-value update, answer must be non-null, since !! throws on null.
                    answerResponse.answer = answer!!
                }
            }
            // The reload runs once after the loop, whether or not any item matched.
            getQModel().loadQuestionnaireResponse()

        }

        // Purpose: Writes an updated Yes/No selection into the matching items of the given list, then reloads
        //          the questionnaire response. A blank answer is stored as an empty string.
        fun updateYesNoAnswer(
            itemId: String,
            answer: String?,
            aList: List<AnswersItem>,
            multiValueAnswer: List<String>?,
            isMultiValueAnswer: Boolean
        ) {
            // handle answer for Yes No Type
            for (updatedAnswerItem: AnswersItem in aList) {
                // This edits the items of aList, not the answers read from the view model's
                // response; the reload below still runs afterwards, matched or not.
                if (itemId.equals(updatedAnswerItem.itemId, ignoreCase = false)) {
                    if (isMultiValueAnswer) {
                        if (multiValueAnswer != null) {
                            updatedAnswerItem.multiValueAnswer = multiValueAnswer
                        }
                    } else {
                        updatedAnswerItem.answer =
                            run {
                                // Example: null, "" and "  " all store ""; "Yes" is stored as
                                // given. In multi-value mode the answer text is not read at all.
                                if (answer == null || answer.isBlank()) {
                                    ""
                                } else {
                                    answer
                                }
                            }
                    }
                    Logger.getInstance().logDebug(
                        getTag(),
                        "getAnswerForItemIdForYesNo() - item.updatedAnswerYesNo ******* " + updatedAnswerItem.answer
                    )
                    Logger.getInstance().logDebug(
                        getTag(),
                        "getAnswerForItemIdForYesNo() - item.itemId ******* " + updatedAnswerItem.itemId
                    )
                }
            }
            getQModel().loadQuestionnaireResponse()
        }

        // Purpose: Resolves the position of a question answer (by `itemId`) inside the local ArrayList model.
        // Returns the list size when no item matches.
        fun indexOfItem(answerItemList: ArrayList<AnswersItem>, qId: String): Int {
            // Example: with ids [a, b, c], qId b gives 1 and qId z gives 3. The result is
            // therefore only a valid index when it is less than the size.
            var index = 0
            for (answerItem: AnswersItem in answerItemList) {
                // An answer whose itemId is null never matches, because String?.equals returns
                // false against a non-null qId.
                if (answerItem.itemId.equals(qId, ignoreCase = false)) {
                    break
                }
                index++
            }
            return index
        }

        // Purpose: Copies the question's editability condition to the matching answers and resets their status result.
        fun mapEditabilityCondition(
            itemId: String,
            aList: List<AnswersItem>,
            question: ItemsItem
        ) {

            // When the question has no editability condition, nothing is copied and the answers
            // keep their current condition and status. Each copy resets the status result to
            // false.
            for (answerItem: AnswersItem in aList) {
                if (itemId.equals(answerItem.itemId, ignoreCase = false)
                    && question.editabilityCondition != null
                ) {
                    answerItem.clientEditabilityCondition = question.editabilityCondition
                    answerItem.clientEditabilityConditionStatusResult = false
                    Logger.getInstance().logDebug(
                        getTag(),
                        "mapEditabilityConditionToAnswers() - item.itemId ******* " + answerItem.itemId + "***********" + answerItem.clientEditabilityCondition
                    )
                }
            }
        }

        // Purpose: Copies the question's visibility condition to the matching answers, resets their status result
        //          and re-evaluates the stored answer for matching questions and sub questions.
        fun mapVisibilityCondition(
            itemId: String,
            aList: List<AnswersItem>,
            question: ItemsItem
        ) {

            // As in mapEditabilityCondition, a question without a visibility condition leaves the
            // answers' condition and status untouched; the evaluation loops below are also skipped
            // in that case.
            for (answerItem: AnswersItem in aList) {
                if (itemId.equals(answerItem.itemId, ignoreCase = false)
                    && question.visibilityCondition != null
                ) {
                    answerItem.clientVisibilityCondition = question.visibilityCondition
                    answerItem.clientVisibilityConditionStatusResult = false
                    Logger.getInstance().logDebug(
                        getTag(),
                        "mapVisibilityConditionToAnswers() - item.itemId ******* " + answerItem.itemId + "***********" + answerItem.clientVisibilityCondition
                    )
                }
            }
            Logger.getInstance().logDebug(
                getTag(),
                " question itemId  ********* " + question.itemId
            )

            val questModel = getQModel()

            // Evaluation runs only when the question has a visibility condition. It runs once per
            // matching entry in getQuestionsByKeyMap and again per match in getVisibleQuestionsMap,
            // so an item listed in both maps is evaluated twice.
            for (listedQuestion: ItemsItem in questModel.getQuestionsByKeyMap().values) {
                if (question.visibilityCondition != null && itemId.equals(
                        listedQuestion.itemId,
                        ignoreCase = false
                    )
                ) {
                    // The answer is looked up by itemId in getSortedAnswersById. When it is
                    // absent, evaluation is skipped without any error.
                    getQModel().getSortedAnswersById().get(itemId)
                        ?.let {
                            VisibilityConditionsUtil.evaluateAnswerVisibility(
                                it
                            )
                        }
                    Logger.getInstance().logDebug(
                        getTag(),
                        "In question List ********* " + listedQuestion.itemId
                    )
                }
            }
            // This loop logs every visible question, even those that do not match the itemId.
            for (listedQuestion: ItemsItem in getQModel().getVisibleQuestionsMap().values) {
                Logger.getInstance().logDebug(
                    getTag(),
                    "subQuestionsArrayList ********* " + listedQuestion.itemId
                )
                if (question.visibilityCondition != null && itemId.equals(
                        listedQuestion.itemId,
                        ignoreCase = false
                    )
                ) {
                    getQModel().getSortedAnswersById().get(itemId)
                        ?.let {
                            VisibilityConditionsUtil.evaluateAnswerVisibility(
                                it
                            )
                        }

                    Logger.getInstance().logDebug(
                        getTag(),
                        "In Sub question List ********* " + listedQuestion.itemId
                    )
                }
            }
            Logger.getInstance().logDebug(
                getTag(),
                "subQuestionsArrayList size ********* " + (getQModel().getVisibleQuestionsMap().size)
            )
        }

        // Purpose: Sets the attachment answer of the matching items; for multiple attachments the comment answer
        //          is added to the item's comments instead.
        fun updateAttachmentAnswer(
            isMultipleAttachmentAnswer: Boolean = false,
            itemId: String,
            aList: List<AnswersItem>,
            attachmentAnswer: AttachmentAnswer = AttachmentAnswer(),
            commentAnswer: CommentAnswer = CommentAnswer()
        ) {
            for (updatedAnswerItem: AnswersItem in aList) {
                // In single-attachment mode attachmentAnswer is replaced. The default arguments
                // create a fresh empty AttachmentAnswer and CommentAnswer on each call.
                if (itemId.equals(
                        updatedAnswerItem.itemId,
                        ignoreCase = false
                    ) && !isMultipleAttachmentAnswer
                ) {
                    updatedAnswerItem.attachmentAnswer = attachmentAnswer

                } else if (itemId.equals(
                        updatedAnswerItem.itemId,
                        ignoreCase = false
                    ) && isMultipleAttachmentAnswer
                ) {
                    // comments must be non-null, since !! throws. The list is copied,
                    // commentAnswer is added, and a new ArrayList is stored rather than the old
                    // list being changed. Repeated calls add one more entry each time.
                    val updatedCommentsAnswer =
                        updatedAnswerItem.comments!!.toMutableList()
                    updatedCommentsAnswer.add(commentAnswer)
                    updatedAnswerItem.comments = ArrayList(updatedCommentsAnswer)
                }
            }
        }

        // Purpose: Hands the answer to the helper for the answer type (BankAccount, ExtendedAddress or Certificate),
        //          with a blank answer passed as an empty string, then reloads the questionnaire response.
        fun updateAnswerForType(
            questions: ItemsItem,
            itemId: String,
            answer: String?,
            currentAnswer: AnswersItem
        ) {
            // The type is read from the clientItemsItem attached to the answer, which
            // setClientItems, setClientItemsItem and setMappingAttributeForErrorOffset assign.
            val answerTypeStr = currentAnswer.clientItemsItem.answerType

            val isBankAccountAnswerType = answerTypeStr == AnswerType.BankAccount.value

            // Example: null or "  " becomes "", and "12" stays "12".
            val safeAnswer = if (answer == null || answer.isBlank()) "" else answer

            // Each branch passes the same itemId, answer item and cleaned value. Any other answer
            // type changes nothing.
            when {
                isBankAccountAnswerType -> {
                    BankAccountAttributes.setBankAccountValue(
                        itemId,
                        currentAnswer,
                        safeAnswer
                    )
                }

                (answerTypeStr == AnswerType.ExtendedAddress.value) -> {
                    AddressFieldAccess.setAttributeValue(
                        itemId,
                        currentAnswer,
                        safeAnswer
                    )
                }

                (answerTypeStr == AnswerType.Certificate.value) -> {

                    CertificateAttributes.setCertificateValue(
                        itemId,
                        currentAnswer,
                        safeAnswer
                    )

                }
                else -> {

                }
            }

            // The reload runs for every type, including types that no branch handles.
            getQModel().loadQuestionnaireResponse()
        }

        // Purpose: Links the matching answers to the question and its parent index; answers that are empty
        //          are written back unchanged and logged.
        fun setMappingAttributeForErrorOffset(
            qitem: ItemsItem,
            aList: List<AnswersItem>,
            index: Int,
            offset: Int
        ) {
            // Unlike the other matchers, this one ignores case, and itemA.itemId!! throws when any
            // answer in the list has a null id. The question id goes through a string template, so
            // a null question id is compared as the text null.
            for (itemA: AnswersItem in aList.iterator()) {

                if ((itemA.itemId!!
                        .equals("${qitem.itemId}", ignoreCase = true))
                ) {


                    itemA.clientItemsItem = qitem
                    // index becomes the answer's parentIndex, while offset appears only in the log
                    // line.
                    itemA.parentIndex = index
                    Logger.getInstance().logDebug(
                        getTag(),
                        "setMappingAttributeForErrorOffset() - item - index - offset ******* ${itemA.itemId} ***** $index ***** $offset"
                    )

                    when (qitem.answerType) {
                        AnswerType.YesNo.value -> {

                            // For Yes/No questions the check also requires errorResponse.itemId to
                            // equal "0".
                            if (itemA.answer
                                    .isNullOrEmpty() && itemA.errorResponse
                                    .itemId == "0"
                            ) {
                                itemA.answer =
                                    itemA.answer

                                Logger.getInstance().logDebug(
                                    getTag(),
                                    "setMappingAttributeForYesNo() - set answer to updated answer ******* ${itemA.answer}"
                                )
                            }

                        }
                        else -> {
                            if (itemA.answer != null) {
                                if (itemA.answer
                                        .isNullOrEmpty()
                                ) {
                                    itemA.answer = itemA.answer

                                    Logger.getInstance().logDebug(
                                        getTag(),
                                        "setMappingAttributeForErrorOffset() - set answer to updated answer ******* ${itemA.answer}"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }


        // Makes sure the answer has an address answer whose country code, postal code, street, city and state
        // are not null.
        fun ensureAddressAnswer(currentAnswer: AnswersItem) {
            // The address is created first so the five checks below always have an object. Each
            // check sets a field to "" only when it is null and keeps any existing text, so a
            // second call changes nothing.
            if (currentAnswer.addressAnswer == null) {
                currentAnswer.addressAnswer = AddressAnswer()
            }
            currentAnswer.addressAnswer?.let { ensCode ->
                if (ensCode.countryCode == null) {
                    ensCode.countryCode = ""
                }
            }
            currentAnswer.addressAnswer?.let { ensPostalCode ->
                if (ensPostalCode.postalCode == null) {
                    ensPostalCode.postalCode = ""
                }
            }
            currentAnswer.addressAnswer?.let { ensStreet ->
                if (ensStreet.street == null) {
                    ensStreet.street = ""
                }
            }
            currentAnswer.addressAnswer?.let { ensCity ->
                if (ensCity.city == null) {
                    ensCity.city = ""
                }
            }
            currentAnswer.addressAnswer?.let { ensState ->
                if (ensState.state == null) {
                    ensState.state = ""
                }
            }
        }


        fun setClientItemsItem(
            qitem: ItemsItem,
            response: Response,
            index: Int
        ) {
            // answers must be non-null and index must lie between 0 and its size minus one;
            // otherwise !! or the list access throws.
            response.answers!![index].clientItemsItem =
                qitem

        }

        fun toggleTaxAnswer(questionIndex: Int, answer: Answer) {
            // Every step reads the response again from the view model. A null value, data or
            // answers throws, and the tax answers list must be an ArrayList or the cast throws
            // ClassCastException.
            val getQuestionnaireResponse =
                getQModel().getQuestionnaireResponse().value!!
            val getAnswersFromQuestionnaireResponse =
                getQuestionnaireResponse.data!!.answers

            // append to tax array list for local answer update
            if (getAnswersFromQuestionnaireResponse!!.get(questionIndex).taxDataAnswer
                    .answers.contains(answer)
            ) {
                val getQuestionnaireResponse =
                    getQModel().getQuestionnaireResponse().value!!
                val getAnswersFromQuestionnaireResponse =
                    getQuestionnaireResponse.data!!.answers
                (getAnswersFromQuestionnaireResponse!!.get(questionIndex).taxDataAnswer
                    .answers as ArrayList<Answer>).remove(answer)
                val getQuestionnaireResponse2 =
                    getQModel().getQuestionnaireResponse().value!!
                val getAnswersFromQuestionnaireResponse2 =
                    getQuestionnaireResponse2.data!!.answers
                (getAnswersFromQuestionnaireResponse2!!.get(questionIndex).taxDataAnswer
                    .answers as ArrayList<Answer>).add(answer)
            } else {
                val getQuestionnaireResponse3 =
                    getQModel().getQuestionnaireResponse().value!!
                val getAnswersFromQuestionnaireResponse3 =
                    getQuestionnaireResponse3.data!!.answers
                (getAnswersFromQuestionnaireResponse3!!.get(questionIndex).taxDataAnswer
                    .answers as ArrayList<Answer>).add(answer)
            }
        }

        fun setTaxCountryCode(countryCode: String?, tAnswer: TaxDataAnswer) {
            // A null country code stores "", so after this call countryCode on the tax answer is
            // not null.
            countryCode?.let {
                tAnswer.countryCode = countryCode
            } ?: let {
                tAnswer.countryCode = ""
            }
        }

        fun setClientItems(
            qitem: ItemsItem,
            aItem: AnswersItem
        ) {
            // Same effect as setClientItemsItem, but on an answer object passed in directly rather
            // than one looked up by index.
            aItem.clientItemsItem = qitem

        }
    }

}
