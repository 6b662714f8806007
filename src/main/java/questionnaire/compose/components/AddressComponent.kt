/*
 * Shows an address answer of a questionnaire as street, city, state and postal code text fields
 * plus a country picker, and keeps what is typed in the answer's addressAnswer. AddressComponent
 * finds the answer, either by index or, for a repeatable question, by matching the selected index.
 * It seeds remembered field state from that answer, and on each edit it writes the text back,
 * updates the repeatable copy when needed and runs AddressErrorValidationUtils again.
 * SingleSelectPickListForAddress maps country names to codes, writes the picked code, validates,
 * asks the view model for bank details and posts the answer on a LiveData that AddressComponent
 * observes to reload its fields. ReadOnlyTextField draws a disabled field under a transparent
 * click layer, and AddressTextToolTip adds a question-mark balloon when the question has a
 * tooltip.
 */
package questionnaire.compose.components

import questionnaire.compose.components.getColorsBasedonEditabilityForViewMode
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavHostController
import app.balloon.ImageBalloonAnchor
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.AddressError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import app.questionnaire.ui.SingleSelectPickList
import app.questionnaire4.QuestionEditability
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.NoIndication
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.AddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel

/**
 * Composes one address question. For a repeatable question, repeatableQuestionId must be a key in
 * the view model's repeatable answers map, because the lookup below asserts it is present. For any
 * other question, qResponse.answers must hold an entry at aIndex.
 */
