/*
 * Draws the placeholder text for the answer field, picking ENTER_DATE_IN_FORMAT for Date answers
 * and PLEASE_SPECIFY for every other answer type. The chosen string is passed to l3_2.b together
 * with a modifier that carries PlaceholderTextTestTag.
 */
package app.picklist.ui

import androidx.compose.ui.e_2
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.l_2
import f1.n
import o2.h_2
import p2.o_2
import app.questionnaire.model.AnswerType
import z0.l3_2

internal class PlaceholderComposable(
    private val item: ItemsItem,
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // When (changed and 11) equals 2 and composer.k() returns true, the whole body is skipped
        // and only composer.J() runs.
        if ((changed and 11) != 2 || !composer.k()) {
            // n.V here and n.U at the end are both guarded by n.K(), so they run as a pair or not
            // at all.
            if (n.K()) {
                n.V(
                    107346037,
                    changed,
                    -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Basic.PickListComponents.MultiSelectDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultipleSelectPickList.kt:369)",
                )
            }
            // Date answers get a format hint, every other type a generic prompt
            val placeholder = if (item.answerType.equals(AnswerType.Date.e())) {
                // Each branch calls composer.x with its own constant before reading its string,
                // and both are followed by the single composer.P() call.
                composer.x(-1222431780)
                h_2.a(R.string.ENTER_DATE_IN_FORMAT, composer, 0)
            } else {
                composer.x(-1222431724)
                h_2.a(R.string.PLEASE_SPECIFY, composer, 0)
            }
            composer.P()
            l3_2.b(
                placeholder,
                o_2.f(e_2.a_5, false, PlaceholderTextTestTag),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131068,
            )
            if (n.K()) {
                n.U()
            }
        } else {
            composer.J()
        }
    }
}
