/*
 * Checks the fields of a composite address answer (a street part and a PO box part) for required
 * values and pattern matches, and records the results both on the answer and in a view model's
 * error list. validateAnswerItems is the main pass: it walks each field, at the top level or one
 * group deep, and sends blank required fields through reportRequiredError and validateAddressField
 * to setFieldError. In the same pass it clears errors for filled fields, then runs applyItemErrors
 * and validateItem to pattern-check the filled ones. validateAddressAnswer handles a single edited
 * field, and resetRegionParameters clears region data and postal patterns when a country id is
 * given. All state lives in the companion object, including a view model that attachViewModel must
 * set before any method that reads qModel runs.
 */
package questionnaire.validation

import app.logging.Logger
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.ErrorValidationUtils
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExtendedAddressErrorResponse
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.PostalCodeRegexValues
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import java.util.regex.Pattern

/**
 * Holds no instance state; every entry point is a companion function, so callers use the class
 * name directly.
 */
class ExtendedAddressErrorValidationUtils {
    companion object {
        /**
         * Used only as the log tag in resetRegexValuesForPostalCode.
         */
        private val tag: String = ExtendedAddressErrorValidationUtils::class.java.getSimpleName()
        /**
         * Decides whether a blank field, which its caller has already judged required, is added to
         * the error list, based on its itemId and on sibling country values. Each setFieldError
         * call is given the current answerCountFlow value as its base, so the counter rises by one
         * per flagged field.
         */
        fun validateAddressField(answerItemId : String, aItem: AnswersItem, questionnaireViewModel : QuestionnaireViewModel,
            errorCount: Int, ques: ItemsItem, repeatable: Boolean) {
            // Street region and postal code. A region field takes this branch only when the region
            // parameters map has entries. A region field with an empty map falls through to the
            // last branch, where its id is excluded, so it raises nothing.
            if((ques.itemId.equals("regionCode") && aItem.sapRegionParameters.isNotEmpty()) ||
                ques.itemId.equals( "streetPostalCode")) {
                // With a street country chosen, a blank region or postal code reaching here is
                // always flagged, and the question label is stored as mappedLabel.
                if (!aItem.extendedAddressAnswer.default.countryCode.isNullOrBlank()) {
                    aItem.mappedLabel = ques.label

                    val errorString = ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                    setFieldError(
                        questionnaireViewModel,
                        aItem,
                        ques,
                        questionnaireViewModel.getAnswerCountFlow().value,
                        errorString,
                        repeatable
                    )

                } else {
                    // With no country, only the postal code is flagged, and only if its stored
                    // answer is blank too; a blank region with no country raises nothing. Example:
                    // with countryCode and streetPostalCode both blank, itemId streetPostalCode
                    // gives an error, while itemId regionCode gives none.
                    if (aItem.extendedAddressAnswer.default.countryCode.isNullOrBlank()
                        && aItem.extendedAddressAnswer.default.streetPostalCode.isNullOrBlank()
                        && !(ques.itemId.equals("regionCode"))
                    ) {
                        aItem.mappedLabel = ques.label
                        val errorString = ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                        setFieldError(
                            questionnaireViewModel,
                            aItem,
                            ques,
                            questionnaireViewModel.getAnswerCountFlow().value,
                            errorString,
                            repeatable
                        )
                    }
                }
            } else if ((ques.itemId.equals("poBoxDeviatingRegionCode") &&
                        aItem.poSapRegionParameters.isNotEmpty())
                || ques.itemId.equals("poBoxPostalCode")) {

                // PO box region (when the PO box region map has entries) and PO box postal code
                // are flagged only once a PO box country has been chosen; without one, a blank PO
                // box postal code is not an error.
                if (!aItem.extendedAddressAnswer.default.poBoxDeviatingCountryCode.isNullOrBlank()) {
                    aItem.mappedLabel = ques.label
                    val errorString = ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                    setFieldError(
                        questionnaireViewModel,
                        aItem,
                        ques,
                        questionnaireViewModel.getAnswerCountFlow().value,
                        errorString,
                        repeatable
                    )
                }
            } else {
                // A required country code, or a PO box country code whose postal and region codes are filled, is flagged with its label
                if ((ques.itemId.equals("countryCode") && ( aItem.clientItemsItem.required == true)) ||
                    (ques.itemId.equals("poBoxDeviatingCountryCode") &&
                            !aItem.extendedAddressAnswer.default.poBoxPostalCode.isNullOrBlank() &&
                            !aItem.extendedAddressAnswer.default.poBoxDeviatingRegionCode.isNullOrBlank())) {

                    aItem.mappedLabel = ques.label

                    val errorString = ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                    setFieldError(
                        questionnaireViewModel,
                        aItem,
                        ques,
                        questionnaireViewModel.getAnswerCountFlow().value,
                        errorString,
                        repeatable
                    )
                } else {
                    // Any field outside the six address ids handled above is flagged
                    // unconditionally, but unlike the other branches it keeps whatever mappedLabel
                    // the answer already had. The six ids that reach this point raise nothing, for
                    // example countryCode on an optional address, or a PO box country whose postal
                    // or region code is blank.
                    if(!ques.itemId.equals("regionCode") && !ques.itemId.equals("streetPostalCode")
                        && !ques.itemId.equals("poBoxDeviatingRegionCode") && !ques.itemId.equals("poBoxPostalCode")
                        && !ques.itemId.equals("poBoxDeviatingCountryCode") && !ques.itemId.equals("countryCode")) {
                        val errorString = ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                        setFieldError(
                            questionnaireViewModel,
                            aItem,
                            ques,
                            questionnaireViewModel.getAnswerCountFlow().value,
                            errorString,
                            repeatable
                        )
                    }
                }

            }
        }

        /**
         * Every blank-required case in validateAnswerItems comes through here. The field's own
         * attribute error text is set to the required message after validateAddressField returns,
         * even where that method added no list error, such as a blank region with no country.
         */
        fun reportRequiredError(answerItemId : String, aItem: AnswersItem, questionnaireViewModel : QuestionnaireViewModel,
                                errorCount: Int, ques: ItemsItem, repeatable : Boolean) {
            validateAddressField(answerItemId, aItem, questionnaireViewModel, errorCount, ques, repeatable)
            AddressFieldAccess.setAttributeError(ques.itemId!!, aItem,
                ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED))
        }

