/*
 * Builds the constraint layout that holds the date picker's clear controls inside an
 * animated-visibility block. It remembers five objects across compositions: helper, made from the
 * current density; scope; a toggleState starting false; a constraint set built from scope; and
 * remeasureState. The measure policy reads remeasureState and toggleState.
 * DatePickerClearIconContent writes remeasureState and can hand on ToggleVisibilityAction, which
 * flips toggleState and marks the constraint set dirty, so these objects must stay shared rather
 * than rebuilt.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.platform.u0_2
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.f1_2
import f1.f3_2
import f1.l_2
import f1.n
import f1.x2_2
import h3.y_2
import j2.w_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

internal class DatePickerVisibleContent(private val isFilled: Boolean,
										private val answer: AnswersItem,
										private val text: String,
										private val startDate: Ref.ObjectRef<String>,
										private val endDate: Ref.ObjectRef<String>,
										private val item: ItemsItem,
										private val dateState: f1_2<String>,
										private val response: Response,
										private val textState: f3_2<String>,
										private val errorState: MutableStateFlow<String>,
										private val itemIdState: MutableStateFlow<String>) : (j0.d_2, l_2, Int) -> Unit {
	override fun invoke(
		animatedVisibilityScope: j0.d_2,
		composer: l_2,
		changed: Int
	) {
		if (n.K()) {
			n.V(
				-1566562753, changed, -1,
				"com.sap.ariba.mint.aribasupplier.Questionnaire.ComposeComponents.DatePickerComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DatePickerComponent.kt:431)"
			)
		}

		val modifier = o_2.h(o_2.d(androidx.compose.ui.e_2.a_5, 0.0f, 1, null), 0.0f, 1, null)
		composer.x(475845883)
		val density: f3.d_2 = composer.A(u0_2.e())
		composer.x(-492369756)
		// Each remembered value follows one pattern: read the slot, build and store a new object
		// only when it equals composerCompanion.a(), then cast. As a result, helper keeps the
		// density from its first composition.
		var rememberedHelper = composer.y()
		val composerCompanion: l_2.a_2 = l_2.a
		if (rememberedHelper == composerCompanion.a()) {
			rememberedHelper = y_2(density)
			composer.r(rememberedHelper)
		}
		composer.P()
		val helper = rememberedHelper as y_2
		composer.x(-492369756)
		var rememberedScope = composer.y()
		if (rememberedScope == composerCompanion.a()) {
			rememberedScope = h3.k_2()
			composer.r(rememberedScope)
		}
		composer.P()
		val scope = rememberedScope as h3.k_2

		composer.x(-492369756)
		var rememberedToggle = composer.y()
		if (rememberedToggle == composerCompanion.a()) {
			rememberedToggle = x2_2.i(false, null, 2, null)
			composer.r(rememberedToggle)
		}
		composer.P()
		val toggleState = rememberedToggle as f1_2<Boolean>

		composer.x(-492369756)
		var rememberedConstraintSet = composer.y()
		if (rememberedConstraintSet == composerCompanion.a()) {
			rememberedConstraintSet = h3.o_2(scope)
			composer.r(rememberedConstraintSet)
		}
		composer.P()
		val constraintSet = rememberedConstraintSet as h3.o_2

		composer.x(-492369756)
		var rememberedRemeasure = composer.y()
		if (rememberedRemeasure == composerCompanion.a()) {
			rememberedRemeasure = x2_2.h(Unit, x2_2.j())
			composer.r(rememberedRemeasure)
		}
		composer.P()
		val remeasureState = rememberedRemeasure as f1_2<Unit>

		// The same helper object is also given to ApplyConstraintsSemantics, so measuring and the
		// design info provider share one measurer.
		val constraintMeasurePolicy = ConstraintMeasurePolicy(
			remeasureState,
			helper,
			constraintSet,
			257,
			toggleState
		)
		val onComplete = ToggleVisibilityAction(toggleState, constraintSet)
		// The content gets scope rather than constraintSet, 6 as changedFlags, and onComplete as
		// its onClear.
		w_2.a(
			p2.o_2.f(modifier, false, ApplyConstraintsSemantics(helper), 1, null),
			m1.c_2.b(
				composer, -1488813576, true,
				DatePickerClearIconContent(
					remeasureState,
					scope,
					6,
					onComplete,
					isFilled,
					answer,
					text,
					startDate,
					endDate,
					item,
					dateState,
					response,
					textState,
					errorState,
					itemIdState
				)
			) as (l_2, Int) -> Unit,
			constraintMeasurePolicy,
			composer,
			48,
			0
		)
		// Every x call in this method is followed by exactly one P; this one closes the
		// x(475845883) made before density was read.
		composer.P()
		if (n.K()) {
			n.U()
		}
	}
}
