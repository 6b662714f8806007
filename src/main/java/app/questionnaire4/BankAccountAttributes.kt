/*
 * Maps string attribute ids of a bank-account question to the matching fields of an answer's
 * bankAccountAnswer, and to their validation messages in bankAccountAnswerError. The same id set
 * appears in the reader, the writer and the error lookup, so adding a field means adding a branch
 * to all three. The reader attaches an empty BankAccountAnswer when none exists; the writer
 * depends on that object because it dereferences without creating one. findChildItem resolves an
 * id to the child question item that describes that attribute.
 */
package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.BankAccountAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

class BankAccountAttributes {
    companion object BankAccountAttributeAccessor {

        /**
         * Returns the stored validation message for one attribute, or null for an id that is not
         * listed; it reads bankAccountAnswerError directly and never creates it.
         */
        fun getBankAccountError(
            attributeId: String,
            currentAnswer: AnswersItem
        ): String? {
            return when (attributeId) {
                "id" -> currentAnswer.bankAccountAnswerError.idError
                "bankName" -> currentAnswer.bankAccountAnswerError.bankNameError
                "accountName" -> currentAnswer.bankAccountAnswerError.accountNameError
                "bankAccountType" -> currentAnswer.bankAccountAnswerError.bankAccountTypeError
                "bankAccountExternalID" -> currentAnswer.bankAccountAnswerError.bankAccountExternalIDError
                "accountNumber" -> currentAnswer.bankAccountAnswerError.accountNumberError
                "controlKey" -> currentAnswer.bankAccountAnswerError.controlKeyError
                "bankAccountStandardID" -> currentAnswer.bankAccountAnswerError.bankAccountStandardIDError
                "bankBranch" -> currentAnswer.bankAccountAnswerError.bankBranchError
                "city" -> currentAnswer.bankAccountAnswerError.cityError
                "postalCode" -> currentAnswer.bankAccountAnswerError.postalCodeError
                "country" -> currentAnswer.bankAccountAnswerError.countryError
                "line1" -> currentAnswer.bankAccountAnswerError.line1Error
                "type" -> currentAnswer.bankAccountAnswerError.typeError
                "name" -> currentAnswer.bankAccountAnswerError.nameError
                "key" -> currentAnswer.bankAccountAnswerError.keyError
                "id" -> currentAnswer.bankAccountAnswerError.idError
                "state" -> currentAnswer.bankAccountAnswerError.stateError
                "blank" -> currentAnswer.bankAccountAnswerError.blankError
                "collectionAuthorisationIndicator" -> currentAnswer.bankAccountAnswerError.collectionAuthorisationIndicatorError
                else -> {
                    null
                }

            }
        }

        /**
         * Reads one attribute as text, or null for an unknown id. The two boolean attributes are
         * turned into text with toString, so their values can be passed back through
         * setBankAccountValue, which parses them with toBoolean.
         */
        fun getBankAccountValue(attributeId: String, currentAnswer: AnswersItem): String? {
            // Reading has a side effect on currentAnswer: it attaches an empty BankAccountAnswer
            // when absent. That makes the !! accesses below safe from null and prepares the object
            // that setBankAccountValue later writes into.
            if (currentAnswer.bankAccountAnswer == null) {
                currentAnswer.bankAccountAnswer = BankAccountAnswer()
            }

            return when(attributeId) {
                "id" ->  currentAnswer.bankAccountAnswer!!.id
                "bankName" -> currentAnswer.bankAccountAnswer!!.bankName
                "accountName" -> currentAnswer.bankAccountAnswer!!.accountName
                "bankAccountType" -> currentAnswer.bankAccountAnswer!!.bankAccountType
                "bankAccountExternalID" -> currentAnswer.bankAccountAnswer!!.bankAccountExternalID
                "accountNumber" -> currentAnswer.bankAccountAnswer!!.accountNumber
                "controlKey" -> currentAnswer.bankAccountAnswer!!.controlKey
                "bankAccountStandardID" -> currentAnswer.bankAccountAnswer!!.bankAccountStandardID
                "bankBranch" -> currentAnswer.bankAccountAnswer!!.bankBranch
                "city" -> currentAnswer.bankAccountAnswer!!.city
                "postalCode" -> currentAnswer.bankAccountAnswer!!.postalCode
                "country" -> currentAnswer.bankAccountAnswer!!.country
                "line1" -> currentAnswer.bankAccountAnswer!!.line1
                "type" -> currentAnswer.bankAccountAnswer!!.type
                "name" -> currentAnswer.bankAccountAnswer!!.name
                "key" -> currentAnswer.bankAccountAnswer!!.key
                "id" -> currentAnswer.bankAccountAnswer!!.id
                "state" -> currentAnswer.bankAccountAnswer!!.state
                "blank" -> currentAnswer.bankAccountAnswer!!.blank.toString()
                "collectionAuthorisationIndicator" -> currentAnswer.bankAccountAnswer!!.collectionAuthorisationIndicator.toString()
                else -> {
                    null
                }
            }
        }

        /**
         * Finds the child of parentQuestion whose itemId equals attributeId, comparing
         * case-sensitively. When several children match, the last one wins; when none match, the
         * parent itself is returned rather than null. A null items list throws
         * NullPointerException because of !!. Example: with children "city" and "country", id
         * "country" gives the second child, while "City" gives parentQuestion.
         */
        fun findChildItem (
            attributeId: String,
            parentQuestion: ItemsItem
        ): ItemsItem {
            var selectedItem = parentQuestion
            for(item in parentQuestion.items!!){
                if(item.itemId.equals(attributeId,false)){
                    selectedItem = item
                }
            }
            return selectedItem
        }


        /**
         * Writes textToSet into the field named by attributeId and ignores unknown ids without
         * error. bankAccountAnswer must already be non-null, for example after a
         * getBankAccountValue call; otherwise the !! throws NullPointerException.
         */
        fun setBankAccountValue(attributeId: String, currentAnswer: AnswersItem, textToSet: String) {
            if (attributeId == "id") {
                currentAnswer.bankAccountAnswer!!.id = textToSet
            } else if (attributeId == "bankName") {
                currentAnswer.bankAccountAnswer!!.bankName = textToSet
            } else if (attributeId == "accountName") {
                currentAnswer.bankAccountAnswer!!.accountName = textToSet
            } else if (attributeId == "bankAccountType") {
                currentAnswer.bankAccountAnswer!!.bankAccountType = textToSet
            }else if (attributeId == "bankAccountExternalID") {
                currentAnswer.bankAccountAnswer!!.bankAccountExternalID = textToSet
            }else if (attributeId == "accountNumber") {
                currentAnswer.bankAccountAnswer!!.accountNumber = textToSet
            }else if (attributeId == "controlKey") {
                currentAnswer.bankAccountAnswer!!.controlKey = textToSet
            }else if (attributeId == "bankAccountStandardID") {
                currentAnswer.bankAccountAnswer!!.bankAccountStandardID = textToSet
            }else if (attributeId == "bankBranch") {
                currentAnswer.bankAccountAnswer!!.bankBranch = textToSet
            }else if (attributeId == "city") {
                currentAnswer.bankAccountAnswer!!.city = textToSet
            }else if (attributeId == "postalCode") {
                currentAnswer.bankAccountAnswer!!.postalCode = textToSet
            }else if (attributeId == "country") {
                currentAnswer.bankAccountAnswer!!.country = textToSet
            }else if (attributeId == "line1") {
                currentAnswer.bankAccountAnswer!!.line1 = textToSet
            }else if (attributeId == "type") {
                currentAnswer.bankAccountAnswer!!.type = textToSet
            }else if (attributeId == "name") {
                currentAnswer.bankAccountAnswer!!.name = textToSet
            }
            else if (attributeId == "key") {
                currentAnswer.bankAccountAnswer!!.key = textToSet
            }
            else if (attributeId == "id") {
                currentAnswer.bankAccountAnswer!!.id = textToSet
            }
            else if (attributeId == "state") {
                currentAnswer.bankAccountAnswer!!.state = textToSet
            }
            else if (attributeId == "blank") {
                // Boolean fields are parsed with String.toBoolean, so "true" in any letter case
                // gives true. Every other text, including "yes", "1" or an empty string, gives
                // false.
                currentAnswer.bankAccountAnswer!!.blank = textToSet.toBoolean()
            }
            else if (attributeId == "collectionAuthorisationIndicator") {
                currentAnswer.bankAccountAnswer!!.collectionAuthorisationIndicator = textToSet.toBoolean()
            }
        }
    }
}
