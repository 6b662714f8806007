/*
 * Groups answer items under an alternative number, starting at zero with an empty mutable list.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

data class RepeatableAnswer(var alternative: Int = 0, var answers: ArrayList<AnswersItem> = ArrayList())
