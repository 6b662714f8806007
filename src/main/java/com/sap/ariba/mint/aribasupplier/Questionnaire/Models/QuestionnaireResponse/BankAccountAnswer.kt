/*
 * Holds a bank account answer that Gson reads from JSON through the annotated keys. Its fields are
 * mutable, so the values can be changed after parsing.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and keys absent from
 * the JSON keep their empty strings, false flags and empty map. bankFieldsHashMap is a
 * LinkedHashMap, so it iterates its entries in insertion order, which matches the order of the
 * JSON object.
 */
data class BankAccountAnswer(
    @SerializedName("bankName") var bankName: String = "",
    @SerializedName("accountName") var accountName: String = "",
    @SerializedName("bankAccountType") var bankAccountType: String = "",
    @SerializedName("bankAccountExternalID") var bankAccountExternalID: String = "",
    @SerializedName("accountNumber") var accountNumber: String = "",
    @SerializedName("controlKey") var controlKey: String = "",
    @SerializedName("bankAccountStandardID") var bankAccountStandardID: String = "",
    @SerializedName("bankBranch") var bankBranch: String = "",
    @SerializedName("city") var city: String = "",
    @SerializedName("postalCode") var postalCode: String = "",
    @SerializedName("country") var country: String = "",
    @SerializedName("line1") var line1: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("key") var key: String = "",
    @SerializedName("id") var id: String = "",
    @SerializedName("state") var state: String = "",
    @SerializedName("blank") var blank: Boolean? = false,
    @SerializedName("collectionAuthorisationIndicator") var collectionAuthorisationIndicator: Boolean? = false,
    @SerializedName("bankFieldsHashMap") var bankFieldsHashMap:LinkedHashMap<String,ItemsItem> = LinkedHashMap()
)
