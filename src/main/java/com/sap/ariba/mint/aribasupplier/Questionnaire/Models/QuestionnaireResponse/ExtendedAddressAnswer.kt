package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * default is never null; each instance starts with its own new Default.
 */
data class ExtendedAddressAnswer(

	@c_2("default")
	var default: Default = Default()
)
