/*
 * Gives string-keyed read and write access to the fields of an answer's certificateAnswer, and
 * looks up their validation messages in certificateAnswerError. getCertificateValue attaches an
 * empty CertificateAnswer when none exists, and setCertificateValue relies on that object already
 * being there. Only certified is boolean; it is converted to and from text at this boundary, while
 * every other field passes through as a string.
 */
package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CertificateAnswer

class CertificateAttributes {
    companion object CertificateAttributeAccessor {

        /**
         * Error keys carry an Error suffix, such as "issuerError" for the issuer message, with
         * "id" the only exception. Callers must pass these names rather than the plain ids that
         * the value accessors take, and unlisted keys return null.
         */
        fun getCertificateError(
            attributeId: String,
            currentAnswer: AnswersItem
        ): String? {
            return when (attributeId) {
                "issuerError" -> currentAnswer.certificateAnswerError.issuerError
                "certificateNumberError" -> currentAnswer.certificateAnswerError.certificateNumberError
                "certifiedError" -> currentAnswer.certificateAnswerError.certifiedError
                "attachmentError" -> currentAnswer.certificateAnswerError.attachmentError
                "expirationDateError" -> currentAnswer.certificateAnswerError.expirationDateError
                "id" -> currentAnswer.certificateAnswerError.idError
                "effectiveDateError" -> currentAnswer.certificateAnswerError.effectiveDateError
                "descriptionError" -> currentAnswer.certificateAnswerError.descriptionError
                "yearOfPublicationError" -> currentAnswer.certificateAnswerError.yearOfPublicationError
                "certificateLocationError" -> currentAnswer.certificateAnswerError.certificateLocationError
                "auditResultError" -> currentAnswer.certificateAnswerError.auditResultError
                "issuerIdError" -> currentAnswer.certificateAnswerError.issuerIdError
                "certificateTypeError" -> currentAnswer.certificateAnswerError.certificateTypeError
                else ->{
                    null
                }
            }
        }

        /**
         * Returns one field as text, or null for an id that is not listed; certified is converted
         * with toString.
         */
        fun getCertificateValue(
            attributeId: String,
            currentAnswer: AnswersItem
        ): String? {
            // Reading attaches a fresh CertificateAnswer to currentAnswer when it is absent, so
            // this getter also prepares the object the setter writes into.
            if (currentAnswer.certificateAnswer == null) {
                currentAnswer.certificateAnswer = CertificateAnswer()
            }

            return when(attributeId) {
                "yearOfPublication" -> currentAnswer.certificateAnswer!!.yearOfPublication
                "description" -> currentAnswer.certificateAnswer!!.description
                "certificateNumber"-> currentAnswer.certificateAnswer!!.certificateNumber
                "certified" -> currentAnswer.certificateAnswer!!.certified.toString()
                "issuer" -> currentAnswer.certificateAnswer!!.issuer
                "effectiveDate" -> currentAnswer.certificateAnswer!!.effectiveDate
                "certificateType" -> currentAnswer.certificateAnswer!!.certificateType
                "expirationDate" -> currentAnswer.certificateAnswer!!.expirationDate
                "certificateLocation" -> currentAnswer.certificateAnswer!!.certificateLocation
                "id" -> currentAnswer.certificateAnswer!!.id
                "auditResult" -> currentAnswer.certificateAnswer!!.auditResult
                "issuerId" -> currentAnswer.certificateAnswer!!.issuerId

                else -> {
                    null
                }
            }
        }

        /**
         * Stores textToSet in the named field and ignores unknown ids. certificateAnswer must be
         * non-null beforehand, otherwise !! throws NullPointerException. Dates and
         * yearOfPublication are stored exactly as given, with no parsing or checking.
         */
        fun setCertificateValue(
            attributeId: String,
            currentAnswer: AnswersItem,
            textToSet: String
        ) {
            if (attributeId == "yearOfPublication") {
                currentAnswer.certificateAnswer!!.yearOfPublication = textToSet
            } else if (attributeId == "description") {
                currentAnswer.certificateAnswer!!.description = textToSet
            } else if (attributeId == "certificateNumber") {
                currentAnswer.certificateAnswer!!.certificateNumber = textToSet
            }else if (attributeId == "certified") {
                // certified becomes true only for text equal to "true" ignoring case; "false", "",
                // "1" and "yes" all give false.
                currentAnswer.certificateAnswer!!.certified = textToSet.toBoolean()
            }else if (attributeId == "issuer") {
                currentAnswer.certificateAnswer!!.issuer = textToSet
            }else if (attributeId == "effectiveDate") {
                currentAnswer.certificateAnswer!!.effectiveDate = textToSet
            }else if (attributeId == "certificateType") {
                currentAnswer.certificateAnswer!!.certificateType = textToSet
            }else if (attributeId == "expirationDate") {
                currentAnswer.certificateAnswer!!.expirationDate = textToSet
            }else if (attributeId == "certificateLocation") {
                currentAnswer.certificateAnswer!!.certificateLocation = textToSet
            }else if (attributeId == "id") {
                currentAnswer.certificateAnswer!!.id= textToSet
            }else if (attributeId == "auditResult") {
                currentAnswer.certificateAnswer!!.auditResult= textToSet
            }else if (attributeId == "issuerId") {
                currentAnswer.certificateAnswer!!.issuerId= textToSet
            }
        }
    }
}