        /**
         * Tells whether anything has been entered in the address, scanning fields at the top level
         * and one group deep and returning at the first non-blank value. poBoxIDVisibleIndicator
         * counts only when its value is not "false", so an address whose only value is that
         * indicator set to "false" reports no answer, while "true" reports one. A null items list,
         * or one that is not an ArrayList, throws on the cast.
         */
        fun hasAnswerValue(aItem: AnswersItem): Boolean {
            for ( item in aItem.clientItemsItem.items as ArrayList<ItemsItem>) {
                if (item.answerType != null) {
                    val regexComponent =  AddressFieldAccess.getAttributeValue(
                        item.itemId!!,
                        aItem
                    )

                    if (!regexComponent.isNullOrBlank()) {
                        if(!item.itemId.equals("poBoxIDVisibleIndicator")) {
                            return true
                        } else {
                            if(regexComponent != "false") {

                                return true
                            }
                        }
                    }
                } else {
                    // Entries without an answerType are treated as groups; their items are
                    // scanned, but no deeper groups inside them.
                    for( subItem in item.items as ArrayList<ItemsItem>) {
                        val regexComponent = AddressFieldAccess.getAttributeValue(
                                subItem.itemId!!,
                        aItem
                        )
                        if (!regexComponent.isNullOrBlank() ) {
                            if(!subItem.itemId.equals("poBoxIDVisibleIndicator")) {
                                return true
                            } else {
                                if(regexComponent != "false") {
                                    return true
                                }
                            }

                        }
                    }
                }
            }
            return false
        }

