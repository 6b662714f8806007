package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

import com.google.gson.annotations.SerializedName

/**
 * Data Class to store the Questionnaire overview button text
 */
data class QuestionnaireOverviewButton(
    @SerializedName("statusText")
    var statusText: String = ApplicationState.instance?.getString(R.string.RESPOND) ?: "Respond"
)
