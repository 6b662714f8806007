/*
 * Shows a date question's content inside an animated-visibility block, placed by a constraint
 * layout. invoke builds a bottom-padded modifier, then keeps a measurer, a constraint scope and
 * three state holders in composer slots so that later runs reuse them. Those shared objects go to
 * both the layout policy and the toggle action, and also to QuestionItemContent, which receives
 * every constructor value. Tracing start and end calls are paired and depend on the same n.K()
 * check.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.platform.u0_2

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

import app.questionnaire5.QuestionnaireViewModel

import helper.QuestionHelper

import f1.f1_2
import f1.f3_2
import f1.l_2
import f1.n
import f1.x2_2

import h3.y_2

import kotlinx.coroutines.flow.v_2

import nm.b0_2

import o4.w_2

import zm.a0_2
import zm.c0_2

/**
 * Content of the date picker's animated visibility block: lays out [QuestionItemContent]
 * inside a constraint layout.
 */
internal class DatePickerVisibilityContent(
    private val state: a0_2,
    private val isReadOnly: Boolean,
    private val answer: AnswersItem,
    private val item: ItemsItem,
    private val viewModel: QuestionnaireViewModel,
    private val textState: f1_2<String>,
    private val visibleState: f1_2<Boolean>,
    private val isEnabled: Boolean,
    private val isRequired: Boolean,
    private val constraintsBlock: QuestionHelper,
    private val label: String,
    private val leadingContent: c0_2,
    private val trailingContent: c0_2,
    private val errorState: f1_2<String>,
    private val response: Response,
    private val textSetter: f3_2<String>,
    private val valuesFlow: v_2<String>,
    private val depsFlow: v_2<String>,
    private val navController: w_2,
    private val rowIndex: Int,
    private val columnIndex: Int
) : zm.q_2(3), ym.q_2<j0.d_2, l_2, Int, b0_2> {

    /**
     * The AnimatedVisibility scope is not used. The constructor's 21 values reach the content only
     * by being forwarded unchanged into QuestionItemContent.
     */
    override fun invoke(AnimatedVisibility: j0.d_2, composer: l_2, changed: Int): b0_2 {
        // Tracing runs only while n.K() is true, and n.U() at the end closes it under the same
        // check, so any early return added between the two would leave the trace unbalanced.
        if (n.K()) {
            n.V(79053670, changed, -1, "com.sap.ariba.mint.aribasupplier.Questionnaire.ComposeComponents.DatePickerComponent.<anonymous>.<anonymous> (DatePickerComponent.kt:334)")
        }

        // The first three padding values stay zero and the fourth is resolved from the dp_12
        // dimension resource, so only that side gets spacing.
        val contentModifier = androidx.compose.foundation.layout.l_2.n(
            o_2.h(o_2.d(androidx.compose.ui.e_2.a_5, 0.0f, 1, null), 0.0f, 1, null),
            0.0f, 0.0f, 0.0f, o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_12, composer, 0), 7, null
        )

        // This group stays open until the composer.P() call after the layout call, so every slot
        // read inside it must stay between the two.
        composer.x(475845883)
        // Density is only needed to build the measurer below.
        val density: f3.d_2 = composer.A(u0_2.e())

        composer.x(-492369756)
        // A new measurer is built only when the slot holds the l_2.a.a() marker. Later runs return
        // the stored one, so a later change in density does not rebuild it.
        val constraintMeasurer = (composer.y().let { existing: Any? ->
            if (existing == l_2.a.a()) {
                val measurer = y_2(density)
                composer.r(measurer)
                measurer
            } else existing
        } as y_2)
        composer.P()

        composer.x(-492369756)
        val constraintScope = (composer.y().let { existing: Any? ->
            if (existing == l_2.a.a()) {
                val scope = h3.k_2()
                composer.r(scope)
                scope
            } else existing
        } as h3.k_2)
        composer.P()

        composer.x(-492369756)
        val visibleFlag = (composer.y().let { existing: Any? ->
            if (existing == l_2.a.a()) {
                // The flag starts false and the same instance is handed to both the layout policy
                // and the toggle action, so a write by one is seen by the other.
                val initialFlag = x2_2.i(false, null, 2, null)
                composer.r(initialFlag)
                initialFlag
            } else existing
        } as f1_2<Boolean>)
        composer.P()

        composer.x(-492369756)
        val hasVisibleDep = (composer.y().let { existing: Any? ->
            if (existing == l_2.a.a()) {
                // This object is derived from the stored constraint scope, so it must be created
                // after that scope's slot.
                val dep = h3.o_2(constraintScope)
                composer.r(dep)
                dep
            } else existing
        } as h3.o_2)
        composer.P()

        // State written with a never-equal policy so that every write triggers remeasurement
        composer.x(-492369756)
        val remeasureState = (composer.y().let { existing: Any? ->
            if (existing == l_2.a.a()) {
                val flag = x2_2.h(b0_2.a, x2_2.j())
                composer.r(flag)
                flag
            } else existing
        } as f1_2<b0_2>)
        composer.P()

        // The policy receives the same remeasure state and measurer that the content and semantics
        // binder use, which keeps measurement and content in step.
        val layoutPolicy = ConstraintMeasurePolicyAlt(
            visibility = remeasureState,
            constraintMeasurer = constraintMeasurer,
            hasVisibleDep = hasVisibleDep,
            hasVisible = 257,
            visibilityState = visibleFlag
        )

        // The action writes to the objects the policy reads, so toggling it changes how the next
        // measurement behaves.
        val visibilityAction = ToggleVisibilityActionAlt(
            visibilityState = visibleFlag,
            latestVisible = hasVisibleDep
        )

        // The content lambda is keyed so its slot stays stable, while the semantics binder shares
        // the measurer used by the policy.
        j2.w_2.a(
            p2.o_2.f(contentModifier, false, SemanticsBinderLambda(constraintMeasurer), 1, null),
            m1.c_2.b(composer, -1488813576, true, QuestionItemContent(
                hasAnyVisible = remeasureState,
                constrainScope = constraintScope,
                isInTable = 0,
                toggleVisibilityAction = visibilityAction,
                formData = state,
                isPreview = isReadOnly,
                answer = answer,
                item = item,
                viewModel = viewModel,
                textState = textState,
                showDialog = visibleState,
                isEnabled = isEnabled,
                isRequired = isRequired,
                constraintsBlock = constraintsBlock,
                label = label,
                leadingContent = leadingContent,
                trailing = trailingContent,
                errorState = errorState,
                response = response,
                setTextFromPicker = textSetter,
                valuesFlow = valuesFlow,
                depsFlow = depsFlow,
                navController = navController,
                rowIndex = rowIndex,
                columnIndex = columnIndex
            )) as ym.p_2<l_2, Int, b0_2>,
            layoutPolicy,
            composer,
            48,
            0
        )

        composer.P()

        if (n.K()) {
            n.U()
        }
        // The return value carries no data, so callers rely only on what was composed.
        return b0_2.a
    }
}
