package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

data class TaxDataAnswer(@c_2("answers")
                    var answers: List<Answer?> = listOf(),
                         @c_2("countryCode")
                    var countryCode: String = "",
                         @c_2("blank")
                    var blank: Boolean = false) {
    /**
     * True for an empty list as well as null, so a list holding only null entries counts as
     * answered.
     */
    fun isAnswerNull():Boolean{
        return answers.isNullOrEmpty()
    }
}
