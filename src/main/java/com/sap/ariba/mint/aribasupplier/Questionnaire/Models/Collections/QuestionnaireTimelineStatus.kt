package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections

import com.sap.ariba.mint.R

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data Class to store the Questionnaire Timeline status
 */
data class QuestionnaireTimelineStatus(
    @c_2("statusIcon")
    var statusIcon: Int = R.drawable.ico_timeline_status_1
)