        /**
         * Full required-field pass over one address answer. hasValue is computed once before the
         * loop from the stored values, so it reflects the whole address rather than only the
         * fields seen so far. Returns eIndex unchanged; the running error count lives in
         * answerCountFlow instead. qModel must have been attached first, since the tail of the
         * method reads it.
         */
        fun validateAnswerItems(
            answerItemId:String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            submitCheck :Boolean = true,
            repeatable: Boolean
        ): Int {
            // Resetting the extended error response first keeps errors from an earlier pass out of
            // this one.
            aItem.extendedAddressErrorResponse = ExtendedAddressErrorResponse()
            val questionList = aItem.clientItemsItem.items as ArrayList<ItemsItem>
            val hasValue = hasAnswerValue(aItem)
            for (ques in questionList) {
                if (ques.answerType != null) {
                    val atValue = AddressFieldAccess.getAttributeValue( ques.itemId!!, aItem)
                        // Required address: a blank field marked required is always reported. A
                        // blank optional field is reported only for the address ids listed below,
                        // and validateAddressField then makes the final call on those.
                        if (atValue.isNullOrBlank() && aItem.clientItemsItem.required == true) {
                            if (ques.required == true) {
                                reportRequiredError(answerItemId, aItem, questionnaireViewModel, eIndex, ques, repeatable)
                            } else if (ques.required == null || ques.required == false) {
                                // Optional ids still sent on: regionCode, streetPostalCode and
                                // countryCode always; PO box region and postal code only when a PO
                                // box country is set; the PO box country only when both PO box
                                // postal and region codes are set. Example: in a required address
                                // with the PO box country blank and the PO box postal and region
                                // codes filled, the PO box country is reported.
                                if (ques.itemId.equals("regionCode") || ((ques.itemId.equals("poBoxDeviatingRegionCode") &&
                                            !aItem.extendedAddressAnswer.default.poBoxDeviatingCountryCode.isNullOrBlank())) ||
                                            (ques.itemId.equals("poBoxPostalCode") &&
                                                    !aItem.extendedAddressAnswer.default.poBoxDeviatingCountryCode.isNullOrBlank())
                                    || (ques.itemId.equals("poBoxDeviatingCountryCode") &&
                                            !aItem.extendedAddressAnswer.default.poBoxPostalCode.isNullOrBlank() &&
                                            !aItem.extendedAddressAnswer.default.poBoxDeviatingRegionCode.isNullOrBlank()) || ques.itemId.equals("streetPostalCode")
                                || ques.itemId.equals("countryCode")) {
                                    reportRequiredError(answerItemId, aItem, questionnaireViewModel, eIndex, ques, repeatable)
                                }
                            }
                        } else if (atValue.isNullOrBlank() && aItem.clientItemsItem.required != true) {
                            if (ques.required == true && hasValue) {
                                reportRequiredError(answerItemId, aItem, questionnaireViewModel, eIndex, ques, repeatable)
                            }
                        } else if (!(atValue.isNullOrBlank())) {
                            // A non-blank value goes through removeRequiredError in the view model.
                            questionnaireViewModel.removeRequiredError(ques, aItem)
                        }

                } else {
                    // Groups get the same three-way check, one level deep, with the subItem passed
                    // on so that errors attach to the nested field. Subitems without an answerType
                    // are skipped.
                    for ( subItem in ques.items as ArrayList<ItemsItem>) {
                        if (subItem.answerType != null) {
                            val atValue = AddressFieldAccess.getAttributeValue(
                                subItem.itemId!!,
                                 aItem
                            )

                                if (atValue.isNullOrBlank() &&
                                    aItem.clientItemsItem.required != null &&
                                    (aItem.clientItemsItem.required == true)
                                ) {
                                    if (subItem.required == true) {
                                        reportRequiredError(answerItemId, aItem, questionnaireViewModel, eIndex, subItem, repeatable)
                                    } else if (subItem.required == null || subItem.required == false) {
                                        if (subItem.itemId.equals("regionCode") || (subItem.itemId.equals(
                                                "poBoxDeviatingRegionCode"
                                            ) &&
                                                    !aItem.extendedAddressAnswer.default.poBoxDeviatingCountryCode.isNullOrBlank()
                                                    ) || (subItem.itemId.equals(
                                                "poBoxPostalCode"
                                            ) &&
                                                    !aItem.extendedAddressAnswer.default.poBoxDeviatingCountryCode.isNullOrBlank()
                                                    ) || (subItem.itemId.equals(
                                                "poBoxDeviatingCountryCode"
                                            ) &&
                                                    !aItem.extendedAddressAnswer.default.poBoxPostalCode.isNullOrBlank() &&
                                                    !aItem.extendedAddressAnswer.default.poBoxDeviatingRegionCode.isNullOrBlank()) ||
                                            subItem.itemId.equals("streetPostalCode")|| subItem.itemId.equals("countryCode") ) {
                                            reportRequiredError(answerItemId, aItem, questionnaireViewModel, eIndex, subItem, repeatable)
                                        }
                                    }
                                } else if (atValue.isNullOrBlank() &&
                                    (aItem.clientItemsItem.required == null || (aItem.clientItemsItem.required == false))) {
                                    if (subItem.required == true && hasValue) {
                                        reportRequiredError(answerItemId, aItem, questionnaireViewModel, eIndex, subItem, repeatable)
                                    }
                                }
                            else if (!(atValue.isNullOrBlank())) {
                                questionnaireViewModel.removeRequiredError(subItem, aItem)
                            }
                        }
                    }
                }

            }
            // Pattern checks run after the required checks and only on non-blank fields, so one
            // field cannot receive both a required error and a pattern error in the same pass.
            applyItemErrors(aItem, questionnaireViewModel, eIndex, answerItemId, repeatable)
            // The error list is sorted and refreshed only when at least one error is counted, some
            // answers are visible and submitCheck is false, as revalidateAnswer passes it. With
            // the default of true, the list is left untouched here.
            if (qModel.getAnswerCountFlow().value > 0) {
                if (qModel.getVisibleAnswers().size > 0) {
                    if (!submitCheck) {
                        qModel.sortErrorList()
                        qModel.updateErrorList()
                    }
                }
            }
            return eIndex
        }

