package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data Class to store the Questionnaire text visibility and color
 */
data class QuestionnaireColorVisibility(
    @c_2("statusColor")
    var statusColor: Int = R.color.gray6,

    @c_2("dueDateColor")
    var dueDateColor: Int = R.color.gray6,

    @c_2("statusText")
    var statusText: String = "",

    @c_2("dueText")
    var dueText: String = ApplicationState.instance?.getString(R.string.DUE_ON) ?: "Due on",

    @c_2("hideTime")
    var hideTime: Boolean = false
)
