package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2
import java.util.LinkedHashMap

/**
 * Every property has a default, so an instance can be built with no arguments. Sizes and lengths
 * are kept as strings. Only AccountHolderNameRegex and controlKeyValues are non-null, and
 * controlKeyValues keeps entries in insertion order.
 */
data class BankValidationParameters(
    @field:c_2("AccountHolderNameRegex")
    var accountHolderNameRegex: String = "",
    @field:c_2("AccountHolderNameCheckRule")
    var accountHolderNameCheckRule: String? = "",
    @field:c_2("AccountHolderNameSize")
    var accountHolderNameSize: String? = "",
    @field:c_2("AccountNumberCheckRule")
    var accountNumberCheckRule: String? = "",
    @field:c_2("AccountNumberRegex")
    var accountNumberRegex: String? = "",
    @field:c_2("AccountNumberSize")
    var accountNumberSize: String? = "",
    @field:c_2("BankKeyCheckRule")
    var bankKeyCheckRule: String? = "",
    @field:c_2("BankKeyRegex")
    var bankKeyRegex: String? = "",
    @field:c_2("BankKeySize")
    var bankKeySize: String? = "",
    @field:c_2("controlKeyValues")
    var controlKeyValues: LinkedHashMap<String, String> = LinkedHashMap(),
    @field:c_2("IBANFormat")
    var IBANFormat: String? = "",
    @field:c_2("IBANLength")
    var IBANLength: String? = "",
    @field:c_2("IBANRegex")
    var IBANRegex: String? = "",
    @field:c_2("PostalCodeRegex")
    var postalCodeRegex: String? = "",
    @field:c_2("PostalCodeErrorMessage")
    var postalCodeErrorMessage: String? = ""
)
