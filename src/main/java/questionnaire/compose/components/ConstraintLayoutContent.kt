/*
 * Builds a questionnaire text input inside a Compose constraint-layout scope each time it is
 * invoked with a composer and change bits. The answer, item, response, flows and text states it
 * was built with go on to FocusChangedHandler, ValueChangeHandler and TrailingIconContent.
 * textState is also read directly to choose the text shown. isEditable reaches the colors, the
 * read-only flag and FocusChangedHandler, while showError reaches only the colors. scope.c() is
 * read before and after the build, and onHelpersChanged is passed on only when that value changes.
 */
package questionnaire.compose.components

import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.e_2
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.f1_2
import f1.f3_2
import f3.s_2
import java.text.NumberFormat
import kotlinx.coroutines.flow.v_2
import o0.m_2
import r2.h0_2
import w0.y_2
import w0.z_2
import z0.c3_2
import z0.h3_2
import zm.c0_2

/**
 * Content of the constraint layout that holds a single-line questionnaire input field.
 */
class ConstraintLayoutContent(
    private val unitState: f1_2<Unit>,
    private val scope: h3.k_2,
    private val changedFlags: Int,
    private val onHelpersChanged: () -> Unit,
    private val focusRequester: androidx.compose.ui.focus.l_2,
    private val isEditable: Boolean,
    private val showError: Boolean,
    private val interactionSource: m_2,
    private val answer: AnswersItem,
    private val applyFormat: Boolean,
    private val numberFormat: NumberFormat,
    private val label: String,
    private val valueRef: c0_2<*>,
    private val displayRef: c0_2<*>,
    private val item: ItemsItem,
    private val response: Response,
    private val fieldState: f3_2<*>,
    private val valueFlow: v_2<*>,
    private val errorFlow: v_2<*>,
    private val textState: f1_2<String?>,
    private val rawTextState: f1_2<*>,
    private val focusManager: u1.f_2,
    private val fieldRef: h3.f_2
) : (f1.l_2, Int) -> Unit {

    override fun invoke(composer: f1.l_2, changed: Int) {
        // Example: changed 2 and changed 6 both mask to 2, because 0xb drops bit value 4; then, if
        // composer.k() returns true, composer.J() runs and nothing is built. changed 3 masks to 3
        // and takes the building branch.
        if (changed and 0xb == 2 && composer.k()) {
            composer.J()
        } else {
            unitState.value = Unit

            val helpersHashCode = scope.c()
            scope.d()
            val layoutScope = scope
            // Example: changedFlags 0x380 shifts to 0x70, keeps 0x70 under the mask and becomes
            // 0x78, so bit value 8 is set in every result.
            var dirty = changedFlags shr 3 and 0x70 or 8
            if (dirty and 0xe == 0) {
                dirty = dirty or (if (composer.Q(layoutScope)) 4 else 2)
            }
            if (dirty and 0x5b == 18 && composer.k()) {
                composer.J()
            } else {
                // content builds the constraints
                val refs = layoutScope.g()
                refs.a()
                val trailingRef = refs.b()
                // The modifier is built inside out: o_2.h on e_2.a_5 first, then the focus
                // requester, then FocusChangedHandler with the fourteen answer and state values,
                // and finally FieldSemantics through p2.o_2.f.
                val modifier = p2.o_2.f(
                    androidx.compose.ui.focus.b_2.a(
                        androidx.compose.ui.focus.m_2.a(
                            o_2.h(e_2.a_5, 0.0f, 1, null), focusRequester
                        ),
                        FocusChangedHandler(
                            answer, isEditable, applyFormat, numberFormat, label, valueRef, displayRef,
                            item, response, fieldState, valueFlow, errorFlow, textState, rawTextState
                        )
                    ),
                    false, FieldSemantics, 1, null
                )
                val colors: c3_2 = QuestionnaireFieldColors.textFieldColors(
                    isEditable, false, showError, false, composer, 48, 8
                )
                val currentText = QuestionnaireNumberField.fieldText(textState)
                // Null or blank text shows as empty: null and three spaces both give empty, while
                // 12 is read again from textState and shown as is.
                val text: String = if (currentText == null || currentText.isBlank()) {
                    ""
                } else {
                    QuestionnaireNumberField.fieldText(textState)!!
                }
                val readOnly = !isEditable
                val textStyle = h0_2(
                    0L, s_2.d(18), null, null, null,
                    w2.m_2.a(w2.q_2.b(R.font.roboto_regular, null, 0, 0, 14, null)), null, 0L,
                    null, null, null, 0L, null, null, null, null, null, 0L, null, null, null, null, null, null,
                    16777181, null
                )
                val defaultOptions = z_2.e.a()
                val imeAction = x2.o_2.b.b()
                val keyboardOptions = z_2.c(defaultOptions, 0, false, x2.v_2.a.d(), imeAction, 3, null)
                // The done and next keyboard actions share the same focusManager.
                val keyboardActions = y_2(
                    KeyboardDoneAction(focusManager), null, KeyboardNextAction(focusManager),
                    null, null, null, 58, null
                )
                // TrailingIconContent gets the same interactionSource as the field itself, along
                // with layoutScope, trailingRef and fieldRef.
                h3_2.a(
                    text, ValueChangeHandler(answer, textState, rawTextState), modifier, false, readOnly,
                    textStyle, null, QuestionnaireFieldSingletons.placeholder(), null,
                    m1.c_2.b(
                        composer, -905816837, true,
                        TrailingIconContent(item, layoutScope, interactionSource, trailingRef, fieldRef)
                    ) as (f1.l_2, Int) -> Unit,
                    false, null, keyboardOptions, keyboardActions, true, 0, 0, interactionSource, null,
                    colors, composer, 817889280, 12607488, 363848
                )
            }
            if (scope.c() != helpersHashCode) {
                f1.h0_2.g(onHelpersChanged, composer, 0)
            }
        }
    }
}
