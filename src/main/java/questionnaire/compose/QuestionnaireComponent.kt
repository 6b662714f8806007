/*
 * Renders a questionnaire tree with Jetpack Compose: it draws collapsible section cards, picks one
 * field composable per question from its answer type, and lists the alternatives of repeatable
 * sections with edit, delete and add actions. Rendering starts at ExpandableContent, which sends
 * each top-level question through ViewItem and CallQuestionTypeViews. Expanded sections recurse
 * through DisplayQuestionnaire or ViewItem, and leaf questions reach CallQuestionTypeViews through
 * CallQuestionTypesViewsWrapper. Three pieces of state are shared: the qResponse.answers list,
 * which is changed during composition; the view model's selected-cards flow, which decides which
 * cards are expanded; and its repeatable-answers maps. indexOfAnswer turns a question's item id
 * into the position that every field component receives as index.
 */
package questionnaire.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import app.questionnaire.ui.singleSelectPickList
import app.picklist.ui.showMultiSelectPickList
import app.questionnaire.ui2.BankSingleListFieldComponent
import app.questionnaire.ui2.BankTextFieldComponent
import app.questionnaire.ui2.ExtendedAddressCountryDropDownComponent
import app.questionnaire.ui2.ExtendedAddressCountryDropDownPOComponent
import app.questionnaire5.QuestionnaireViewModel
import app.balloon.ExtendedAddressComponent
import app.balloon.ExtendedAddressRegionDropDownComponent
import app.balloon.ExtendedAddressRegionDropDownPOComponent
import app.balloon.ExtendedAddressYesNoComponent
import app.questionnaire.repeatable.showNestedRepeatableNotSupported
import app.questionnaire2.ScreenRoute
import app.questionnaire4.NoIndication
import app.questionnaire4.RepeatableAnswerManager
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.compose.components.AddressComponent
import questionnaire.compose.components.DecimalComponent
import questionnaire.compose.components.ExtendedAddressTextFieldComponent
import questionnaire.compose.components.MoneyComponent
import questionnaire.compose.components.PercentageComponent
import questionnaire.compose.components.QuantityComponent
import questionnaire.attachment.TaxComponent
import questionnaire.attachment.AttachmentComponent
import questionnaire.attachment.BankComponent
import questionnaire.certificate.CertificateAttachmentFieldComponent
import questionnaire.certificate.CertificateComponent
import questionnaire.certificate.CertificateDateFieldComponent
import questionnaire.certificate.CertificateMultiLineTextFieldComponent
import questionnaire.certificate.CertificateSingleListFieldComponent
import questionnaire.certificate.CertificateTextFieldComponent
import questionnaire.commodity.CommodityType
import questionnaire.commodity.DepartmentType
import questionnaire.commodity.RegionType
import questionnaire.ui.DatePickerComponent
import questionnaire.ui.GatewayComponent
import questionnaire.ui.MultiLineComponent
import questionnaire.ui.NumberComponent
import questionnaire.ui.RequirementComponent
import questionnaire.ui.TextComponent
import questionnaire.ui.YesNoComponent
import app.questionnaire.model.AnswerType

/**
 * Finds the answer that belongs to the question, or creates one, and then renders the field
 * component for the question's answer type. Every field component gets the same index, response,
 * view model and repeatable-card arguments, so they all edit qResponse.answers at that position.
 * When isCardOfRepeatableIsSelectedOrNotPassedFromNested is true, the answers list is not read for
 * updates or extended. In that case index keeps whatever indexOfAnswer returned, which can be -1,
 * and is passed on unchanged.
 */
