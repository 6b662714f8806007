/*
 * Content lambda for the state label. Under the same i and 0xb check as AddressFieldsContent2, it
 * builds the label string and its styling arguments and passes them, with the composer, to l3_2.b.
 */
package questionnaire.compose.components

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.l_2
import f1.n
import p2.o_2
import w2.m_2
import z0.l3_2

internal class StateLabelContent(
    private val item: ItemsItem
) : Function2<l_2, Int, Unit> {

    override fun invoke(composer: l_2, i: Int) {
        if ((i and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            if (n.K()) {
                n.V(
                    84187342, i, -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.AddressComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddressComponent.kt:405)"
                )
            }
            // The label is the STATE string resource, with " *" added only when item.required ==
            // true, so false and null both leave it bare; for example, label text T becomes "T *".
            // The arguments that follow pass StateLabelSemantics, gray6 and roboto_regular with
            // 14.
            l3_2.b(
                o2.h_2.a(R.string.STATE, composer, 0) + (if (item.required == true) " *" else ""),
                o_2.f(
                    androidx.compose.ui.e_2.a_5,
                    false,
                    StateLabelSemantics,
                    1,
                    null
                ),
                o2.b_2.a(R.color.gray6, composer, 0),
                0L,
                null,
                null,
                m_2.a(w2.q_2.b(R.font.roboto_regular, null, 0, 0, 14, null)),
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
                131000
            )
            if (n.K()) {
                n.U()
            }
        }
    }
}
