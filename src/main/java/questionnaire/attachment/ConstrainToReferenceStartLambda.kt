package questionnaire.attachment

import h3.e_2
import h3.f_2
import h3.v_2

import kotlin.jvm.internal.Lambda

/**
 * Pairs constrainAs.h() with ref.b(). The End and Bottom reference lambdas share this exact body.
 */
internal class ConstrainToReferenceStartLambda internal constructor(
    private val ref: f_2
) : Lambda<Unit>(1), Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        // Link to the referenced anchor
        v_2.b(constrainAs.h(), ref.b(), 0.0f, 0.0f, 6, null)
    }
}
