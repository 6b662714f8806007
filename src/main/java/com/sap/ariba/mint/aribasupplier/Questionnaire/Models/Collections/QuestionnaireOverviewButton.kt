package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data Class to store the Questionnaire overview button text
 */
data class QuestionnaireOverviewButton(
    @c_2("statusText")
    var statusText: String = ApplicationState.instance?.getString(R.string.RESPOND) ?: "Respond"
)
