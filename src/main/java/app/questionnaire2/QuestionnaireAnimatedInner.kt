/*
 * Emits no UI and ignores scope. On each invocation it calls viewModel.hideDetails(), but only
 * when viewModel.isDataLoaded() is true.
 */
package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel
import f1.l_2
import f1.n
import j0.d_2

internal class QuestionnaireAnimatedInner(
    private val viewModel: QuestionnaireViewModel
) : Function3<d_2, l_2, Int, Unit> {
    override fun invoke(
        scope: d_2,
        composer: l_2,
        changed: Int
    ) {
        if (n.K()) {
            n.V(
                -1481392330, changed, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Screens.QuestionnaireScreen.<anonymous>.<anonymous> (QuestionnaireScreen.kt:133)"
            )
        }
        // This check runs on every invocation, so hideDetails can be called repeatedly while the
        // data stays loaded.
        if (viewModel.isDataLoaded()) {
            viewModel.hideDetails()
        }
        if (n.K()) {
            n.U()
        }
    }
}
