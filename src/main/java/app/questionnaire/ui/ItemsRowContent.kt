/*
 * Composes one row of a lazy list of answer options. The row's string comes from itemsState at the
 * given index. It goes to SingleSelectPickListKt.dialogItems together with the item, the view
 * model and the current answer, plus a remembered callback that stores a chosen answer in
 * answerState. The caller's change flags and the composer's own checks decide whether the row is
 * skipped.
 */
package app.questionnaire.ui

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.Composer
import f1.MutableState
import f1.isTraceInProgress
import f1.traceEventEnd
import f1.traceEventStart
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import q0.LazyItemScope

class ItemsRowContent(
    private val itemsState: List<String?>,
    private val itemState: ItemsItem,
    private val viewModel: QuestionnaireViewModel,
    private val answerState: MutableState<String>,
    private val idx: Int
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(it: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = if ((changed and 0xe) == 0) {
            (if (composer.changed(it)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Worked case: with changed 0 and neither argument changed, dirty is 2 or 16, which is 18;
        // 18 and 0x2db is 18, not 146, so the row composes.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            // The index must lie within itemsState, or this lookup throws.
            val item: String? = itemsState[index]
            val itemDirty = dirty and 0xe
            val itemChanged = if ((itemDirty and 0x70) == 0) {
                itemDirty or (if (!composer.changed(item)) 16 else 32)
            } else {
                itemDirty
            }
            if ((itemChanged and 0x2d1) == 144 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val currentItem = item
                // A null entry in itemsState throws here, so every entry shown must be non-null.
                val questionnaire = currentItem!!
                val currentAnswer = answerState.value
                // remember(answerState) { { answer -> answerState.value = answer } }
                composer.startReplaceableGroup(1157296644)
                val stateChanged = composer.changed(answerState)
                var onAnswerSelected = composer.rememberedValue()
                // A new callback is built only when answerState is a different state object or
                // nothing is stored yet, so dialogItems gets the same lambda across
                // recompositions.
                if (stateChanged || onAnswerSelected === Composer.Empty) {
                    onAnswerSelected = { answer: String ->
                        answerState.value = answer
                    }
                    composer.updateRememberedValue(onAnswerSelected)
                }
                composer.endReplaceableGroup()
                SingleSelectPickListKt.dialogItems(
                    itemState, viewModel, questionnaire, currentAnswer,
                    onAnswerSelected as (String) -> Unit, composer, 72
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
