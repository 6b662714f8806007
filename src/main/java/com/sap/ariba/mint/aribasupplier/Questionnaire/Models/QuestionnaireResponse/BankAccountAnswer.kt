package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * String fields default to empty strings rather than null, while the two flags are nullable but
 * start false. bankFieldsHashMap is a LinkedHashMap, so iterating it follows insertion order.
 */
data class BankAccountAnswer(
    @c_2("bankName") var bankName: String = "",
    @c_2("accountName") var accountName: String = "",
    @c_2("bankAccountType") var bankAccountType: String = "",
    @c_2("bankAccountExternalID") var bankAccountExternalID: String = "",
    @c_2("accountNumber") var accountNumber: String = "",
    @c_2("controlKey") var controlKey: String = "",
    @c_2("bankAccountStandardID") var bankAccountStandardID: String = "",
    @c_2("bankBranch") var bankBranch: String = "",
    @c_2("city") var city: String = "",
    @c_2("postalCode") var postalCode: String = "",
    @c_2("country") var country: String = "",
    @c_2("line1") var line1: String = "",
    @c_2("type") var type: String = "",
    @c_2("name") var name: String = "",
    @c_2("key") var key: String = "",
    @c_2("id") var id: String = "",
    @c_2("state") var state: String = "",
    @c_2("blank") var blank: Boolean? = false,
    @c_2("collectionAuthorisationIndicator") var collectionAuthorisationIndicator: Boolean? = false,
    @c_2("bankFieldsHashMap") var bankFieldsHashMap:LinkedHashMap<String,ItemsItem> = LinkedHashMap()
)
