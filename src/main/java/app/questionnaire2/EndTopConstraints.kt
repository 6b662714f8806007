package app.questionnaire2

import h3.c0_2
import h3.v_2

import h3.e_2

/**
 * Uses the same c() and h() links as StartTopConstraints; the first link joins b() to f().c().
 */
internal object EndTopConstraints : Function1<e_2, Unit> {
    fun applyConstraints(constrainAs: e_2) {
        c0_2.b(constrainAs.b(), constrainAs.f().c(), 0.0f, 0.0f, 6, null)
        v_2.b(constrainAs.c(), constrainAs.f().b(), 0.0f, 0.0f, 6, null)
        v_2.b(constrainAs.h(), constrainAs.f().e(), 0.0f, 0.0f, 6, null)
    }

    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }
}
