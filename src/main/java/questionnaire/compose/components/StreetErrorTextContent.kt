/*
 * Three-argument content lambda that shows the street error from the answer's addressError, or an
 * empty string when there is none. Unlike AddressFieldsContent2 and StateLabelContent, it has no i
 * and 0xb check, so every call builds the text arguments and passes them to l3_2.b.
 */
package questionnaire.compose.components

import androidx.compose.foundation.layout.o_2
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import f1.l_2
import f1.n
import j0.d_2
import z0.l3_2

internal class StreetErrorTextContent(
    private val item: AnswersItem
) : Function3<d_2, l_2, Int, Unit> {

    override fun invoke(animatedVisibilityScope: d_2, composer: l_2, i: Int) {
        if (n.K()) {
            n.V(
                -1541785774, i, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.AddressComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddressComponent.kt:260)"
            )
        }
        // Kept in a local for the null check and the sp.l_2.u call, while the shown text is read
        // again from item. addressError is dereferenced with no null check, so it must be set.
        val streetIdError = item.errorResponse.addressError.streetIdError
        // Drawn in red1 with dp_5 spacing; its semantics come from StreetErrorSemantics.
        l3_2.b(
            if (streetIdError != null && !sp.l_2.u(streetIdError)) item.errorResponse.addressError.streetIdError else "",
            p2.o_2.f(
                androidx.compose.foundation.layout.l_2.n(
                    o_2.h(
                        o_2.A(androidx.compose.ui.e_2.a_5, null, false, 3, null),
                        0.0f,
                        1,
                        null
                    ),
                    0.0f,
                    o2.f_2.a(R.dimen.dp_5, composer, 0),
                    0.0f,
                    0.0f,
                    13,
                    null
                ),
                false,
                StreetErrorSemantics,
                1,
                null
            ),
            o2.b_2.a(R.color.red1, composer, 0),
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
            3,
            0,
            null,
            null,
            composer,
            0,
            3072,
            122872
        )
        if (n.K()) {
            n.U()
        }
    }
}
