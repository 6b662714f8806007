/*
 * Carries two timing fields from JSON; because they are typed Any, each holds whatever type Gson
 * parses, such as Double for a number.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class DebugInfo (

        @SerializedName("storeProcessingTime")
        val storeProcessingTime: Any? = null,
        @SerializedName("requestProcessingTime")
        val requestProcessingTime: Any? = null
)
