/*
 * Wraps onDismiss in an object the dialog can remember and reuse as a click action.
 */
package app.questionnaire.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DismissCallback(private val onDismiss: () -> Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}
