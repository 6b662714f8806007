/*
 * Keeps the answers of repeatable questions in step across stores held by a shared view model: two
 * maps of repeatable answers (repeatableAnswersFlow and the mutable one), a backup map,
 * per-answer-type lists for the repeatable screen, and the response's flat answers list, located
 * through an index map keyed by item id and alternative. The update...Answer methods write into
 * the flow map entry and then replace or append the response slot. The update...State methods
 * write only into the mutable map. The add...Repeatable methods build screen items and add or
 * replace them in the per-type lists. setQuestionnaireViewModel must run first, since every method
 * reads qModel.
 */
package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AddressAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.BankAccountAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CertificateAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExtendedAddressAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxDataAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableScreenAnswerItem

import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.questionnaire.model.AnswerType

/**
 * The class body holds only the companion object, so all members are called on the class name with
 * no instance.
 */
class RepeatableAnswerManager {

    /**
     * Its only state is the qModel reference, and its class literal is the tag passed to the
     * logger.
     */
    companion object RepeatableAnswerUpdater {
        /**
         * Fills a fresh screen item from the source answer: id, error response, alternative,
         * postal code regex and comments are taken over, the answer text becomes qText, and the
         * question, parent question id and both position indices are recorded. Nested answers
         * (address, bank, tax and so on) are not touched here; each add method sets its own on
         * newRepeatableItem before this call.
         */
        private fun populateRepeatableItem(
            newRepeatableItem: RepeatableScreenAnswerItem,
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            qText: String?,
            questions: ItemsItem
        ) {

            newRepeatableItem.currentAnswer.itemId = currentAnswer.itemId
            newRepeatableItem.currentAnswer.errorResponse = currentAnswer.errorResponse
            // The parent question id is one of the three values addOrReplaceItem matches on, so it
            // has to be set before the item is put in a list.
            newRepeatableItem.currentAnswer.repetableParentQuestionId = repeatableQuestionId
            newRepeatableItem.currentAnswer.isRepeatableClientConfigured = true
            newRepeatableItem.currentAnswer.alternative = currentAnswer.alternative
            // The add methods for address, bank account, certificate, extended address and tax
            // always pass an empty string here, so their items carry no answer text.
            newRepeatableItem.currentAnswer.answer = qText

            newRepeatableItem.questions = questions
            newRepeatableItem.repeatableQuestionId = repeatableQuestionId
            newRepeatableItem.repeatableParentIndex = repeatableParentIndex
            newRepeatableItem.currentAnswer.clientItemsItem = questions
            newRepeatableItem.repeatableIndex = repeatableIndex
            newRepeatableItem.currentAnswer.addressPostalCodeRegex =
                currentAnswer.addressPostalCodeRegex

            newRepeatableItem.currentAnswer.comments = currentAnswer.comments
        }

        // Drops entries for the same item, alternative and parent question, then appends the new one
        private fun addOrReplaceItem(
            mutableListOf: ArrayList<RepeatableScreenAnswerItem>,
            newRepeatableItem: RepeatableScreenAnswerItem
        ): ArrayList<RepeatableScreenAnswerItem> {

            // Loops over a snapshot of the list, so removeAt on the live list cannot raise
            // ConcurrentModificationException; the index used for removal comes from the snapshot.
            for ((index, item) in ArrayList(mutableListOf).withIndex()) {
                // The match key is item id, alternative and parent question id; the position
                // indices are not compared, so an item for the same key at other indices replaces
                // the stored one. The !! on the stored item's id and alternative throw when an
                // existing entry lacks either.
                if (item.currentAnswer.itemId!! == newRepeatableItem.currentAnswer.itemId && item.currentAnswer.alternative!! == newRepeatableItem.currentAnswer.alternative && item.currentAnswer.repetableParentQuestionId == newRepeatableItem.currentAnswer.repetableParentQuestionId) {
                    Logger.instance.logDebug(
                        RepeatableAnswerUpdater::class.java,
                        " checkAndAddToRepeatableScreen() - ********** already in tempList  **** $index"
                    )
                    mutableListOf.removeAt(index)
                }
            }
            // The new or replacing entry always goes to the end, so after several edits the order
            // of the list follows the order of the latest calls.
            mutableListOf.add(newRepeatableItem)
            // Returns the same list instance it was given, changed in place; callers still assign
            // it back into the screen map.
            return mutableListOf
        }

        // Deep copy through a JSON round trip
        private fun copyAttachmentAnswer(newRepeatableItem: AttachmentAnswer?): AttachmentAnswer {
            AttachmentAnswer()
            val gson = Gson()
            // Gson writes a null input as the JSON text null, and reading that back yields null,
            // so a null attachment comes back as null.
            val serialO = gson.toJson(newRepeatableItem)
            val type = object : TypeToken<AttachmentAnswer>() {}.type
            // The object built from the JSON shares no nested objects with the source, so later
            // edits to either side do not reach the other.
            return gson.fromJson(serialO, type)
        }

        /**
         * Copies bank data before it goes into a screen item, a repeatable map entry or the
         * response, so those stores never share the caller's bank object.
         */
        private fun copyBankAccountAnswer(newRepeatableItem: BankAccountAnswer?): BankAccountAnswer {
            BankAccountAnswer()
            val gson = Gson()
            val serialO = gson.toJson(newRepeatableItem)
            val type = object : TypeToken<BankAccountAnswer>() {}.type
            return gson.fromJson(serialO, type)
        }

        /**
         * Certificate copy for addCertificateRepeatable; same JSON round trip as the other copy
         * helpers.
         */
        private fun copyCertificateAnswer(newRepeatableItem: CertificateAnswer?): CertificateAnswer {
            CertificateAnswer()
            val gson = Gson()
            val serialO = gson.toJson(newRepeatableItem)
            val type = object : TypeToken<CertificateAnswer>() {}.type
            return gson.fromJson(serialO, type)
        }

        /**
         * Extended address copy used by both the update methods and addExtendedAddressRepeatable.
         */
        private fun copyExtendedAddressAnswer(newRepeatableItem: ExtendedAddressAnswer?): ExtendedAddressAnswer {
            ExtendedAddressAnswer()
            val gson = Gson()
            val serialO = gson.toJson(newRepeatableItem)
            val type = object : TypeToken<ExtendedAddressAnswer>() {}.type
            return gson.fromJson(serialO, type)
        }

        // Appends the answer to the response and records its index for the item and alternative
        private fun addNewAnswer(currentAnswer: AnswersItem?, qResponse: Response?) {

            // A null answer adds nothing. A null response, answers list, item id or alternative
            // makes the !! operators throw.
            currentAnswer?.let { updatedAnswer ->
                if (qModel.getAlternativeIndexMap().containsKey(updatedAnswer.itemId)) {
                    val updatedHashset = qModel.getAlternativeIndexMap()[updatedAnswer.itemId]!!
                    // The index saved is the list size before the append, so it points at the
                    // element added next: with 3 answers present the new one is recorded as 3 and
                    // lands at index 3.
                    updatedHashset[updatedAnswer.alternative!!] = qResponse!!.answers!!.size
                    qModel.getAlternativeIndexMap()[updatedAnswer.itemId!!] = updatedHashset
                    // The saved index stays correct only while nothing is removed from or inserted
                    // before it in the answers list.
                    qResponse.answers!!.add(updatedAnswer)

                } else {
                    // First alternative seen for this item id: a new inner map from alternative to
                    // response index is created and stored under the id.
                    val hashSet = HashMap<String, Int>()
                    hashSet[updatedAnswer.alternative!!] = qResponse!!.answers!!.size
                    qModel.getAlternativeIndexMap()[updatedAnswer.itemId!!] = hashSet
                    qResponse.answers!!.add(updatedAnswer)
                }
            }
        }
        /**
         * Writes a copy of the bank data and the question into the flow map entry at [question
         * id][parent index].answers[index], then puts currentAnswer into the response: it
         * overwrites the slot recorded for its item and alternative, or appends it through
         * addNewAnswer. The key and both indices must exist, or the !! or the list access throws.
         */
        fun updateBankAccountAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {

            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].bankAccountAnswer =
                copyBankAccountAnswer(currentAnswer.bankAccountAnswer)
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].clientItemsItem =
                questions
            // The parent id is set before the response step, so the answer that is replaced or
            // appended there carries it.
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            // The lookup is keyed by questions.itemId, while addNewAnswer registers under
            // currentAnswer.itemId, so a later call finds the slot only when both ids are equal. A
            // null alternative throws on the !!.
            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {

                // The slot now refers to currentAnswer itself, not to a copy, so later changes to
                // currentAnswer show in the response.
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!] =
                    currentAnswer
                // Because the slot holds currentAnswer, this swaps currentAnswer's own nested bank
                // object for a fresh copy, so whatever held the previous bank object no longer
                // shares it with the response.
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!].bankAccountAnswer =
                    copyBankAccountAnswer(currentAnswer.bankAccountAnswer)
            } else {
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * Same entry update as updateBankAccountAnswer, but against the mutable repeatable map;
         * the response is left unchanged.
         */
        fun updateBankAccountState(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].bankAccountAnswer =
                copyBankAccountAnswer(currentAnswer.bankAccountAnswer)
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].clientItemsItem =
                questions
            currentAnswer.repetableParentQuestionId = repeatableQuestionId
        }

        /**
         * Copies only the plain answer text into the mutable map entry. The entry's nested answers
         * and question are not changed, and the response is not touched.
         */
        fun updateAnswerText(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].answer =
                currentAnswer.answer
            currentAnswer.repetableParentQuestionId = repeatableQuestionId
        }


        /**
         * Extended address counterpart of updateBankAccountAnswer: copy into the flow map entry,
         * then replace or append the answer in the response.
         */
        fun updateExtendedAddressAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].extendedAddressAnswer =
                copyExtendedAddressAnswer(currentAnswer.extendedAddressAnswer)
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].clientItemsItem =
                questions
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {

                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!] =
                    currentAnswer
                // The slot holds currentAnswer, so this gives currentAnswer a fresh copy of its
                // own extended address object.
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!].extendedAddressAnswer =
                    copyExtendedAddressAnswer(currentAnswer.extendedAddressAnswer)
            } else {
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * Writes the extended address copy and the question into the mutable map entry only.
         */
        fun updateExtendedAddressState(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].extendedAddressAnswer =
                copyExtendedAddressAnswer(currentAnswer.extendedAddressAnswer)
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].clientItemsItem =
                questions
            currentAnswer.repetableParentQuestionId = repeatableQuestionId
        }

        /**
         * Copies the text and the multi-value list into the flow map entry; the lists are
         * assigned, not copied, so the entry and currentAnswer share one list. On a known slot,
         * only the slot's multiValueAnswer is replaced; the rest of the stored answer keeps its
         * earlier values.
         */
        fun updateMultiValueAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            selectedAnswers: ArrayList<String>
        ) {
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].answer =
                currentAnswer.answer
           qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].multiValueAnswer =
                currentAnswer.multiValueAnswer
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {
                // selectedAnswers is stored as given, so later changes to that list also show in
                // the response answer.
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!].multiValueAnswer =
                    (selectedAnswers)

            } else {
                // With no slot yet, the whole currentAnswer is appended, carrying its own
                // multiValueAnswer rather than selectedAnswers.
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * Puts the multi-value list of currentAnswer into the mutable map entry as the same list
         * instance; the response is not touched.
         */
        fun updateMultiValueState(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].multiValueAnswer =
                (currentAnswer.multiValueAnswer)
            currentAnswer.repetableParentQuestionId = repeatableQuestionId
        }

        /**
         * Tax counterpart of updateBankAccountAnswer: a copy of the tax data plus the question go
         * into the flow map entry, then the response slot is replaced or appended.
         */
        fun updateTaxDataAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].taxDataAnswer =
                copyTaxDataAnswer(currentAnswer.taxDataAnswer)
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].clientItemsItem =
                questions
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!] =
                    currentAnswer
                // The slot holds currentAnswer, so this gives currentAnswer its own fresh copy of
                // the tax data.
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!].taxDataAnswer =
                    copyTaxDataAnswer(currentAnswer.taxDataAnswer)
            } else {
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * Writes only the tax copy into the mutable map entry; unlike updateBankAccountState, the
         * entry's clientItemsItem keeps its previous value.
         */
        fun updateTaxDataState(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].taxDataAnswer =
                copyTaxDataAnswer(currentAnswer.taxDataAnswer)
            currentAnswer.repetableParentQuestionId = repeatableQuestionId
        }

        /**
         * Replaces the flow map entry with a deep copy of the entry at the same key and indices in
         * the mutable map, so values written by the update...State methods reach the flow map
         * without the two maps sharing the object. Both positions must exist.
         */
        fun refreshAnswerCopy(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex] =
                copyAnswersItem(qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex])
        }

        /**
         * Public tax copy; it also serves the tax update methods and addTaxRepeatable in this
         * object.
         */
        fun copyTaxDataAnswer(fromTax: TaxDataAnswer): TaxDataAnswer {
            TaxDataAnswer()
            val gson = Gson()
            val serialO = gson.toJson(fromTax)
            val type = object : TypeToken<TaxDataAnswer>() {}.type
            return gson.fromJson(serialO, type)
        }

        /**
         * Saves a deep copy of the mutable repeatable map as the backup, so later edits to the
         * mutable map leave the backup unchanged until resetRepeatableStates replaces it.
         */
        fun cloneRepeatableState() {
            val gson = Gson()
            val serialRepeatObj =
                gson.toJson(qModel.getRepeatableAnswersMutable().value)
            // The target type lets a key map to a null list, so a null list in the mutable map
            // survives into the backup.
            val type = object : TypeToken<HashMap<String, List<RepeatableAnswer>?>>() {}.type
            qModel.getRepeatableAnswersBackupMutable().value =
                gson.fromJson(serialRepeatObj, type)
        }

        /**
         * Seeds the repeatable screen lists from the flow map: every answer of every column stored
         * under the question's id is sent to the add method for its answer type. With
         * copyPrevious, text, multi-value and attachment items keep the row's earlier values;
         * without it they start blank. Example: 2 columns of 3 answers give 6 calls, with indices
         * (0,0) through (1,2).
         */
        fun copyToRepeatableScreenForFirstTime(question: ItemsItem, copyPrevious: Boolean) {

            // A question with no entry under its id leaves the screen lists unchanged.
            if (qModel.repeatableAnswersFlow.value != null) {
                if (qModel.repeatableAnswersFlow.value.containsKey(question.itemId.toString())) {
                    try {
                        qModel.repeatableAnswersFlow.value[question.itemId.toString()]!!.forEachIndexed { repeatableParentIndex, column ->
                            column.answers.forEachIndexed { repeatableIndex, row ->
                                try {
                                // Thirteen answer types count as text-like; all of them end up in
                                // the shared Text list, through either the multi-value or the
                                // plain text add method.
                                if ((row.clientItemsItem.answerType.equals(AnswerType.Text.value)
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.ShortText.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.DecimalNumber.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Quantity.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Date.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Percentage.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Money.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.WholeNumber.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.YesNo.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.MultilineFreeText.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.CommodityType.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.RegionType.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.DepartmentType.value
                                    ))
                                ) {
                                    // The comparison with true makes a null isMultiValue count as
                                    // single-value.
                                    if (row.clientItemsItem.isMultiValue == true) {
                                        addMultiValueRepeatable(
                                            row,
                                            question.itemId.toString(),
                                            repeatableParentIndex,
                                            repeatableIndex,
                                            "",
                                            row.clientItemsItem,
                                            if(copyPrevious) row.multiValueAnswer else mutableListOf()
                                        )
                                    } else {
                                        // copyPrevious keeps the row's earlier text; otherwise the
                                        // item starts with an empty string.
                                        addTextRepeatable(
                                            row,
                                            question.itemId.toString(),
                                            repeatableParentIndex,
                                            repeatableIndex,
                                            if(copyPrevious) row.answer else "",
                                            row.clientItemsItem
                                        )
                                    }

                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.BankAccount.value
                                    )
                                ) {
                                    // Bank, address, extended address and tax items always get
                                    // empty text, but their add methods copy the nested data from
                                    // row, so copyPrevious does not change them.
                                    addBankAccountRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )

                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.Address.value
                                    )
                                ) {
                                    // addAddressRepeatable applies !! to addressAnswer, so a row
                                    // without address data throws, and the per-row handler below
                                    // logs it.
                                    addAddressRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )
                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.Attachment.value
                                    )
                                ) {
                                    // The attachment is kept only when copyPrevious is set and it
                                    // has a file name. The kept object is the row's own, not a
                                    // copy; otherwise a blank AttachmentAnswer is stored.
                                    addAttachmentRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem,
                                        if (copyPrevious && row.attachmentAnswer?.fileName != null) row.attachmentAnswer!! else AttachmentAnswer()
                                    )
                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.ExtendedAddress.value
                                    )
                                ) {
                                    addExtendedAddressRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )
                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.Tax.value
                                    )
                                ) {
                                    // A row whose type matches none of these branches, Certificate
                                    // among them, adds nothing.
                                    addTaxRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )


                                }
                                } catch (e: Exception) {
                                    // A failing row is logged with its parent and row index, and
                                    // the loop goes on with the next row.
                                    Logger.instance.logDebug(
                                        RepeatableAnswerUpdater::class.java,
                                        " copyToRepeatableScreenForFirstTime() - ********* Exception  **** row $repeatableParentIndex/$repeatableIndex ${e.message}"
                                    )
                                }
                            }
                        }

                    } catch (e: Exception) {
                        // An exception outside the per-row handler ends the whole pass, and the
                        // columns not yet visited are skipped.
                        Logger.instance.logDebug(
                            RepeatableAnswerUpdater::class.java,
                            " copyToRepeatableScreenForFirstTime() - ********* Exception  **** "
                        )
                    }
                }
            }
        }

        /**
         * Seeds the screen lists after a row has been added. Each column gets one call, built from
         * the last answer of the last column, with blank text, an empty multi-value list or a new
         * attachment. There is no copyPrevious choice here.
         */
        fun copyToRepeatableScreenForFirstTimeWhenAdding(question: ItemsItem) {
            if (qModel.repeatableAnswersFlow.value != null) {
                if (qModel.repeatableAnswersFlow.value.containsKey(question.itemId.toString())) {
                    try {
                        qModel.repeatableAnswersFlow.value[question.itemId.toString()]!!.forEachIndexed { repeatableParentIndex, column ->
                            val row =
                                qModel.repeatableAnswersFlow.value[question.itemId.toString()]!!.last().answers.last()
                            // The index is the last position of the column being visited. Example:
                            // columns of sizes 3 and 4 give (parent 0, index 2) and (parent 1,
                            // index 3), both for the same row.
                            val repeatableIndex = column.answers.size - 1
                                if ((row.clientItemsItem.answerType.equals(AnswerType.Text.value)
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.ShortText.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.DecimalNumber.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Quantity.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Date.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Percentage.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.Money.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.WholeNumber.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.YesNo.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.MultilineFreeText.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.CommodityType.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.RegionType.value
                                    )
                                            || row.clientItemsItem.answerType.equals(
                                        AnswerType.DepartmentType.value
                                    ))
                                ) {
                                    if (row.clientItemsItem.isMultiValue == true) {
                                        addMultiValueRepeatable(
                                            row,
                                            question.itemId.toString(),
                                            repeatableParentIndex,
                                            repeatableIndex,
                                            "",

                                            row.clientItemsItem,
                                            mutableListOf()
                                        )
                                    } else {
                                        addTextRepeatable(
                                            row,
                                            question.itemId.toString(),
                                            repeatableParentIndex,
                                            repeatableIndex,
                                            "",
                                            row.clientItemsItem
                                        )
                                    }

                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.BankAccount.value
                                    )
                                ) {
                                    addBankAccountRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )

                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.Address.value
                                    )
                                ) {
                                    addAddressRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )
                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.Attachment.value
                                    )
                                ) {
                                    // Always a new empty attachment here, never the row's own.
                                    addAttachmentRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem,
                                        AttachmentAnswer()
                                    )
                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.ExtendedAddress.value
                                    )
                                ) {
                                    addExtendedAddressRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )
                                } else if (row.clientItemsItem.answerType.equals(
                                        AnswerType.Tax.value
                                    )
                                ) {
                                    addTaxRepeatable(
                                        row,
                                        question.itemId.toString(),
                                        repeatableParentIndex,
                                        repeatableIndex,
                                        "",
                                        row.clientItemsItem
                                    )


                                }
                        }

                    } catch (e: Exception) {
                        // One handler wraps the whole loop, so an exception in any column stops
                        // the remaining ones.
                        Logger.instance.logDebug(
                            RepeatableAnswerUpdater::class.java,
                            " copyToRepeatableScreenForFirstTimeWhenAdding() - ********* Exception  **** "
                        )
                    }
                }
            }
        }


        /**
         * Deep copy of a whole answer, nested answers included, used by refreshAnswerCopy.
         */
        fun copyAnswersItem(answer: AnswersItem): AnswersItem {
            val gson = Gson()
            AnswersItem()
            val serialO = gson.toJson(answer)
            val type = object : TypeToken<AnswersItem>() {}.type
            return gson.fromJson(serialO, type)
        }

        /**
         * Deep copy of a repeatable map, so the new map's lists, RepeatableAnswer objects and
         * their answers are all new objects.
         */
        fun copyRepeatableMap(fromHashMap: HashMap<String, List<RepeatableAnswer>>): HashMap<String, List<RepeatableAnswer>> {
            val gson = Gson()
            HashMap<String, List<RepeatableAnswer>>()
            val serialO = gson.toJson(fromHashMap)
            val type = object : TypeToken<HashMap<String, List<RepeatableAnswer>>>() {}.type
            return gson.fromJson(serialO, type)
        }

        /**
         * Net effect: the mutable map becomes a deep copy of the flow map, and the backup is left
         * empty. Any earlier backup from cloneRepeatableState is dropped.
         */
        fun resetRepeatableStates() {
            qModel.getRepeatableAnswersBackupMutable().value =
                copyRepeatableMap(qModel.repeatableAnswersFlow.value)
            // The copy is made from the backup, so the flow map and the mutable map share no
            // objects after this.
            qModel.getRepeatableAnswersMutable().value =
                copyRepeatableMap(qModel.getRepeatableAnswersBackupMutable().value)
            // Cleared only after the line above has read it; clearing first would leave the
            // mutable map empty.
            qModel.getRepeatableAnswersBackupMutable().value.clear()
        }

        /**
         * Takes a non-null address, so callers apply !! to addressAnswer before calling.
         */
        fun copyAddressAnswer(fromAddress: AddressAnswer): AddressAnswer {
            AddressAnswer()
            val gson = Gson()
            val serialO = gson.toJson(fromAddress)
            val type = object : TypeToken<AddressAnswer>() {}.type
            return gson.fromJson(serialO, type)
        }

        /**
         * Set by setQuestionnaireViewModel; reading it before that throws
         * UninitializedPropertyAccessException, so that call must come first.
         */
        private lateinit var qModel: QuestionnaireViewModel

        /**
         * Every later call in this object reads whichever view model was set last.
         */
        fun setQuestionnaireViewModel(questionnaireViewModel: QuestionnaireViewModel) {
            RepeatableAnswerManager.qModel = questionnaireViewModel
        }

        /**
         * Adds or replaces an address item in the Address screen list, creating the list on first
         * use. addressAnswer must be non-null, and the item's answer text is always an empty
         * string.
         */
        fun addAddressRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            text: String,
            questions: ItemsItem
        ) {
            // Both branches build the same item; they differ only in whether an existing list is
            // searched for an entry with the same key.
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.Address.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.Address.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.addressAnswer =
                    copyAddressAnswer(currentAnswer.addressAnswer!!)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                // addOrReplaceItem changes tempList, which is already the list in the map, so this
                // stores the same instance back.
                qModel.getRepeatableScreenAnswer()[AnswerType.Address.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                // First item of this type: a one-element list is stored with no duplicate check,
                // since there is nothing to compare against.
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.addressAnswer =
                    copyAddressAnswer(currentAnswer.addressAnswer!!)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.Address.value] = tempList
            }
        }

        /**
         * Same shape as addAddressRepeatable, for the Attachment list. Here qText is passed on,
         * and the attachment object is stored as given, not copied, so the caller's later changes
         * to it show in the screen item.
         */
        fun addAttachmentRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            qText: String?,
            questions: ItemsItem,
            attachment: AttachmentAnswer
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.Attachment.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.Attachment.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.attachmentAnswer = attachment
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    qText,
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.Attachment.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.attachmentAnswer = attachment
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    qText,
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.Attachment.value] =
                    tempList

            }
        }

        /**
         * Bank account variant: the nested bank data is copied, and a null bank answer stays null
         * in the item.
         */
        fun addBankAccountRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            text: String,
            questions: ItemsItem
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.BankAccount.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.BankAccount.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.bankAccountAnswer =
                    copyBankAccountAnswer(currentAnswer.bankAccountAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.BankAccount.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.bankAccountAnswer =
                    copyBankAccountAnswer(currentAnswer.bankAccountAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.BankAccount.value] =
                    tempList

            }
        }

        /**
         * Certificate variant, keyed by the Certificate type; neither copyToRepeatableScreen
         * method calls it.
         */
        fun addCertificateRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            text: String,
            questions: ItemsItem
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.Certificate.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.Certificate.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.certificateAnswer =
                    copyCertificateAnswer(currentAnswer.certificateAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.Certificate.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.certificateAnswer =
                    copyCertificateAnswer(currentAnswer.certificateAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.Certificate.value] =
                    tempList

            }
        }

        /**
         * Extended address variant; wrapPredefinedRepeatableAnswers forwards to it.
         */
        fun addExtendedAddressRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            text: String,
            questions: ItemsItem
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.ExtendedAddress.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.ExtendedAddress.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.extendedAddressAnswer =
                    copyExtendedAddressAnswer(currentAnswer.extendedAddressAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.ExtendedAddress.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.extendedAddressAnswer =
                    copyExtendedAddressAnswer(currentAnswer.extendedAddressAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.ExtendedAddress.value] =
                    tempList

            }
        }

        /**
         * Keeps multi-value items in the Text list, the same list addTextRepeatable uses, so a
         * multi-value item and a text item with the same id, alternative and parent replace each
         * other. selectedAnswers is stored as given.
         */
        fun addMultiValueRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            qText: String?,
            questions: ItemsItem,
            selectedAnswers: List<String>
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.Text.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.Text.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.multiValueAnswer = selectedAnswers
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    qText,
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.Text.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.multiValueAnswer = selectedAnswers
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    qText,
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.Text.value] = tempList

            }
        }

        /**
         * Tax variant: the nested tax data is copied through copyTaxDataAnswer before
         * populateRepeatableItem runs.
         */
        fun addTaxRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            text: String,
            questions: ItemsItem
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.Tax.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.Tax.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.taxDataAnswer =
                    copyTaxDataAnswer(currentAnswer.taxDataAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.Tax.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                newRepeatableItem.currentAnswer.taxDataAnswer =
                    copyTaxDataAnswer(currentAnswer.taxDataAnswer)
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    "",
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.Tax.value] = tempList

            }
        }

        /**
         * Forwards unchanged to addTextRepeatable, as do updateRepeatableAnswer and
         * updateRepeatable below.
         */
        fun updateAnswer(currentAnswer: AnswersItem, repeatableQuestionId: String, repeatableParentIndex: Int, repeatableIndex: Int, qText: String?, questions: ItemsItem) =
            addTextRepeatable(currentAnswer, repeatableQuestionId, repeatableParentIndex, repeatableIndex, qText, questions)

        fun updateRepeatableAnswer(currentAnswer: AnswersItem, repeatableQuestionId: String, repeatableParentIndex: Int, repeatableIndex: Int, qText: String?, questions: ItemsItem) =
            addTextRepeatable(currentAnswer, repeatableQuestionId, repeatableParentIndex, repeatableIndex, qText, questions)

        fun updateRepeatable(currentAnswer: AnswersItem, repeatableQuestionId: String, repeatableParentIndex: Int, repeatableIndex: Int, qText: String?, questions: ItemsItem) =
            addTextRepeatable(currentAnswer, repeatableQuestionId, repeatableParentIndex, repeatableIndex, qText, questions)

        /* An extended address answer given beforehand, put into the repeatable screen's answers */
        fun wrapPredefinedRepeatableAnswers(currentAnswer: AnswersItem, repeatableQuestionId: String, repeatableParentIndex: Int, repeatableIndex: Int, text: String, questions: ItemsItem) =
            addExtendedAddressRepeatable(currentAnswer, repeatableQuestionId, repeatableParentIndex, repeatableIndex, text, questions)

        /* The error text of an answer, also on its entry among the repeatable answers (when it is one) */
        fun updateErrorSting(currentAnswer: AnswersItem, errorString: String, repeatableQuestionId: String, repeatableIndex: Int, repeatableParentIndex: Int, itemId: String?) {
            // The answer itself is always updated, even when no matching repeatable entry exists.
            currentAnswer.errorResponse.errorString = errorString
            // The safe calls and getOrNull turn a missing question id or an out-of-range index
            // into null instead of throwing.
            val entry = qModel.repeatableAnswersFlow.value[repeatableQuestionId]?.getOrNull(repeatableParentIndex)?.answers?.getOrNull(repeatableIndex)
            // The item id check leaves untouched an entry at that position that belongs to another
            // item; a null itemId matches only an entry whose id is also null.
            if (entry != null && entry.itemId == itemId) entry.errorResponse.errorString = errorString
        }

        /**
         * Overload of updateMultiValueAnswer, told apart by parameter types and order. It only
         * adds or replaces the Text screen item; the repeatable maps and the response are not
         * touched.
         */
        fun updateMultiValueAnswer(currentAnswer: AnswersItem, repeatableQuestionId: String, repeatableParentIndex: Int, repeatableIndex: Int,
                                   qText: String?, questions: ItemsItem, selectedAnswers: ArrayList<String>) =
            addMultiValueRepeatable(currentAnswer, repeatableQuestionId, repeatableParentIndex, repeatableIndex, qText, questions, selectedAnswers)

        /**
         * Plain text variant: no nested answer is copied; the item carries qText plus the id,
         * alternative, errors and comments of the source answer.
         */
        fun addTextRepeatable(
            currentAnswer: AnswersItem,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int,
            qText: String?,
            questions: ItemsItem
        ) {
            if (qModel.getRepeatableScreenAnswer().containsKey(AnswerType.Text.value)) {
                val tempList: ArrayList<RepeatableScreenAnswerItem> =
                    qModel.getRepeatableScreenAnswer()[AnswerType.Text.value]!!

                val newRepeatableItem = RepeatableScreenAnswerItem()
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    qText,
                    questions
                )
                qModel.getRepeatableScreenAnswer()[AnswerType.Text.value] =
                    addOrReplaceItem(tempList, newRepeatableItem)

            } else {
                val tempList: ArrayList<RepeatableScreenAnswerItem> = ArrayList()
                val newRepeatableItem = RepeatableScreenAnswerItem()
                populateRepeatableItem(
                    newRepeatableItem,
                    currentAnswer,
                    repeatableQuestionId,
                    repeatableParentIndex,
                    repeatableIndex,
                    qText,
                    questions
                )
                tempList.add(newRepeatableItem)
                qModel.getRepeatableScreenAnswer()[AnswerType.Text.value] = tempList

            }
        }

        /**
         * Writes only the answer text into the flow map entry, leaving its clientItemsItem as it
         * was, then replaces or appends currentAnswer in the response through the same index
         * lookup as the other update methods.
         */
        fun updateTextAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {

            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].answer =
                currentAnswer.answer
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!] =
                    currentAnswer

            } else {
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * addressAnswer must be non-null, since each copy applies !!. Unlike the bank version, the
         * question is not written into the entry.
         */
        fun updateAddressAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].addressAnswer =
                copyAddressAnswer(
                    currentAnswer.addressAnswer!!
                )
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!] =
                    currentAnswer
                // The slot holds currentAnswer, so this gives currentAnswer a fresh copy of its
                // own address.
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!].addressAnswer =
                    copyAddressAnswer(
                        currentAnswer.addressAnswer!!
                    )
            } else {
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * Address copy into the mutable map entry only; the entry's question and the response stay
         * as they are.
         */
        fun updateAddressState(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].addressAnswer =
                copyAddressAnswer(
                    currentAnswer.addressAnswer!!
                )
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

        }

        /**
         * A null attachment is written as null instead of being copied, so a cleared attachment
         * reaches both the flow map entry and the response.
         */
        fun updateAttachmentAnswer(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].attachmentAnswer =
                if (currentAnswer.attachmentAnswer != null) copyAttachmentAnswer(
                    currentAnswer.attachmentAnswer
                ) else null
            currentAnswer.repetableParentQuestionId = repeatableQuestionId

            if (qModel.getAlternativeIndexMap()[questions.itemId]
                    ?.isNotEmpty() == true && qModel.getAlternativeIndexMap()[questions.itemId]!!
                    .contains(currentAnswer.alternative!!)
            ) {
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!] =
                    currentAnswer
                qResponse.answers!![qModel.getAlternativeIndexMap()[questions.itemId]!![currentAnswer.alternative!!]!!].attachmentAnswer =
                    if (currentAnswer.attachmentAnswer != null) copyAttachmentAnswer(
                        currentAnswer.attachmentAnswer
                    ) else null
            } else {
                addNewAnswer(currentAnswer, qResponse)
            }
        }

        /**
         * Writes the attachment copy, or null, and the question into the mutable map entry; the
         * response is not touched.
         */
        fun updateAttachmentState(
            currentAnswer: AnswersItem,
            questions: ItemsItem,
            qResponse: Response,
            repeatableQuestionId: String,
            repeatableParentIndex: Int,
            repeatableIndex: Int
        ) {
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].attachmentAnswer =
                if (currentAnswer.attachmentAnswer != null) copyAttachmentAnswer(
                    currentAnswer.attachmentAnswer
                ) else null
            qModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!![repeatableParentIndex].answers[repeatableIndex].clientItemsItem =
                questions

            currentAnswer.repetableParentQuestionId = repeatableQuestionId
        }
    }
}
