/*
 * Renders a questionnaire pick-list field as a vertical stack inside a ConstraintLayout: an empty
 * header column, the text field below it, and an answer row below the field. The caller owns every
 * MutableState and flow passed in. This composable writes itemValue, shouldRefresh and the
 * hasanswer flag, and hands the rest to the child composables. The flag is recomputed from
 * items.hasAnswer() on each composition and each edit, and it decides whether the answer row is
 * shown.
 */
package questionnaire.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import tl.DatePickerHelper
import app.questionnaire4.CustomIndication

/**
 * Declared as an extension on AnimatedVisibilityScope, so it can only be called from inside an
 * AnimatedVisibility content block.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AnimatedVisibilityScope.AnimatedPickListContent(
    hasanswer: Ref.BooleanRef,
    items: AnswersItem,
    shouldRefresh: MutableState<Boolean>,
    isEnableNoneOption: Boolean,
    itemsItem: ItemsItem,
    expandedAction: DatePickerHelper,
    itemValue: MutableState<String?>,
    textValue: MutableState<String>,
    answer: Response,
    onDoneClicked: State<String>,
    onTextChanged: MutableStateFlow<String>,
    onAnswerChanged: MutableStateFlow<String>
) {

    // The bottom padding applies once to the whole stack, not to each child.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.dp_12))
            .semantics { testTagsAsResourceId = true }
    ) {
        // Each child is linked below the one before it, so the vertical order is header, field,
        // then row, whatever order they are declared in.
        val (headerRef, rowRef, fieldRef) = createRefs()

        // The header is empty, so it takes no height and the field sits at the top of the parent.
        Column(modifier = Modifier.constrainAs(headerRef) {
            top.linkTo(parent.top)
        }) {
        }

        // remember keeps the same interaction source across recompositions, so the click handler
        // is not rebuilt with fresh interaction state each time.
        val interactionSource = remember { MutableInteractionSource() }
        // hasanswer is a plain Ref, not Compose state, so writing it does not itself trigger
        // recomposition. AnimatedVisibility reads whatever value it holds when this function next
        // runs.
        hasanswer.element = items.hasAnswer()

        Column(modifier = Modifier
            .fillMaxWidth()
            .constrainAs(fieldRef) {
                top.linkTo(headerRef.bottom)
            }
        ) {
            // itemValue.value is force-unwrapped, so the caller must put a non-null string in it
            // before this renders, or a NullPointerException is thrown.
            DateOnlyTextOtherField(
                value = TextFieldValue(text = itemValue.value!!),
                onValueChange = { newValue ->
                    itemValue.value = newValue.text
                    hasanswer.element = items.hasAnswer()
                },
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = CustomIndication,
                        enabled = true,
                        onClick = {
                            // Only open the picker while the field is enabled
                            if (isEnableNoneOption) expandedAction.show()
                        }
                    )
                    .onFocusChanged { focusState -> shouldRefresh.value = focusState.isFocused }
                    .semantics { testTagsAsResourceId = true },
                enabled = isEnableNoneOption,
                readOnly = false,
                item = itemsItem,
                content = { DateOnlyTextContent(textValue, itemValue) }
            )
        }

        // The white background sits behind the answer row only, because the row is constrained
        // directly under the field.
        Row(modifier = Modifier
            .background(colorResource(R.color.white))
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = dimensionResource(R.dimen.dp_0))
            .constrainAs(rowRef) {
                top.linkTo(fieldRef.bottom)
            }
        ) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 8.dp)
            ) {
                // The answer row animates in and out as hasanswer changes, for example after an
                // edit makes items.hasAnswer() return true.
                AnimatedVisibility(
                    visible = hasanswer.element,
                    modifier = Modifier.semantics { testTagsAsResourceId = true }
                ) {
                    // It shares the same itemValue state as the field above, so both read and
                    // write one value.
                    questionnaire.ui.AnswerRowContent(
                        textValueAnswer = itemValue,
                        item = itemsItem,
                        answer = answer,
                        onDoneClicked = onDoneClicked,
                        onTextChanged = onTextChanged,
                        onAnswerChanged = onAnswerChanged
                    )
                }
            }
        }
    }
}
