/*
 * Wraps the address answer read from the JSON key "default", which starts as a new Default().
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class ExtendedAddressAnswer(

	@SerializedName("default")
	var default: Default = Default()
)
