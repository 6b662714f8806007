/*
 * Shows the current error text in red inside an animated-visibility block, tagged for tests
 * through DatePickerErrorTextSemantics.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.o_2
import com.sap.ariba.mint.R
import f1.f3_2
import f1.l_2
import f1.n
import z0.l3_2

internal class DatePickerErrorTextContent(private val errorText: f3_2<String>) : (j0.d_2, l_2, Int) -> Unit {
	override fun invoke(
		animatedVisibilityScope: j0.d_2,
		composer: l_2,
		changed: Int
	) {
		if (n.K()) {
			n.V(
				561774760, changed, -1,
				"com.sap.ariba.mint.aribasupplier.Questionnaire.ComposeComponents.DatePickerComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DatePickerComponent.kt:525)"
			)
		}

		// errorText.value is read on each invocation and passed as is, so an empty string still
		// composes the text element, just with no visible characters.
		l3_2.b(
			errorText.value,
			p2.o_2.f(
				o_2.h(
					o_2.A(androidx.compose.ui.e_2.a_5, null, false, 3, null),
					0.0f, 1, null
				),
				false,
				DatePickerErrorTextSemantics.INSTANCE,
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
