/*
 * Holds the response's two processing times, typed Any to accept any JSON value.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch

data class DebugInfo(
    val requestProcessingTime: Any,
    val storeProcessingTime: Any
)
