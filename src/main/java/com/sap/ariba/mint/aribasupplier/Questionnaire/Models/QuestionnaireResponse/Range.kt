/*
 * Holds a from and to bound as strings; Gson fills them from the fromRange and toRange keys,
 * leaving null when a key is absent.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class Range(@SerializedName("fromRange")
                 val fromRange: String? = null,
                 @SerializedName("toRange")
                 val toRange: String? = null)
