/*
 * Carries a postal-code pattern and the error text paired with it, both read from the JSON keys
 * regex and regexErrorString.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class AddressPostalCodeRegex(
        @SerializedName("regex")
        var regex: String = "",
        @SerializedName("regexErrorString")
        var regexErrorString: String = ""
)