        /**
         * Returns false only for a failed match; every case that skips the check counts as a pass.
         * The check runs only when the text is non-blank, the answer's errorResponse has an
         * itemId, and the visibility result is either unset or true with a visibility condition
         * present.
         */
        fun validateAgainstPattern(questions:ItemsItem,  text:String?,
                                   currentAnswer: AnswersItem):Boolean {
            if ((!text.isNullOrBlank()) &&
            (currentAnswer.errorResponse.itemId != null) &&
            ((currentAnswer.clientVisibilityConditionStatusResult == null)||
                (currentAnswer.clientVisibilityConditionStatusResult == true
                        && currentAnswer.clientVisibilityCondition != null)))  {
                // Postal codes take their regex from the answer's street or PO box regex values
                // rather than from the question, and only when both regex and zipFormat are
                // non-blank. Otherwise regexComponent stays empty, and matchesRegex passes the
                // text.
                if (questions.itemId.equals("streetPostalCode") || questions.itemId.equals("poBoxPostalCode")) {
                    var regexComponent =""

                    if(questions.itemId.equals("streetPostalCode")){
                        if (!currentAnswer.postalCodeRegexValues.regex.isNullOrBlank() &&
                            !currentAnswer.postalCodeRegexValues.zipFormat.isNullOrBlank()) {
                            regexComponent = currentAnswer.postalCodeRegexValues.regex.toString()
                            val regexText = currentAnswer.postalCodeRegexValues.zipFormat
                        }
                    } else if(questions.itemId.equals("poBoxPostalCode")){
                        if (!currentAnswer.pOPostalCodeRegexValues.regex.isNullOrBlank() &&
                            !currentAnswer.pOPostalCodeRegexValues.zipFormat.isNullOrBlank()) {
                            regexComponent = currentAnswer.pOPostalCodeRegexValues.regex.toString()
                            val regexText = currentAnswer.pOPostalCodeRegexValues.zipFormat
                        }
                    }

                    return matchesRegex(regexComponent, text, questions)
                }
                else if(questions.validationPattern != null && questions.validationPatternError != null)  {

                    // Other fields are checked only when both a pattern and its error text are
                    // non-null. The blank strings set by resetRegexValuesForPostalCode are
                    // non-null, so they reach matchesRegex, which passes any text against a blank
                    // pattern.
                    return matchesRegex(questions.validationPattern.toString(), text, questions)
                }
                else{
                    return true
                }
            }
            else {
                return true
            }
        }

