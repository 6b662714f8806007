/*
 * Pairs a questionnaire item id with an error message, nested address errors and an alternative
 * text; only the item id has no default.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

data class QuestionnaireError(
        var itemId:String,
        var errorString:String = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "test",
        var addressError: AddressError = AddressError(),
        var alternative: String = ""
)
