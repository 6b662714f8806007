/*
 * Renders the country field of an extended address answer as a text field that opens a
 * single-select pick list of country names when tapped. The first function reads the country list
 * and the code-to-name map from QuestionnaireViewModel and turns the stored country code into a
 * display name. On each pick it turns the name back into a code, fetches tax and bank details,
 * validates, clears the region code and saves the answer. ExtendedAddressReadOnlyCountryTextField
 * draws the field with a down-arrow icon, a transparent tap overlay and an optional help tooltip.
 * The picker is composed only while showDropDown is true; a tap on an editable field sets it and
 * the pick list's second callback resets it.
 */
package app.questionnaire.ui2

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.skydoves.balloon.Balloon
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager.RepeatableAnswerUpdater
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire.ui.SingleSelectPickList
import app.questionnaire4.ErrorValidationUtils
import app.balloon.ImageBalloonAnchor
import questionnaire.compose.components.getColorsBasedonEditabilityForDropDownViewMode

/**
 * The country argument is the stored country code. For repeatable questions the field stays hidden
 * until the country list has loaded, and the pick list is filled only from the code map.
 */
@Composable
fun ExtendedAddressCountryDropDownComponent(
    questions: ItemsItem,
    questionNo: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    region: String? = null,
    country: String? = null,
    currentAnswerOrParent: AnswersItem,
    updateableOrNot: Boolean,
    parentQuestion: ItemsItem,
    isRepeatableQuestion: Boolean = false,
    editModeOrNot: Boolean,
    isRepeatableFooterItem: Boolean,
    repeatableQuestionId: String,
    currentIndex: Int,
    currentIndex2: Int
) {
    val currentAnswer = currentAnswerOrParent
    // This is a local copy that the pick handler overwrites. After a pick it holds the map key
    // whose value equals the picked name, or the picked text itself when no map applies.
    var newCountry = country
    // The collected value is discarded. Collecting only makes this function compose again whenever
    // that flow emits.
    questionnaireViewModel.manageState().collectAsState()
    // Read, so a submit that ends composes the field again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // This is the remembered display name. It starts empty and is set again on each composition
    // once the country list has loaded and a code is known.
    val countryFieldText = remember { mutableStateOf("") }
    // Entries are JSON objects. The loop below matches "key" against the country code and shows
    // "Name".
    val countryList = questionnaireViewModel.getCountries().observeAsState()
    // The loops treat each key as a country code and each value as its display name.
    val countryMap = questionnaireViewModel.getCountryCodes().observeAsState()
    // The error text is read fresh from the answer on every composition. The pick handler
    // reassigns it only for its own validate call.
    var errorText = AddressFieldAccess.errorText(questions.itemId!!, currentAnswer)
    val showDropDown = remember { mutableStateOf(false) }
    val isEnabled =
        QuestionEditability.isEditable(questions, updateableOrNot)
    val isVisible = AddressFieldAccess.isVisible(
        editModeOrNot,
        questions.itemId!!
    )
    // These are the names offered in the pick list. They are added only for repeatable questions
    // with a loaded map, so in every other case the picker gets an empty list.
    val reasonList = ArrayList<String>()

    if (isRepeatableQuestion && countryMap.value != null) {
        for (data in countryMap.value!!) {
            reasonList.add(data.value)
        }
    }
    // For example, with newCountry "DE" and an entry whose key is "DE" and Name is "Germany", the
    // field shows "Germany". If no entry matches, the field keeps whatever text it held before.
    if (isRepeatableQuestion && countryList.value != null) {
        if (!newCountry.isNullOrBlank()) {
            for (data in countryList.value!!) {
                if (data.optString("key") == newCountry) {
                    countryFieldText.value = data.optString("Name")
                }
            }
        }
    }

    // This runs during composition. Bank and tax details are fetched on every composition in which
    // the passed code is non-empty and differs from the countryCode already stored on the answer,
    // provided the list has loaded.
    if (!newCountry.isNullOrEmpty() && newCountry != currentAnswer.extendedAddressAnswer.default.countryCode && isRepeatableQuestion && countryList.value != null) {
        if (!newCountry.isNullOrBlank()) {

            questionnaireViewModel.fetchBankDetails(
                newCountry!!,
                qResponse,
                parentQuestion,
                currentAnswer,
                false
            )
            questionnaireViewModel.fetchTaxDetails(
                newCountry!!,
                qResponse,
                parentQuestion,
                currentAnswer,
                false
            )
        }
    }

    if (isRepeatableQuestion) {
        LaunchedEffect(isRepeatableQuestion)
        {
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The pick list receives the prompt, the names, the current name, a selection handler and
        // a second callback that closes it.
        if (showDropDown.value) {
            SingleSelectPickList(
                stringResource(id = R.string.PLEASE_SELECT),
                reasonList,
                countryFieldText.value,
                { selectedReason ->

                    if (isRepeatableQuestion && countryMap.value != null) {
                        // For example, with the map {"DE" to "Germany"}, picking "Germany" sets
                        // the field to "Germany" and newCountry to "DE". A blank pick clears both.
                        // With an empty map, the picked text itself becomes the code.
                        if (countryMap.value!!.isNotEmpty()) {
                            if (selectedReason.isBlank()) {
                                newCountry = ""
                                countryFieldText.value = ""
                            }
                            for (data in countryMap.value!!) {
                                if (data.value == selectedReason) {
                                    countryFieldText.value = selectedReason
                                    newCountry = data.key
                                }
                            }
                        } else {
                            countryFieldText.value = selectedReason
                            newCountry = selectedReason
                        }
                    } else {
                        countryFieldText.value = selectedReason
                        newCountry = selectedReason
                    }
                    // A non-blank code fetches tax details first, then bank details, which is the
                    // reverse of the order used during composition. A blank code on a repeatable
                    // question is passed to onValueCleared instead.
                    if (!newCountry.isNullOrBlank() && isRepeatableQuestion) {

                        questionnaireViewModel.fetchTaxDetails(
                            newCountry!!,
                            qResponse,
                            parentQuestion,
                            currentAnswer,
                            false
                        )
                        questionnaireViewModel.fetchBankDetails(
                            newCountry!!,
                            qResponse,
                            parentQuestion,
                            currentAnswer,
                            false
                        )
                    } else if (newCountry.isNullOrBlank() && isRepeatableQuestion) {
                        ErrorValidationUtils.onValueCleared(
                            currentAnswer,
                            parentQuestion,
                            questions.itemId!!,
                            false
                        )
                    }

                    // Validation receives the new code, the current error text, 0 and the answer's
                    // error item id. Its errorString replaces the local errorText.
                    val result = ErrorValidationUtils.validate(
                        questions,
                        qResponse,
                        newCountry!!,
                        currentAnswer,
                        errorText!!,
                        0,
                        currentAnswer.errorResponse.itemId
                    )

                    errorText = result.errorString

                    // A blank pick on a repeatable question always ends with this question's own
                    // errorResponse set to the required-field message with itemId "0", whatever
                    // validate returned.
                    if (newCountry.isNullOrBlank() && isRepeatableQuestion) {
                        questions.errorResponse.itemId = "0"
                        questions.errorResponse.errorString =
                            ApplicationState.instance()!!.getString(R.string.FIELD_REQUIRED)
                    }

                    // Footer items of a repeatable question also write the new code into the
                    // repeatable answer at the position given by currentIndex and currentIndex2.
                    if (isRepeatableFooterItem) {
                        RepeatableAnswerUpdater.updateAnswer(
                            currentAnswer,
                            repeatableQuestionId,
                            currentIndex,
                            currentIndex2,
                            newCountry!!,
                            parentQuestion
                        )
                    }
                    // Clear the region for the newly chosen country
                    currentAnswer.extendedAddressAnswer.default.regionCode = String()
                    // The save runs after the region reset, so the stored answer holds the new
                    // country with an empty region code. It also receives the current reviewPage
                    // value and the footer flag.
                    ErrorValidationUtils.saveAnswer(
                        currentAnswer.itemId!!,
                        currentAnswer,
                        questionnaireViewModel,
                        questionnaireViewModel.reviewPage().value,
                        isRepeatableFooterItem,
                        questions
                    )
                },
                {

                    // This is the only place in the code that hides the pick list again.
                    showDropDown.value = false

                }
            )
        }
    }

    // The asterisk is added only when both the parent question and this question are required. A
    // null value on either one counts as not required.
    var isMandatory = false
    if (parentQuestion.required != null) {
        if (parentQuestion.required!! && questions.required != null) {
            if (questions.required!!) {
                isMandatory = true
            }
        }
    }

    // The block shows when AddressFieldAccess allows it for the current mode. A non-repeatable
    // question needs nothing more, while a repeatable one also waits for the country list to load.
    AnimatedVisibility(
        visible = ((isRepeatableQuestion && countryList.value != null) || !isRepeatableQuestion) && isVisible
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_0),
                    top = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_0),
                    bottom = dimensionResource(R.dimen.dp_12)
                )
        ) {
            // The error text is laid out directly below the text field and aligned to the parent's
            // start.
            val (textBox, errorBox) = createRefs()

            Column(modifier = Modifier.constrainAs(textBox) {
                top.linkTo(parent.top)
            }) {
                // onValueChange only mirrors the text into countryFieldText. The stored answer
                // changes only through the pick handler above.
                ExtendedAddressReadOnlyCountryTextField(
                    questions = questions,
                    value = TextFieldValue(text = countryFieldText.value),
                    onValueChange = { countryFieldText.value = it.text },
                    modifier = Modifier.semantics {
                        testTag = "ExtendedAddressCountryDropDownComponentReadOnlyCountryTextField1"
                    },
                    onClick = {
                        if (isEnabled) {
                            // Taps are ignored while the question is not editable, so the picker
                            // cannot open.
                            showDropDown.value = true
                        }
                    },
                    enabled = isEnabled,
                    color = colorResource(R.color.gray8),
                    label = {
                        Text(
                            text = "${questions.label}${if (isMandatory) " *" else ""}",
                            modifier = Modifier.semantics {
                                testTag = "ExtendedAddressCountryDropDownComponentText4"
                            }
                        )
                    }
                )
            }
            Column(modifier = Modifier.constrainAs(errorBox) {
                top.linkTo(textBox.bottom)
                absoluteLeft.linkTo(parent.start)
            }) {
                // The error line is shown only for non-empty text and wraps to at most 3 lines.
                AnimatedVisibility(visible = !errorText.isNullOrEmpty()) {
                    Text(
                        text = errorText!!,
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .semantics { testTag = "ExtendedAddressCountryDropDownComponentText5" },
                        color = colorResource(R.color.red1),
                        maxLines = 3
                    )
                }
            }
        }
    }
}

