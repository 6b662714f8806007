/*
 * Constraint block that pins the top edge of the constrained composable to its parent's top.
 */
package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal object ConstrainToParentE : Lambda<Unit>(1), (ConstrainScope) -> Unit {
  override operator fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(constrainAs.parent.top)
  }
}
