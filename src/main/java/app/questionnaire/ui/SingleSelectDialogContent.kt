/*
 * Builds the body of a single-select dialog as one full-width column holding a padded title, an
 * options column, a thin divider and a row with cancel and select buttons. Option rows come from
 * SingleSelectPickListKt.optionList, which receives selectedItemState. The select button's action
 * reads that same state on click, passes it to onConfirm and then calls onDismiss, while cancel
 * only calls onDismiss. Each layout node is emitted directly through the composer with paired
 * start and end calls, so the end calls must mirror the start calls in reverse order or the group
 * structure breaks.
 */
package app.questionnaire.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier

import app.questionnaire5.QuestionnaireViewModel

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

import f1.Applier
import f1.Composer
import f1.MutableState
import f1.SkippableUpdater
import f1.Updater
import f1.invalidApplier
import f1.isTraceInProgress
import f1.traceEventEnd
import f1.traceEventStart

import f3.Dp
import f3.sp

import j2.materializerOf

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import l2.ComposeUiNode

import o2.colorResource
import o2.dimensionResource

import p0.Arrangement
import p0.ColumnScopeInstance
import p0.RowScopeInstance
import p0.Spacer
import p0.columnMeasurePolicy
import p0.rowMeasurePolicy

import p2.semantics

import r1.Alignment

import w2.Font
import w2.FontStyle
import w2.FontWeight
import w2.toFontFamily

import z0.Divider
import z0.Text
import z0.TextButton

