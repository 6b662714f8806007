package questionnaire.attachment

import h3.e_2
import h3.v_2

import kotlin.jvm.internal.Lambda

internal object ConstrainToParentEndLambda : Lambda<Unit>(1), Function1<e_2, Unit> {
    /**
     * Unlike the reference variants, the target comes from constrainAs.f().e() rather than a
     * passed ref.
     */
    override fun invoke(constrainAs: e_2) {
        // Link to the parent anchor
        v_2.b(constrainAs.h(), constrainAs.f().e(), 0.0f, 0.0f, 6, null)
    }
}
