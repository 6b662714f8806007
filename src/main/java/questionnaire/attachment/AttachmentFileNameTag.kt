/*
 * Sets the semantics test tag "AttachmentComponentText23"; AttachmentItemAnimatedContent attaches
 * this shared object to the file-name text it draws.
 */
package questionnaire.attachment

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object AttachmentFileNameTag : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AttachmentComponentText23" // Accessibility
    }
}