/**
 * enabled does two jobs: readOnly is set to its negation, and it chooses the field colors. Taps
 * are reported through onClick by the overlay box rather than by the text field.
 */
@Composable
fun ExtendedAddressReadOnlyCountryTextField(
    questions: ItemsItem,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    showTrailingIcon: Boolean = true,
    color: Color = colorResource(R.color.blue1),
    label: @Composable () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(bottom = 12.dp)
    ) {
        // The tooltip's start is linked to the text field's end and its right edge to the parent's
        // end.
        val (textFieldRef, toolTipRef, spareRef) = createRefs()

        Box(modifier = Modifier.constrainAs(textFieldRef) {
            top.linkTo(parent.top)
        }) {
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = modifier
                    .fillMaxWidth()
                    .semantics { testTag = "ExtendedAddressCountryDropDownComponentTextField1" },
                readOnly = !enabled,
                textStyle = TextStyle(fontSize = 18.sp),
                label = label,
                trailingIcon = {
                    if (showTrailingIcon) {
                        Icon(
                            painter = painterResource(R.drawable.ico_down_arrow),
                            contentDescription = null,
                            modifier = if (!questions.toolTip.isNullOrBlank()) {
                                Modifier
                                    .padding(end = 60.dp)
                                    .semantics { testTag = "ExtendedAddressCountryDropDownComponentIcon1" }
                            } else {
                                Modifier
                                    .padding(end = 0.dp)
                                    .semantics { testTag = "ExtendedAddressCountryDropDownComponentIcon2" }
                            }
                        )
                    }
                },
                colors = getColorsBasedonEditabilityForDropDownViewMode(enabled, false)
            )
            // Invisible overlay that routes taps on the read-only field to onClick
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(0f)
                    .clickable(onClick = onClick)
            )
        }

        // A single remembered interaction source is shared by every tooltip indication modifier,
        // and each one is given NoIndication.
        val interactionSource = remember { MutableInteractionSource() }
        AnimatedVisibility(
            visible = !questions.toolTip.isNullOrBlank(),
            modifier = Modifier
                .background(colorResource(R.color.white))
                .padding(top = 20.dp, end = 25.dp)
                .indication(interactionSource, NoIndication)
                .constrainAs(toolTipRef) {
                    start.linkTo(textFieldRef.end)
                    absoluteRight.linkTo(parent.end)
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(colorResource(R.color.white)),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // This repeats the visibility condition. While AnimatedVisibility plays its exit,
                // the icon and balloon are not composed once the tooltip text becomes blank.
                if (!questions.toolTip.isNullOrBlank()) {
                    ConstraintLayout(
                        modifier = Modifier
                            .height(30.dp)
                            .width(30.dp)
                            .indication(interactionSource, NoIndication)
                    ) {
                        val (icon, balloonRef) = createRefs()

                        Icon(
                            painter = painterResource(R.drawable.help_text_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .size(14.dp)
                                .indication(interactionSource, NoIndication)
                                .constrainAs(icon) {}
                                .semantics { testTag = "ExtendedAddressCountryDropDownComponentIcon3" },
                            tint = colorResource(R.color.blue1)
                        )
                        // The balloon is anchored to the help icon and shows the question's
                        // tooltip text. The callback places it below the anchor view using
                        // showAlignBottom.
                        ImageBalloonAnchor(
                            icon,
                            Modifier
                                .fillMaxWidth()
                                .padding(end = 15.dp, bottom = 35.dp)
                                .indication(interactionSource, NoIndication)
                                .aspectRatio(0.85f)
                                .semantics { testTag = "ExtendedAddressCountryDropDownComponentImageBallonAnchor1" },
                            questions.toolTip,
                            { balloon: Balloon, anchor: View ->
                                balloon.showAlignBottom(anchor)
                            }
                        )
                    }
                }
            }
        }
    }
}