@Composable
fun AddressComponent(
        navHostController: NavHostController,
        questions: ItemsItem,
        aIndex: Int,
        qResponse: Response,
        countryList: ArrayList<JSONObject>?,
        questionnaireViewModel: QuestionnaireViewModel,
        isRepeatable: Boolean = false,
        repeatableQuestionId: String
) {
    // These stay 0 unless a repeatable answer matches. They are later passed to
    // RepeatableAnswerManager as the position of this answer in the repeatable group.
    var qIndex = 0
    var ansIndex = 0
    // For a repeatable question, scans every repetition for an answer to this item whose
    // alternative equals the selected index as text. For example, with selected index 2, the
    // answer whose alternative is "2" is used. If several match, the last one wins. If none match,
    // a new empty AnswersItem is used.
    val cAnswer: AnswersItem = if (isRepeatable) {
        var repeatableAnswer = AnswersItem()
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { rIndex, rAnswer ->
            rAnswer.answers.forEachIndexed { ansI, answer ->
                if (answer.itemId == questions.itemId) {
                    // Asserts that alternative is non-null, but only for answers whose itemId
                    // matches this question.
                    if (answer.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                        qIndex = rIndex
                        ansIndex = ansI
                        repeatableAnswer = answer
                    }
                }
            }
        }
        repeatableAnswer
    } else {
        // A non-repeatable question reads its answer straight from the response by position.
        qResponse.answers!![aIndex]
    }
    if (!isRepeatable) {
        // Both holder calls run before the addressAnswer!! reads below and only for non-repeatable
        // answers. Repeatable answers go through setClientItems instead.
        QuestionnaireHolder.ensureAddressAnswer(cAnswer)
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    if (isRepeatable) {
        // The two flags mark the answer as a repeatable one and tie it to its parent question id.
        QuestionnaireHolder.setClientItems(questions, cAnswer)
        cAnswer.isRepeatableClientConfigured = true
        cAnswer.repetableParentQuestionId = repeatableQuestionId
    }
    // A new LiveData is made on every composition. The picker posts Resource.Success to it after a
    // country is picked, and the observer further down reacts to that.
    var countryChangeMetaData = MutableLiveData<Resource<AnswersItem>>()

    // The remember blocks read cAnswer only on the first composition, and a null part becomes an
    // empty string. After that, the text changes only through typing, the country-change reload or
    // the backup copy below.
    var street by remember {
        mutableStateOf(
                TextFieldValue(
                        if (cAnswer.addressAnswer!!.street == null) "" else cAnswer.addressAnswer!!.street
                )
        )
    }

    var city by remember {
        mutableStateOf(
                TextFieldValue(
                        if (cAnswer.addressAnswer!!.city == null) "" else cAnswer.addressAnswer!!.city
                )
        )
    }

    var state by remember {
        mutableStateOf(
                TextFieldValue(
                        if (cAnswer.addressAnswer!!.state == null) "" else cAnswer.addressAnswer!!.state
                )
        )
    }

    var postalCode by remember {
        mutableStateOf(
                TextFieldValue(
                        if (cAnswer.addressAnswer!!.postalCode == null) "" else cAnswer.addressAnswer!!.postalCode
                )
        )
    }

    // Holds the stored country code only for the backup copy's emptiness check. The picker shows
    // its own label instead.
    var countryCodeValue by remember {
        mutableStateOf(
                TextFieldValue(
                        if (cAnswer.addressAnswer!!.countryCode == null) "" else cAnswer.addressAnswer!!.countryCode
                )
        )
    }

    // Starts true and is set true again after a pick when the picker's isVisible is true.
    val onCountryChange = remember { mutableStateOf(true) }

    val errorMessage = MutableStateFlow(cAnswer.errorResponse.errorString)
    // Stays null until the countries LiveData has a value. Meanwhile the picker falls back to the
    // countryList argument and then to an empty list.
    val countryJsonList by questionnaireViewModel.getCountries().observeAsState()
    val selectedItemError = MutableStateFlow(cAnswer.errorResponse.itemId)
    val selectedAddressError = MutableStateFlow(cAnswer.errorResponse.addressError)
    // Collected as state so a change in edit mode composes this question again and isEditable is
    // computed anew.
    val editMode = questionnaireViewModel.getEditModeFlow().collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // A field is editable only when both the answer's own conditions and the question's
    // editability for the current edit mode allow it.
    val isEditable = EditabilityConditionsUtil.isEditable(cAnswer) &&
            QuestionEditability.isEditable(questions, editMode.value)
    val isVisible = VisibilityConditionsUtil.isVisible(cAnswer)
    val countryChange by countryChangeMetaData.observeAsState()

    // A part counts as an error only when addressError exists and that part's message is neither
    // null nor blank. These flags feed isError on the fields and are computed again after each
    // validation.
    var cStreetError = cAnswer.errorResponse.addressError != null &&
            !cAnswer.errorResponse.addressError.streetIdError.isNullOrBlank()
    var cCityError = cAnswer.errorResponse.addressError != null &&
            !cAnswer.errorResponse.addressError.cityIdError.isNullOrBlank()
    var cStateError = cAnswer.errorResponse.addressError != null &&
            !cAnswer.errorResponse.addressError.stateIdError.isNullOrBlank()
    var cPostalCodeError = cAnswer.errorResponse.addressError != null &&
            !cAnswer.errorResponse.addressError.zipCodeIdError.isNullOrBlank()

    // After a pick the picker posts Success(cAnswer). The four text fields then reload from the
    // answer's address, so values that changed on the answer after the pick show up in the fields.
    if (countryChange != null) {
        if (countryChange!!.data != null) {
            street = TextFieldValue(cAnswer.addressAnswer!!.street)
            city = TextFieldValue(cAnswer.addressAnswer!!.city)
            state = TextFieldValue(cAnswer.addressAnswer!!.state)
            postalCode = TextFieldValue(cAnswer.addressAnswer!!.postalCode)
        }
    }

    // Kept across recompositions through remember.
    val isExpanded = remember { mutableStateOf(false) }

    // Attached to the street field only.
    val countryFocusRequester = remember { FocusRequester() }
    // Used by the keyboard actions to step focus down through the fields and to clear it on Done.
    val focusManager = LocalFocusManager.current

    // Copies address parts that are already filled in elsewhere into the empty fields of this repeatable answer
    if (isRepeatable && questionnaireViewModel.getAnswersBackup().isNotEmpty()) {
        // Takes only backup entries for the same item that have a null alternative. A part is
        // copied only while the field's text is still empty. Since each check reads the current
        // field, the first matching entry with a value fills a part, and later entries cannot
        // overwrite it.
        for (answer in questionnaireViewModel.getAnswersBackup()) {
            if (answer.itemId == questions.itemId) {
                if (!answer.addressAnswer!!.city.isNullOrEmpty()) {
                    if (city.text.isNullOrEmpty() && answer.alternative == null) {
                        city = TextFieldValue(answer.addressAnswer!!.city)
                        cAnswer.addressAnswer!!.city = answer.addressAnswer!!.city
                    }
                }
            }
            if (answer.itemId == questions.itemId) {
                if (!answer.addressAnswer!!.street.isNullOrEmpty()) {
                    if (street.text.isNullOrEmpty() && answer.alternative == null) {
                        street = TextFieldValue(answer.addressAnswer!!.street)
                        cAnswer.addressAnswer!!.street = answer.addressAnswer!!.street
                    }
                }
            }
            if (answer.itemId == questions.itemId) {
                if (!answer.addressAnswer!!.state.isNullOrEmpty()) {
                    if (state.text.isNullOrEmpty() && answer.alternative == null) {
                        state = TextFieldValue(answer.addressAnswer!!.state)
                        cAnswer.addressAnswer!!.state = answer.addressAnswer!!.state
                    }
                }
            }
            if (answer.itemId == questions.itemId) {
                if (!answer.addressAnswer!!.postalCode.isNullOrEmpty()) {
                    if (postalCode.text.isNullOrEmpty() && answer.alternative == null) {
                        postalCode = TextFieldValue(answer.addressAnswer!!.postalCode)
                        cAnswer.addressAnswer!!.postalCode = answer.addressAnswer!!.postalCode
                    }
                }
            }
            if (answer.itemId == questions.itemId) {
                if (!answer.addressAnswer!!.countryCode.isNullOrEmpty()) {
                    if (countryCodeValue.text.isNullOrEmpty() && answer.alternative == null) {
                        countryCodeValue = TextFieldValue(answer.addressAnswer!!.countryCode)
                        cAnswer.addressAnswer!!.countryCode = answer.addressAnswer!!.countryCode
                    }
                }
            }
            // Runs once for each backup entry, whether or not anything was copied. It pushes the
            // current cAnswer into the repeatable store on every composition.
            RepeatableAnswerManager.updateRepeatableAnswer(cAnswer, repeatableQuestionId, qIndex, ansIndex, String(), questions)
        }
    }

    // Always true, so every pick also sets onCountryChange to true.
    val countryChangeEnabled = true
    // The whole address block animates in or out as the answer's visibility conditions change.
    AnimatedVisibility(visible = isVisible) {
        ConstraintLayout(
                modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .padding(bottom = dimensionResource(id = R.dimen.dp_12))
        ) {
            // The refs chain vertically: street, city, state, the postal code column, then the
            // country box. toolTipRef is handed to the tooltip icon.
            val (streetRef, cityRef, stateRef, postalCodeRef, countryRef, toolTipRef) = createRefs()
            // Shared with the tooltip so its icon and balloon show no press indication.
            val interactionSource = remember { MutableInteractionSource() }

            // Stores the edited address and validates it again
            val onAddressChanged: () -> Unit = {
                if (isRepeatable) {
                    // The repeatable store is updated before validation runs. Validation then
                    // receives isRepeatable, so it can account for the repeatable context.
                    RepeatableAnswerManager.updateRepeatableAnswer(cAnswer, repeatableQuestionId, qIndex, ansIndex, String(), questions)
                }
                AddressErrorValidationUtils.validate(cAnswer.itemId!!, cAnswer, questionnaireViewModel, questionnaireViewModel.getAnswerCountFlow().value, isRepeatable)
                // The fields show the errors the validation left
                val addressError = cAnswer.errorResponse.addressError
                cStreetError = addressError != null && !addressError.streetIdError.isNullOrBlank()
                cCityError = addressError != null && !addressError.cityIdError.isNullOrBlank()
                cStateError = addressError != null && !addressError.stateIdError.isNullOrBlank()
                cPostalCodeError = addressError != null && !addressError.zipCodeIdError.isNullOrBlank()
            }

            // Its first argument is isEditable, so the tooltip icon appears only when the question
            // can be edited and has a non-blank tooltip.
            AddressTextToolTip(isEditable, interactionSource, questions, toolTipRef)

            // Each field stores the new TextFieldValue first, then copies its text into the
            // answer, then calls onAddressChanged. Validation therefore always sees the value just
            // typed.
            TextField(
                    value = street,
                    onValueChange = {
                        street = it
                        cAnswer.addressAnswer!!.street = it.text
                        onAddressChanged()
                    },
                    modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(countryFocusRequester)
                            .constrainAs(streetRef) { top.linkTo(parent.top) },
                    enabled = isEditable,
                    isError = cStreetError,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
            )
            // Sits below street. Next moves focus down to the state field.
            TextField(
                    value = city,
                    onValueChange = {
                        city = it
                        cAnswer.addressAnswer!!.city = it.text
                        onAddressChanged()
                    },
                    modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(cityRef) { top.linkTo(streetRef.bottom) },
                    enabled = isEditable,
                    isError = cCityError,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
            )
            // Sits below city. The same write-then-validate order applies.
            TextField(
                    value = state,
                    onValueChange = {
                        state = it
                        cAnswer.addressAnswer!!.state = it.text
                        onAddressChanged()
                    },
                    modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(stateRef) { top.linkTo(cityRef.bottom) },
                    enabled = isEditable,
                    isError = cStateError,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
            )
            // The postal field and its error text share one column, so the country box is placed
            // below both of them, even while the error is showing.
            Column(modifier = Modifier.fillMaxWidth().constrainAs(postalCodeRef) { top.linkTo(stateRef.bottom) }) {
            // The last typed field uses Done instead of Next, which clears focus and closes the
            // keyboard chain.
            TextField(
                    value = postalCode,
                    onValueChange = {
                        postalCode = it
                        cAnswer.addressAnswer!!.postalCode = it.text
                        onAddressChanged()
                    },
                    modifier = Modifier
                            .fillMaxWidth(),
                    enabled = isEditable,
                    isError = cPostalCodeError,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
            )
            // The country's postal code rule, when the code breaks it
            AnimatedVisibility(visible = cPostalCodeError) { ZipCodeErrorText(cAnswer).invoke(this) }
            }
            // Holds the country picker below the postal code column.
            Box(
                    modifier = Modifier.constrainAs(countryRef) { top.linkTo(postalCodeRef.bottom) }
            ) {
                // The picker's isEditable receives isRepeatable. It decides whether a pick is also
                // written through RepeatableAnswerManager and how validation is called. The
                // country list comes from the observed countries, then the passed list, then an
                // empty list.
                SingleSelectPickListForAddress(
                        navController = navHostController,
                        questions = questions,
                        aIndex = aIndex,
                        qResponse = qResponse,
                        countryList = countryJsonList ?: countryList ?: ArrayList(),
                        label = stringResource(id = R.string.PLEASE_SELECT),
                        isVisible = countryChangeEnabled,
                        onCountryChange = onCountryChange,
                        questionnaireViewModel = questionnaireViewModel,
                        countryChangeMetaData = countryChangeMetaData,
                        isEditable = isRepeatable,
                        repeatableQuestionId = repeatableQuestionId,
                        cAnswer = cAnswer,
                        qIndex = qIndex,
                        ansIndex = ansIndex
                )
            }
        }
    }
}

/**
 * Draws a question-mark icon anchored to sub1 that opens a balloon with the question's tooltip.
 * Nothing is drawn unless isExpanded is true and the tooltip is non-blank.
 */
@Composable
fun AddressTextToolTip(
        isExpanded: Boolean,
        interactionSource: InteractionSource,
        questions: ItemsItem,
        sub1: ConstrainedLayoutReference
) {
    // The caller passes isEditable here, so read-only questions show no tooltip icon.
    if (isExpanded) {
        if (!questions.toolTip.isNullOrBlank()) {
            ConstraintLayout(
                    modifier = Modifier
                            .height(dimensionResource(id = R.dimen.dp_20))
                            .width(dimensionResource(id = R.dimen.dp_15))
                            .indication(interactionSource, NoIndication)
            ) {
                // The icon takes the caller's reference sub1 and is pinned to the top-start of
                // this small fixed-size box.
                Icon(
                        painter = painterResource(id = R.drawable.ico_question_mark),
                        contentDescription = "Questionnaire_AddressComponent_Icon1",
                        modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen.dp_3))
                                .indication(interactionSource, NoIndication)
                                .constrainAs(sub1) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                },
                        tint = colorResource(id = R.color.blue1)
                )
                // Receives the same reference, the tooltip text and a callback that shows the
                // balloon aligned below the anchor.
                ImageBalloonAnchor(
                        sub1,
                        Modifier
                                .fillMaxWidth()
                                .indication(interactionSource, NoIndication)
                                .aspectRatio(0.85f),
                        questions.toolTip
                ) { balloon, anchor -> balloon.showAlignBottom(anchor) }
            }
        }
    }
}

