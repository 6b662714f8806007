/*
 * Groups the comment answers given for one question under that question's ID.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import java.util.ArrayList

data class CommentAnswerWrapper (
    var questionId : String? = null,
    var commentAnswers: ArrayList<CommentAnswer>? = null
)