@Composable
fun CallQuestionTypeViews(question: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentIndex: Int, isCardOfRepeatableIsSelectedOrNotPassedFromNested: Boolean, currentSelectedRepetitiveItemId: String = "") {
    // Both sides are padded by the dp_20 dimension resource, so every field rendered below is
    // inset the same way.
    Column(modifier = Modifier.fillMaxWidth().padding(start = dimensionResource(R.dimen.dp_20), end = dimensionResource(R.dimen.dp_20))) {
        // Only AddressComponent uses the address list. It is observed here, outside the when, so
        // any emission recomposes this whole dispatcher, whatever the answer type. The value is
        // null until the LiveData has a value.
        val addressList by questionnaireViewModel.addressList.observeAsState()
        // The cast needs answers to be a non-null ArrayList, and itemId!! needs a non-null
        // question id; if either is missing, an exception is thrown before anything is drawn.
        var index = indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, question.itemId!!)
        // The question already has an answer and is not inside a selected repeatable card. Its
        // display metadata is copied onto the stored answer on every recomposition. A blank label
        // or qualified number leaves the earlier mapped value as it was, but parentIndex is always
        // overwritten.
        if (index != -1 && !isCardOfRepeatableIsSelectedOrNotPassedFromNested) {
            qResponse.answers!![index].apply {
                if (!question.label.isNullOrBlank()) {
                    this.mappedLabel = question.label
                }
                if (!question.qualifiedNumber.isNullOrBlank()) {
                    this.mappedQualifiedNumber = question.qualifiedNumber
                }
                this.parentIndex = parentIndex
            }
        } else if (index == -1 && !isCardOfRepeatableIsSelectedOrNotPassedFromNested) {
            // The clientSideEmptyItem flag marks the entry as one the client created, not one that
            // came with the response.
            val emptyAnswerItem = AnswersItem().apply {
                itemId = question.itemId
                clientSideEmptyItem = true
            }
            // The new answer is appended, so its index is the current size
            index = qResponse.answers!!.size

            // The same label, qualified number and parentIndex mapping as in the existing-answer
            // branch, so both paths leave the answer in the same shape.
            emptyAnswerItem.apply {
                if (!question.label.isNullOrBlank()) {
                    this.mappedLabel = question.label
                }
                if (!question.qualifiedNumber.isNullOrBlank()) {
                    this.mappedQualifiedNumber = question.qualifiedNumber
                }
                this.parentIndex = parentIndex
            }
            // The add comes after index was taken from size, so index points at this new entry.
            // Example: with 3 answers, index becomes 3 and the list grows to 4.
            qResponse.answers!!.add(emptyAnswerItem)
        }
        // answerType is compared with the string value of each AnswerType. A type with no branch
        // renders nothing, but the placeholder answer above has still been appended.
        when (question.answerType) {
            // This three-way choice repeats for Money, DecimalNumber, Percentage, Date and
            // WholeNumber. isMultiValue true gives the multi-select pick list. isMultiValue null
            // or false together with hasAcceptableValues true gives the single-select pick list.
            // Anything else gives the free-entry component. Example: isMultiValue null and
            // hasAcceptableValues true give singleSelectPickList.
            AnswerType.ShortText.value, AnswerType.Text.value -> {
                if (question.isMultiValue == true) {
                    showMultiSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else if ((question.isMultiValue == null || question.isMultiValue == false) && question.hasAcceptableValues == true) {
                    singleSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    TextComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // Only isRequirement exactly true picks RequirementComponent; null and false both fall
            // through to the plain multi-line field.
            AnswerType.MultilineFreeText.value -> {
                if (question.isRequirement != null && question.isRequirement == true) {
                    RequirementComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    MultiLineComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // Yes/no questions never go through the pick-list checks, whatever isMultiValue or
            // hasAcceptableValues say.
            AnswerType.YesNo.value -> {
                YesNoComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Money uses the same pick-list precedence as text: multi-value first, then acceptable
            // values, then MoneyComponent.
            AnswerType.Money.value -> {
                if (question.isMultiValue == true) {
                    showMultiSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else if ((question.isMultiValue == null || question.isMultiValue == false) && question.hasAcceptableValues == true) {
                    singleSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    MoneyComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // Decimal questions use the same three-way choice; DecimalComponent is only reached
            // when neither pick-list case applies.
            AnswerType.DecimalNumber.value -> {
                if (question.isMultiValue == true) {
                    showMultiSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else if ((question.isMultiValue == null || question.isMultiValue == false) && question.hasAcceptableValues == true) {
                    singleSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    DecimalComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // AddressComponent is the only branch that also gets addressList, and that value may
            // still be null at this point.
            AnswerType.Address.value -> {
                AddressComponent(navHostController, question, index, qResponse, addressList, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // ExtendedAddressComponent renders the whole group. Its single fields are drawn by
            // CallQuestionTypeViewsForComplexExtendedAddressTypes.
            AnswerType.ExtendedAddress.value -> {
                ExtendedAddressComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Percentage uses the same three-way choice, falling back to PercentageComponent.
            AnswerType.Percentage.value -> {
                if (question.isMultiValue == true) {
                    showMultiSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else if ((question.isMultiValue == null || question.isMultiValue == false) && question.hasAcceptableValues == true) {
                    singleSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    PercentageComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // Quantity has no pick-list check, so QuantityComponent is used even when isMultiValue
            // or hasAcceptableValues is set.
            AnswerType.Quantity.value -> {
                QuantityComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Date questions with acceptable values become pick lists; only the plain case opens
            // DatePickerComponent.
            AnswerType.Date.value -> {
                if (question.isMultiValue == true) {
                    showMultiSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else if ((question.isMultiValue == null || question.isMultiValue == false) && question.hasAcceptableValues == true) {
                    singleSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    DatePickerComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // Whole numbers use the same pattern, falling back to NumberComponent.
            AnswerType.WholeNumber.value -> {
                if (question.isMultiValue == true) {
                    showMultiSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else if ((question.isMultiValue == null || question.isMultiValue == false) && question.hasAcceptableValues == true) {
                    singleSelectPickList(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                } else {
                    NumberComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                }
            }
            // CommodityType, RegionType, DepartmentType, BankComponent and CertificateComponent
            // take question first and navHostController fifth. This argument order differs from
            // the other components, so keep it in mind when editing these calls.
            AnswerType.CommodityType.value -> {
                CommodityType(question, index, qResponse, questionnaireViewModel, navHostController, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Attachment questions always go to AttachmentComponent, with no multi-value or
            // acceptable-value check.
            AnswerType.Attachment.value -> {
                AttachmentComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            AnswerType.RegionType.value -> {
                RegionType(question, index, qResponse, questionnaireViewModel, navHostController, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            AnswerType.DepartmentType.value -> {
                DepartmentType(question, index, qResponse, questionnaireViewModel, navHostController, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // GatewayComponent receives the same argument set as the plain field components.
            AnswerType.Gateway.value -> {
                GatewayComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Tax questions go straight to TaxComponent.
            AnswerType.Tax.value -> {
                TaxComponent(navHostController, question, index, qResponse, questionnaireViewModel, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Bank account groups are handed to BankComponent. Their single fields come back
            // through CallQuestionTypeViewsForComplexBankTypes.
            AnswerType.BankAccount.value -> {
                BankComponent(question, index, qResponse, questionnaireViewModel, navHostController, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }
            // Certificate groups are handed to CertificateComponent. Their single fields come back
            // through CallQuestionTypeViewsForComplexCertificateTypes.
            AnswerType.Certificate.value -> {
                CertificateComponent(question, index, qResponse, questionnaireViewModel, navHostController, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
            }

        }
    }
}

/**
 * Renders one field of a bank account group: text, country and yes/no fields.
 */
@Composable
fun CallQuestionTypeViewsForComplexBankTypes(question: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentItemId: String? = null, bankIndex: String? = null, currentAnswerOrParent: AnswersItem, parentQuestion: ItemsItem, isItemReadOnly: Boolean, repeatableQuestionId: String, parentAnswerIndex: Int, itemsTreeLevel: Int) {
    // No horizontal padding is applied here, unlike CallQuestionTypeViews, so the bank components
    // control their own insets.
    Column(modifier = Modifier.fillMaxWidth()) {
        // This lookup never appends a placeholder, so index is -1 when no answer's item id ends
        // with the question id.
        val index = indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, question.itemId!!)
        // bankAccountItemPresent is true only when the parent question's editable is exactly true;
        // null counts as false.
        val bankAccountItemPresent = parentQuestion.editable == true
        when (question.answerType) {
            AnswerType.ShortText.value, AnswerType.Text.value -> {
                // && binds tighter than ||, so the test reads as either (hasAcceptableValues true
                // and acceptableValues non-null) or (hasAcceptableValues null and the item id
                // ending in "controlKey"). Example: hasAcceptableValues null with item id
                // "x.controlKey" gives the single-list field, while hasAcceptableValues false with
                // the same id gives the text field.
                if (question.hasAcceptableValues == true && question.acceptableValues != null || question.hasAcceptableValues == null && question.itemId!!.endsWith("controlKey")) {
                    BankSingleListFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, bankIndex, currentAnswerOrParent, bankAccountItemPresent, parentQuestion, false, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                } else {
                    // The field is hidden only when the id is being rendered, a bank account
                    // answer exists and its id is blank. If bankAccountAnswer itself is null, the
                    // id field is still shown.
                    if (!(question.itemId!!.endsWith("id") && currentAnswerOrParent.bankAccountAnswer != null && currentAnswerOrParent.bankAccountAnswer?.id.isNullOrBlank())) { /* If Bank Id is Empty , not to show*/
                        BankTextFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, bankIndex, currentAnswerOrParent, bankAccountItemPresent, parentQuestion, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                    }
                }
            }
            // Country fields use the same single-list component as yes/no and controlKey fields,
            // but pass true in the argument where those pass false.
            AnswerType.Country.value -> {
                BankSingleListFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, bankIndex, currentAnswerOrParent, bankAccountItemPresent, parentQuestion, true, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
            }
            // Yes/no fields in a bank group are drawn as a single-choice list, not with
            // YesNoComponent.
            AnswerType.YesNo.value -> {
                BankSingleListFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, bankIndex, currentAnswerOrParent, bankAccountItemPresent, parentQuestion, false, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
            }
        }
    }
}

/**
 * Renders one field of a certificate group, following the same rules as the bank version. It adds
 * attachment, date and multi-line branches. Those three components take a shorter argument list
 * without parentItemId, the editable flag, parentQuestion, parentAnswerIndex or itemsTreeLevel.
 * Any other answer type draws nothing. index can be -1 because no placeholder answer is created
 * here.
 */
@Composable
fun CallQuestionTypeViewsForComplexCertificateTypes(question: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentItemId: String? = null, certificateIndex: String? = null, currentAnswerOrParent: AnswersItem, parentQuestion: ItemsItem, isItemReadOnly: Boolean, repeatableQuestionId: String, parentAnswerIndex: Int, itemsTreeLevel: Int) {
    Column(modifier = Modifier.fillMaxWidth()) {
        val index = indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, question.itemId!!)
        // isCertificateItemPresent is true only when parentQuestion.editable is exactly true.
        val isCertificateItemPresent = parentQuestion.editable == true
        when (question.answerType) {
            AnswerType.ShortText.value, AnswerType.Text.value -> {
                // Same precedence as the bank version: (flag true and values non-null) or (flag
                // null and id ending in "controlKey").
                if (question.hasAcceptableValues == true && question.acceptableValues != null || question.hasAcceptableValues == null && question.itemId!!.endsWith("controlKey")) {
                    CertificateSingleListFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, certificateIndex, currentAnswerOrParent, isCertificateItemPresent, parentQuestion, false, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                } else {
                    // The id field is hidden only when a certificate answer exists with a blank
                    // id; a null certificateAnswer still shows it.
                    if (!(question.itemId!!.endsWith("id") && currentAnswerOrParent.certificateAnswer != null && currentAnswerOrParent.certificateAnswer?.id.isNullOrBlank())) { /* If Certificate Id is Empty , not to show*/
                        CertificateTextFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, certificateIndex, currentAnswerOrParent, isCertificateItemPresent, parentQuestion, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                    }
                }
            }
            // Country is the only certificate branch that passes true as the list component's
            // tenth argument.
            AnswerType.Country.value -> {
                CertificateSingleListFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, certificateIndex, currentAnswerOrParent, isCertificateItemPresent, parentQuestion, true, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
            }
            AnswerType.YesNo.value -> {
                CertificateSingleListFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, certificateIndex, currentAnswerOrParent, isCertificateItemPresent, parentQuestion, false, isItemReadOnly, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
            }
            // The attachment, date and multi-line certificate fields get certificateIndex and
            // currentAnswerOrParent, but not parentItemId or parentQuestion.
            AnswerType.Attachment.value -> {
                CertificateAttachmentFieldComponent(question, index, qResponse, questionnaireViewModel, certificateIndex, currentAnswerOrParent, isItemReadOnly, repeatableQuestionId)
            }
            AnswerType.Date.value -> {
                CertificateDateFieldComponent(question, index, qResponse, questionnaireViewModel, certificateIndex, currentAnswerOrParent, isItemReadOnly, repeatableQuestionId)
            }
            AnswerType.MultilineFreeText.value -> {
                CertificateMultiLineTextFieldComponent(question, index, qResponse, questionnaireViewModel, certificateIndex, currentAnswerOrParent, isItemReadOnly, repeatableQuestionId)
            }


        }
    }
}

/**
 * Renders one field of an extended address group. Text fields always use
 * ExtendedAddressTextFieldComponent. Country and region fields pick a component by the suffix of
 * their item id, and a country or region item matching neither suffix draws nothing.
 * canShowExtendedAddressWidget is passed through unchanged to every branch.
 */
@Composable
fun CallQuestionTypeViewsForComplexExtendedAddressTypes(question: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentItemId: String? = null, extendedAddressIndex: String? = null, currentAnswerOrParent: AnswersItem, parentQuestion: ItemsItem, isItemReadOnly: Boolean, canShowExtendedAddressWidget: Boolean, repeatableQuestionId: String, parentAnswerIndex: Int, itemsTreeLevel: Int) {
    Column(modifier = Modifier.fillMaxWidth()) {
        val index = indexOfAnswer(qResponse.answers as ArrayList<AnswersItem>, question.itemId!!)
        // extendedAddressItemPresent is true only when the parent question's editable is exactly
        // true.
        val extendedAddressItemPresent = parentQuestion.editable == true
        when (question.answerType) {
            AnswerType.ShortText.value, AnswerType.Text.value -> {
                ExtendedAddressTextFieldComponent(question, index, qResponse, questionnaireViewModel, parentItemId, extendedAddressIndex, currentAnswerOrParent, extendedAddressItemPresent, parentQuestion, true, isItemReadOnly, canShowExtendedAddressWidget, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
            }
            // endsWith is case-sensitive, so "poBoxDeviatingCountryCode" does not match
            // "countryCode", because its C is upper case. The order of the two checks therefore
            // does not route PO box codes to the main dropdown.
            AnswerType.Country.value -> {
                when {
                    question.itemId!!.endsWith("countryCode") -> {
                        ExtendedAddressCountryDropDownComponent(question, index, qResponse, questionnaireViewModel, parentItemId, extendedAddressIndex, currentAnswerOrParent, extendedAddressItemPresent, parentQuestion, true, isItemReadOnly, canShowExtendedAddressWidget, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                    }
                    question.itemId!!.endsWith("poBoxDeviatingCountryCode") -> {
                        ExtendedAddressCountryDropDownPOComponent(question, index, qResponse, questionnaireViewModel, parentItemId, extendedAddressIndex, currentAnswerOrParent, extendedAddressItemPresent, parentQuestion, true, isItemReadOnly, canShowExtendedAddressWidget, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                    }
                }
            }
            // The same case-sensitive suffix rule applies: "poBoxDeviatingRegionCode" ends with
            // "RegionCode", not "regionCode", so each id reaches only one branch.
            AnswerType.SapRegion.value -> {
                when {
                    question.itemId!!.endsWith("regionCode") -> {
                        ExtendedAddressRegionDropDownComponent(question, index, qResponse, questionnaireViewModel, parentItemId, extendedAddressIndex, currentAnswerOrParent, extendedAddressItemPresent, parentQuestion, true, isItemReadOnly, canShowExtendedAddressWidget, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                    }
                    question.itemId!!.endsWith("poBoxDeviatingRegionCode") -> {
                        ExtendedAddressRegionDropDownPOComponent(question, index, qResponse, questionnaireViewModel, parentItemId, extendedAddressIndex, currentAnswerOrParent, extendedAddressItemPresent, parentQuestion, true, isItemReadOnly, canShowExtendedAddressWidget, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
                    }
                }
            }
            // Yes/no fields in an extended address group take no boolean in the tenth position,
            // unlike the text, country and region components.
            AnswerType.YesNo.value -> {
                ExtendedAddressYesNoComponent(question, index, qResponse, questionnaireViewModel, parentItemId, extendedAddressIndex, currentAnswerOrParent, extendedAddressItemPresent, parentQuestion, isItemReadOnly, canShowExtendedAddressWidget, repeatableQuestionId, parentAnswerIndex, itemsTreeLevel)
            }
        }
    }
}

/**
 * Draws a divider, then a section title with its tooltip when the question is a visible section,
 * and then the question's own field through CallQuestionTypeViews. repeatableQuestionId is passed
 * on as currentSelectedRepetitiveItemId.
 */
@Composable
fun CallQuestionTypesViewsWrapper(subQuestion: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentIndex: Int, isCardOfRepeatableIsSelectedOrNotPassedFromNested: Boolean, repeatableQuestionId: String) {
    // The divider is drawn for every question, whether or not a header follows.
    Divider(color = colorResource(id = R.color.gray9), thickness = dimensionResource(id = R.dimen.dp_1))
    // Section header with its title and optional tooltip
    if (subQuestion.section != null && subQuestion.section == true && MutableStateFlow(subQuestion.visibleToParticipant).value) {
        Column {
            ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                // Two references: the tooltip column is constrained below the title, and both are
                // aligned to the parent's start.
                val (titleRef, toolTipRef) = createRefs()
                // The title is the qualified number, three spaces and the label. It is cut with an
                // ellipsis after ten lines.
                Text(
                    text = subQuestion.qualifiedNumber + "   " + subQuestion.label,
                    modifier = Modifier
                        .wrapContentWidth()
                        .constrainAs(titleRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                        .semantics { },
                    color = colorResource(id = R.color.black),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 10
                )
                Column(modifier = Modifier.constrainAs(toolTipRef) {
                    top.linkTo(titleRef.bottom)
                    start.linkTo(parent.start)
                }) {
                    // Here the tooltip depends only on whether it is blank. In the collapsible
                    // card headers it also needs the card to be expanded.
                    AnimatedVisibility(visible = !subQuestion.toolTip.isNullOrBlank()) {
                        Text(text = subQuestion.toolTip ?: "")
                    }
                }
            }
        }
    }

    // The dispatch runs after the header in every case, so even a section item passes through
    // CallQuestionTypeViews and gets an answer entry.
    CallQuestionTypeViews(subQuestion, qResponse, questionnaireViewModel, navHostController, parentIndex, isCardOfRepeatableIsSelectedOrNotPassedFromNested, repeatableQuestionId)
}

/**
 * Renders a nested item. When section is true it draws a card whose header toggles expansion and
 * whose body lists the children. When section is null or false it defers to
 * CallQuestionTypesViewsWrapper. It calls itself for non-repeatable child sections, so the
 * recursion depth matches the nesting of items.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DisplayQuestionnaire(subQuestion: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentIndex: Int, isCardOfRepeatableIsSelectedOrNotPassedFromNested: Boolean, repeatableQuestionId: String) {
    // A null section counts as false, so such an item is treated as a plain question card.
    val isUpperSection = subQuestion.section ?: false

    when (isUpperSection) {
        true -> {
            Column {
                Column {
                    // Expansion is read from the view model's selected-cards flow. The card is
                    // expanded exactly while that collection contains its itemId, and
                    // collectAsState recomposes when the collection changes.
                    val isCardExpanded = questionnaireViewModel.getSelectedCardsFlow().collectAsState().value.contains(subQuestion.itemId!!)
                    // The interaction source is remembered so that the same instance is kept
                    // across recompositions of the clickable row.
                    val interactionSource = remember { MutableInteractionSource() }
                    // The whole row and the icon button below both call toggleSelectedCard with
                    // the same itemId, so tapping either one flips the card.
                    Row(
                        modifier = Modifier
                            .background(Color.White)
                            .padding(
                                start = dimensionResource(id = R.dimen.dp_20), top = dimensionResource(id = R.dimen.dp_12),
                                end = dimensionResource(id = R.dimen.dp_20), bottom = dimensionResource(id = R.dimen.dp_12)
                            )
                            .fillMaxWidth()
                            .animateContentSize()
                            .combinedClickable(
                                interactionSource = interactionSource,
                                indication = NoIndication,
                                onClick = {
                                    questionnaireViewModel.toggleSelectedCard(subQuestion.itemId!!)
                                }
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // If visibleToParticipant is false, the row stays clickable but draws no
                        // title or icon.
                        if (subQuestion.section != null && subQuestion.section == true && MutableStateFlow(subQuestion.visibleToParticipant).value) {
                            // A 12-to-1 weight split gives the title column about twelve
                            // thirteenths of the row and the icon the rest.
                            Column(modifier = Modifier.weight(12f)) {
                                ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                                    val (titleRef, toolTipRef) = createRefs()
                                    Text(
                                        text = subQuestion.qualifiedNumber + "   " + subQuestion.label,
                                        modifier = Modifier
                                            .wrapContentWidth()
                                            .constrainAs(titleRef) {
                                                top.linkTo(parent.top)
                                                start.linkTo(parent.start)
                                            }
                                            .semantics { },
                                        color = colorResource(id = R.color.black),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 10
                                    )
                                    Column(modifier = Modifier.constrainAs(toolTipRef) {
                                        top.linkTo(titleRef.bottom)
                                        start.linkTo(parent.start)
                                    }) {
                                        // The tooltip is shown only for an expanded card with a
                                        // non-blank tooltip. AnimatedVisibility animates it in and
                                        // out as either condition changes.
                                        AnimatedVisibility(visible = !subQuestion.toolTip.isNullOrBlank() && isCardExpanded) {
                                            Text(text = subQuestion.toolTip ?: "")
                                        }
                                    }
                                }
                            }
                            // The icon column takes the remaining one-thirteenth weight and holds
                            // a button sized by the dp_25 dimension resource.
                            Column(modifier = Modifier.weight(1f)) {
                                IconButton(
                                    onClick = {
                                        questionnaireViewModel.toggleSelectedCard(subQuestion.itemId!!)
                                    },
                                    modifier = Modifier
                                        .width(dimensionResource(id = R.dimen.dp_25))
                                        .height(dimensionResource(id = R.dimen.dp_25))
                                        .semantics { }
                                ) {
                                    // The drawable follows isCardExpanded: ico_subcollapse while
                                    // open and ico_subexpand while closed.
                                    if (isCardExpanded) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ico_subcollapse),
                                            contentDescription = "Questionnaire_Component_Icon5",
                                            modifier = Modifier.rotate(0f),
                                            tint = colorResource(id = R.color.black)
                                        )
                                    } else {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ico_subexpand),
                                            contentDescription = "Questionnaire_Component_Icon6",
                                            modifier = Modifier.rotate(0f),
                                            tint = colorResource(id = R.color.black)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Children are composed only while the card is expanded. Until the card is
                    // opened, CallQuestionTypeViews has not run for them, so no placeholder
                    // answers exist for them yet.
                    if (isCardExpanded) {
                        Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                            // A section whose items is null expands to an empty column.
                            if (subQuestion.items != null) {
                                for (item in subQuestion.items!!) {
                                    // A child with null items is a leaf question. Any non-null
                                    // items list, even an empty one, marks a nested section.
                                    when (item.items) {
                                        null -> {
                                            //is QuestionCard
                                            CallQuestionTypesViewsWrapper(item, qResponse, questionnaireViewModel, navHostController, parentIndex, isCardOfRepeatableIsSelectedOrNotPassedFromNested, repeatableQuestionId)
                                        }
                                        else -> {
                                            Divider(color = colorResource(id = R.color.gray9), thickness = dimensionResource(id = R.dimen.dp_1))

                                            //Not Question Card Section Header
                                            if (item.repeatableSection == true) {
                                                // In this path a nested repeatable section is handed
                                                // to showNestedRepeatableNotSupported; it is not
                                                // expanded.
                                                showNestedRepeatableNotSupported(item)
                                            } else {
                                                // A non-repeatable nested section recurses with the
                                                // same parentIndex and repeatable arguments, so they
                                                // pass unchanged down every level.
                                                DisplayQuestionnaire(item, qResponse, questionnaireViewModel, navHostController, parentIndex, isCardOfRepeatableIsSelectedOrNotPassedFromNested, repeatableQuestionId)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else -> {
            //QuestionCard
            CallQuestionTypesViewsWrapper(subQuestion, qResponse, questionnaireViewModel, navHostController, parentIndex, isCardOfRepeatableIsSelectedOrNotPassedFromNested, repeatableQuestionId)
        }
    }
}


/**
 * Shows the top-level questions inside an animated container. For each question it draws the
 * section card or header and then the question's own field. A repeatable section is routed to
 * NestedRepeatableSectionType. parentIndex is passed to every question, and the repeatable-card
 * flag is always false at this level.
 */
@Composable
fun ExpandableContent(
    questions: ArrayList<ItemsItem>, qResponse: Response, isInformationCard: Boolean = true, justShow: Boolean = false,
    questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController, parentIndex: Int
) {
    // The enter and exit transitions are remembered so the same objects are reused on each
    // recomposition.
    val enterFadeIn = remember { fadeIn(animationSpec = TweenSpec(durationMillis = 150)) }
    val exitFadeOut = remember { fadeOut(animationSpec = TweenSpec(durationMillis = 100, easing = LinearEasing)) }
    val exitCollapse = remember { shrinkVertically(animationSpec = tween(100)) }
    // The initial visibility comes from justShow. With justShow false and isInformationCard true,
    // the content animates in on first composition; with both true, it starts already shown.
    val expandedState = remember { MutableTransitionState(justShow) }
    // The target is set again on every composition, so a change of isInformationCard runs the 150
    // ms fade-in or the exit animation.
    expandedState.targetState = isInformationCard

    AnimatedVisibility(
        visibleState = expandedState,
        modifier = Modifier,
        enter = enterFadeIn,
        exit = exitCollapse + exitFadeOut
    ) {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            Divider(color = colorResource(id = R.color.gray9), thickness = dimensionResource(id = R.dimen.dp_1))

            for (question in questions) {
                // The section part accepts null, true and false, which are all values of a
                // nullable Boolean. The choice therefore depends only on repeatableSection not
                // being true. Example: section true with repeatableSection true goes to
                // NestedRepeatableSectionType, while repeatableSection true with section false or
                // null matches nothing and is not drawn.
                when ((question.section == null || question.section == true || question.section == false) && (question.repeatableSection == null || question.repeatableSection == false)) {
                    true -> {
                        //Parent Items otherwise Not Card Header Not a Repeatable Item
                        ViewItem(question, qResponse, questionnaireViewModel, navHostController, parentIndex, false)
                        CallQuestionTypeViews(question, qResponse, questionnaireViewModel, navHostController, parentIndex, false)
                    }
                    else -> {
                        when {
                            // Only a section that is also repeatable is drawn here.
                            question.section == true && question.repeatableSection == true -> {
                                NestedRepeatableSectionType(question, qResponse, questionnaireViewModel, navHostController)
                            }
                        }
                    }
                }
            }
        }
    }
}


/**
 * Turns the response's repeated answers for a repeatable section into one RepeatableAnswer per
 * alternative, stored by the section's itemId. Each alternative is shown as a row with edit and
 * delete buttons, followed by an add button and an error line. The map is filled during
 * composition and runs on every recomposition, so only alternatives not yet stored are added.
 */
@Composable
fun NestedRepeatableSectionType(question: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController) {
    // Both the live map and its backup are created together the first time, when the live flow
    // still holds null; later calls keep the existing maps.
    if (questionnaireViewModel.repeatableAnswersFlow.value == null) {
        questionnaireViewModel.repeatableAnswersFlow.value = LinkedHashMap()
        questionnaireViewModel.getRepeatableAnswersBackupMutable().value = LinkedHashMap()
    }
    // The observed answer is not used for drawing; its only role is to keep this composable
    // subscribed.
    val currentAnswer by questionnaireViewModel.currentAnswer.observeAsState()
    // Reading the state keeps this composable subscribed to answer changes
    currentAnswer

    Column(modifier = Modifier
        .padding(
            start = dimensionResource(id = R.dimen.dp_20), top = dimensionResource(id = R.dimen.dp_14),
            end = dimensionResource(id = R.dimen.dp_20), bottom = dimensionResource(id = R.dimen.dp_16)
        )) {
        Text(
            text = question.qualifiedNumber + "  " + HtmlCompat.fromHtml(question.label, HtmlCompat.FROM_HTML_MODE_COMPACT),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_0), top = dimensionResource(id = R.dimen.dp_12),
                    end = dimensionResource(id = R.dimen.dp_0), bottom = dimensionResource(id = R.dimen.dp_12)
                )
                .semantics { },
            color = colorResource(id = R.color.gray8),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.roboto_regular))
        )
        // repeatableAnswers is the collected state that drives the rows below. The loop that
        // follows writes to repeatableAnswersFlow.value directly.
        val repeatableAnswers by questionnaireViewModel.repeatableAnswersFlow.collectAsState()
        // propertiesId is filled by the view model with the item ids under this section; it is
        // then used for counting alternatives and fetching each answer.
        val propertiesId = arrayListOf<String>()
        questionnaireViewModel.collectItemIds(question.items!!, propertiesId)
        // noOfTimesToLoop is the number of alternatives the view model finds in qResponse for
        // these ids. A value of 0 adds nothing.
        val noOfTimesToLoop = questionnaireViewModel.getRepeatCount(qResponse, propertiesId)
        arrayListOf<RepeatableAnswer>()

        // One RepeatableAnswer per alternative, stored unless that alternative is already present
        for (alternative in 0 until noOfTimesToLoop) {
            val answers = arrayListOf<AnswersItem>()
            for (propertyId in propertiesId) {
                // Each answer is marked as configured for repeatables and linked to this section's
                // id before it is copied, so the stored copy carries both markers.
                val answer = questionnaireViewModel.getAnswerForAlternative(qResponse, propertyId, alternative)
                answer.isRepeatableClientConfigured = true
                answer.repetableParentQuestionId = question.itemId!!
                answers.add(RepeatableAnswerManager.copyAnswersItem(answer))
            }
            val repeatableAnswer = RepeatableAnswer()
            repeatableAnswer.answers = answers
            repeatableAnswer.alternative = alternative
            // When the section already has a list, an alternative is appended only if no stored
            // entry has the same number. Example: stored alternatives 0 and 2 with a count of 3
            // add only alternative 1, appended after 2.
            if (!questionnaireViewModel.repeatableAnswersFlow.value.isNullOrEmpty()
                && !questionnaireViewModel.repeatableAnswersFlow.value[question.itemId.toString()].isNullOrEmpty()
            ) {
                val repeatableAnswerList = questionnaireViewModel.repeatableAnswersFlow.value[question.itemId.toString()] as ArrayList<RepeatableAnswer>
                var isAlreadyAdded = false
                for (existingAnswer in repeatableAnswerList) {
                    if (existingAnswer.alternative == alternative) {
                        isAlreadyAdded = true
                    }
                }
                if (!isAlreadyAdded) {
                    repeatableAnswerList.add(repeatableAnswer)
                    // The same list object is stored in both the live map and the backup map, so
                    // any later change to it shows in both.
                    questionnaireViewModel.repeatableAnswersFlow.value[question.itemId.toString()] = repeatableAnswerList
                    questionnaireViewModel.getRepeatableAnswersBackupMutable().value[question.itemId.toString()] = repeatableAnswerList
                }
            } else {
                // If the section has no entry or an empty one, a new list is started with this
                // alternative and stored under the section id in both maps.
                val repeatableAnswerList = ArrayList<RepeatableAnswer>()
                repeatableAnswerList.add(repeatableAnswer)
                questionnaireViewModel.repeatableAnswersFlow.value[question.itemId.toString()] = repeatableAnswerList
                questionnaireViewModel.getRepeatableAnswersBackupMutable().value[question.itemId.toString()] = repeatableAnswerList
            }
        }
        // Runs on every composition in which the live map has any section, not only on the first
        // one.
        if (!questionnaireViewModel.repeatableAnswersFlow.value.isNullOrEmpty()) {
            RepeatableAnswerManager.copyToRepeatableScreenForFirstTime(question, true)
        }

        // A section with no entry in the collected map shows no rows, only the add button.
        if (repeatableAnswers.containsKey(question.itemId.toString())) {
            var answerList = repeatableAnswers[question.itemId.toString()]
            // With more than one entry, the rows use a copy sorted by alternative, and the stored
            // list keeps its order. Example: stored [0, 2, 1] is shown as rows for 0, 1 and 2.
            if (!answerList.isNullOrEmpty() && answerList.size > 1) {
                answerList = ArrayList(ArrayList(answerList).sortedBy { it.alternative })
            }
            for (repeatableAnswer in answerList!!) {
                Row(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(bottom = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Alternatives start at zero, so adding one gives numbering from 1:
                    // alternative 0 shows as "<label> 1".
                    Text(
                        text = question.label + " " + (repeatableAnswer.alternative + 1),
                        modifier = Modifier
                            .padding(bottom = dimensionResource(id = R.dimen.dp_8))
                            .weight(5f)
                            .semantics { },
                        color = colorResource(id = R.color.gray8),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                    // Edit turns edit mode on, selects this section and alternative, and puts the
                    // answer type and item id into the search query and search text live data. It
                    // then opens the repeatable route with the item id and answer type as path
                    // segments.
                    IconButton(
                        onClick = {
                            questionnaireViewModel.setRepeatableEditMode(true)
                            questionnaireViewModel.setSelectedItem(question)
                            questionnaireViewModel.setSelectedIndex(repeatableAnswer.alternative)
                            questionnaireViewModel.getAddDataLabelMutableFlow().value = "Add " + question.label
                            val answerType = question.answerType
                            questionnaireViewModel.getSearchQueryLiveData().value = answerType
                            questionnaireViewModel.getSearchTextLiveData().value = question.itemId!!
                            navHostController.navigate(ScreenRoute.RepeatableRoute.route + "/" + question.itemId + "/" + answerType)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .semantics { }
                            .then(Modifier.size(dimensionResource(id = R.dimen.dp_13), dimensionResource(id = R.dimen.dp_16)))
                    ) {
                        Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                    }
                    // Delete collects the section's item ids again, removes this alternative's
                    // answers through the view model, refreshes the repeatable answers and clears
                    // changedAnswers.
                    IconButton(
                        onClick = {
                            val propertiesIds = arrayListOf<String>()
                            questionnaireViewModel.collectItemIds(question.items!!, propertiesIds)
                            questionnaireViewModel.deleteRepeatableAlternative(question.itemId, repeatableAnswer.alternative, propertiesIds)
                            questionnaireViewModel.refreshRepeatableAnswers()
                            questionnaireViewModel.changedAnswers.clear()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .semantics { }
                            .then(Modifier.size(dimensionResource(id = R.dimen.dp_10), dimensionResource(id = R.dimen.dp_16)))
                    ) {
                        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
        }

        // The add button is placed at the top and the error column directly below it.
        ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth().padding(bottom = 12.dp)) {
            val (addButtonRef, errorRef) = createRefs()
            // Adding turns edit mode off; the action stores a new, empty alternative, selects it and
            // opens the repeatable screen on it.
            OutlinedButton(
                onClick = {
                    questionnaireViewModel.setRepeatableEditMode(false)
                    AddRepeatableItemAction(questionnaireViewModel, question, qResponse, navHostController).invoke()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(addButtonRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .padding(top = dimensionResource(id = R.dimen.dp_8), bottom = dimensionResource(id = R.dimen.dp_8))
                    .semantics { },
                border = BorderStroke(1.dp, colorResource(id = R.color.blue1)),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = colorResource(id = R.color.blue1)),
                contentPadding = PaddingValues(top = dimensionResource(id = R.dimen.dp_16), bottom = dimensionResource(id = R.dimen.dp_16))
            ) {
                Text(text = "Add " + question.label, color = colorResource(id = R.color.blue1))
            }
            // A new MutableStateFlow is created on each composition, so collectAsState gives back
            // the current errorString and does not watch it for later changes.
            val errorString = MutableStateFlow(question.repeatableErrorResponse.errorString).collectAsState()
            val errorItemId = MutableStateFlow(question.repeatableErrorResponse.itemId).collectAsState()
            // The error is shown when the error item id is non-empty and parses to an int above
            // zero. Example: "3" shows it and "0" hides it. A non-numeric id makes toInt throw
            // NumberFormatException.
            val showError = !errorItemId.value.isNullOrEmpty() && errorItemId.value.toInt() > 0
            Column(modifier = Modifier.constrainAs(errorRef) {
                top.linkTo(addButtonRef.bottom)
                start.linkTo(parent.start)
            }) {
                // AnimatedVisibility shows the error string under the add button, or an empty text
                // when the string is null.
                AnimatedVisibility(visible = showError) {
                    Text(text = errorString.value ?: "")
                }
            }
        }
    }
}

/**
 * Draws a top-level section card with the same header and toggle as DisplayQuestionnaire. The
 * difference is in how children are rendered: repeatable child sections go to
 * NestedRepeatableSectionType, other child sections go to DisplayQuestionnaire, and leaf children
 * go through CallQuestionTypesViewsWrapper. currentSelectedRepetitiveItemId is what the children
 * receive as repeatableQuestionId.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ViewItem(
    question: ItemsItem, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController, parentIndex: Int, isCardOfRepeatableIsSelectedOrNotPassedFromNested: Boolean, currentSelectedRepetitiveItemId: String = ""
) {
    // A null section counts as false.
    val isUpperSection = question.section ?: false

    when (isUpperSection) {
        true -> {
            Column {
                Column {
                    // Expanded exactly while the selected-cards collection contains this itemId;
                    // collectAsState recomposes the card when that collection changes.
                    val isCardExpanded = questionnaireViewModel.getSelectedCardsFlow().collectAsState().value.contains(question.itemId!!)
                    val interactionSource = remember { MutableInteractionSource() }
                    // The row and the icon button both call toggleSelectedCard with the same
                    // itemId.
                    Row(
                        modifier = Modifier
                            .background(Color.White)
                            .padding(
                                start = dimensionResource(id = R.dimen.dp_20), top = dimensionResource(id = R.dimen.dp_12),
                                end = dimensionResource(id = R.dimen.dp_20), bottom = dimensionResource(id = R.dimen.dp_12)
                            )
                            .fillMaxWidth()
                            .animateContentSize()
                            .combinedClickable(
                                interactionSource = interactionSource,
                                indication = NoIndication,
                                onClick = {
                                    questionnaireViewModel.toggleSelectedCard(question.itemId!!)
                                }
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // With visibleToParticipant false, the row still responds to clicks but
                        // draws nothing.
                        if (question.section != null && question.section == true && MutableStateFlow(question.visibleToParticipant).value) {
                            Column(modifier = Modifier.weight(12f)) {
                                ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                                    val (titleRef, toolTipRef) = createRefs()
                                    Text(
                                        text = question.qualifiedNumber + "   " + question.label,
                                        modifier = Modifier
                                            .wrapContentWidth()
                                            .constrainAs(titleRef) {
                                                top.linkTo(parent.top)
                                                start.linkTo(parent.start)
                                            }
                                            .semantics { },
                                        color = colorResource(id = R.color.black),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 10
                                    )
                                    Column(modifier = Modifier.constrainAs(toolTipRef) {
                                        top.linkTo(titleRef.bottom)
                                        start.linkTo(parent.start)
                                    }) {
                                        // The tooltip needs both a non-blank text and an expanded
                                        // card.
                                        AnimatedVisibility(visible = !question.toolTip.isNullOrBlank() && isCardExpanded) {
                                            Text(text = question.toolTip ?: "")
                                        }
                                    }
                                }
                            }
                            Column(modifier = Modifier.weight(1f)) {
                                IconButton(
                                    onClick = {
                                        questionnaireViewModel.toggleSelectedCard(question.itemId!!)
                                    },
                                    modifier = Modifier
                                        .width(dimensionResource(id = R.dimen.dp_25))
                                        .height(dimensionResource(id = R.dimen.dp_25))
                                        .semantics { }
                                ) {
                                    // Same icon choice as DisplayQuestionnaire: the collapse
                                    // drawable while expanded, the expand drawable otherwise.
                                    if (isCardExpanded) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ico_subcollapse),
                                            contentDescription = "Questionnaire_Component_Icon3",
                                            modifier = Modifier.rotate(0f),
                                            tint = colorResource(id = R.color.black)
                                        )
                                    } else {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ico_subexpand),
                                            contentDescription = "Questionnaire_Component_Icon4",
                                            modifier = Modifier.rotate(0f),
                                            tint = colorResource(id = R.color.black)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Children are composed only while expanded, so their answer entries are
                    // created the first time the card is opened.
                    if (isCardExpanded) {
                        Column {
                            // items!! requires an expanded section to have a non-null items list;
                            // a null list throws here.
                            for (item in question.items!!) {
                                // A child with a non-null items list is a section and gets a
                                // divider; a leaf child gets its divider from
                                // CallQuestionTypesViewsWrapper.
                                if (item.items != null) {
                                    Divider(color = colorResource(id = R.color.gray9), thickness = dimensionResource(id = R.dimen.dp_1))
                                    // Nested repeatable sections are rendered in full here,
                                    // whereas DisplayQuestionnaire hands them to
                                    // showNestedRepeatableNotSupported.
                                    if (item.repeatableSection == true) {
                                        NestedRepeatableSectionType(item, qResponse, questionnaireViewModel, navHostController)
                                    } else {
                                        // currentSelectedRepetitiveItemId goes in the
                                        // repeatableQuestionId position, so both names carry the
                                        // same value further down.
                                        DisplayQuestionnaire(item, qResponse, questionnaireViewModel, navHostController, parentIndex, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                                    }
                                } else {
                                    // A leaf child gets a divider, an optional header and its
                                    // field, with the same parentIndex and repeatable flag.
                                    CallQuestionTypesViewsWrapper(item, qResponse, questionnaireViewModel, navHostController, parentIndex, isCardOfRepeatableIsSelectedOrNotPassedFromNested, currentSelectedRepetitiveItemId)
                                }
                            }
                        }
                    }
                }
            }
        }
        else -> {
            //If Sub Section under Section then Show here instead upper work
            if (question.section != null && question.section == true && MutableStateFlow(question.visibleToParticipant).value) {
                Column {
                    ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                        val (titleRef, toolTipRef) = createRefs()
                        Text(
                            text = question.qualifiedNumber + "   " + question.label,
                            modifier = Modifier
                                .wrapContentWidth()
                                .constrainAs(titleRef) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                }
                                .semantics { },
                            color = colorResource(id = R.color.black),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 10
                        )
                        Column(modifier = Modifier.constrainAs(toolTipRef) {
                            top.linkTo(titleRef.bottom)
                            start.linkTo(parent.start)
                        }) {
                            AnimatedVisibility(visible = !question.toolTip.isNullOrBlank()) {
                                Text(text = question.toolTip ?: "")
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns the index of the first answer whose item id ends with [qId], or -1 if there is none
 * or an answer has no item id.
 */
fun indexOfAnswer(answerItemList: ArrayList<AnswersItem>, qId: String): Int {
    // Starts at -1 and is incremented before each test, so the first element is checked at index
    // 0. Example: ids ["a1", "b2", "c3"] with qId "b2" return 1.
    var index = -1
    try {
        val iterator = answerItemList.iterator()
        while (iterator.hasNext()) {
            val answerItem = iterator.next()
            // itemId!! throws on a null id, and the catch below turns that into -1. A null id
            // placed before a matching answer therefore hides the match. Example: [null, "q"] with
            // qId "q" returns -1.
            val itemId = answerItem.itemId!!
            index++
            if (itemId.endsWith(qId, ignoreCase = false)) {
                return index
            }
        }
    } catch (exception: Exception) {
        // Every exception thrown during the scan, including a change to the list while iterating,
        // is reported the same way as a missing answer.
        return -1
    }
    // Reached when the list is empty or no item id ends with qId.
    return -1
}
