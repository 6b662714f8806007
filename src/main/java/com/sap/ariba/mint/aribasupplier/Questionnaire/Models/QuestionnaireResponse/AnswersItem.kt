/*
 * Models one answer to a questionnaire item as Gson reads and writes it, along with client-side
 * state stored beside the server fields. That state includes error objects, visibility and
 * editability results, the parent of a repeatable question, and postal-code and region lookup
 * tables. Each property maps through @SerializedName to a JSON key, and several keys differ from
 * the Kotlin name in case or spelling. clone() copies an item through that same JSON mapping.
 * isTaxDataNull() checks whether a tax answer has been filled in.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.Gson

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can use it, so keys missing from the JSON keep the defaults below rather than being left
 * unset. Fields typed Any? have no fixed shape, so Gson reads them back as generic maps, lists,
 * strings, doubles or booleans.
 */
data class AnswersItem(

    @SerializedName("extendedAddressAnswer")
    var extendedAddressAnswer: ExtendedAddressAnswer = ExtendedAddressAnswer(),

    @SerializedName("vendorFieldMapping")
    val vendorFieldMapping: Any? = null,

    @SerializedName("externalSystemCorrelationId")
    var externalSystemCorrelationId: String? = null,

    @SerializedName("comments")
    var comments: ArrayList<CommentAnswer>? = null,

    @SerializedName("formatErrorMessage")
    val formatErrorMessage: Any? = null,

    @SerializedName("itemTag")
    var itemTag: Any? = null,

    @SerializedName("sliceVersion")
    var sliceVersion: Int? = null,

    @SerializedName("addressAnswer")
    var addressAnswer: AddressAnswer? = null,

    @SerializedName("alternative")
    var alternative: String? = null,

    @SerializedName("regexPattern")
    val regexPattern: String? = null,

    @SerializedName("sliceIncarnationVersion")
    var sliceIncarnationVersion: Int? = null,

    @SerializedName("itemId")
    var itemId: String? = null,

    @SerializedName("multiValueAnswer")
    var multiValueAnswer: List<String> = emptyList(),

    @SerializedName("moreValue")
    val moreValue: Any? = null,

    @SerializedName("certificateAnswer")
    var certificateAnswer: CertificateAnswer = CertificateAnswer(),

    @SerializedName("businessPartnerAnswer")
    val businessPartnerAnswer: Any? = null,

    @SerializedName("answer")
    var answer: String? = "",

    @SerializedName("attachmentAnswer")
    var attachmentAnswer: AttachmentAnswer? = null,

    @SerializedName("taxDataAnswer")
    var taxDataAnswer: TaxDataAnswer = TaxDataAnswer(),

    @SerializedName("bankAccountAnswer")
    var bankAccountAnswer: BankAccountAnswer = BankAccountAnswer(),

    @SerializedName("errorResponse")
    var errorResponse: QuestionnaireError = QuestionnaireError("0"),

    @SerializedName("clientItemsItem")
    var clientItemsItem: ItemsItem = ItemsItem(),

    @SerializedName("parentIndex")
    var parentIndex: Int = 0,

    @SerializedName("sectionComplete")
    var sectionComplete: Boolean = false,

    @SerializedName("clientVisibilityCondition")
    var clientVisibilityCondition: VisibilityCondition? = null,

    @SerializedName("clientVisibilityConditionStatusResult")
    var clientVisibilityConditionStatusResult: Boolean? = null,

    @SerializedName("addressAnswerErrorValidation")
    var addressAnswerErrorValidation: Any? = null,

    @SerializedName("bankAccountAnswerError")
    var bankAccountAnswerError: BankAccountAnswerError = BankAccountAnswerError(),

    @SerializedName("certificateAnswerError")
    var certificateAnswerError: CertificateAnswerError = CertificateAnswerError(),

    @SerializedName("ExtendedAddressErrorResponse")
    var extendedAddressErrorResponse: ExtendedAddressErrorResponse = ExtendedAddressErrorResponse(),

    @SerializedName("mappedLabel")
    var mappedLabel: String = "",

    @SerializedName("mappedQualifiedNumber")
    var mappedQualifiedNumber: String = "",

    @SerializedName("isRepeatableClientConfigured")
    var isRepeatableClientConfigured: Boolean = false,

    @SerializedName("repetableParentQuestionId")
    var repetableParentQuestionId: String = "",

    @SerializedName("repetableParentQuestion")
    var repetableParentQuestion: ItemsItem = ItemsItem(),

    @SerializedName("repetableError")
    var repetableError: Boolean = false,

    @SerializedName("BankValidationParameters")
    var bankValidationParameters: BankValidationParameters = BankValidationParameters(),

    @SerializedName("SapRegionParameters")
    var sapRegionParameters: LinkedHashMap<String, String> = linkedMapOf(),

    @SerializedName("POSapRegionParameters")
    var poSapRegionParameters: LinkedHashMap<String, String> = linkedMapOf(),

    @SerializedName("PostalCodeRegexValues")
    var postalCodeRegexValues: PostalCodeRegexValues = PostalCodeRegexValues(),

    @SerializedName("POPostalCodeRegexValues")
    var pOPostalCodeRegexValues: PostalCodeRegexValues = PostalCodeRegexValues(),

    @SerializedName("AddressPostalCodeRegex")
    var addressPostalCodeRegex: AddressPostalCodeRegex = AddressPostalCodeRegex(),

    @SerializedName("clientEditabilityCondition")
    var clientEditabilityCondition: EditabilityCondtion? = null,

    @SerializedName("clientEditabilityConditionStatusResult")
    var clientEditabilityConditionStatusResult: Boolean? = null,

    @SerializedName("clientSideEmptyItem")
    var clientSideEmptyItem: Boolean = false
) {

    // Deep copy through a JSON round trip
    fun clone(): AnswersItem {
        // Gson leaves out null properties by default, so every null field is missing from this
        // JSON string. Nested objects such as taxDataAnswer and clientItemsItem are written out in
        // full.
        val json = Gson().toJson(this, AnswersItem::class.java)
        // Rebuilding from JSON gives new nested instances, so changing the copy does not touch the
        // original's nested objects. Keys left out of the JSON fall back to the constructor
        // defaults. For example, an item whose answer is null comes back with answer set to "". An
        // Any? field that held an Int, such as 3, comes back as the Double 3.0.
        return Gson().fromJson<AnswersItem>(json, AnswersItem::class.java)
    }

    // Returns true when taxDataAnswer has no countryCode, meaning the code is null or empty.
    // taxDataAnswer itself is non-null and defaults to a fresh TaxDataAnswer(), so only
    // countryCode needs checking.
    fun isTaxDataNull(): Boolean {
        return (taxDataAnswer.countryCode).isNullOrEmpty()
    }
}
