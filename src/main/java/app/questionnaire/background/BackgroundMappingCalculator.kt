/*
 * Walks a list of questionnaire cards on a background coroutine and, for each card, builds a Guava
 * table that maps section item ids to their "qualifiedNumber label" text, then stores it in the
 * view model through putSectionTopField. Control runs from launchErrorValidation to processItems,
 * then to processNestedItems for ordinary children or setupNestedRepeatable for repeatable
 * sections. From there it goes to collectSectionItems and finally collectFlatItem, which hands
 * each leaf to BackGroundMappingUtilCalculator for offset calculation. Along the way, visibility
 * and editability conditions are registered and repeatable answers are stamped with their parent
 * question. The companion fields sectionIndex and valueMap are shared mutable state that each card
 * run resets, so the card loop depends on processing cards one at a time.
 */
package app.questionnaire.background

import app.logging.Logger
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.common.collect.Table
import com.google.common.collect.HashBasedTable
import app.questionnaire.model.AnswerType

/**
 * Has no instance members; every entry point is a companion function.
 */
class BackgroundMappingCalculator {

    companion object {
        /**
         * Stored as the table value for every row put in this file; within this file it is only
         * reset to 0 at the start of each card.
         */
        var sectionIndex = 0
        /**
         * Rows are item ids, columns are "qualifiedNumber label" strings, and values are
         * sectionIndex. processItems replaces it with an empty table for each card, and
         * collectFlatItem replaces it with whatever table the offset calculation returns.
         */
        var valueMap: Table<String, String, Int> = HashBasedTable.create()
        val tag: String = "BackGroundMappingUtilCalculator"

        /**
         * Passes isNested and parent through unchanged. Callers keep using the table they were
         * given as a parameter, so later puts in the same recursion reach the new companion table
         * only if the calculation returns that same object.
         */
        private fun collectFlatItem(
            item: ItemsItem,
            valueMap: Table<String, String, Int>,
            qResponse: Response,
            offsetTotal: Int,
            isNested: Boolean,
            parent: ItemsItem?
        ) {
            // Assigns the companion valueMap, not the parameter, so the result of calculateOffsetForDataTypeViews
            // becomes the map that processItems later stores through putSectionTopField.
            this.valueMap = BackGroundMappingUtilCalculator.calculateOffsetForDataTypeViews(
                item,
                valueMap,
                qResponse,
                offsetTotal,
                isNested,
                parent
            )
        }


        /**
         * Recurses through a section and registers each nested section the same way; parent stays
         * the value passed in from processNestedItems at every depth. An item that is not a
         * section goes straight to collectFlatItem.
         */
        private fun collectSectionItems(
            item: ItemsItem,
            qResponse: Response,
            valueMap: Table<String, String, Int>,
            offsetTotal: Int,
            questionnaireViewModel: QuestionnaireViewModel,
            isNested: Boolean,
            parent: ItemsItem?
        ) {
            // section is a Boolean?, so a null flag falls to the else branch like false.
            if (item.section == true) {
                questionnaireViewModel.addSelectedCardId(item.itemId!!)
                valueMap.put(
                    "${item.itemId}",
                    "${item.qualifiedNumber} ${item.label}",
                    sectionIndex
                )
                if ((item.section ?: false) == true) {
                    questionnaireViewModel.getSectionQuestionsMap().put(item.itemId!!, item)
                }
                QuestionnaireHolder.mapVisibilityCondition(
                    item.itemId!!,
                    qResponse.answers!!,
                    item
                )
                QuestionnaireHolder.mapEditabilityCondition(
                    item.itemId!!,
                    qResponse.answers!!,
                    item
                )

                // Unlike processNestedItems, this path also records the error-offset mapping for
                // the section, using the card's offsetTotal and the current sectionIndex.
                QuestionnaireHolder.setMappingAttributeForErrorOffset(
                    item,
                    qResponse.answers as List<AnswersItem>,
                    offsetTotal,
                    sectionIndex
                )
                Logger.getInstance().logDebug(tag, "Data - ViewDataItem - offsetTotal:  ******* ${item.itemId}*******$sectionIndex")

                // A child that has an item list recurses, a leaf that is not a section is
                // flattened, and a section child with a null item list is skipped. For example,
                // children [group with items, text question, empty section] produce one recursion,
                // one collectFlatItem call and nothing else.
                item.items?.forEach {
                    if (it.items != null) {
                        collectSectionItems(
                            it,
                            qResponse,
                            valueMap,
                            offsetTotal,
                            questionnaireViewModel,
                            isNested,
                            parent
                        )
                    } else if (!(it.section == true)) {
                        collectFlatItem(it, valueMap, qResponse, offsetTotal, isNested, parent)
                    }
                }


            } else {
                collectFlatItem(item, valueMap, qResponse, offsetTotal, isNested, parent)
            }
        }

        /**
         * offsetTotal is the card's position in the card list, and it becomes the key under which
         * every table for this card is stored.
         */
        private fun processItems(
            ArrayList: ArrayList<ItemsItem>,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            qNumber: String,
            label: String,
            offsetTotal: Int
        ) {
            // Gives each card a fresh table, so rows from an earlier card never appear in this
            // card's stored table.
            valueMap = HashBasedTable.create()

            for (item in ArrayList) {
                Logger.getInstance().logDebug(tag, "Data - ExpandabledataContent:  ******* ${item.qualifiedNumber}")

                // Repeatable sections are mapped through their repeated answers
                if ((item.section != null && item.section != true && item.section != false) ||
                    item.repeatableSection != false && item.repeatableSection != null
                ) {

                    if (item.section == true && item.repeatableSection == true) {
                        questionnaireViewModel.addRepeatableQuestion(item.itemId!!, item)
                        // Runs before putSectionTopField. The table stored next is the companion
                        // one, which setupNestedRepeatable does not touch.
                        setupNestedRepeatable(item, qResponse, questionnaireViewModel, offsetTotal)
                        questionnaireViewModel.putSectionTopField(
                            offsetTotal.toString(),
                            qNumber,
                            valueMap
                        )
                    }
                } else {
                    // Top-level children of a card always start with isNested set to false.
                    processNestedItems(
                        item,
                        qResponse,
                        valueMap,
                        offsetTotal,
                        questionnaireViewModel, false
                    )
                    // Called once for each child, always with the same key and the current
                    // companion table.
                    questionnaireViewModel.putSectionTopField(
                        offsetTotal.toString(),
                        qNumber,
                        valueMap
                    )
                }
            }
        }

        /**
         * Handles one direct child of a card. For a section, it registers the section and routes
         * each grandchild. For anything else, it flattens the item with the item itself as parent.
         */
        private fun processNestedItems(
            item: ItemsItem,
            qResponse: Response,
            valueMap: Table<String, String, Int>,
            offsetTotal: Int,
            questionnaireViewModel: QuestionnaireViewModel,
            isNested: Boolean,
        ) {

            if (item.section == true) {
                questionnaireViewModel.addSelectedCardId(item.itemId!!)
                valueMap.put(
                    "${item.itemId}",
                    "${item.qualifiedNumber} ${item.label}",
                    sectionIndex
                )
                if ((item.section ?: false) == true) {
                    questionnaireViewModel.getSectionQuestionsMap().put(item.itemId!!, item)
                }
                QuestionnaireHolder.mapVisibilityCondition(
                    item.itemId!!,
                    qResponse.answers!!,
                    item
                )
                QuestionnaireHolder.mapEditabilityCondition(
                    item.itemId!!,
                    qResponse.answers!!,
                    item
                )

                // Requires a section reached here to have a non-null item list, otherwise the !!
                // throws.
                item.items!!.forEach {

                    if (it.items != null) {
                        // The row is put before recursing. If the child is itself a section,
                        // collectSectionItems puts the same row, column and value again, so the
                        // table keeps a single cell for it.
                        valueMap.put(
                            "${it.itemId}",
                            "${it.qualifiedNumber} ${it.label}",
                            sectionIndex
                        )

                        Logger.getInstance().logDebug(
                            tag,
                            "Data - if - ViewDataItem - offsetTotal:  ******* ${item.itemId}*******$sectionIndex"
                        )
                        // The current item is passed as parent, so every item flattened below this
                        // child reports this section as its parent.
                        collectSectionItems(
                            it,
                            qResponse,
                            valueMap,
                            offsetTotal,
                            questionnaireViewModel,
                            isNested,
                            item
                        )
                    } else {
                        collectFlatItem(it, valueMap, qResponse, offsetTotal, isNested, item)
                    }

                }

            } else {
                Logger.getInstance().logDebug(
                    tag,
                    "Data - else - ViewDataItem - offsetTotal:  ******* ${item.itemId}*******$sectionIndex"
                )
                collectFlatItem(item, valueMap, qResponse, offsetTotal, isNested, item)

            }

        }

        /**
         * Collects the ids of the question's children into answerIds and asks the view model how
         * many repetitions exist. It then stamps every repetition's answer with mapping data that
         * ties it back to this repeatable question. parentIndex is the card position passed down
         * from processItems.
         */
        fun setupNestedRepeatable(
            question: ItemsItem,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            parentIndex: Int
        ) {

            Logger.getInstance().logDebug(
                tag,
                "NestedRepeatableSectionItem  ******* ${question.items}"
            )
            val answerIds = ArrayList<String>()

            val list = question.items!!
            // Fills answerIds in place; the repetition count below is derived from these ids.
            questionnaireViewModel.collectItemIds(list, answerIds)
            var repeates = questionnaireViewModel.updateAlternativeIndexMap(
                qResponse,
                answerIds
            )
            val repeatableItemIds = ArrayList<String>()
            // Each repetition index is paired with every collected id. With repeates = 2 and ids
            // [a, b], findAnswer runs for (a,0), (b,0), (a,1) and (b,1).
            for (i in 0 until repeates) {
                val answerItems = ArrayList<AnswersItem>()

                answerIds.forEach { internalId ->
                    val answer = questionnaireViewModel.findAnswer(
                        qResponse,
                        internalId, i
                    )
                    // isBlank() == false is false for a null label as well as a blank one, so only
                    // a non-blank label overwrites mappedLabel. The same holds for the qualified
                    // number below.
                    if (question.label?.isBlank() == false) {
                        answer.mappedLabel = question.label
                    }
                    if (question.qualifiedNumber?.isBlank() == false) {
                        answer.mappedQualifiedNumber = question.qualifiedNumber
                    }

                    answer.parentIndex = parentIndex

                    answer.isRepeatableClientConfigured = true
                    answer.repetableParentQuestionId = question.itemId!!
                    answer.repetableParentQuestion = question

                    Logger.getInstance()
                        .logDebug(tag, "NestedRepeatableSectionItem - setting attributes in background ******* ")

                    answer.isRepeatableClientConfigured = true
                    answer.repetableParentQuestionId = question.itemId!!

                    // Only answers that carry an alternative get complex-type validation, a link
                    // to their client item, and a place in answerItems.
                    if (answer.alternative != null) {
                        Logger.getInstance().logDebug(
                            tag,
                            "NestedRepeatableSectionItem - in background for ******* ${answer.itemId}"
                        )

                        ComplexTypeValidation.validateComplexType(
                            question,
                            answer,
                            questionnaireViewModel,
                            qResponse
                        )

                        // Matches the answer to the child item with the same id; if several
                        // children share that id, the last one wins.
                        question.items!!.forEach {
                            if (it.itemId == answer.itemId) {
                                answer.clientItemsItem = it
                            }
                        }

                        answerItems.add(answer)

                    }

                }
            }
        }

        /**
         * Marks every section on the main thread, which reads the same map: called there, every
         * section is marked before this returns. A failure in one section is logged, and the loop
         * continues with the next.
         */
        fun launchBottomSheetValidation(cardList: ArrayList<ItemsItem>, questionnaireViewModel: QuestionnaireViewModel) {
            GlobalScope.launch(Dispatchers.Main.immediate) {
                // Index i is the card's position, the same number launchErrorValidation uses as
                // each card's table key.
                for (i in 0 until cardList.size) {
                    try {
                        questionnaireViewModel.markSectionComplete(i)
                    } catch (e: Exception) {
                        Logger.getInstance()
                            .logDebug(
                                tag,
                                "getSectionTopFieldsTable: Exception  ******* ${e.printStackTrace()}"
                            )
                    }
                }
            }
        }

        /**
         * Returns as soon as the coroutine is launched on the default dispatcher; the work
         * finishes later. For each card in list order, it resets sectionIndex, stores a top-field
         * table where the card's shape calls for one, and registers the card in the hierarchy and
         * key maps. It then registers the card's conditions and marks the card complete. A second
         * launch afterwards sorts the answers, refreshes their visibility and signals the end of
         * loading.
         */
        fun launchErrorValidation(
            cardList: ArrayList<ItemsItem>,
            questionnaireViewModel: QuestionnaireViewModel,
            response: Response
        ) {
            GlobalScope.launch {
                for (i in 0 until cardList.size) {
                    BackgroundMappingCalculator.sectionIndex = 0
                    val qNumber = cardList[i].itemId
                    // A card without an id builds no table.
                    qNumber?.let {
                        // Three shapes are told apart. A section with children is processed in
                        // full. A plain leaf question that is not repeatable gets an empty table.
                        // A non-repeatable card with children gets an empty table only when its
                        // answer type is bank account, extended address or address. Any other
                        // card, such as a repeatable non-section card with children, stores
                        // nothing here.
                        if (cardList[i].items != null && cardList[i].section == true) {
                            processItems(
                                cardList[i].items!! as ArrayList<ItemsItem>,
                                response,
                                questionnaireViewModel,
                                qNumber,
                                "${cardList[i].qualifiedNumber} ${cardList[i].label}",
                                i
                            )
                        } else if (cardList[i].items == null &&
                            cardList[i].section == null &&
                            (cardList[i].repeatableSection == null || cardList[i].repeatableSection == false)
                        ) {
                            questionnaireViewModel.putSectionTopField(
                                i.toString(),
                                qNumber,
                                HashBasedTable.create()
                            )
                        } else if (cardList[i].items != null && (
                                    cardList[i].repeatableSection == null ||
                                            cardList[i].repeatableSection == false
                                    )
                        ) {
                            // answerType must be non-null for any card that reaches this check, or
                            // the !! throws.
                            if (cardList[i].answerType!!.equals(AnswerType.BankAccount.value) || cardList[i].answerType!!.equals(AnswerType.ExtendedAddress.value) || cardList[i].answerType!!.equals(AnswerType.Address.value))
                                questionnaireViewModel.putSectionTopField(
                                    i.toString(),
                                    qNumber,
                                    HashBasedTable.create()
                                )
                        }
                    }
                    // Maps the card id to itself.
                    questionnaireViewModel.getHierarchyList()[cardList[i].itemId!!] =
                        cardList[i].itemId!!

                    questionnaireViewModel.getQuestionsByKeyMap()[cardList[i].itemId!!] = cardList[i]
                    QuestionnaireHolder.mapVisibilityCondition(
                        cardList[i].itemId!!,
                        response.answers!!,
                        cardList[i]
                    )
                    QuestionnaireHolder.mapEditabilityCondition(
                        cardList[i].itemId!!,
                        response.answers!!,
                        cardList[i]
                    )
                    // If getSectionTopFields throws, the card is neither marked complete nor
                    // stored in visibleQuestionsMap.
                    try {
                        // The returned table is not used here; this call only decides whether the
                        // next two steps run.
                        questionnaireViewModel.getSectionTopFieldsTable(
                            i.toString(),
                            cardList[i].itemId!!
                        )
                        questionnaireViewModel.markSectionComplete(i)
                        questionnaireViewModel.getVisibleQuestionsMap()[i] = cardList[i]
                    } catch (e: Exception) {
                        Logger.getInstance()
                            .logDebug(tag, "getSectionTopFieldsTable: Exception  ******* ${e.printStackTrace()}")
                    }

                }

                // Started only after the card loop ends, so every card has been processed and
                // registered before sorting begins. It runs as its own GlobalScope job rather than
                // as a child of the outer one.
                GlobalScope.launch {
                    questionnaireViewModel.sortAnswersListForOverview()
                    questionnaireViewModel.getSortedAnswersById().forEach { answer ->
                        Logger.getInstance()
                            .logDebug(
                                tag,
                                "answersLinkedHashMap : ${answer.key} ******* ${answer.value}"
                            )
                        // Visibility is refreshed for each answer in the sorted order returned by
                        // getSortedAnswersById.
                        VisibilityConditionsUtil.refreshAnswerVisibility(answer.value)
                    }



                    // Set only after every sorted answer has gone through refreshAnswerVisibility.
                    questionnaireViewModel.getLoadingFlow().value = true

                }
            }


        }
    }
}
