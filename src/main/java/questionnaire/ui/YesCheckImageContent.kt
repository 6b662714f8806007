/*
 * Composes the check-mark image tagged Questionnaire_YesNoComponent_Image1 from
 * ico_check_mark_blue. Its modifier is built from the dp_13, dp_12 and dp_13 dimensions, and its
 * filter is made from blue1 when enabled or gray8 when disabled. Only the tag, the n.V key and
 * text, and the composer.x keys set it apart from NoCheckImageContent.
 */
package questionnaire.ui

import com.sap.ariba.mint.R
import f1.l_2
import f1.n
import j0.d_2
import m0.t_2
import o2.b_2
import o2.f_2
import w1.h1_2

class YesCheckImageContent(private val enabled:Boolean):Function3<d_2, l_2, Int, Unit> {
    override fun invoke(scope: d_2, composer: l_2, changed: Int) {
        // n.V here is matched by n.U at the end, and each is guarded by n.K().
        if (n.K()) {
            n.V(1420824844, changed, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.ComposeComponents.YesNoComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (YesNoComponent.kt:242)")
        }
        val image = o2.e_2.d(R.drawable.ico_check_mark_blue, composer, 0)
        val imageModifier = androidx.compose.foundation.layout.l_2.n(androidx.compose.ui.e_2.a_5, 0.0f, f_2.a(R.dimen.dp_13, composer, 0), f_2.a(R.dimen.dp_12, composer, 0), f_2.a(R.dimen.dp_13, composer, 0), 1, null)
        val colorFilter: h1_2 = if(enabled) {
            composer.x(139400358)
            val filter = h1_2.a_2.b(h1_2.b, b_2.a(R.color.blue1, composer, 0), 0, 2, null)
            composer.P()
            filter
        } else {
            composer.x(139400595)
            val filter = h1_2.a_2.b(h1_2.b, b_2.a(R.color.gray8, composer, 0), 0, 2, null)
            composer.P()
            filter
        }

        t_2.a(image, "Questionnaire_YesNoComponent_Image1", imageModifier, null, null, 0.0f, colorFilter, composer, 56, 56)
        if (n.K()) {
            n.U()
        }
    }
}
