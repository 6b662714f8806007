/*
 * Holds a separate, mutable error message for each address field; every message starts as an empty
 * string.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError

data class AddressError(
        var streetIdError: String = "",
        var cityIdError: String = "",
        var stateIdError: String = "",
        var zipCodeIdError: String = "",
        var countryIdError: String = ""
)
