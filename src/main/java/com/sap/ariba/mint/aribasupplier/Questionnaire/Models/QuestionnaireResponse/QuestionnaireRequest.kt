/*
 * Bundles questionnaire answer items with draft, supplier-data and self-registration flags and a
 * workspace id; every field is nullable.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

data class QuestionnaireRequest(
    var answers: List<QuestionnaireRequestAnswerItem>?,
    var isDraft: Boolean?,
    var externalSupplierData: Boolean?,
    var isSelfRegistration: Boolean?,
    var workspaceId: String?
)
