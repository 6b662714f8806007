/*
 * Holds one tax-related answer from a questionnaire response as read-only, nullable values,
 * created only through the nested Builder. A caller makes a Builder, sets fields through its
 * chainable setters or public properties, then calls build, which passes every field by position
 * to the private constructor. Any field never set stays null. Most of these values are typed Any?
 * here but String? on the Builder, so a built object holds only strings, integers or a
 * TaxDataAnswer.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

/**
 * Only code inside this class can call this constructor, so Builder.build is how instances are
 * made. build relies on the order of these nineteen parameters.
 */
class TaxAnswer private constructor(extendedAddressAnswer: Any?,vendorFieldMapping: Any?,externalSystemCorrelationId: String?,comments: Any?,formatErrorMessage: Any?,itemTag: Any?,sliceVersion: Int?,addressAnswer: Any?,alternative: Any?,regexPattern: Any?,sliceIncarnationVersion: Int?,itemId: String?,
                    multiValueAnswer: Any?,moreValue: Any?,certificateAnswer: Any?,businessPartnerAnswer: Any?,taxDataAnswer: TaxDataAnswer?,attachmentAnswer: Any?,bankAccountAnswer: Any?) {

    val extendedAddressAnswer: Any?
    val vendorFieldMapping: Any?
    val externalSystemCorrelationId: String?
    val comments: Any?
    val formatErrorMessage: Any?
    val itemTag: Any?
    val sliceVersion: Int?
    val addressAnswer: Any?
    val alternative: Any?
    val regexPattern: Any?
    val sliceIncarnationVersion: Int?
    val itemId: String?
    val multiValueAnswer: Any?
    val moreValue: Any?
    val certificateAnswer: Any?
    val businessPartnerAnswer: Any?
    val taxDataAnswer: TaxDataAnswer?
    val attachmentAnswer: Any?
    val bankAccountAnswer: Any?

    init{
        // Each parameter is copied into the val of the same name, so the references are fixed once
        // init finishes.
        this.extendedAddressAnswer = extendedAddressAnswer
        this.vendorFieldMapping = vendorFieldMapping
        this.externalSystemCorrelationId = externalSystemCorrelationId
        this.comments = comments
        this.formatErrorMessage = formatErrorMessage
        this.itemTag = itemTag
        this.sliceVersion = sliceVersion
        this.addressAnswer = addressAnswer
        this.alternative = alternative
        this.regexPattern = regexPattern
        this.sliceIncarnationVersion = sliceIncarnationVersion
        this.itemId = itemId
        this.multiValueAnswer = multiValueAnswer
        this.moreValue = moreValue
        this.certificateAnswer = certificateAnswer
        this.businessPartnerAnswer = businessPartnerAnswer
        this.taxDataAnswer = taxDataAnswer
        this.attachmentAnswer = attachmentAnswer
        this.bankAccountAnswer = bankAccountAnswer
    }
    /**
     * Because the Builder is a data class, copy can fork a partly filled builder. Its properties
     * are public vars, so a field can be set back to null by assignment, even though the setters
     * accept only non-null values.
     */
    data class Builder(
         var extendedAddressAnswer: String? = null,
         var vendorFieldMapping: String? = null,
         var externalSystemCorrelationId: String? = null,
         var comments: String? = null,
         var formatErrorMessage: String? = null,
         var itemTag: String? = null,
         var sliceVersion: Int? = null,
         var addressAnswer: String? = null,
         var alternative: String? = null,
         var regexPattern: String? = null,
         var sliceIncarnationVersion: Int? = null,
         var itemId: String? = null,
         var multiValueAnswer: String? = null,
         var moreValue: String? = null,
         var certificateAnswer: String? = null,
         var businessPartnerAnswer: String? = null,
         var taxDataAnswer: TaxDataAnswer? = null,
         var attachmentAnswer: String? = null,
         var bankAccountAnswer: String? = null
    ){
        /**
         * Each setter stores its argument and, through apply, returns this same Builder so calls
         * can chain. Setting a field twice keeps the last value.
         */
        fun extendedAddressAnswer(extendedAddressAnswer: String) = apply{ this.extendedAddressAnswer = extendedAddressAnswer }
        fun vendorFieldMapping(vendorFieldMapping: String) = apply{ this.vendorFieldMapping =vendorFieldMapping }
        fun externalSystemCorrelationId(externalSystemCorrelationId: String) = apply{ this.externalSystemCorrelationId = externalSystemCorrelationId }
        fun comments(comments: String) = apply{ this.comments = comments }
        fun formatErrorMessage(formatErrorMessage: String) = apply{ this.formatErrorMessage = formatErrorMessage }
        fun itemTag(itemTag: String) = apply{ this.itemTag = itemTag }
        /**
         * For example, Builder().sliceVersion(3).itemId("A1").build() yields sliceVersion 3,
         * itemId "A1" and null in the other seventeen fields.
         */
        fun sliceVersion(sliceVersion: Int) = apply{ this.sliceVersion = sliceVersion }
        fun addressAnswer(addressAnswer: String) = apply{ this.addressAnswer = addressAnswer }
        fun alternative(alternative: String) = apply{ this.alternative = alternative }
        fun regexPattern(regexPattern: String) = apply{ this.regexPattern = regexPattern }
        fun sliceIncarnationVersion(sliceIncarnationVersion: Int) = apply{ this.sliceIncarnationVersion = sliceIncarnationVersion }
        fun itemId(itemId: String) = apply{ this.itemId = itemId }
        fun multiValueAnswer(multiValueAnswer: String) = apply{ this.multiValueAnswer = multiValueAnswer }
        fun moreValue(moreValue: String) = apply{ this.moreValue = moreValue }
        fun certificateAnswer(certificateAnswer: String) = apply{ this.certificateAnswer = certificateAnswer }
        fun businessPartnerAnswer(businessPartnerAnswer: String) = apply{ this.businessPartnerAnswer = businessPartnerAnswer }
        /**
         * This is the only setter that takes a model object; the reference is stored and later
         * passed to the constructor unchanged.
         */
        fun taxDataAnswer(taxDataAnswer: TaxDataAnswer) = apply { this.taxDataAnswer = taxDataAnswer }
        fun attachmentAnswer(attachmentAnswer: String) = apply{ this.attachmentAnswer = attachmentAnswer }
        fun bankAccountAnswer(bankAccountAnswer: String) = apply{ this.bankAccountAnswer = bankAccountAnswer }
        /**
         * The current properties are passed in constructor order. Adding or reordering a field
         * means changing the constructor, the Builder and this list together, because two swapped
         * String? values would still compile. Each call creates a new TaxAnswer.
         */
        fun build() = TaxAnswer(
            extendedAddressAnswer,vendorFieldMapping,externalSystemCorrelationId,comments,formatErrorMessage,itemTag,sliceVersion,addressAnswer,alternative,regexPattern,sliceIncarnationVersion,itemId,multiValueAnswer,moreValue,certificateAnswer,businessPartnerAnswer,taxDataAnswer,attachmentAnswer,bankAccountAnswer
        )

    }

}
