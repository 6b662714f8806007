package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections

import com.sap.ariba.mint.R

import com.google.gson.annotations.SerializedName

/**
 * Data Class to store the Questionnaire Timeline status
 */
data class QuestionnaireTimelineStatus(
    @SerializedName("statusIcon")
    var statusIcon: Int = R.drawable.ico_timeline_status_1
)
