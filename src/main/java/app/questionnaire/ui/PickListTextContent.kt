/*
 * Draws the picklist field's placeholder text. The placeholder value appears only when the field
 * text is empty and the field is enabled; in every other case the Text shows an empty string. The
 * body is skipped when the caller's flags report no change and the composer allows skipping.
 */
package app.questionnaire.ui

import f1.Composer
import f1.MutableState
import f1.isTraceInProgress
import f1.traceEventEnd
import f1.traceEventStart
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import z0.Text

internal class PickListTextContent(
    private val textState: MutableState<String>,
    private val isEnabled: Boolean,
    private val placeholderStateState: MutableState<String>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // For example, changed 2 with composer.skipping true jumps to skipToGroupEnd, while
        // changed 0 always composes.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1978101699,
                    changed,
                    -1,
                    "com.sap.ariba.mint.aribasupplier.ComposeComponents.SingleSelectPickList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SingleSelectPickList.kt:545)"
                )
            }
            // The placeholder shows only while the field is empty
            Text(
                if (textState.value == "" && isEnabled) {
                    placeholderStateState.value
                } else if (textState.value == "") {
                    ""
                } else {
                    ""
                }, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
