/*
 * Lays out the questionnaire main screen in a constraint layout scope. The first reference from
 * scope.g() goes through scope.e with QuestionnaireMainScreenConstraints and feeds a column that
 * runs GenerateUI. The second goes with QuestionnaireBottomBarConstraints to j0.c_2.f, which wraps
 * a QuestionnaireAnimatedContent. A value from scope.c() is taken before the content and checked
 * after it, and onChanged is handed to h0_2.g only when the two differ.
 */
package app.questionnaire2

import androidx.compose.ui.Modifier
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.e_2
import f1.f1_2
import f1.h0_2
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n
import h3.k_2
import o4.w_2
import questionnaire.compose.GenerateUI

class ConstraintLayoutContent(
    private val state: f1_2<Unit>,
    private val scope: k_2,
    private val changed: Int,
    private val onChanged: Function0<Unit>,
    private val viewModel: QuestionnaireViewModel,
    private val response: Response,
    private val navController: w_2
) : Function2<l_2, Int, Unit> {
    override fun invoke(
        composer: l_2,
        flags: Int
    ) {
        // With flags = 2 the mask 0xb leaves 2, so the outcome rests on composer.k(). With flags =
        // 3 it leaves 3, so the content below is always built.
        if ((flags and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            if (n.K()) {
                n.V(
                    -1488813576, flags, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                )
            }
            state.value = Unit
            val originalHash = scope.c()
            scope.d()

            // Worked example: changed = 0x380 gives 0x380 shr 3 = 0x70, masked to 0x70, or 8 =
            // 0x78. With changed = 0 the result is 8.
            val scopeFlags = changed shr 3 and 0x70 or 8
            val dirty = if ((scopeFlags and 0xe) == 0) {
                scopeFlags or (if (composer.Q(scope)) 4 else 2)
            } else {
                scopeFlags
            }
            // With dirty = 8, the mask gives 8 and 0x5b = 8, not 18, so the content branch runs.
            if ((dirty and 0x5b) == 18 && composer.k()) {
                composer.J()
            } else {
                val refs = scope.g()
                val topBar = refs.a()
                val bottomBar = refs.b()
                val constraintSetForQuestionnaireMainScreen =
                    scope.e(Modifier, topBar, QuestionnaireMainScreenConstraints)

                // Column holding the generated questionnaire
                composer.x(-483455358)
                val measurePolicy = p0.f_2.a(p0.a_2.a.g(), r1.b_2.a.k(), composer, 0)
                composer.x(-1323940314)
                val localMap = composer.p()
                val nodeFactory = l2.h_2.f_4
                val constructor = nodeFactory.a()
                val materializer = j2.w_2.c(constraintSetForQuestionnaireMainScreen)
                if (composer.l() !is e_2<*>) {
                    i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(constructor)
                } else {
                    composer.q()
                }
                val updater = k3_2.a(composer)
                k3_2.c(updater, measurePolicy, nodeFactory.d())
                k3_2.c(updater, localMap, nodeFactory.f())
                materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                GenerateUI(response, viewModel, navController, composer, 584)
                // These three composer.P() calls and one composer.s() follow the three composer.x
                // keys and one composer.E() above. A change on one side needs the matching change
                // on the other.
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // The key 477841091 passed to m1.c_2.b below is the same one
                // QuestionnaireAnimatedContent passes to n.V.
                val visibility = QuestionnaireAnimatedContent(viewModel, navController)
                val constraintSetForQuestionnaireBottomBar =
                    scope.e(Modifier, bottomBar, QuestionnaireBottomBarConstraints)
                // The first argument is true only when the view model is not read-only.
                j0.c_2.f(
                    !viewModel.isReadOnly, constraintSetForQuestionnaireBottomBar, null, null, null,
                    m1.c_2.b(composer, 477841091, true, visibility), composer, 196608, 28
                )
            }

            if (scope.c() != originalHash) {
                h0_2.g(onChanged, composer, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}
