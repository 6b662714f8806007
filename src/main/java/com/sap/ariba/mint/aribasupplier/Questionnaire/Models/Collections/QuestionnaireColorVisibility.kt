package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Collections

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

import com.google.gson.annotations.SerializedName

/**
 * Data Class to store the Questionnaire text visibility and color
 */
data class QuestionnaireColorVisibility(
    @SerializedName("statusColor")
    var statusColor: Int = R.color.gray6,

    @SerializedName("dueDateColor")
    var dueDateColor: Int = R.color.gray6,

    @SerializedName("statusText")
    var statusText: String = "",

    @SerializedName("dueText")
    var dueText: String = ApplicationState.instance?.getString(R.string.DUE_ON) ?: "Due on",

    @SerializedName("hideTime")
    var hideTime: Boolean = false
)
