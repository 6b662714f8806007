/*
 * Semantics block that gives the repeatable add label the test tag "QuestionnaireComponentText12".
 */
package questionnaire.compose

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object NestedRepeatableLabelSemantics : Lambda<Unit>(1), (SemanticsPropertyReceiver) -> Unit {
  override operator fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTag = "QuestionnaireComponentText12"
  }
}
