package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import dd.c_2

/**
 * default is never null; each instance starts with its own new Default.
 */
data class ExtendedAddressAnswer(

	@c_2("default")
	var default: Default = Default()
)
