/*
 * Semantics block that sets the test tag "QuestionnaireComponentIconButton1" so UI tests can find
 * the node.
 */
package questionnaire.compose

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object ComponentIconButton1Semantics : Lambda<Unit>(1), (SemanticsPropertyReceiver) -> Unit {
  override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTag = "QuestionnaireComponentIconButton1"
  }
}
