/*
 * Holds one questionnaire entry parsed from a JSON response by Gson, each property filled from the
 * key named in its SerializedName annotation. Entries nest through the items list, so one response
 * can form a tree of any depth, and parentItemId and parentBid can point back up that tree.
 * Properties declared as var can be changed after parsing, including the two QuestionnaireError
 * fields. Fields typed Any? take whatever JSON shape arrives, which for Gson means maps, lists,
 * strings, doubles or booleans.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM; Gson builds the object through it, and a key missing from the JSON leaves that default in
 * place. For example, a missing visibleToParticipant stays true, a missing hasRange stays false
 * and a missing label stays an empty string. Both QuestionnaireError fields get their own new
 * QuestionnaireError("0") per instance. Because this is a data class, equals, hashCode and copy
 * cover every property, including the mutable ones and the nested items list. Changing a var
 * therefore changes the hash of an instance already stored in a hash-based collection.
 */
data class ItemsItem(

    @SerializedName("validationPattern")
    var validationPattern: Any? = null,

    @SerializedName("dateFormat")
    val dateFormat: String? = null,

    @SerializedName("precision")
    val precision: Int? = null,

    @SerializedName("section")
    val section: Boolean? = null,

    @SerializedName("isDedupeEnabled")
    val isDedupeEnabled: Boolean? = null,

    @SerializedName("isCombo")
    val isCombo: Any? = null,

    @SerializedName("fieldMappings")
    val fieldMappings: Any? = null,

    @SerializedName("required")
    var required: Boolean?  = false,

    @SerializedName("number")
    val number: Int? = null,

    @SerializedName("roleCode")
    val roleCode: Any? = null,

    @SerializedName("isMapping")
    val isMapping: Any? = null,

    @SerializedName("vendorFieldMapping")
    val vendorFieldMapping: Any? = null,

    @SerializedName("charWidth")
    val charWidth: Any? = null,

    @SerializedName("visibleToParticipant")
    var visibleToParticipant: Boolean = true,

    @SerializedName("isRequirement")
    val isRequirement: Boolean? = null,

    @SerializedName("unitOfMeasure")
    val unitOfMeasure: String? = null,

    @SerializedName("dependentColumnValue")
    val dependentColumnValue: Any? = null,

    @SerializedName("attachmentsAndComments")
    val attachmentsAndComments: Any? = null,

    @SerializedName("visibilityCondition")
    var visibilityCondition: VisibilityCondition? = null,

    @SerializedName("editabilityCondition")
    val editabilityCondition: EditabilityCondtion? = null,

    @SerializedName("answerType")
    var answerType: String? = null,

    @SerializedName("searchLabelMLS")
    val searchLabelMLS: Any? = null,

    @SerializedName("acceptableValues")
    val acceptableValues: List<String>? = null,

    @SerializedName("allowValueOtherThanAcceptableValues")
    val allowValueOtherThanAcceptableValues: Boolean? = null,

    @SerializedName("itemId")
    var itemId: String? = null,

    @SerializedName("relatedItemId")
    val relatedItemId: Any? = null,

    @SerializedName("mappingDefaultKey")
    val mappingDefaultKey: Any? = null,

    @SerializedName("items")
    var items: List<ItemsItem>? = null,

    @SerializedName("maxLength")
    var maxLength: Int? = null,

    @SerializedName("errors")
    val errors: Any? = null,

    @SerializedName("businessPartnerType")
    val businessPartnerType: String? = null,

    @SerializedName("certificateType")
    val certificateType: Any? = null,

    @SerializedName("externalSystemCorrelationId")
    val externalSystemCorrelationId: String? = null,

    @SerializedName("validationPatternError")
    var validationPatternError: String? = "",

    @SerializedName("enumerationCodeDelimiters")
    val enumerationCodeDelimiters: String? = null,

    @SerializedName("referenceDocs")
    val referenceDocs: List<AttachmentAnswer>? = null,

    @SerializedName("repeatableSection")
    val repeatableSection: Boolean? = null,

    @SerializedName("range")
    val range: Range? = null,

    @SerializedName("allowAttachmentsAndComments")
    val allowAttachmentsAndComments: Boolean? = null,

    @SerializedName("certificateSection")
    val certificateSection: Any? = null,

    @SerializedName("isAlwaysVisible")
    val isAlwaysVisible: Any? = null,

    @SerializedName("currency")
    val currency: Any? = null,

    @SerializedName("currencySymbol")
    val currencySymbol: String? = null,

    @SerializedName("currencyCode")
    val currencyCode: String? = null,

    @SerializedName("acceptableValuesMLS")
    val acceptableValuesMLS: Any? = null,

    @SerializedName("isMultiValue")
    var isMultiValue: Boolean? = false,

    @SerializedName("editable")
    var editable: Boolean? = null,

    @SerializedName("hasRange")
    val hasRange: Boolean = false,

    @SerializedName("affectsVisibility")
    val affectsVisibility: Boolean? = null,

    @SerializedName("toolTip")
    val toolTip: String = "",

    @SerializedName("alternative")
    val alternative: Any? = null,

    @SerializedName("label")
    val label: String = "",

    @SerializedName("searchLabel")
    val searchLabel: Any? = null,

    @SerializedName("masterDataType")
    val masterDataType: Any? = null,

    @SerializedName("qualifiedNumber")
    val qualifiedNumber: String = "",

    @SerializedName("affectsEditability")
    val affectsEditability: Boolean? = null,

    @SerializedName("hasAcceptableValues")
    var hasAcceptableValues: Boolean? = false,

    @SerializedName("dependentColumn")
    val dependentColumn: Any? = null,

    @SerializedName("parentItemId")
    var parentItemId : String? = null,

    @SerializedName("docId")
    val docId: String? = null,

    @SerializedName("parentBid")
    val parentBid: String? = null,

    @SerializedName("bid")
    val bid: String? = null,

    @SerializedName("errorResponse")
    var errorResponse : QuestionnaireError = QuestionnaireError("0"),

    @SerializedName("repeatableErrorResponse")
    var repeatableErrorResponse : QuestionnaireError = QuestionnaireError("0")

)
