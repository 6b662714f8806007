/*
 * Mutable holder pairing a current answer with its question item, plus optional repeatable
 * position data and entered values: selections, other text, text and a checked state.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

/**
 * Nullable fields stay null until set, so callers can tell unset from empty; questions defaults to
 * ItemsItem(0).
 */
data class RepeatableScreenAnswerItem(var currentAnswer: AnswersItem = AnswersItem(),
                                      var questions: ItemsItem = ItemsItem(0),
                                      var repeatableQuestionId: String? = null,
                                      var repeatableParentIndex: Int? = null,
                                      var repeatableIndex: Int? = null,
                                      var selectedAnswers: ArrayList<String>? = null,
                                      var otherText: String? = null,
                                      var text: String? = null,
                                      var checkedState: Boolean? = null
)
