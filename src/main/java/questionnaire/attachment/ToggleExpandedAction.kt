package questionnaire.attachment

import f1.f1_2

import h3.o_2

import kotlin.jvm.internal.Lambda

class ToggleExpandedAction(
    private val state: f1_2<Boolean>,
    private val scope: o_2
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Toggle boolean state
        state.value = state.value.not()
        // Runs only after the flip, so it always sees the new value.
        scope.j(true)
    }
}
