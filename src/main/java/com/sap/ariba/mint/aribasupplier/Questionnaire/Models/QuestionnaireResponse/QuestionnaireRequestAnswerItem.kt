/*
 * Holds one questionnaire answer copied from an AnswersItem by the nested ModelMapper, with every
 * property nullable. Only the address and attachment answers are typed; most other answer kinds
 * are Any?, so their contents pass through uncast and unchecked.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

data class QuestionnaireRequestAnswerItem(
    val addressAnswer: AddressAnswer?,
    val alternative: Any?,
    val answer: String?,
    val attachmentAnswer: AttachmentAnswer?,
    val bankAccountAnswer: Any?,
    val businessPartnerAnswer: Any?,
    val certificateAnswer: Any?,
    val comments: Any?,
    val extendedAddressAnswer: Any?,
    val externalSystemCorrelationId: String?,
    val formatErrorMessage: Any?,
    val itemId: String?,
    val itemTag: Any?,
    val moreValue: Any?,
    val multiValueAnswer: List<String>?, val regexPattern: Any?,
    val sliceIncarnationVersion: Int?,
    val sliceVersion: Int?,
    val taxDataAnswer: Any?,
    val vendorFieldMapping: Any?
) {
    object ModelMapper {
        /**
         * Copies each property of form into the same-named parameter with no conversion, so nulls
         * stay null and the list and nested answer objects are passed by reference. This compiles
         * only while each AnswersItem property's type fits its parameter here, so a new field must
         * be added on both sides.
         */
        fun from(form: AnswersItem): QuestionnaireRequestAnswerItem {
            return QuestionnaireRequestAnswerItem(
                addressAnswer = form.addressAnswer,
                alternative = form.alternative,
                answer = form.answer,
                attachmentAnswer = form.attachmentAnswer,
                bankAccountAnswer = form.bankAccountAnswer,
                businessPartnerAnswer = form.businessPartnerAnswer,
                certificateAnswer = form.certificateAnswer,
                comments = form.comments,
                extendedAddressAnswer = form.extendedAddressAnswer,
                externalSystemCorrelationId = form.externalSystemCorrelationId,
                formatErrorMessage = form.formatErrorMessage,
                itemId = form.itemId,
                itemTag = form.itemTag,
                moreValue = form.moreValue,
                multiValueAnswer = form.multiValueAnswer,
                regexPattern = form.regexPattern,
                sliceIncarnationVersion = form.sliceIncarnationVersion,
                sliceVersion = form.sliceVersion,
                taxDataAnswer = form.taxDataAnswer,
                vendorFieldMapping = form.vendorFieldMapping
            )
        }
    }
}
