/*
 * Models one acceptable value read by Gson, with localized translations and a default text; both
 * are nullable and stay null when their JSON keys are absent.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class AcceptableValuesMLSItem(

        @SerializedName("translations")
        val translations: Translations? = null,

        @SerializedName("defaultTranslation")
        val defaultTranslation: String? = null
)
