/*
 * Fills the list scope with one row per child of the view model's selected item, laying each row
 * out with constraint-layout helpers. ItemRowContent keeps five per-row objects in the composer's
 * slots and wires them into ItemsMeasurePolicy, SemanticsLambda and ItemCardContent.
 * ItemCardContent writes the shared trigger and emits a column holding either a nested-section
 * notice or the question views from viewItem and callQuestionTypeViews. ItemsMeasurePolicy reads
 * the trigger and the expanded flag, measures through the shared measure state and places children
 * with it. ToggleExpandedAction flips that flag and is passed to f1.h0_2.g when the scope's c()
 * value changes.
 */
package app.questionnaire.repeatable

import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.u0_2
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import f1.f1_2
import f1.f3_2
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n
import f1.x2_2
import f3.d_2
import h3.k_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2
import j2.t0_2
import o4.w_2
import p2.x_2
import q0.c_2
import questionnaire.compose.callQuestionTypeViews
import questionnaire.compose.viewItem
import app.questionnaire5.QuestionnaireViewModel

/**
 * Lazy column content: one constraint-layout row for every child of the selected repeatable item.
 */
@Suppress("LongParameterList")
internal class QuestionnaireLazyColumn(
    private val viewModel: QuestionnaireViewModel,
    private val repeatableId: String?,
    private val navController: w_2,
    private val parentChanged: Int,
    private val resource: f3_2<Resource<Response>>,
) : (q0.x_2) -> Unit {
    /**
     * getSelectedItem() and its getItems() are both forced non-null, so a missing selection or
     * item list throws NullPointerException before any row is added. The same list object is
     * shared with every ItemRowContent, which indexes it by row position.
     */
    override fun invoke(lazyListScope: q0.x_2) {
        val responseData = viewModel.getSelectedItem()
        val items = responseData!!.getItems()!!
        val count = items.size
        lazyListScope.h(
            count,
            null,
            { itemIndex: Int ->
                // every item has the default (null) content type
                items[itemIndex]
                // The index into items is evaluated first, so an out-of-range index throws before
                // null is returned.
                null
            },
            m1.c_2.c(
                -1091073711,
                true,
                ItemRowContent(
                    items,
                    viewModel,
                    repeatableId,
                    navController,
                    parentChanged,
                    resource
                )
            ) as (c_2, Int, l_2, Int) -> Unit
        )
    }

    /**
     * Constraint lambda for the question column in ItemCardContent. It passes the scope's h() and
     * f().e() to h3.v_2.b with two 0 values and the mask 6.
     */
    internal object ConstrainAsLambda : (h3.e_2) -> Unit {
        override fun invoke(constrainScope: h3.e_2) {
            h3.v_2.b(constrainScope.h(), constrainScope.f().e(), 0.0f, 0.0f, 6, null)
        }
    }

    /**
     * Composes one row. It picks items[index], keeps five objects in the composer's slots, and
     * hands them to ItemsMeasurePolicy, SemanticsLambda and ItemCardContent through j2.w_2.a.
     */
    class ItemRowContent(
        private val items: List<ItemsItem>,
        private val viewModel: QuestionnaireViewModel,
        private val repeatableId: String?,
        private val navController: w_2,
        private val parentChanged: Int,
        private val resource: f3_2<Resource<Response>>,
    ) : (c_2, Int, l_2, Int) -> Unit {
        override fun invoke(itemScope: c_2, index: Int, composer: l_2, changed: Int) {
            // Merges the caller's bits with what Q and d report for itemScope and index. For
            // example, changed = 0 with both false gives 2 or 16 = 18, and 18 and 0x2db is 18, not
            // 146, so the row is built. changed = 128 with both false gives 146, and the J() path
            // is then taken if k() is true.
            var dirty = if ((changed and 0xe) == 0) {
                changed or (if (composer.Q(itemScope)) 4 else 2)
            } else {
                changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.d(index)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer.k()) {
                composer.J()
            } else {
                if (n.K()) {
                    n.V(
                        -1091073711, dirty, -1,
                        "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                    )
                }
                val itemX = items[index]
                // Keeps the item-scope and index bits. For dirty = 18 this is 18; the value is
                // forwarded to ItemCardContent and later shifted into the question views' flags.
                val itemChanged = (dirty and 0xe) or (dirty and 0x70)
                val modifier = o_2.h(o_2.d(e_2.a_5, 0.0f, 1, null), 0.0f, 1, null)
                composer.x(475845883)
                // density is only used if the measure state has to be built in the block below.
                val density: d_2 = composer.A(u0_2.e())
                composer.x(-492369756)
                // Each of the five slot blocks reads the next stored value with y(). It builds a
                // new object only when that value equals l_2.a.a(), storing it with r(); otherwise
                // it casts and reuses the stored object. The blocks read slots in a fixed
                // sequence, so their order must stay the same.
                var rememberedMeasurer = composer.y()
                val composerCompanion = l_2.a
                if (rememberedMeasurer == composerCompanion.a()) {
                    rememberedMeasurer = y_2(density)
                    composer.r(rememberedMeasurer)
                }
                composer.P()
                val measureState = rememberedMeasurer as y_2
                composer.x(-492369756)
                var rememberedScope = composer.y()
                if (rememberedScope == composerCompanion.a()) {
                    rememberedScope = k_2()
                    composer.r(rememberedScope)
                }
                composer.P()
                val constraintScope = rememberedScope as k_2
                composer.x(-492369756)
                var rememberedExpanded = composer.y()
                if (rememberedExpanded == composerCompanion.a()) {
                    // The flag starts false; ToggleExpandedAction flips it and ItemsMeasurePolicy
                    // reads it.
                    rememberedExpanded = x2_2.i(false, null, 2, null)
                    composer.r(rememberedExpanded)
                }
                composer.P()
                val expandedState = rememberedExpanded as f1_2<Boolean>
                composer.x(-492369756)
                var rememberedTemplates = composer.y()
                if (rememberedTemplates == composerCompanion.a()) {
                    // Built from the same constraintScope that ItemCardContent receives, so both
                    // work on one scope object.
                    rememberedTemplates = h3.o_2(constraintScope)
                    composer.r(rememberedTemplates)
                }
                composer.P()
                val templateManager = rememberedTemplates as h3.o_2
                composer.x(-492369756)
                var rememberedTrigger = composer.y()
                if (rememberedTrigger == composerCompanion.a()) {
                    rememberedTrigger = x2_2.h(Unit, x2_2.j())
                    composer.r(rememberedTrigger)
                }
                composer.P()
                val recomposeTrigger = rememberedTrigger as f1_2<Unit>
                // 257 is passed through unchanged as the last argument of measureState.i.
                val measurePolicy = ItemsMeasurePolicy(
                    recomposeTrigger,
                    measureState,
                    templateManager,
                    257,
                    expandedState
                )
                val toggleExpandedAction = ToggleExpandedAction(expandedState, templateManager)
                // The value 6 becomes changedFlags, giving scopeChanged = 8 inside
                // ItemCardContent. index and itemChanged are forwarded to the question views.
                val itemCardContent = ItemCardContent(
                    recomposeTrigger,
                    constraintScope,
                    6,
                    toggleExpandedAction,
                    viewModel,
                    repeatableId,
                    itemX,
                    navController,
                    index,
                    itemChanged,
                    parentChanged,
                    resource
                )
                // The semantics lambda, the content and the measure policy all use the same
                // measureState. Content and policy also share recomposeTrigger: content writes it
                // at 427 and measurement reads it at 361.
                j2.w_2.a(
                    p2.o_2.f(modifier, false, SemanticsLambda(measureState), 1, null),
                    m1.c_2.b(composer, -1488813576, true, itemCardContent) as (l_2, Int) -> Unit,
                    measurePolicy,
                    composer,
                    48,
                    0
                )
                // Closes the group opened by x(475845883) at 271.
                composer.P()
                if (n.K()) {
                    n.U()
                }
            }
        }
    }

    /**
     * Measures all children in one measureState.i call, using the incoming constraints, layout
     * direction, template object and flags. It reports the size split by f3.o_2.g and f3.o_2.f and
     * places children through measureState.h with the same measurables.
     */
    @Suppress("LongParameterList")
    class ItemsMeasurePolicy(
        private val recomposeTrigger: f1_2<Unit>,
        private val measureState: y_2,
        private val templateManager: h3.o_2,
        private val flags: Int,
        private val expandedState: f1_2<Boolean>,
    ) : f0_2 {
        override fun d(measureScope: h0_2, measurables: List<e0_2>, constraints: Long): g0_2 {
            // The returned value is discarded; this is the object ItemCardContent writes at 427.
            recomposeTrigger.getValue()
            val size = measureState.i(
                constraints,
                measureScope.getLayoutDirection(),
                templateManager,
                measurables,
                flags
            )
            // Read after measuring and discarded, like the trigger; this is the flag
            // ToggleExpandedAction flips.
            expandedState.getValue()
            return h0_2.l1(
                measureScope,
                f3.o_2.g(size),
                f3.o_2.f(size),
                null,
                { placementScope: t0_2.a_2 ->
                    measureState.h(placementScope, measurables)
                },
                4,
                null
            )
        }
    }

    /**
     * Passed to ItemCardContent as toggleExpandedAction. It flips the shared flag, then calls
     * templateManager.j(true). Starting from false, one call leaves it true and a second returns
     * it to false.
     */
    class ToggleExpandedAction(
        private val expandedState: f1_2<Boolean>,
        private val templateManager: h3.o_2,
    ) : () -> Unit {
        override fun invoke() {
            expandedState.setValue(!expandedState.getValue())
            templateManager.j(true)
        }
    }

    class SemanticsLambda(
        private val measureState: y_2,
    ) : (x_2) -> Unit {
        /**
         * Hands the receiver and the shared measureState to h3.b0_2.a.
         */
        override fun invoke(semanticsReceiver: x_2) {
            h3.b0_2.a(semanticsReceiver, measureState)
        }
    }

    /**
     * Emits the row's content inside the constraint scope: a column constrained by
     * ConstrainAsLambda to the scope's first reference. The column holds either a nested-section
     * notice or the question views for itemX.
     */
    @Suppress("LongParameterList")
    class ItemCardContent(
        private val recomposeTrigger: f1_2<Unit>,
        private val constraintScope: k_2,
        private val changedFlags: Int,
        private val toggleExpandedAction: () -> Unit,
        private val viewModel: QuestionnaireViewModel,
        private val repeatableId: String?,
        private val itemX: ItemsItem,
        private val navController: w_2,
        private val index: Int,
        private val itemChanged: Int,
        private val parentChanged: Int,
        private val resource: f3_2<Resource<Response>>,
    ) : (l_2, Int) -> Unit {
        override fun invoke(composer: l_2, changed: Int) {
            if ((changed and 0xb) == 2 && composer.k()) {
                composer.J()
            } else {
                if (n.K()) {
                    n.V(
                        -1488813576, changed, -1,
                        "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                    )
                }
                recomposeTrigger.setValue(Unit)
                val helpersHashCode = constraintScope.c()
                constraintScope.d()
                val constrainAs = constraintScope
                // changedFlags is 6 from ItemRowContent, so this is 8. Then 8 and 0xe is nonzero,
                // so dirty stays 8, and 8 and 0x5b is 8, not 18, so the column is emitted.
                val scopeChanged = ((changedFlags shr 3) and 0x70) or 8
                val dirty = if ((scopeChanged and 0xe) == 0) {
                    scopeChanged or (if (composer.Q(constrainAs)) 4 else 2)
                } else {
                    scopeChanged
                }
                if ((dirty and 0x5b) == 18 && composer.k()) {
                    composer.J()
                } else {
                    val begin = constrainAs.g().a()
                    // R.dimen.dp_40 is the fourth value given to l_2.n, with the first three at 0.
                    // The result is then constrained to begin by ConstrainAsLambda.
                    val columnModifier = constrainAs.e(
                        androidx.compose.foundation.layout.l_2.n(
                            e_2.a_5,
                            0.0f,
                            0.0f,
                            0.0f,
                            o2.f_2.a(R.dimen.dp_40, composer, 0),
                            7,
                            null
                        ),
                        begin,
                        ConstrainAsLambda
                    )
                    // The groups opened by x at 454, 456 and 474 and by E() at 464 are closed in
                    // reverse order at 524, 523, 522 and 521.
                    composer.x(-483455358)
                    val columnMeasurePolicy = p0.f_2.a(p0.a_2.a.g(), r1.b_2.a.k(), composer, 0)
                    composer.x(-1323940314)
                    val compositionLocalMap = composer.p()
                    val nodeCompanion = l2.h_2.f_4
                    val nodeFactory = nodeCompanion.a()
                    val materializer = j2.w_2.c(columnModifier)
                    // i_2.c() is called only when the composer's l() is not an f1.e_2. The node is
                    // then started with E(), built with nodeFactory when g() is true, or otherwise
                    // q() is called.
                    if (composer.l() !is f1.e_2) {
                        i_2.c()
                    }
                    composer.E()
                    if (composer.g()) {
                        composer.f(nodeFactory)
                    } else {
                        composer.q()
                    }
                    // The column measure policy and the composition-local map are written through
                    // the updater before the materializer built from columnModifier is invoked.
                    val updater = k3_2.a(composer)
                    k3_2.c(updater, columnMeasurePolicy, nodeCompanion.d())
                    k3_2.c(updater, compositionLocalMap, nodeCompanion.f())
                    materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                    composer.x(2058660585)
                    val columnScope = p0.h_2.a
                    // Set on every pass before the item is rendered, so the view model holds this
                    // row's repeatableId, possibly null, while the question views run.
                    viewModel.setCurrentRepeatableId(repeatableId)
                    val section = itemX.getSection()
                    // For example, section = true with repeatableSection = true matches the second
                    // clause and shows showNestedNotSupported. repeatableSection = true with
                    // section false or null also matches, but emits only an empty group. section =
                    // true with repeatableSection false or null fails both clauses and is rendered
                    // as a question.
                    if (section != true && itemX.getSection() != false && itemX.getSection() != null
                        || itemX.getRepeatableSection() != null && itemX.getRepeatableSection() != false
                    ) {
                        if (itemX.getSection() == true && itemX.getRepeatableSection() == true) {
                            composer.x(1529850305)
                            showNestedNotSupported(itemX, composer, 8)
                            composer.P()
                        } else {
                            composer.x(1529850415)
                            composer.P()
                        }
                    } else {
                        composer.x(1529849247)
                        // Both the resource value and its data are forced non-null, so a missing
                        // response throws. The value is read again at 505 for the second view
                        // call.
                        val resourceData = resourceValue(resource)
                        val response = resourceData!!.getData()!!
                        // Both view calls get the same item, row index, true flag and
                        // repeatableId. Their packed flags place itemChanged into bits 13 to 15
                        // (shl 9, and 0xe000) and parentChanged into bits 19 to 21 (shl 18, and
                        // 0x380000), on top of 0x31248. For itemChanged = 18: 18 shl 9 = 9216, and
                        // 0xe000 keeps 8192.
                        viewItem(
                            itemX,
                            response,
                            viewModel,
                            navController,
                            index,
                            true,
                            repeatableId,
                            composer,
                            ((parentChanged shl 18) and 0x380000) or (((itemChanged shl 9) and 0xe000) or 0x31248),
                            0
                        )
                        val secondResourceData = resourceValue(resource)
                        val secondResponse = secondResourceData!!.getData()!!
                        callQuestionTypeViews(
                            itemX,
                            secondResponse,
                            viewModel,
                            navController,
                            index,
                            true,
                            repeatableId,
                            composer,
                            ((parentChanged shl 18) and 0x380000) or (((itemChanged shl 9) and 0xe000) or 0x31248),
                            0
                        )
                        composer.P()
                    }
                    composer.P()
                    composer.s()
                    composer.P()
                    composer.P()
                }
                // Only when the content changed the scope's c() value is toggleExpandedAction
                // handed to f1.h0_2.g with this composer.
                if (constraintScope.c() != helpersHashCode) {
                    f1.h0_2.g(toggleExpandedAction, composer, 0)
                }
                if (n.K()) {
                    n.U()
                }
            }
        }
    }
}