/**
 * A text field that never takes typing, because the TextField below is always disabled. Taps reach
 * onClick through a transparent overlay that covers it. Its colors come from enabled and isError.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ReadOnlyTextField(
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
        enabled: Boolean = true,
        showTrailingIcon: Boolean = true,
        color: Color = colorResource(id = R.color.blue1),
        readOnly: Boolean = false,
        isError: Boolean = false,
        label: @Composable () -> Unit,
        questions: ItemsItem
) {
    // The picker field and an optional tooltip icon share one constraint layout.
    ConstraintLayout(
            modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.dp_12))
    ) {
        // The tooltip icon is pinned to the top-end of the textField reference.
        val (textField, toolTip) = createRefs()
        // The overlay Box uses matchParentSize, so it is exactly as large as the TextField inside
        // this Box.
        Box {
            // enabled = false keeps it from gaining focus or a keyboard. readOnly still follows
            // the enabled argument.
            TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = modifier
                            .fillMaxWidth()
                            .semantics { testTagsAsResourceId = true },
                    enabled = false,
                    readOnly = !enabled,
                    textStyle = TextStyle(fontSize = 18.sp),
                    label = label,
                    trailingIcon = {
                        if (showTrailingIcon && questions.editable == true) {
                            // The drop-down arrow is drawn only when showTrailingIcon is true and
                            // questions.editable is true, so a null editable hides it.
                            Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
                        }
                    },
                    colors = getColorsBasedonEditabilityForViewMode(enabled, false, isError, false)
            )
            // Transparent layer that takes the clicks of the disabled text field
            Box(
                    modifier = Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable(onClick = onClick)
            )
        }
        // Gives the tooltip icon no press indication.
        val interactionSource = remember { MutableInteractionSource() }
        // Shown only when the question has a non-blank tooltip. The tooltip text also serves as
        // the icon's content description.
        AnimatedVisibility(
                visible = !questions.toolTip.isNullOrBlank(),
                modifier = Modifier
                        .background(colorResource(id = R.color.white))
                        .padding(top = dimensionResource(id = R.dimen.dp_20))
                        .indication(interactionSource, NoIndication)
                        .constrainAs(toolTip) {
                            top.linkTo(textField.top)
                            end.linkTo(textField.end)
                        }
        ) {
            Icon(
                    painter = painterResource(id = R.drawable.ico_question_mark),
                    contentDescription = questions.toolTip,
                    modifier = Modifier.indication(interactionSource, NoIndication),
                    tint = colorResource(id = R.color.blue1)
            )
        }
    }
}

/**
 * This is the country picker for an address answer. A click opens SingleSelectPickList only when
 * questions.editable is true, and a pick writes the country code into cAnswer.
 */
