/*
 * When invoked as a three-argument lambda, passes the current errorText value to l3_2.b, together
 * with a modifier that carries a fixed semantics string and the red1 color resource.
 */
package questionnaire.certificate

import androidx.compose.foundation.layout.o_2
import f1.f3_2
import f1.l_2
import f1.n
import p2.v_2
import p2.x_2
import z0.l3_2

internal class DateFieldErrorText(private val errorText: f3_2<String>) : (j0.d_2, l_2, Int) -> Unit {

    override fun invoke(animatedVisibilityScope: j0.d_2, composer: l_2, changed: Int) {
        if (n.K()) {
            n.V(
                -1514488007, changed, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Complex.CertificateType.CertificateDateFieldComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CertificateDateFieldComponent.kt:344)"
            )
        }
        // errorText.value is read on each invocation rather than captured once, so every
        // recomposition of this lambda passes the latest string.
        l3_2.b(
            errorText.value,
            p2.o_2.f(
                o_2.h(o_2.A(androidx.compose.ui.e_2.a_5, null, false, 3, null), 0.0f, 1, null), false,
                { semantics: x_2 -> v_2.L(semantics, "CertificateDateFieldComponentText3") }, 1, null
            ),
            o2.b_2.a(com.sap.ariba.mint.R.color.red1, composer, 0), 0L,
            null, null, null, 0L, null, null, 0L, 0, false, 3,
            0, null, null, composer, 0, 3072, 122872
        )
        if (n.K()) {
            n.U()
        }
    }
}
