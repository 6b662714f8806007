package app.picklist.ui

import f1.f1_2
import x2.k0_2

internal class TextChangeHandler(
    private val state: f1_2<String>,
) : Function1<k0_2, Unit> {
    /**
     * Overwrites state with it.h() on every call, with no trimming or validation.
     */
    override fun invoke(it: k0_2) {
        state.value = it.h()
    }
}
