package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both times are typed Any?, so callers must check the runtime type before use.
 */
data class DebugInfo (

        @c_2("storeProcessingTime")
        val storeProcessingTime: Any? = null,
        @c_2("requestProcessingTime")
        val requestProcessingTime: Any? = null
)