        /**
         * Whole-string match through matcher().matches(), not a search: with the pattern \d{5},
         * "12345" passes while "1234" and "123456" fail. A blank pattern or a blank answer passes.
         * The pattern is compiled on each call, and an invalid pattern throws
         * PatternSyntaxException to the caller.
         */
        fun matchesRegex(regex: String?, aItemUpdatedAnswer: String, question: ItemsItem): Boolean {
            if (regex.isNullOrBlank() || aItemUpdatedAnswer.isBlank()) return true
            val p = Pattern.compile(regex)
            val m = p.matcher(aItemUpdatedAnswer)
            return m.matches()
        }


        /**
         * Runs validateItem on every field at the top level and one group deep, in question order;
         * each failed pattern raises answerCountFlow by one.
         */
        fun applyItemErrors(aItem: AnswersItem, questionnaireViewModel : QuestionnaireViewModel, errorCount: Int,
            answerItemId : String, repeatable: Boolean) {

            for (ques in aItem.clientItemsItem.items as ArrayList<ItemsItem>) {
                    if (ques.answerType != null) {
                        validateItem(aItem, questionnaireViewModel, errorCount, answerItemId, ques, repeatable)
                    } else {
                        for (subItem in ques.items as ArrayList<ItemsItem>) {
                            validateItem(aItem, questionnaireViewModel, errorCount, answerItemId, subItem, repeatable)
                        }
                    }

            }
        }

        /**
         * Re-runs the whole address check after one field changes. createErrorAnswer builds the
         * entry for the edited field, so removeErrorByLabel can drop its old list error before
         * validateAnswerItems runs with submitCheck false, which sorts and refreshes the list
         * afterwards. When answerCountFlow is zero or no answers are visible, nothing is removed
         * or revalidated.
         */
        fun revalidateAnswer(answerItemId : String, aItem: AnswersItem, questionnaireViewModel : QuestionnaireViewModel,
                             errorCount: Int, repeatable: Boolean, questions: ItemsItem) {
            val currentAnswer = questionnaireViewModel.createErrorAnswer(aItem.itemId!!,
                questions.itemId!!, aItem, questions)
            if (qModel.getAnswerCountFlow().value > 0 ) {
                if (qModel.getVisibleAnswers().size > 0) {
                    questionnaireViewModel.removeErrorByLabel(currentAnswer)
                    validateAnswerItems(answerItemId, aItem, questionnaireViewModel,
                        questionnaireViewModel.getAnswerCountFlow().value, false, repeatable)
                }
            }
        }

        /**
         * Acts only when attributeId is one of the two country ids, compared ignoring case, so
         * "COUNTRYCODE" also matches. The street country empties the region parameters and resets
         * the street postal patterns; the PO box country does the same for the PO box side. Any
         * other attributeId changes nothing.
         */
        fun resetRegionParameters(aItem: AnswersItem, parentQuestion:ItemsItem, attributeId : String, z : Boolean) {
               if(attributeId.equals("countryCode", true)) {
                aItem.sapRegionParameters = linkedMapOf()
                resetRegexValuesForPostalCode(parentQuestion, "streetPostalCode", aItem, false)
            } else if(attributeId.equals("poBoxDeviatingCountryCode", true)) {
                aItem.poSapRegionParameters = linkedMapOf()
                resetRegexValuesForPostalCode(parentQuestion, "poBoxPostalCode", aItem, true)
            }
        }


