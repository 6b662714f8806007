/*
 * Declares no properties, so it keeps none of the errorsByVendor content it is parsed from.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch

class ErrorsByVendor
