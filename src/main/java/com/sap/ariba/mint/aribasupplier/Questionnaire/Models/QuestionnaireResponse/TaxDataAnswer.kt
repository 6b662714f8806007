/*
 * Gson-mapped tax answer holding a country's answer list and a blank flag; defaults allow building
 * it with no arguments.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class TaxDataAnswer(@SerializedName("answers")
                    var answers: List<Answer?> = listOf(),
                         @SerializedName("countryCode")
                    var countryCode: String = "",
                         @SerializedName("blank")
                    var blank: Boolean = false) {
    /**
     * True for an empty list and also for null, which Gson can store despite the non-null type.
     */
    fun isAnswerNull():Boolean{
        return answers.isNullOrEmpty()
    }
}
