/*
 * Emits the bottom bar as a column whose measure policy comes from p0.f_2.a, and runs
 * questionnaireBottomBar inside it with the view model and nav controller. It follows the same
 * call sequence as the main-screen column in ConstraintLayoutContent; only the modifier and the
 * content call differ.
 */
package app.questionnaire2

import androidx.compose.ui.Modifier
import app.questionnaire5.QuestionnaireViewModel
import f1.e_2
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n
import j0.d_2
import o4.w_2

internal class QuestionnaireAnimatedContent(
    private val viewModel: QuestionnaireViewModel, private val navController: w_2
) : Function3<d_2, l_2, Int, Unit> {
    override fun invoke(
        scope: d_2,
        composer: l_2,
        changed: Int
    ) {
        if (n.K()) {
            n.V(
                477841091, changed, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Screens.QuestionnaireScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuestionnaireScreen.kt:120)"
            )
        }
        // Column holding the bottom bar
        composer.x(-483455358)
        // Modifier, with nothing chained onto it, is what j2.w_2.c receives.
        val modifier = Modifier
        val measurePolicy = p0.f_2.a(p0.a_2.a.g(), r1.b_2.a.k(), composer, 0)
        composer.x(-1323940314)
        val localMap = composer.p()
        val nodeFactory = l2.h_2.f_4
        val constructor = nodeFactory.a()
        val materializer = j2.w_2.c(modifier)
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
        // The number 72 is passed through as-is.
        questionnaireBottomBar(viewModel, navController, composer, 72)
        // The closing calls mirror the three composer.x keys and composer.E() above, in reverse
        // order.
        composer.P()
        composer.s()
        composer.P()
        composer.P()
        if (n.K()) {
            n.U()
        }
    }
}
