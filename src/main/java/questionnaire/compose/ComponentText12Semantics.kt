package questionnaire.compose

import kotlin.jvm.internal.Lambda
import p2.v_2
import p2.x_2

/**
 * Holds no state; the string literal is its only distinguishing content.
 */
internal object ComponentText12Semantics : Lambda<Unit>(1), (x_2) -> Unit {
  override operator fun invoke(semantics: x_2) {
    v_2.L(semantics, "QuestionnaireComponentText12")
  }
}
