/*
 * Holds the bank-account, IBAN and postal-code validation settings that Gson reads from a
 * questionnaire response, matching each property to the JSON key in its SerializedName annotation
 * rather than to the Kotlin name.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor and keys
 * missing from the JSON keep their empty defaults; sizes and lengths arrive as strings, and
 * controlKeyValues is a LinkedHashMap so its entries keep the order they were read in.
 */
data class BankValidationParameters(
    @field:SerializedName("AccountHolderNameRegex")
    var accountHolderNameRegex: String = "",
    @field:SerializedName("AccountHolderNameCheckRule")
    var accountHolderNameCheckRule: String? = "",
    @field:SerializedName("AccountHolderNameSize")
    var accountHolderNameSize: String? = "",
    @field:SerializedName("AccountNumberCheckRule")
    var accountNumberCheckRule: String? = "",
    @field:SerializedName("AccountNumberRegex")
    var accountNumberRegex: String? = "",
    @field:SerializedName("AccountNumberSize")
    var accountNumberSize: String? = "",
    @field:SerializedName("BankKeyCheckRule")
    var bankKeyCheckRule: String? = "",
    @field:SerializedName("BankKeyRegex")
    var bankKeyRegex: String? = "",
    @field:SerializedName("BankKeySize")
    var bankKeySize: String? = "",
    @field:SerializedName("controlKeyValues")
    var controlKeyValues: LinkedHashMap<String, String> = LinkedHashMap(),
    @field:SerializedName("IBANFormat")
    var IBANFormat: String? = "",
    @field:SerializedName("IBANLength")
    var IBANLength: String? = "",
    @field:SerializedName("IBANRegex")
    var IBANRegex: String? = "",
    @field:SerializedName("PostalCodeRegex")
    var postalCodeRegex: String? = "",
    @field:SerializedName("PostalCodeErrorMessage")
    var postalCodeErrorMessage: String? = ""
)
