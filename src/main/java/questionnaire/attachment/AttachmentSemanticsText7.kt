/*
 * Sets the semantics test tag "AttachmentComponentText7" on whichever receiver gets this single
 * shared object, and it keeps no state of its own.
 */
package questionnaire.attachment

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object AttachmentSemanticsText7 : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AttachmentComponentText7" // Accessibility
    }
}
