/*
 * Builds a constraint-based layout body for a certificate date field and is invoked as a
 * three-argument lambda. It keeps five values across recompositions: a measurer, a scope, a
 * boolean flag, a constraint set built from that scope and a Unit state. It then wires them into
 * DateFieldMeasurePolicy, SemanticsBinder, ToggleVisibility and DateFieldBodyContent. The content
 * receives the Unit state and the ToggleVisibility callback, and the measure policy reads both
 * states, so a change made through either one leads to a new measure pass.
 */
package questionnaire.certificate

import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.platform.u0_2
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.f1_2
import f1.f3_2
import f1.l_2
import f1.n
import f1.x2_2
import h3.k_2
import h3.y_2
import j2.w_2
import kotlinx.coroutines.flow.v_2
import zm.c0_2

/**
 * All eleven constructor values go unchanged to DateFieldBodyContent, and this class reads none of
 * them itself.
 */
internal class CertificateDateFieldBody(
    private val enabled: Boolean,
    private val answer: AnswersItem,
    private val text: String,
    private val primaryRef: c0_2,
    private val secondaryRef: c0_2,
    private val item: ItemsItem,
    private val textState: f1_2<String>,
    private val response: Response,
    private val errorText: f3_2<String>,
    private val primaryFlow: v_2<String>,
    private val secondaryFlow: v_2<String>,
) : (j0.d_2, l_2, Int) -> Unit {

    override fun invoke(animatedVisibilityScope: j0.d_2, composer: l_2, changed: Int) {
        if (n.K()) {
            n.V(
                -1166887792, changed, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Complex.CertificateType.CertificateDateFieldComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CertificateDateFieldComponent.kt:250)"
            )
        }
        val modifier = o_2.h(o_2.d(androidx.compose.ui.e_2.a_5, 0.0f, 1, null), 0.0f, 1, null)
        composer.x(475845883)
        // Density is used only when the measurer is first created, so later density changes do not
        // reach the remembered measurer.
        val density = composer.A(u0_2.e())
        val companion = l_2.a

        // Each remembered value is created once and then reused across recompositions.
        composer.x(-492369756)
        var rememberedMeasurer = composer.y()
        if (rememberedMeasurer == companion.a()) {
            rememberedMeasurer = y_2(density)
            composer.r(rememberedMeasurer)
        }
        composer.P()
        // The one remembered measurer is shared by the measure policy and SemanticsBinder.
        val measurer = rememberedMeasurer as y_2

        composer.x(-492369756)
        var rememberedScope = composer.y()
        if (rememberedScope == companion.a()) {
            rememberedScope = k_2()
            composer.r(rememberedScope)
        }
        composer.P()
        val scope = rememberedScope as k_2

        composer.x(-492369756)
        var rememberedFlag = composer.y()
        if (rememberedFlag == companion.a()) {
            rememberedFlag = x2_2.i(false, null, 2, null)
            composer.r(rememberedFlag)
        }
        composer.P()
        // Its value is never used for anything; only the fact that it flips matters.
        val remeasureRequested = rememberedFlag as f1_2<Boolean>

        composer.x(-492369756)
        var rememberedConstraintSet = composer.y()
        if (rememberedConstraintSet == companion.a()) {
            // Built from the remembered scope, so the constraint set and the content work with the
            // same scope instance.
            rememberedConstraintSet = h3.o_2(scope)
            composer.r(rememberedConstraintSet)
        }
        composer.P()
        val constraintSet = rememberedConstraintSet as h3.o_2

        composer.x(-492369756)
        var rememberedTracker = composer.y()
        if (rememberedTracker == companion.a()) {
            rememberedTracker = x2_2.h(Unit, x2_2.j())
            composer.r(rememberedTracker)
        }
        composer.P()
        val contentTracker = rememberedTracker as f1_2<Unit>

        // 257 is forwarded unchanged as the optimization level for Measurer.performMeasure.
        val measurePolicy = DateFieldMeasurePolicy(contentTracker, measurer, constraintSet, 257, remeasureRequested)
        // Calling this flips remeasureRequested and marks constraintSet dirty, and the measure
        // policy picks both up on its next pass.
        val onHelpersChanged = ToggleVisibility(remeasureRequested, constraintSet)
        w_2.a(
            p2.o_2.f(modifier, false, SemanticsBinder(measurer), 1, null),
            m1.c_2.b(
                composer, -1488813576, true,
                DateFieldBodyContent(
                    contentTracker, scope, 6, onHelpersChanged, enabled, answer, text, primaryRef,
                    secondaryRef, item, textState, response, errorText, primaryFlow, secondaryFlow
                )
            ),
            measurePolicy, composer, 48, 0
        )
        composer.P()
        if (n.K()) {
            n.U()
        }
    }
}
