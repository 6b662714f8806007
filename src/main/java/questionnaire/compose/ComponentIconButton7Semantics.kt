package questionnaire.compose

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Holds no state; the string literal is its only distinguishing content.
 */
internal object ComponentIconButton7Semantics : Lambda<Unit>(1), (x_2) -> Unit {
  override operator fun invoke(semantics: x_2) {
    semantics.testTag = "QuestionnaireComponentIconButton7"
  }
}
