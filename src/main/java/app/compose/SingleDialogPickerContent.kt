/*
 * Lays out the picker dialog body as a padded column: the title, a spacer, a 500 dp tall lazy list
 * of results built by ResultListContent, another spacer, and, only when allowSelection is true, a
 * text button labelled by ButtonTextContent. The button's click action is a remembered
 * ResultClickAction, so confirming sends the current value of selectedState to onResultSelected
 * and closes the dialog through onDismiss. Every group and node opened on the composer is closed
 * again in reverse order at the end.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result

internal class SingleDialogPickerContent(
    private val title: String,
    private val changedFlags: Int,
    private val allowSelection: Boolean,
    private val onResultSelected: (Result) -> Unit,
    private val selectedState: MutableState<Result>,
    private val onDismiss: () -> Unit,
    private val results: List<Result>,
    private val headerResult: Result,
    private val buttonText: String
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the incoming bits report no change and the composer may skip, the previous dialog
        // body is kept as is.
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-397759019, changed, -1,
                    "com.sap.ariba.mint.aribasupplier.Compose.DialogBox.SingleDialogPicker.<anonymous>.<anonymous> (ComposeDialog.kt:424)")
            }
            val modifier = Modifier.padding(10.dp)
            // Column layout with the default vertical arrangement and horizontal alignment
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val localMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(modifier)
            // Composing a UI node requires the composer's applier; otherwise composition stops
            // here with an error.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created; on later passes the existing node
            // is reused and only updated.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            // The node gets the column's measure policy and the current composition locals before
            // the modifier is applied to it.
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            materializer.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Only the title's change bits from the dialog flags are passed on, so Text can skip
            // when the title is unchanged.
            Text(title, null, Color.Unspecified, TextUnit.Unspecified, null, null, null, TextUnit.Unspecified,
                null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, null,
                composer, changedFlags and 14, 0, 131070)
            Spacer(Modifier.height(10.dp),
                composer,
                6)
            // The list has a fixed height, so a long result list scrolls inside the dialog instead
            // of pushing the button out of view.
            LazyColumn(Modifier.height(500.dp),
                null,
                null,
                false, null, null, null, false,
                ResultListContent(
                    results,
                    headerResult,
                    selectedState, allowSelection, onResultSelected, onDismiss
                ),
                composer,
                6,
                254)
            Spacer(Modifier.height(10.dp),
                composer,
                6)
            // Without selection, both the button and its remember group are left out.
            if (allowSelection) {
                // The click action is recreated only when one of its inputs changed
                composer.startReplaceableGroup(1618982084)
                // The three changed calls are joined with a non-short-circuit or, so each one runs
                // and keeps its remembered slot in step between passes.
                val changedKeys = composer.changed(onResultSelected) or composer.changed(selectedState) or
                        composer.changed(onDismiss)
                var onClick = composer.rememberedValue()
                if (changedKeys || onClick == Composer.Empty) {
                    onClick = ResultClickAction(onResultSelected, selectedState, onDismiss)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The label lambda is remembered by the composer under this key, with
                // ButtonTextContent drawing buttonText.
                val text = composableLambda(composer, 1891169238, true, ButtonTextContent(buttonText, changedFlags))
                TextButton(onClick as () -> Unit, null, false, null, null, null, null, null, null,
                    text as Function3<RowScope, Composer, Int, Unit>, composer, 805306368, 510)
            }
            // Closes, in reverse order, the content group, the layout node and the two column
            // groups opened above; a missing or reordered end call would break the composition's
            // group structure.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
