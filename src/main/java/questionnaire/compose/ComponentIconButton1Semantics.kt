package questionnaire.compose

import kotlin.jvm.internal.Lambda
import p2.v_2
import p2.x_2

/**
 * Holds no state, so one shared instance serves every call site.
 */
internal object ComponentIconButton1Semantics : Lambda<Unit>(1), (x_2) -> Unit {
  override operator fun invoke(semantics: x_2) {
    v_2.L(semantics, "QuestionnaireComponentIconButton1")
  }
}
