/*
 * Renders a region drop-down for the PO box part of an extended address question, made of a
 * read-only text field that opens a single-select pick list.
 * ExtendedAddressRegionDropDownPOComponent turns the region parameter map on the current answer
 * into display names and shows the name that matches the selected code. On each pick it stores the
 * code, runs validation and, for repeatable questions, writes the code into the row.
 * ExtendedAddressReadOnlyPORegionTextField draws the field, a transparent click overlay and an
 * optional help balloon. The list opens only when the question is editable, and the whole block
 * appears only when region parameters exist and the address attribute is visible.
 */
package app.balloon

import android.content.Context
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import com.sap.ariba.mint.R
import app.questionnaire.ui.SingleSelectPickList
import theme.customTextFieldColors
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionEditability
import app.questionnaire4.RepeatableAnswerManager
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel

/**
 * Draws a TextField that is read-only when isEnabled is false and passes taps to onClick. It can
 * show a down-arrow icon and, when questions.toolTip is non-blank, a help icon below the field.
 * The modifier argument is applied to the inner TextField, not to the outer ConstraintLayout.
 */
@Composable
fun ExtendedAddressReadOnlyPORegionTextField(
    questions: ItemsItem,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
    showDropDownIcon: Boolean = true,
    color: Color = colorResource(R.color.blue1),
    label: @Composable () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(bottom = 12.dp)
    ) {
        // textFieldRef holds the field and toolTipRef holds the help icon row, which is linked to
        // the field's bottom.
        val (textFieldRef, toolTipRef, extraRef) = createRefs()

        Box(
            modifier = Modifier.constrainAs(textFieldRef) {
                start.linkTo(parent.start)
            }
        ) {
            val colors = customTextFieldColors(isEnabled, false)
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = modifier
                    .fillMaxWidth()
                    .semantics { testTag = "ExtendedAddressRegionDropDownPOCComponentTextfield1" },
                readOnly = !isEnabled,
                textStyle = TextStyle(fontSize = 18.sp),
                label = label,
                trailingIcon = {
                    if (showDropDownIcon) {
                        Icon(
                            painter = painterResource(R.drawable.ico_down_arrow),
                            contentDescription = "ExtendedAddressRegionDropDownPOCComponentIcon1",
                            modifier = if (!questions.toolTip.isNullOrBlank()) {
                                Modifier.padding(end = 30.dp)
                            } else {
                                Modifier.padding(end = 0.dp)
                            }
                        )
                    }
                },
                colors = colors
            )
            // Invisible overlay that takes the clicks meant for the read-only field
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(0f)
                    .clickable(onClick = onClick)
            )
        }

        // One interaction source is shared by the tooltip container, the help icon and the balloon
        // anchor, and each pairs it with NoIndication.
        val interactionSource = remember { MutableInteractionSource() }
        val toolTip = questions.toolTip
        // The row shows only for a non-blank tooltip. Its top is tied to the field's bottom and
        // its bottom to the parent's bottom, so it sits under the field.
        AnimatedVisibility(
            visible = !toolTip.isNullOrBlank(),
            modifier = Modifier
                .background(colorResource(R.color.white))
                .padding(top = 20.dp, end = 25.dp)
                .indication(interactionSource, NoIndication)
                .constrainAs(toolTipRef) {
                    top.linkTo(textFieldRef.bottom)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(colorResource(R.color.white)),
                horizontalArrangement = Arrangement.End
            ) {
                val helpToolTip = questions.toolTip
                // The tooltip is checked again because AnimatedVisibility keeps its content
                // composed while the exit animation runs.
                if (!helpToolTip.isNullOrBlank()) {
                    ConstraintLayout(
                        modifier = Modifier
                            .height(30.dp)
                            .width(30.dp)
                            .indication(interactionSource, NoIndication)
                    ) {
                        val (helpIconRef, balloonRef) = createRefs()
                        Icon(
                            painter = painterResource(R.drawable.ico_question_mark),
                            contentDescription = "ExtendedAddressRegionDropDownPOCComponentIcon2",
                            modifier = Modifier
                                .padding(top = 0.dp)
                                .indication(interactionSource, NoIndication)
                                .constrainAs(helpIconRef) {},
                            tint = colorResource(R.color.blue1)
                        )
                        // The anchor is linked to helpIconRef and given the tooltip text. Its
                        // callback shows the balloon aligned below the anchor.
                        ImageBalloonAnchor(
                            helpIconRef,
                            Modifier
                                .fillMaxWidth()
                                .padding(end = 15.dp, bottom = 35.dp)
                                .indication(interactionSource, NoIndication)
                                .aspectRatio(0.85f)
                                .semantics { testTag = "ExtendedAddressRegionDropDownPOCComponentImageBalloonAnchor1" },
                            questions.toolTip
                        ) { balloon, anchor ->
                            balloon.showAlignBottom(anchor)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the PO box region picker for one address item. The region names come from the region
 * parameter map on currentAnswerOrParent, and picks are written back as map keys. newValue is the
 * stored code: it seeds selectedKey and, before any lookup, the shown text.
 */
@Composable
fun ExtendedAddressRegionDropDownPOComponent(
    questions: ItemsItem,
    questionIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    defaultValue: String? = null,
    newValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isReadOnly: Boolean,
    parentQuestion: ItemsItem,
    isPORegionEnabled: Boolean = false,
    showAddressField: Boolean,
    isRepeatable: Boolean,
    repeatableQuestionId: String,
    repeatableRowIndex: Int,
    index: Int
) {
    // currentAnswer is another name for the same answer object, so changes made through either one
    // are seen by both.
    var currentAnswer = currentAnswerOrParent
    // The plain locals are rebuilt from newValue and the current answer on each recomposition.
    // selectedKey, selectedValue and expanded survive through remember.
    var selectedKey by remember(newValue) { mutableStateOf(newValue) }
    questionnaireViewModel.getQuestionnaireResponse().observeAsState()
    // This state has no remember key, so it keeps its value when newValue changes. The lookup loop
    // below overwrites it whenever that loop runs.
    val selectedValue = remember { mutableStateOf("") }
    // This is a plain local, so assigning to it in callbacks does not cause a redraw. It only
    // changes what is shown when a recomposition rebuilds it here and the loop maps selectedKey
    // back to a name.
    var displayValue = if (newValue.isNullOrBlank()) "" else newValue
    // Read on every composition from the answer's stored error for this item, so a pick (which
    // stores the field's error) shows it.
    val errorMessage = AddressFieldAccess.errorText(questions.itemId!!, currentAnswer)
    val expanded = remember { mutableStateOf(false) }
    // Computed from the question and isReadOnly. Only the onClick handler and isEnabled read it.
    var isEditable = QuestionEditability.isEditable(questions, isReadOnly)
    val answerResource: Resource<AnswersItem>? by questionnaireViewModel.getAnswerLiveData().observeAsState()
    val isFieldVisible = AddressFieldAccess.shouldShowAttribute(showAddressField, questions.itemId!!)
    // The list is built fresh on every composition, so it holds only the names gathered by the
    // loop below. It stays empty when the loop's conditions fail.
    val regionNames = ArrayList<String>()

    if (answerResource != null) {
        // The names are built only when the latest answer resource belongs to the parent question,
        // this item is poBoxDeviatingRegionCode (any letter case), PO regions are enabled and the
        // map is non-empty. A non-null resource must carry non-null data here.
        if (answerResource!!.data!!.itemId.equals(parentQuestion.itemId) &&
            questions.itemId.equals("poBoxDeviatingRegionCode", ignoreCase = true) &&
            isPORegionEnabled &&
            currentAnswerOrParent.poSapRegionParameters != null &&
            currentAnswerOrParent.poSapRegionParameters.size > 0
        ) {
            // Example: with the map {A1→North, B2→South} and selectedKey B2, regionNames becomes
            // [North, South] and displayValue becomes South. With a blank selectedKey, each pass
            // clears both values to an empty string. A key that matches no entry leaves
            // displayValue as newValue.
            for (entry in currentAnswerOrParent.poSapRegionParameters.entries) {
                regionNames.add(entry.value)
                if (!selectedKey.isNullOrEmpty()) {
                    if (entry.key == selectedKey) {
                        selectedValue.value = entry.value
                        displayValue = entry.value
                    }
                } else {
                    selectedValue.value = ""
                    displayValue = ""
                }
            }
        }
    }

    if (isPORegionEnabled) {
        LaunchedEffect(isPORegionEnabled) {
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        // The pick list is composed only while expanded is true. Its dismiss callback sets
        // expanded back to false.
        if (expanded.value) {
            SingleSelectPickList(
                stringResource(R.string.PLEASE_SELECT),
                regionNames,
                selectedValue.value,
                {
                    // With a usable region map, the picked name is turned back into its code.
                    // Otherwise the picked text itself is used as the key.
                    if (isPORegionEnabled &&
                        currentAnswerOrParent.poSapRegionParameters != null &&
                        !currentAnswerOrParent.poSapRegionParameters.isEmpty()
                    ) {
                        // A blank pick clears the key and both display values. The loop that
                        // follows still runs, so an entry whose name is blank would set the key
                        // again.
                        if (it.isBlank()) {
                            selectedKey = ""
                            displayValue = ""
                            selectedValue.value = ""
                        }
                        // Every entry is checked, so if two codes share one name, the last
                        // matching entry's key is the one kept.
                        for (entry in currentAnswerOrParent.poSapRegionParameters.entries) {
                            if (entry.value == it) {
                                displayValue = it
                                selectedValue.value = it
                                selectedKey = entry.key
                            }
                        }
                    } else {
                        // Without region parameters, the display value, selected value and key all
                        // receive the same picked text.
                        displayValue = it
                        selectedValue.value = it
                        selectedKey = it
                    }
                    // Validation runs only after selectedKey is settled, so it checks the code
                    // rather than the shown name. It stores the field's error on the answer.
                    ExtendedAddressErrorValidationUtils.validateDropDownAnswer(
                        questions,
                        qResponse,
                        selectedKey!!,
                        currentAnswer,
                        errorMessage.orEmpty(),
                        0,
                        currentAnswer.errorResponse.itemId
                    )
                    if (!selectedKey.isNullOrBlank() && isPORegionEnabled) {
                        questions.errorResponse.itemId = "0"
                        val errorResponse = questions.errorResponse
                        val context: Context = ApplicationState.instance!!
                        errorResponse.errorString = context.getString(R.string.FIELD_REQUIRED)
                    }
                    // Repeatable questions also write the chosen key into the row at
                    // repeatableRowIndex and index under repeatableQuestionId, linked to
                    // parentQuestion.
                    if (isRepeatable) {
                        RepeatableAnswerManager.updateRepeatableAnswer(
                            currentAnswer,
                            repeatableQuestionId,
                            repeatableRowIndex,
                            index,
                            selectedKey!!,
                            parentQuestion
                        )
                    }
                },
                { expanded.value = false }
            )
        }
    }

    var isRequired = false
    // The field is required when both the parent and this question are marked required. A null
    // flag counts as not required.
    if (parentQuestion.required != null && parentQuestion.required!! &&
        questions.required != null && questions.required!!
    ) {
        isRequired = true
    } else {
        // Otherwise a non-blank default country code makes the field required, but only when the
        // item id matches poBoxDeviatingRegionCode with exactly that letter case, unlike the
        // ignoreCase match used above.
        val countryCode = currentAnswer.extendedAddressAnswer.default.countryCode
        if (!countryCode.isNullOrBlank() && questions.itemId.equals("poBoxDeviatingRegionCode")) {
            isRequired = true
        }
    }

    var hasRegionParameters = false
    // This branch runs on every composition while it applies, so updateRegionAnswer is called
    // again with the current section index each time the composable redraws.
    if (isPORegionEnabled && questions.itemId.equals("poBoxDeviatingRegionCode")) {
        hasRegionParameters = currentAnswerOrParent.poSapRegionParameters != null &&
            currentAnswerOrParent.poSapRegionParameters.size > 0
        ExtendedAddressErrorValidationUtils.updateRegionAnswer(
            currentAnswer.itemId!!,
            currentAnswer,
            questionnaireViewModel,
            questionnaireViewModel.sectionIndexFlow.value,
            isRepeatable,
            questions
        )
    }
    // Example: PO regions enabled, item poBoxDeviatingRegionCode, a map with two entries and a
    // visible attribute give true. An empty or null map gives false, and the whole block is then
    // hidden.
    val showRegionField = hasRegionParameters && isFieldVisible

    AnimatedVisibility(visible = showRegionField) {
        Column(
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
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
            ) {
                val (valueRef, errorRef) = createRefs()

                Column(
                    modifier = Modifier.constrainAs(valueRef) {
                        start.linkTo(parent.start)
                    }
                ) {
                    // The field shows displayValue as it was computed for this composition. A tap
                    // opens the pick list only when the question is editable; otherwise it does
                    // nothing.
                    ExtendedAddressReadOnlyPORegionTextField(
                        questions = questions,
                        value = TextFieldValue(displayValue),
                        onValueChange = { displayValue = it.text },
                        onClick = {
                            if (isEditable) {
                                expanded.value = true
                            }
                        },
                        isEnabled = isEditable,
                        color = colorResource(R.color.gray8),
                        label = {
                            Text(text = "${questions.label}${if (isRequired) " *" else ""}")
                        }
                    )
                }

                Column(
                    modifier = Modifier.constrainAs(errorRef) {
                        // The error message lines up with the field's start edge.
                        start.linkTo(valueRef.start)
                        // The error text's top is tied to the field's bottom, so the message sits
                        // below the field instead of overlapping it.
                        top.linkTo(valueRef.bottom)
                    }
                ) {
                    // The message comes from the answer's stored error, read on each composition.
                    // It is hidden when that error is null or empty and is capped at three lines.
                    AnimatedVisibility(visible = !errorMessage.isNullOrEmpty()) {
                        Text(
                            text = errorMessage!!,
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .semantics { testTag = "ExtendedAddressRegionDropDownPOCComponentText2" },
                            color = colorResource(R.color.red1),
                            maxLines = 3
                        )
                    }
                }
            }
        }
    }
}
