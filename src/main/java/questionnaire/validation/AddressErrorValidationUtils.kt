/*
 * Validates the address part of a questionnaire answer (street, city, state, postal code and
 * country) and keeps two records of field errors in step. One record is the per-field strings on
 * the answer's errorResponse.addressError; the other is a set of per-field error answers held by
 * the QuestionnaireViewModel. Each field error answer is built by prepareAnswerItem from a column
 * id such as "city" or "zipcode" plus a localized label, then passed to addFieldError or
 * removeFieldError. Postal codes are checked against the answer's addressPostalCodeRegex through
 * isPostalCodeValid, which the clear, inline-regex and validate paths all share. The view model's
 * answer count flow is shared state: every addFieldError raises it by one, and several checks
 * raise errors only once it is above zero.
 */
package questionnaire.validation

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.AddressError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.logging.Logger
import app.questionnaire4.ErrorValidationUtils
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.ui.getTag

/**
 * The class has no instance state; callers use the companion functions, which change the
 * AnswersItem and the view model passed to them and read localized text from
 * ApplicationState.instance.
 */
class AddressErrorValidationUtils {

    companion object{

        private const val TAG = "AddressErrorValidationUtils"

        /**
         * Adds an error answer for the given address field and increments the answer count.
         */
        fun addFieldError(
            itemId: String,
            aItem: AnswersItem,
            question: ItemsItem,
            label: String,
            questionnaireViewModel: QuestionnaireViewModel,
            parentIndex: Int
        ) {
            // The error entry is a derived answer whose itemId is the column id, so the city,
            // street and other errors of one address reach addOrReplaceError with distinct itemIds
            // and labels.
            val errorAnswer = prepareAnswerItem(itemId, aItem, question, label)
            // The count is raised before the error is stored, and it is the same flow that
            // validateCity, validateState, validateStreet and the inline regex path test with ">
            // 0". removeFieldError never lowers it, so the count only grows through these helpers.
            questionnaireViewModel.getAnswerCountFlow().value += 1
            questionnaireViewModel.addOrReplaceError(errorAnswer)
        }

        /**
         * Removes the error answer for the given address field.
         */
        fun removeFieldError(
            itemId: String,
            aItem: AnswersItem,
            question: ItemsItem,
            label: String,
            questionnaireViewModel: QuestionnaireViewModel,
            parentIndex: Int
        ) {
            // Rebuilds an answer with the same itemId, label and parent fields that addFieldError
            // would have built for this column. removeErrorAndRefresh can then match the stored
            // entry, and the answer count is left as it is.
            val errorAnswer = prepareAnswerItem(itemId, aItem, question, label)
            questionnaireViewModel.removeErrorAndRefresh(errorAnswer)
        }


        /**
         * This is the helper method used for preparing the AnswersItem.
         *
         * @param itemColumnId: column id for making the AnswersItem
         * @param aItem
         * @param question
         * @param label: label of the address field for AnswersItem
         * @return AnswersItem
         */
        fun prepareAnswerItem(
            itemColumnId: String,
            aItem: AnswersItem,
            question: ItemsItem,
            label: String
        ): AnswersItem {
            // copyAnswersItem(aItem) is the starting point. clientItemsItem, parentIndex and
            // mappedQualifiedNumber are then set explicitly from aItem, so the derived answer
            // refers to the same question and repeat row as the source answer.
            val answer = RepeatableAnswerManager.copyAnswersItem(aItem)
            answer.clientItemsItem = aItem.clientItemsItem
            // The source's own item id is replaced by the column id (for example "zipcode"), and
            // mappedLabel becomes the localized field label. These two values are what set the
            // field entries of one address apart from each other.
            answer.itemId = itemColumnId
            answer.parentIndex = aItem.parentIndex
            answer.mappedQualifiedNumber = aItem.mappedQualifiedNumber
            answer.mappedLabel = label
            return answer
        }


        /**
         * Helper method used to execute Regex set in client
         *
         * @param text   String user input
         * @param currentAnswer Answers Item
         * @return boolean true if validtion passed false otherwise
         */
        fun isPostalCodeValid(questions: ItemsItem, qResponse: Response, text: String?, currentAnswer: AnswersItem): Boolean {
            // Starts as true, so every case that never reaches the regex counts as valid. That
            // includes blank input, a missing addressAnswer, a blank stored postal code, a hidden
            // answer, or a missing regex or error string. Example: text "12345" with regex null
            // returns true.
            var validation = true
            // Both the text argument and the stored addressAnswer.postalCode must be non-blank.
            // validate and clearZipCodeError pass the stored code as text, while
            // setInlineErrorValidationsForRegex passes the live input.
            if (!text.isNullOrBlank() && currentAnswer.addressAnswer != null && !currentAnswer.addressAnswer!!.postalCode.isNullOrBlank()) {
                // The regex runs when the visibility result is null, or when it is true and a
                // visibility condition is set. A result of false, or true with a null condition,
                // skips the check and the method returns true.
                if (currentAnswer.clientVisibilityConditionStatusResult == null || currentAnswer.clientVisibilityConditionStatusResult != null && (currentAnswer.clientVisibilityConditionStatusResult == true && currentAnswer.clientVisibilityCondition != null)) {
                    //check regex
                    if (currentAnswer.addressPostalCodeRegex.regex != null && currentAnswer.addressPostalCodeRegex.regexErrorString != null) {
                        // Runs only when both the regex and its error string are present, because
                        // callers later show regexErrorString as the message.
                        // matchesPostalCodeRegex also receives the answer.
                        validation = ErrorValidationUtils.matchesPostalCodeRegex(
                            currentAnswer.addressPostalCodeRegex.regex,
                            text,
                            currentAnswer
                        )
                    }
                }
            }
            return validation
        }


        /**
         * Method to set city error empty
         *
         * @param isCity when false, the city error answer is also removed
         */
        fun clearCityError(
                             aItem: AnswersItem,
                             isCity: Boolean,
                             questionnaireViewModel: QuestionnaireViewModel,
        ) {
            // A blank or missing city leaves any existing city error untouched. When isCity is
            // true, only the inline string on the answer is cleared and the view-model entry for
            // "city" stays.
            if (aItem.addressAnswer != null) {
                if (!aItem.addressAnswer!!.city.isNullOrBlank()) {
                    aItem.errorResponse.addressError.cityIdError = ""
                    if (!isCity) {
                        val question = aItem.clientItemsItem
                        removeFieldError(
                            "city",
                            aItem,
                            question,
                            ApplicationState.instance!!.getString(R.string.CITY),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                }
            }
        }


        /**
         * Method to set zipcode error empty
         *
         * @param isZipCode when false, the zipcode error answer is also removed
         */
        fun clearZipCodeError(
                                aItem: AnswersItem,
                                isZipCode: Boolean,
                                questionnaireViewModel: QuestionnaireViewModel
        ) {
            // A non-blank postal code that still fails isPostalCodeValid keeps its error. The
            // questionnaire response and its data are unwrapped with !! before the call, so both
            // must be loaded.
            if (aItem.addressAnswer != null) {
                if (!aItem.addressAnswer!!.postalCode.isNullOrBlank()
                        && isPostalCodeValid(
                        aItem.clientItemsItem,
                        questionnaireViewModel.getQuestionnaireResponse().value!!.data!!,
                        aItem.addressAnswer!!.postalCode,
                        aItem
                    )
                ) {
                    aItem.errorResponse.addressError.zipCodeIdError = ""
                    if (!isZipCode) {
                        val question = aItem.clientItemsItem
                        removeFieldError(
                            "zipcode",
                            aItem,
                            question,
                            ApplicationState.instance!!
                                .getString(R.string.ZIP_CODE_OR_POSTAL_CODE),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                }
            }
        }


        /**
         * Method to set country error empty
         *
         * @param isCountry when false, the country error answer is also removed
         */
        fun clearCountryError(
                               aItem: AnswersItem,
                               isCountry: Boolean,
                               questionnaireViewModel: QuestionnaireViewModel
        ) {
            if (aItem.addressAnswer != null) {
                // Checks countryCode, so a country counts as entered once a code is stored.
                if (!aItem.addressAnswer!!.countryCode.isNullOrBlank()) {
                    aItem.errorResponse.addressError.countryIdError = ""
                    if (!isCountry) {
                        val question = aItem.clientItemsItem
                        removeFieldError(
                            "country",
                            aItem,
                            question,
                            ApplicationState.instance!!.getString(R.string.COUNTRY),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                }
            }
        }


        /**
         * Method to set state error empty
         *
         * @param isState when false, the state error answer is also removed
         */
        fun clearStateError(
                             aItem: AnswersItem,
                             isState: Boolean,
                             questionnaireViewModel: QuestionnaireViewModel
        ) {
            if (aItem.addressAnswer != null) {
                // Follows the clearCityError pattern, keyed on the state value and the "state"
                // column.
                if (!aItem.addressAnswer!!.state.isNullOrBlank()) {
                    aItem.errorResponse.addressError.stateIdError = ""
                    if (!isState) {
                        val question = aItem.clientItemsItem
                        removeFieldError(
                            "state",
                            aItem,
                            question,
                            ApplicationState.instance!!.getString(R.string.STATE),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                }
            }
        }


        /**
         * Method to set street error empty
         *
         * @param isStreet when false, the street error answer is also removed
         */
        fun clearStreetError(
                               aItem: AnswersItem,
                               isStreet: Boolean,
                               questionnaireViewModel: QuestionnaireViewModel
        ) {
            if (aItem.addressAnswer != null) {
                // Follows the clearCityError pattern, keyed on the street value and the "street"
                // column.
                if (!aItem.addressAnswer!!.street.isNullOrBlank()) {
                    aItem.errorResponse.addressError.streetIdError = ""
                    if (!isStreet) {
                        val question = aItem.clientItemsItem
                        removeFieldError(
                            "street",
                            aItem,
                            question,
                            ApplicationState.instance!!.getString(R.string.STREET),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                }
            }
        }

        /**
         * @param questions
         * Error validation for City
         */
        fun validateCity(
                questions: ItemsItem,
                aItem: AnswersItem,
                isCity: Boolean,
                questionnaireViewModel: QuestionnaireViewModel,
                answerItemId: String,
        ) {
            // This is the existing AddressError object from the answer, changed in place and then
            // rewrapped. Strings already set for the other fields, such as streetIdError,
            // therefore survive this call.
            val addressError = aItem.errorResponse.addressError
            if (aItem.addressAnswer != null) {
                // A required error is raised only when the city is blank, the question is required
                // and the answer count is above zero. With a count of 0 and a blank city, neither
                // branch applies and nothing changes.
                if (aItem.addressAnswer!!.city.isNullOrBlank()
                    && questions.required == true
                    && questionnaireViewModel.getAnswerCountFlow().value > 0
                ) {
                    addressError.cityIdError = ApplicationState.instance!!
                        .getString(R.string.FIELD_REQUIRED)
                    // Replaces errorResponse with a wrapper around answerItemId, the
                    // FIELD_REQUIRED text and the same addressError.
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED),
                        addressError
                    )
                    // When isCity is true, only the inline strings are set. When false, a "city"
                    // entry is also registered, which raises the answer count by one.
                    if (!isCity) {
                        addFieldError(
                            "city",
                            aItem,
                            aItem.clientItemsItem,
                            ApplicationState.instance!!.getString(R.string.CITY),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    // Returning here keeps the clearing branch below from undoing the error just
                    // set.
                    return
                }
            }
            // Reached when the city is non-blank, or when it is blank but the required or count
            // condition failed; the inner check lets only the first case through.
            if (aItem.addressAnswer != null) {
                if (!aItem.addressAnswer!!.city.isNullOrBlank()) {
                    if (!isCity) {
                        removeFieldError(
                            "city",
                            aItem,
                            aItem.clientItemsItem,
                            ApplicationState.instance!!.getString(R.string.CITY),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    addressError.cityIdError = ""
                    // The rebuilt wrapper keeps FIELD_REQUIRED as its message while cityIdError is
                    // emptied. The other field strings in addressError keep their values.
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED),
                        addressError
                    )
                }
            }
        }


        /**
         * @param questions
         * Error validation for State
         */
        fun validateState(
                questions: ItemsItem,
                aItem: AnswersItem,
                isState: Boolean,
                questionnaireViewModel: QuestionnaireViewModel,
                answerItemId: String,
        ) {
            // Same flow as validateCity, using the state value, stateIdError and the "state"
            // column.
            val addressError = aItem.errorResponse.addressError
            if (aItem.addressAnswer != null) {
                if (aItem.addressAnswer!!.state.isNullOrBlank()
                    && questions.required == true && questionnaireViewModel.getAnswerCountFlow().value > 0
                ) {
                    addressError.stateIdError = ApplicationState.instance!!
                        .getString(R.string.FIELD_REQUIRED)
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED),
                        addressError
                    )
                    if (!isState) {
                        addFieldError(
                            "state",
                            aItem,
                            aItem.clientItemsItem,
                            ApplicationState.instance!!.getString(R.string.STATE),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    return
                }
            }
            if (aItem.addressAnswer != null) {
                if (!aItem.addressAnswer!!.state.isNullOrBlank()) {
                    if (!isState) {
                        removeFieldError(
                            "state",
                            aItem,
                            aItem.clientItemsItem,
                            ApplicationState.instance!!.getString(R.string.STATE),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    addressError.stateIdError = ""
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED),
                        addressError
                    )
                }
            }
        }


        /**
         * @param questions
         * Error validation for Street
         */
        fun validateStreet(
                questions: ItemsItem,
                aItem: AnswersItem,
                isStreet: Boolean,
                questionnaireViewModel: QuestionnaireViewModel,
                answerItemId: String,
        ) {
            // Same flow as validateCity, using the street value, streetIdError and the "street"
            // column.
            val addressError = aItem.errorResponse.addressError
            if (aItem.addressAnswer != null) {
                if (aItem.addressAnswer!!.street.isNullOrBlank() &&
                    questions.required == true && questionnaireViewModel.getAnswerCountFlow().value > 0
                ) {
                    addressError.streetIdError = ApplicationState.instance!!
                        .getString(R.string.FIELD_REQUIRED)
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED),
                        addressError
                    )
                    if (!isStreet) {
                        addFieldError(
                            "street",
                            aItem,
                            aItem.clientItemsItem,
                            ApplicationState.instance!!.getString(R.string.STREET),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    return
                }
            }
            if (aItem.addressAnswer != null) {
                if (!aItem.addressAnswer!!.street.isNullOrBlank()) {
                    if (!isStreet) {
                        removeFieldError(
                            "street",
                            aItem,
                            aItem.clientItemsItem,
                            ApplicationState.instance!!.getString(R.string.STREET),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    addressError.streetIdError = ""
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED),
                        addressError
                    )
                }
            }
        }


        /**
         * Method to set inline error messages according to the regex filters applied from client.
         *
         * @param text   User Input
         * @param currentAnswer Answer Item
         * @return QuestionnaireError
         */
        fun setInlineErrorValidationsForRegex(
                focusState: Boolean,
                questions: ItemsItem,
                qResponse:Response,
                text: String,
                currentAnswer: AnswersItem,
                eText: String,
                textCount: Int,
                eId: String,
                repeatable: Boolean,
                questionnaireViewModel: QuestionnaireViewModel
        ): QuestionnaireError {
            // errorId starts as the caller's eId and errorText as a single space. Each branch
            // below overwrites errorId, and only the regex-failure branch changes errorText.
            var errorId = eId
            var errorText = " "
            Logger.getInstance()
                .logDebug(
                    getTag(),
                    "setInlineErrorValidationsForRegex ******* " + questions.itemId + "  *****" + currentAnswer.addressAnswer
                )
            // A missing address or a blank stored postal code goes to the final else, which treats
            // the field as having no regex error.
            if (currentAnswer.addressAnswer != null && !currentAnswer.addressAnswer!!.postalCode.isNullOrBlank()) {
                val isValidated = isPostalCodeValid(questions, qResponse, text, currentAnswer)
                if (isValidated) {
                    // errorResponse.itemId is set to "0" only long enough to copy it into errorId,
                    // then set back to the answer's own itemId. Example: with itemId "q7" and a
                    // valid code, the method returns ("0", " ") and leaves errorResponse.itemId as
                    // "q7".
                    currentAnswer.errorResponse.itemId = "0"
                    errorId = currentAnswer.errorResponse.itemId
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    currentAnswer.errorResponse.addressError.zipCodeIdError = ""
                    // The view-model entry is removed only after focus is lost and only for
                    // non-repeatable answers. While the field is focused, only the inline state
                    // changes.
                    if (!focusState && !repeatable) {
                        removeFieldError(
                            "zipcode",
                            currentAnswer,
                            currentAnswer.clientItemsItem,
                            ApplicationState.instance!!
                                .getString(R.string.ZIP_CODE_OR_POSTAL_CODE),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                    ErrorValidationUtils.setRequiredError(currentAnswer)
                } else if (!isValidated) {
                    // With itemId "q7" and a failing code, the method returns ("q7",
                    // regexErrorString), and the same string becomes both errorString and
                    // zipCodeIdError.
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    errorId = currentAnswer.errorResponse.itemId
                    errorText = currentAnswer.addressPostalCodeRegex.regexErrorString
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    currentAnswer.errorResponse.errorString = errorText
                    currentAnswer.errorResponse.addressError.zipCodeIdError = errorText
                    // The entry is added whatever the focus state, but only for non-repeatable
                    // answers and only once the answer count is above zero. Adding it raises the
                    // count.
                    if (!repeatable && questionnaireViewModel.getAnswerCountFlow().value > 0) {
                        addFieldError(
                            "zipcode",
                            currentAnswer,
                            currentAnswer.clientItemsItem,
                            ApplicationState.instance!!
                                .getString(R.string.ZIP_CODE_OR_POSTAL_CODE),
                            questionnaireViewModel,
                            questionnaireViewModel.getAnswerCountFlow().value
                        )
                    }
                } else {
                    errorText = eText
                }
            } else {
                // With no postal code, errorId becomes "0" and the zip string is cleared.
                // errorResponse.itemId stays "0" while focused and becomes the answer's itemId
                // once focus is lost; no view-model entry is removed on this path.
                currentAnswer.errorResponse.itemId = "0"
                errorId = currentAnswer.errorResponse.itemId
                currentAnswer.errorResponse.addressError.zipCodeIdError = ""
                if (!focusState) {
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                }
                ErrorValidationUtils.setRequiredError(currentAnswer)
            }
            // Only the id and text are returned; the address field strings stay on
            // currentAnswer.errorResponse.
            return QuestionnaireError(errorId, errorText)
        }


        /**
         * Validates the address answer, records the field errors on the answer and the view model
         * and returns eIndex.
         */
        fun validate(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {

            // A fresh AddressError; the branches fill its fields and wrap it into the answer's
            // errorResponse.
            var error = AddressError()

            // Required questions go through three cases (no address, some fields blank, all
            // filled) and then a regex check. Non-required questions are handled by the else-if
            // chain below.
            if (aItem.clientItemsItem.required != null && aItem.clientItemsItem.required ==true){


                //Required
                if(aItem.addressAnswer == null){

                    // With no address at all, all five field strings get the FIELD_REQUIRED text,
                    // or "" if ApplicationState.instance is null.
                    error = AddressError(ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "",
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "",
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "",
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "",
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "")
                    val q = QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                    aItem.errorResponse =  q
                    // A non-repeatable answer gets five view-model entries, one per column, and
                    // each addFieldError raises the answer count, so the count grows by 5.
                    if(!repeatable){
                        addFieldError("street", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.STREET) ?: "", questionnaireViewModel, eIndex)
                        addFieldError("city", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.CITY) ?: "", questionnaireViewModel, eIndex)
                        addFieldError("state", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.STATE) ?: "", questionnaireViewModel, eIndex)
                        addFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.ZIP_CODE_OR_POSTAL_CODE) ?: "", questionnaireViewModel, eIndex)
                        addFieldError("country", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.COUNTRY) ?: "", questionnaireViewModel, eIndex)
                    }
                    // Repeatable answers record the error through the view model's
                    // setRequiredError and setRepeatableErrorIf instead of per-field entries.
                    if (repeatable) {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(aItem , true , true)
                    }

                }else if(aItem.addressAnswer != null &&
                    (aItem.addressAnswer!!.street.isNullOrBlank() ||
                            aItem.addressAnswer!!.city.isNullOrBlank() ||
                            aItem.addressAnswer!!.state.isNullOrBlank() ||
                            aItem.addressAnswer!!.postalCode.isNullOrBlank() ||
                            aItem.addressAnswer!!.countryCode.isNullOrBlank())){
                    // Each blank field sets its string and adds an entry, and each filled field
                    // has its entry removed. Example: city blank and the rest filled adds "city",
                    // raises the count by one, and removes "street", "state" and "country".
                    if(aItem.addressAnswer!!.street.isNullOrBlank()){
                        error.streetIdError = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        // errorResponse is rebuilt after each blank field, but every wrapper holds
                        // the same error object, so the wrapper built at the end carries all field
                        // strings set here.
                        aItem.errorResponse =  QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                        if(!repeatable){
                            addFieldError("street", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.STREET), questionnaireViewModel, eIndex)
                        }
                    }
                    else if(!repeatable){
                        removeFieldError("street", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.STREET), questionnaireViewModel, eIndex)
                    }

                    if(aItem.addressAnswer!!.city.isNullOrBlank()){
                        error.cityIdError = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        aItem.errorResponse =  QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                        if(!repeatable){
                            addFieldError("city", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.CITY), questionnaireViewModel, eIndex)
                        }
                    }
                    else if(!repeatable){
                        removeFieldError("city", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.CITY), questionnaireViewModel, eIndex)
                    }

                    if(aItem.addressAnswer!!.postalCode.isNullOrBlank()){
                        error.zipCodeIdError = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        aItem.errorResponse =  QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                        if(!repeatable){
                            addFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.ZIP_CODE_OR_POSTAL_CODE), questionnaireViewModel, eIndex)
                        }
                    }
                    else if (!aItem.addressAnswer!!.postalCode.isNullOrBlank() && !isPostalCodeValid(aItem.clientItemsItem, questionnaireViewModel.getQuestionnaireResponse().value!!.data!!, aItem.addressAnswer!!.postalCode, aItem)){
                        if(!repeatable){
                            removeFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.ZIP_CODE_OR_POSTAL_CODE), questionnaireViewModel, eIndex)
                        }
                    }

                    if(aItem.addressAnswer!!.state.isNullOrBlank()){
                        error.stateIdError = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        aItem.errorResponse =  QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                        if(!repeatable){
                            addFieldError("state", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.STATE), questionnaireViewModel, eIndex)
                        }
                    }
                    else if(!repeatable){
                        removeFieldError("state", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.STATE), questionnaireViewModel, eIndex)
                    }

                    if(aItem.addressAnswer!!.countryCode.isNullOrBlank()){
                        error.countryIdError = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        aItem.errorResponse =  QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                        if(!repeatable){
                            addFieldError("country", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.COUNTRY), questionnaireViewModel, eIndex)
                        }
                    }
                    else if(!repeatable){
                        removeFieldError("country", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.COUNTRY), questionnaireViewModel, eIndex)
                    }

                    // The final wrapper for this case holds every blank-field string set above.
                    val q = QuestionnaireError(answerItemId, ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "", error)
                    aItem.errorResponse =  q
                    aItem.errorResponse.addressError = error
                    if (repeatable) {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        aItem.errorResponse.addressError =  error
                        questionnaireViewModel.setRepeatableErrorIf(aItem , true , true)
                    }

                }
                else{
                    // When all five fields are filled, the errors are reset and
                    // errorResponse.itemId is set to "0", the same value the inline regex path
                    // uses for the valid case.
                    error = AddressError()
                    val q = QuestionnaireError(answerItemId, "", error)
                    aItem.errorResponse =  q
                    aItem.errorResponse.itemId =  "0"
                }

                // Runs after any of the three required cases; a missing address skips it. Example:
                // all fields filled with a failing code replaces the cleared error with
                // zipCodeIdError = regexErrorString and the FIELD_REQUIRED message.
                if(aItem.addressAnswer != null && !aItem.addressAnswer!!.postalCode.isNullOrBlank() &&
                    !isPostalCodeValid(aItem.clientItemsItem, questionnaireViewModel.getQuestionnaireResponse().value!!.data!!, aItem.addressAnswer!!.postalCode, aItem)){
                    aItem.errorResponse.addressError = error
                    error.zipCodeIdError = aItem.addressPostalCodeRegex.regexErrorString
                    val q = QuestionnaireError(answerItemId, ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED), error)
                    aItem.errorResponse =  q
                    if(!repeatable){
                        addFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.ZIP_CODE_OR_POSTAL_CODE), questionnaireViewModel, eIndex)
                    }
                    if(repeatable)
                    {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        aItem.errorResponse.addressError =  error
                        questionnaireViewModel.setRepeatableErrorIf(aItem , true , true)
                    }
                    // The early return keeps the valid-code removal below from running.
                    return eIndex
                }

                // A non-repeatable answer with a valid, non-blank code has its "zipcode" entry
                // removed.
                if(aItem.addressAnswer != null && !aItem.addressAnswer!!.postalCode.isNullOrBlank() &&
                    isPostalCodeValid(aItem.clientItemsItem, questionnaireViewModel.getQuestionnaireResponse().value!!.data!!, aItem.addressAnswer!!.postalCode, aItem) && !repeatable){
                    removeFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.ZIP_CODE_OR_POSTAL_CODE), questionnaireViewModel, eIndex)
                }

            }
            else if((aItem.clientItemsItem.required == null || aItem.clientItemsItem.required == false) &&
                aItem.addressAnswer != null &&
                !aItem.addressAnswer!!.postalCode.isNullOrBlank() &&
                !aItem.addressAnswer!!.countryCode.isNullOrBlank() &&
                !isPostalCodeValid(aItem.clientItemsItem, questionnaireViewModel.getQuestionnaireResponse().value!!.data!!, aItem.addressAnswer!!.postalCode, aItem)){
                //check if repeatable/normal
                aItem.errorResponse.addressError = error
                // In a non-required question with both postal code and country filled, only a
                // failing postal code produces an error, and only the zip string is set.
                error.zipCodeIdError = aItem.addressPostalCodeRegex.regexErrorString
                val q = QuestionnaireError(answerItemId, ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED), error)
                aItem.errorResponse =  q
                if(!repeatable){
                    addFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.ZIP_CODE_OR_POSTAL_CODE), questionnaireViewModel, eIndex)
                }
                if(repeatable)
                {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                    aItem.errorResponse.addressError =  error
                    questionnaireViewModel.setRepeatableErrorIf(aItem , true , true)
                }
            }
            else if((aItem.clientItemsItem.required == null || aItem.clientItemsItem.required == false) &&
                aItem.addressAnswer != null &&
                !aItem.addressAnswer!!.postalCode.isNullOrBlank() &&
                aItem.addressAnswer!!.countryCode.isNullOrBlank()){
                // The country error is written to the fresh error object, which the new
                // errorResponse then wraps.
                error.countryIdError = ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
                // A non-required question with a postal code but no country gets a country error,
                // and the regex is not checked on this path. Example: postal "12345" with a blank
                // countryCode adds a "country" entry whatever the regex result.
                val q = QuestionnaireError(answerItemId, ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED), error)
                aItem.errorResponse =  q
                if(!repeatable){
                    addFieldError("country", aItem, aItem.clientItemsItem, ApplicationState.instance!!.getString(R.string.COUNTRY), questionnaireViewModel, eIndex)
                }
                if(repeatable)
                {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                    aItem.errorResponse.addressError =  error
                    questionnaireViewModel.setRepeatableErrorIf(aItem , true , true)
                }

            }
            else if((aItem.clientItemsItem.required == null || aItem.clientItemsItem.required == false) &&
                aItem.addressAnswer != null &&
                (aItem.addressAnswer!!.postalCode.isNullOrBlank())){
                // For a blank postal code in a non-required question, only the "zipcode" entry is
                // removed; errorResponse is not rewritten, so earlier field strings remain on the
                // answer.
                if(!repeatable){
                    removeFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.ZIP_CODE_OR_POSTAL_CODE) ?: "", questionnaireViewModel, eIndex)
                }
            }
            else{
                // This covers the remaining cases, such as a non-required question with no
                // addressAnswer or with a valid postal code and country. In those cases all errors
                // are cleared, with the entries the branches above counted, and itemId is set to "0".
                error = AddressError()
                val q = QuestionnaireError(answerItemId, "", error)
                aItem.errorResponse =  q
                aItem.errorResponse.itemId =  "0"
                // Both the "zipcode" and "country" entries are removed, the two columns the
                // non-required branches above can add.
                if(!repeatable){
                    removeFieldError("zipcode", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.ZIP_CODE_OR_POSTAL_CODE) ?: "", questionnaireViewModel, eIndex)
                    removeFieldError("country", aItem, aItem.clientItemsItem, ApplicationState.instance?.getString(R.string.COUNTRY) ?: "", questionnaireViewModel, eIndex)
                }
            }


            // eIndex is returned unchanged on every path, including the early return in the regex
            // branch.
            return eIndex
        }

    }
}