internal class SingleSelectDialogContent(
    private val title: String,
    private val titleFontSize: Int,
    private val optionCount: Double,
    private val optionsList: List<String>,
    private val selectedItemState: MutableState<String>,
    private val preselectedItem: ItemsItem,
    private val viewModel: QuestionnaireViewModel,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the caller's flags report unchanged inputs (changed and 11 equal to 2)
        // and the composer is skipping; changed 0 always composes.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1613510554,
                    changed,
                    -1,
                    "com.sap.ariba.mint.aribasupplier.ComposeComponents.SingleSelectDialog.<anonymous>.<anonymous> (SingleSelectPickList.kt:198)"
                )
            }
            val companion = Modifier.Companion
            val columnModifier: Modifier = companion.fillMaxWidth()

            // Outer column layout node
            composer.startReplaceableGroup(-483455358)
            val arrangement = Arrangement
            val verticalArrangement = arrangement.Top
            val alignment = Alignment.Companion
            val columnPolicy = columnMeasurePolicy(verticalArrangement, alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val localMap = composer.currentCompositionLocalMap
            val node = ComposeUiNode.Companion
            val factory = node.Constructor
            val materialized = materializerOf(columnModifier)
            // A node can only be emitted into an applier of the expected kind; otherwise
            // invalidApplier is called before any node is touched.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is created from the factory; on recomposition the
            // existing node at this position is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The measure policy and resolved composition locals are set on the node before its
            // modifier is materialized and its children are emitted.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(columnPolicy, node.SetMeasurePolicy)
            updater.set(localMap, node.SetResolvedCompositionLocals)
            materialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val columnScope = ColumnScopeInstance

            // Title text
            val endPadding = dimensionResource(R.dimen.dp_24, composer, 0)
            val titleModifier: Modifier = companion.padding(
                start = dimensionResource(R.dimen.dp_24, composer, 0),
                top = dimensionResource(R.dimen.dp_24, composer, 0),
                end = endPadding,
                bottom = dimensionResource(R.dimen.dp_24, composer, 0)
            ).semantics(properties = DialogTitleTestTag)
            val titleSize = 20.sp
            val fontWeight = FontWeight(500)
            val fontStyle = FontStyle.b()
            val fontFamily = Font(R.font.roboto).toFontFamily()
            Text(
                title, titleModifier, colorResource(R.color.black, composer, 0), titleSize, fontStyle, fontWeight,
                fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                titleFontSize and 0xe or 0xc00, 0, 130944
            )

            // Option list column
            val DialogHeight: Float = SingleSelectPickListKt.computePercent(optionCount, 70)
            val modifierOption: Modifier = companion.fillMaxWidth()
                .heightIn(dimensionResource(R.dimen.dp_100, composer, 0), Dp(DialogHeight))
            composer.startReplaceableGroup(-483455358)
            val optionsPolicy = columnMeasurePolicy(arrangement.Top, alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val optionsLocalMap = composer.currentCompositionLocalMap
            val optionsFactory = node.Constructor
            val optionsMaterialized = materializerOf(modifierOption)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(optionsFactory)
            } else {
                composer.useNode()
            }
            val optionsUpdater = Updater<ComposeUiNode>(composer)
            optionsUpdater.set(optionsPolicy, node.SetMeasurePolicy)
            optionsUpdater.set(optionsLocalMap, node.SetResolvedCompositionLocals)
            optionsMaterialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // optionList draws the options inside this column and gets selectedItemState, the same
            // state the select button's action reads on click.
            SingleSelectPickListKt.optionList(optionsList, selectedItemState, preselectedItem, viewModel, composer, 4664)
            // Closes the options column in this order: content group, node, then the two layout
            // groups, mirroring how they were opened.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // A full-width divider one dp thick separates the options from the buttons.
            Divider(companion.fillMaxWidth(), colorResource(R.color.gray10, composer, 0), Dp(1f), 0f, composer, 390, 8)

            // Button row
            val rowModifier: Modifier = companion.fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_13, composer, 0))
                .padding(bottom = dimensionResource(R.dimen.dp_14, composer, 0))
                .padding(end = dimensionResource(R.dimen.dp_13, composer, 0))
            val horizontalArrangement = arrangement.c()
            // The button row uses the same node sequence as the columns, and its closing calls
            // follow the select button.
            composer.startReplaceableGroup(693286680)
            val rowPolicy = rowMeasurePolicy(horizontalArrangement, alignment.Top, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowFactory = node.Constructor
            val rowMaterialized = materializerOf(rowModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            val rowUpdater = Updater<ComposeUiNode>(composer)
            rowUpdater.set(rowPolicy, node.SetMeasurePolicy)
            rowUpdater.set(rowLocalMap, node.SetResolvedCompositionLocals)
            rowMaterialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val rowScope = RowScopeInstance

            // The cancel action is rebuilt only when onDismiss changes or nothing is stored yet,
            // so the button keeps one click object across recompositions.
            composer.startReplaceableGroup(1157296644)
            val dismissChanged = composer.changed(onDismiss)
            var dismissAction = composer.rememberedValue()
            if (dismissChanged || dismissAction === Composer.Empty) {
                dismissAction = DismissCallback(onDismiss)
                composer.updateRememberedValue(dismissAction)
            }
            composer.endReplaceableGroup()
            val dismissModifier: Modifier = companion.semantics(properties = CancelButtonTestTag)
            val singletons = SingleSelectPickListSingletons
            TextButton(
                dismissAction as () -> Unit, dismissModifier, false, null, null, null, null, null, null,
                singletons.cancelButtonContent, composer, 805306368, 508
            )
            Spacer(companion.width(dimensionResource(R.dimen.dp_24, composer, 0)), composer, 0)

            composer.startReplaceableGroup(1618982084)
            // Uses or rather than ||, so all three changed checks run on every pass; each reads
            // and updates its own stored value, and skipping one would misalign the later ones.
            val confirmChanged = composer.changed(onConfirm) or composer.changed(selectedItemState) or
                composer.changed(onDismiss)
            var action = composer.rememberedValue()
            if (confirmChanged || action === Composer.Empty) {
                // Rebuilt whenever onConfirm, selectedItemState or onDismiss changes, so the click
                // never calls stale callbacks.
                action = ConfirmClickAction(onConfirm, selectedItemState, onDismiss)
                composer.updateRememberedValue(action)
            }
            composer.endReplaceableGroup()
            TextButton(
                action as () -> Unit, companion.semantics(properties = SelectButtonTestTag), false,
                null, null, null, null, null, null, singletons.selectButtonContent, composer, 805306368, 508
            )
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // These four calls close the outer column opened at the top of invoke; they must come
            // after all children so the divider and buttons stay inside it.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed and skipping is allowed, so the whole dialog body is reused.
            composer.skipToGroupEnd()
        }
    }
}