@Composable
fun SingleSelectPickListForAddress(
        navController: NavHostController,
        questions: ItemsItem,
        aIndex: Int,
        qResponse: Response,
        countryList: ArrayList<JSONObject>,
        label: String,
        isVisible: Boolean,
        onCountryChange: MutableState<Boolean>,
        questionnaireViewModel: QuestionnaireViewModel,
        countryChangeMetaData: MutableLiveData<Resource<AnswersItem>>,
        isEditable: Boolean,
        repeatableQuestionId: String,
        cAnswer: AnswersItem,
        qIndex: Int,
        ansIndex: Int
) {

    // Controls whether the picker dialog is composed. The dialog's dismiss callback sets it back
    // to false.
    val expanded = remember { mutableStateOf(false) }
    // Starts as the placeholder label and then holds the displayed country name.
    val questionLabel = remember { mutableStateOf(label) }
    // This starts empty, so the dialog opens with nothing preselected. The field shows the stored
    // country, or else the passed label, until a country is picked.
    val selectedOptionText = remember { mutableStateOf("") }

    val errorMessage = remember { mutableStateOf(cAnswer.errorResponse.errorString) }

    // The country codes map code to display name. Its values fill the dialog list in the map's
    // iteration order, and the list is empty while the LiveData has no value.
    val mDropdownMenuPopup by questionnaireViewModel.getCountryCodes().observeAsState()
    val mDropdownMenu: ArrayList<String> = ArrayList()
    if (mDropdownMenuPopup != null) {
        for (entry in mDropdownMenuPopup!!.entries) {
            mDropdownMenu.add(entry.value)
        }
    }
    // While the placeholder is still shown, each composition tries to turn the stored code into
    // its name. For example, a stored code present in the map replaces the placeholder once the
    // map arrives, while an unknown code keeps the placeholder. Once replaced, the label is no
    // longer looked up.
    if (questionLabel.value == label) {
        val storedCountry = cAnswer.addressAnswer?.countryCode?.let { mDropdownMenuPopup?.get(it) }
        if (storedCountry != null) {
            questionLabel.value = storedCountry
        }
    }

    // A country error shows only when the country message is non-blank and the error's itemId is
    // not "0".
    val selectedSingleItemError = MutableStateFlow(cAnswer.errorResponse.itemId)
    var isItemError = cAnswer.errorResponse.addressError != null &&
            !cAnswer.errorResponse.addressError.countryIdError.isNullOrBlank() &&
            !selectedSingleItemError.value.equals("0")

    Column(
            modifier = Modifier.fillMaxWidth()
    ) {
        // The dialog is composed only while expanded. It receives the names and the current
        // selection, which is empty until the first pick.
        if (expanded.value) {
            SingleSelectPickList(
                    stringResource(id = R.string.PLEASE_SELECT),
                    mDropdownMenu,
                    selectedOptionText.value,
                    { selected: String ->
                        questionLabel.value = selected
                        selectedOptionText.value = selected
                        // Finds the code by its display name. If two codes share a name, the body
                        // runs for each, and the last code stays on the answer. Steps run in
                        // order: write the code, update the repeatable copy, validate, recompute
                        // the error, fetch bank details, then post Success, which makes
                        // AddressComponent reload its fields.
                        for (entry in mDropdownMenuPopup!!.entries) {
                            if (entry.value.equals(selected)) {
                                cAnswer.addressAnswer!!.countryCode = entry.key
                                if (isEditable) {
                                    RepeatableAnswerManager.updateRepeatableAnswer(cAnswer, repeatableQuestionId, qIndex, ansIndex, String(), questions)
                                }
                                AddressErrorValidationUtils.validate(cAnswer.itemId!!, cAnswer, questionnaireViewModel, questionnaireViewModel.getAnswerCountFlow().value, isEditable)
                                val addressError: AddressError? = cAnswer.errorResponse.addressError
                                isItemError = addressError != null &&
                                        !cAnswer.errorResponse.addressError.countryIdError.isNullOrBlank()
                                // Receives the newly written code, the response, the question and
                                // the answer, with false as the last argument.
                                questionnaireViewModel.fetchBankDetails(cAnswer.addressAnswer!!.countryCode, qResponse, questions, cAnswer, false)
                                countryChangeMetaData.value = Resource.Success(cAnswer)
                            }
                        }
                        // isVisible comes in as a constant true from AddressComponent, so this
                        // runs on every pick.
                        if (isVisible) {
                            onCountryChange.value = true
                        }
                    },
                    { expanded.value = false }
            )
        }
    }
    Column(
            modifier = Modifier.fillMaxWidth()
    ) {
        // The shown text is questionLabel. editable must be non-null here because of the
        // assertion, and a tap opens the dialog only when it is true.
        ReadOnlyTextField(
                value = TextFieldValue(questionLabel.value),
                enabled = questions.editable!!,
                color = colorResource(id = R.color.gray8),
                readOnly = true,
                isError = isItemError,
                onValueChange = { questionLabel.value = it.text },
                onClick = {
                    if (questions.editable!!) {
                        expanded.value = true
                    }
                },
                label = {},
                questions = questions
        )
        // Shows the country message on one line under the picker while isItemError holds.
        AnimatedVisibility(visible = isItemError) {
            Text(
                    text = if (!cAnswer.errorResponse.addressError.countryIdError.isNullOrBlank())
                        cAnswer.errorResponse.addressError.countryIdError else "",
                    modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                    color = colorResource(id = R.color.red1),
                    maxLines = 1
            )
        }
        // Reference documents are listed only when the question has a non-empty list.
        if (!questions.referenceDocs.isNullOrEmpty()) {
            Column {
                ReferenceDocsComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isEditable, repeatableQuestionId)
            }
        }
        // The comment and attachment section appears only when the flag is set and true. A null
        // flag hides it.
        if (questions.allowAttachmentsAndComments != null && questions.allowAttachmentsAndComments) {
            CommentAttachmentComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, Modifier, isEditable, repeatableQuestionId)
        }
    }
}