        /**
         * isPoBox selects which regex value set is cleared (true: PO box, false: street). The patterns
         * are blanked on the matching field, searched one group deep. ques.items must not be null.
         */
        private fun resetRegexValuesForPostalCode(
            ques: ItemsItem,
            attributeId: String,
            aItem: AnswersItem, isPoBox: Boolean,
        ) {
            // The answer's regex value set is replaced with a new instance before the question
            // fields are touched, so validateAgainstPattern no longer sees the previous values.
            if (isPoBox) {
                aItem.pOPostalCodeRegexValues = PostalCodeRegexValues()
            } else {
                aItem.postalCodeRegexValues = PostalCodeRegexValues()
            }

            for (subItem1 in ques.items!!) {
                if (subItem1.answerType == null) {
                    // Nested group items are unwrapped with !!, so a group entry with null items
                    // throws.
                    for (subItem2 in subItem1.items!!) {
                        if (subItem2.itemId.equals(attributeId)) {
                            subItem2.validationPattern = ""
                            subItem2.validationPatternError = ""

                            Logger.getInstance().logDebug(
                                tag, " resetRegexValuesForPostalCode()" +
                                        "  - question - subItem.validationPattern" +
                                        " -  ************************ " + subItem2.validationPattern +
                                        "****** for attribute *****" + attributeId
                            )

                            Logger.getInstance().logDebug(
                                tag, " resetRegexValuesForPostalCode()" +
                                        "  - question - subItem.validationPatternError" +
                                        " -  ************************ " +
                                        subItem2.validationPatternError +
                                        "****** for attribute *****" + attributeId
                            )
                        }
                    }
                } else if (subItem1.itemId.equals(attributeId)) {
                    subItem1.validationPattern = ""
                    subItem1.validationPatternError = ""
                    Logger.getInstance().logDebug(
                        tag, " resetRegexValuesForPostalCode()" +
                                "  - question - subItem.validationPattern" +
                                " -  ************************ " + subItem1.validationPattern +
                                "****** for attribute *****" + attributeId
                    )

                    Logger.getInstance().logDebug(
                        tag, " resetRegexValuesForPostalCode()" +
                                "  - question - subItem.validationPatternError" +
                                " -  ************************ " +
                                subItem1.validationPatternError +
                                "****** for attribute *****" + attributeId
                    )
                }
            }
        }

        /**
         * View model shared by every call on the companion. It is lateinit, so reading it before
         * attachViewModel throws UninitializedPropertyAccessException. Several methods take a
         * questionnaireViewModel argument yet still read this field.
         */
        private lateinit var qModel : QuestionnaireViewModel

        /**
         * Records one required error. The counter becomes errorCount plus one, so a caller passing
         * the current answerCountFlow value of 2 leaves it at 3. The entry is built by
         * createErrorAnswer with the given text. Non-repeatable answers add or replace it in the
         * list, while repeatable ones instead mark the answer through setRequiredError and
         * setRepeatableErrorIf.
         */
        fun setFieldError(
            questionnaireViewModel: QuestionnaireViewModel, aItem: AnswersItem, bItem:ItemsItem,
            errorCount: Int, errorText:String, repeatable : Boolean
        ) {
            var errCnt = errorCount + 1
            questionnaireViewModel.getAnswerCountFlow().value = errCnt
            val currentAnswer = questionnaireViewModel.createErrorAnswer(aItem.itemId!!,
                bItem.itemId!!, aItem, bItem)

            currentAnswer.errorResponse = QuestionnaireError(aItem.itemId!!, errorText)

            if (!repeatable) {
                questionnaireViewModel.addOrReplaceError(currentAnswer)
            }

            //For overall error item
            if (aItem.clientItemsItem.items != null) {
                // Only top-level questions are searched here, by itemId; a nested field gets its
                // error only through the bItem assignment at the end.
                for (ques in aItem.clientItemsItem.items!!) {
                    if (ques.itemId != null && ques.itemId.equals(bItem.itemId)) {
                        ques.errorResponse.itemId = aItem.itemId!!
                        ques.errorResponse.errorString = errorText

                    }
                }

            }
          if(repeatable) {
                questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                questionnaireViewModel.setRepeatableErrorIf(aItem, true,
                    true
                )
            }

            bItem.errorResponse.itemId = aItem.itemId!!
            bItem.errorResponse.errorString = errorText

        }

        /**
         * Handles an edit on the required path. The answer is updated first, then the field's list
         * entry is rebuilt with the required message and removed from the list when the new text
         * is non-blank. Blank text leaves the list as it is, and the field's attribute error is
         * cleared in both cases. The returned error always carries the required message, whatever
         * the text. Reads qModel, so attachViewModel must have run.
         */
        fun requireField(
            questions: ItemsItem, qResponse: Response, text: String,
            currentAnswer: AnswersItem, eText: String, textCount: Int, eId: String
        ): QuestionnaireError? {
            QuestionnaireHolder.updateAnswerForType(
                questions,
                questions.itemId!!, text, currentAnswer
            )
            currentAnswer.errorResponse.itemId = "0"

            val currentAnswerCF = qModel.createErrorAnswer(currentAnswer.itemId!!,
                questions.itemId!!, currentAnswer, questions)
            currentAnswerCF.errorResponse.itemId = currentAnswer.itemId!!
            currentAnswerCF.errorResponse.errorString = ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)

