/*
 * Composes the content of the date picker's constraint layout: a 17-unit cross icon and a CLEAR
 * label whose constraints come from IconConstraintBlock built on the icon's reference. Each
 * content pass first writes clearState, the same state object that DatePickerVisibleContent gives
 * ConstraintMeasurePolicy to read at the start of measure. Clicking the icon runs
 * ClearIconClickAction, while clicking the label runs AnswerValidator, which also recomputes and
 * publishes the error. After the children are built, onClear is handed on only if
 * constraintBlock.c() returns something different from its value before the content.
 */
package questionnaire.ui

import android.content.Context
import androidx.compose.foundation.layout.o_2
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.f1_2
import f1.f3_2
import f1.h0_2
import f1.l_2
import f1.n
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import m0.t_2
import w1.h1_2
import z0.l3_2

class DatePickerClearIconContent(private val clearState: f1_2<Unit>,
								 private val constraintBlock: h3.k_2,
								 private val changedFlags: Int,
								 private val onClear: () -> Unit,
								 private val isFilled: Boolean,
								 private val answer: AnswersItem,
								 private val text: String,
								 private val startDate: Ref.ObjectRef<String>,
								 private val endDate: Ref.ObjectRef<String>,
								 private val item: ItemsItem,
								 private val dateState: f1_2<String>,
								 private val response: Response,
								 private val textState: f3_2<String>,
								 private val errorState: MutableStateFlow<String>,
								 private val itemIdState: MutableStateFlow<String>) : (l_2, Int) -> Unit {
	override fun invoke(
		composer: l_2,
		changed: Int
	) {
		// Only the bits of 0xb are tested: changed = 2 gives 2 and can take the first branch,
		// while changed = 0 or 3 gives 0 or 3 and always builds the content.
		if ((changed and 0xb) == 2 && composer.k()) {
			composer.J()
		} else {
			if (n.K()) {
				n.V(
					-1488813576, changed, -1,
					"androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
				)
			}
			clearState.value = Unit
			// Captured before the children are built so that the check after them can compare
			// against it.
			val c1 = constraintBlock.c()
			constraintBlock.d()
			val k = constraintBlock

			// The infix calls apply left to right. With the 6 that DatePickerVisibleContent
			// passes, 6 shr 3 is 0, 0 and 0x70 is 0, and or 8 gives j = 8. Because 8 and 0xe is 8,
			// scopeChanged is 8, and 8 and 0x5b is 8, not 18, so the refs and children are built.
			val j = changedFlags shr 3 and 0x70 or 8
			val scopeChanged = if ((j and 0xe) == 0) j or (if (composer.Q(k)) 4 else 2) else j
			if ((scopeChanged and 0x5b) == 18 && composer.k()) {
				composer.J()
			} else {
				val refs = k.g()
				val iconRef = refs.a()
				val textRef = refs.b()
				val icon = o2.e_2.d(R.drawable.ico_cross_button, composer, 0)
				val modifier = androidx.compose.ui.e_2.a_5
				val iconModifier = k.e(modifier, iconRef, PlaceholderConstraintBlock.INSTANCE)
				val size = 17f
				// The icon's click action is not given response, textState or the error flows, so
				// unlike the label's AnswerValidator it does not publish a new error.
				t_2.a(
					icon,
					"Questionnaire_DatePickerComponent_Image1",
					androidx.compose.foundation.e_2.e(
						androidx.compose.foundation.layout.l_2.n(
							o_2.i(o_2.w(iconModifier, f3.g_2.m(size)), f3.g_2.m(size)),
							0.0f, f3.g_2.m(4f), 0.0f, 0.0f, 13, null
						),
						false,
						null,
						null,
						ClearIconClickAction(isFilled, answer, text, startDate, endDate, item, dateState),
						7,
						null
					),
					null,
					null,
					0.0f,
					h1_2.a_2.b(h1_2.b, o2.b_2.a(R.color.blue1, composer, 0), 0, 2, null),
					composer,
					56,
					56
				)
				// The !! throws if ApplicationState.instance is null when this content composes.
				val context: Context = ApplicationState.instance!!
				val string = context.getString(R.string.CLEAR)
				composer.x(1157296644)
				val refChanged = composer.Q(iconRef)
				var textConstraints = composer.y()
				// A new IconConstraintBlock is built only when refChanged is true or the stored
				// slot equals l_2.a.a(); otherwise the stored block is reused and cast below.
				if (refChanged || textConstraints == l_2.a.a()) {
					textConstraints = IconConstraintBlock(iconRef)
					composer.r(textConstraints)
				}
				composer.P()
				l3_2.b(
					string,
					p2.o_2.f(
						androidx.compose.foundation.e_2.e(
							androidx.compose.foundation.layout.l_2.n(
								o_2.h(
									o_2.A(
										k.e(modifier, textRef, textConstraints as (h3.e_2) -> Unit),
										null, false, 3, null
									),
									0.0f, 1, null
								),
								f3.g_2.m(3f), 0.0f, 0.0f, 0.0f, 14, null
							),
							false,
							null,
							null,
							AnswerValidator(
								answer,
								isFilled,
								text,
								startDate,
								endDate,
								item,
								response,
								textState,
								errorState,
								itemIdState,
								dateState
							),
							7,
							null
						),
						false,
						DatePickerClearTextSemantics.INSTANCE,
						1,
						null
					),
					o2.b_2.a(R.color.blue1, composer, 0),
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
					1,
					0,
					null,
					null,
					composer,
					0,
					3072,
					122872
				)
			}
			// Runs the callback when the scope's helpers changed during this composition
			if (constraintBlock.c() != c1) h0_2.g(onClear, composer, 0)
			if (n.K()) {
				n.U()
			}
		}
	}
}
