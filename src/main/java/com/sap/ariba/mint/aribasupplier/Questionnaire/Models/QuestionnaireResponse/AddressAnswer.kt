/*
 * Maps an address answer to and from JSON through Gson; the SerializedName keys fix the wire
 * names, so renaming a property keeps the format.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class AddressAnswer(
        @SerializedName("city")
        var city: String = "",
        @SerializedName("street")
        var street: String = "",
        @SerializedName("countryCode")
        var countryCode: String = "",
        @SerializedName("postalCode")
        var postalCode: String = "",
        @SerializedName("state")
        var state: String = "",
        @SerializedName("line3")
        val line3: String = "",
        @SerializedName("line2")
        val line2: String = ""
)