            if(!text.isBlank()) {
                qModel.removeErrorByLabel(currentAnswerCF)
            }

            AddressFieldAccess.setAttributeError(questions.itemId!!, currentAnswer, ""  )

            return QuestionnaireError("0", ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED))
        }

        /**
         * Forwards every argument to validateAddressAnswer unchanged.
         */
        fun validateAddress(
            questions: ItemsItem, qResponse: Response, text: String, currentAnswer: AnswersItem,
            eText: String, textCount: Int, eId: String,
        ): QuestionnaireError? {

            return validateAddressAnswer(
                questions, qResponse, text,
                currentAnswer, eText, textCount, eId
            )
        }

        /**
         * Handles a single edited field. The answer is updated before the pattern check, so the
         * check and any observers see the new text. On a failed match the field gets a pattern
         * message; on a pass its list error is removed and its attribute error cleared. Both paths
         * publish the answer through getUpdatedAnswerLiveData, and the returned error always has
         * eId and empty text. Reads qModel.
         */
        fun validateAddressAnswer(
            questions: ItemsItem, qResponse: Response, text: String, currentAnswer: AnswersItem,
            eText: String, textCount: Int, eId: String
        ): QuestionnaireError? {

            QuestionnaireHolder.updateAnswerForType(
                questions,
                questions.itemId!!, text, currentAnswer
            )

            val patternMatches: Boolean = validateAgainstPattern(questions, text, currentAnswer)

            if (!patternMatches) {
                val errorString = ""

                currentAnswer.errorResponse.itemId = "0"
                val currentAnswerCF = qModel.createAnswerCopy(
                    currentAnswer.itemId!!,
                    questions.itemId!!, currentAnswer
                )
                currentAnswerCF.errorResponse.itemId = currentAnswer.itemId!!
                currentAnswerCF.errorResponse.errorString = errorString

                // The list copy goes to ErrorValidationUtils.setItemError with the same empty text
                // that was stored in it.
                ErrorValidationUtils.setItemError(currentAnswerCF, errorString)

                // For postal codes the field's attribute error becomes the zipFormat of the street
                // or PO box regex values; other fields get validationPatternError, or an empty
                // string when that is blank.
                if(questions.itemId.equals("streetPostalCode") || questions.itemId.equals("poBoxPostalCode")) {
                    var regexText = ""
                    if(questions.itemId.equals("streetPostalCode")) {
                        regexText = currentAnswer.postalCodeRegexValues.zipFormat
                    } else if(questions.itemId.equals("poBoxPostalCode")) {
                        regexText = currentAnswer.pOPostalCodeRegexValues.zipFormat
                    }

                    AddressFieldAccess.setAttributeError(questions.itemId!!, currentAnswer, regexText)
                } else {
                    AddressFieldAccess.setAttributeError(
                        questions.itemId!!,
                        currentAnswer,
                        if (!questions.validationPatternError.isNullOrBlank())
                            questions.validationPatternError!!.toString() else ""
                    )
                }

                // The original answer's errorResponse is moved off the "0" id set above to its own
                // itemId before the answer is published.
                currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                currentAnswer.errorResponse.errorString = errorString
                qModel.getUpdatedAnswerLiveData().value = Resource.Success(currentAnswer)
            } else {
                currentAnswer.errorResponse.itemId = currentAnswer.itemId!!

                val currentAnswerCF = qModel.createAnswerCopy(currentAnswer.itemId!!,
                questions.itemId!!, currentAnswer)

                currentAnswerCF.errorResponse.itemId = currentAnswer.itemId!!

                qModel.removeErrorByLabel(currentAnswerCF)

                AddressFieldAccess.setAttributeError(questions.itemId!!, currentAnswer, ""  )
                qModel.getUpdatedAnswerLiveData().value = Resource.Success(currentAnswer)
            }
            return QuestionnaireError(eId, "")
        }

        /* The region pick list's forms of validateAddress and revalidateAnswer */
        fun validateDropDownAnswer(
            questions: ItemsItem, qResponse: Response, text: String, currentAnswer: AnswersItem,
            eText: String, textCount: Int, eId: String
        ): QuestionnaireError = validateAddress(questions, qResponse, text, currentAnswer, eText, textCount, eId)!!

        /**
         * A null errorCount becomes 0 before revalidateAnswer runs.
         */
        fun updateRegionAnswer(answerItemId : String, aItem: AnswersItem, questionnaireViewModel : QuestionnaireViewModel,
                               errorCount: Int?, repeatable: Boolean, questions: ItemsItem) =
            revalidateAnswer(answerItemId, aItem, questionnaireViewModel, errorCount ?: 0, repeatable, questions)

        /**
         * Must be called before validateAnswerItems, revalidateAnswer, requireField,
         * validateAddressAnswer or validateItem, each of which reads qModel. A later call replaces
         * the model for all callers, since the field is shared across the companion.
         */
        fun attachViewModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }

      /**
       * Pattern-checks a single non-blank field; blank values are left to the required checks. The
       * count adds one to the current answerCountFlow value, so 4 becomes 5.
       */
      fun validateItem(aItem: AnswersItem, questionnaireViewModel : QuestionnaireViewModel, errorCount: Int,
                                 answerItemId : String, ques: ItemsItem,  repeatable: Boolean) {

            var atValue = AddressFieldAccess.getAttributeValue(
                ques.itemId!!,
                aItem
            )
            if(!atValue.isNullOrBlank()) {

                // findQuestion locates the field in the answer's question tree; this item's
                // errorResponse is set in both the fail and the pass branch.
                val item = AddressFieldAccess.findQuestion(ques.itemId!!, aItem.clientItemsItem)
                val patternMatches = validateAgainstPattern(ques, atValue, aItem)
                if(!patternMatches) {
                    questionnaireViewModel.getAnswerCountFlow().value =
                        questionnaireViewModel.getAnswerCountFlow().value + 1
                    // Postal codes show the zipFormat of their regex values; other fields show
                    // validationPatternError when a pattern exists, and otherwise the message
                    // stays empty.
                    var errorString = ""
                    if(ques.itemId.equals("streetPostalCode") || ques.itemId.equals("poBoxPostalCode")) {
                        if(ques.itemId.equals("streetPostalCode")) {
                            errorString = aItem.postalCodeRegexValues.zipFormat
                        } else if(ques.itemId.equals("poBoxPostalCode")) {
                            errorString = aItem.pOPostalCodeRegexValues.zipFormat
                        }
                    } else {
                        if(ques.validationPattern != null) {
                            errorString = ques.validationPatternError.toString()
                        }
                    }

                    item.errorResponse = QuestionnaireError(answerItemId, errorString)

                    // The list entry is a copy of the answer tagged with the field label and the
                    // parent's qualifiedNumber. Non-repeatable answers add it to the list, while
                    // repeatable ones mark the answer instead, in the same way as setFieldError.
                    val currentAnswerCF = qModel.createAnswerCopy(aItem.itemId!!,
                        item.itemId!!, aItem)

                    currentAnswerCF.errorResponse = QuestionnaireError(answerItemId, errorString)
                    currentAnswerCF.mappedLabel = ques.label
                    currentAnswerCF.mappedQualifiedNumber =
                        aItem.clientItemsItem.qualifiedNumber

                    if(!repeatable) {
                        questionnaireViewModel.addOrReplaceError(currentAnswerCF)
                    }
                    AddressFieldAccess.setAttributeError(
                        ques.itemId!!,
                        aItem, errorString
                    )

                    if(repeatable) {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(aItem, true,
                            true
                        )
                    }
                } else {
                    // On a match the field's errorResponse holds the required message, with its
                    // itemId then set to "0", as requireField and validateAddressAnswer do.
                    item.errorResponse = QuestionnaireError(answerItemId,
                        ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED))
                    item.errorResponse.itemId = "0"
                }
            }
        }



        }

    }
