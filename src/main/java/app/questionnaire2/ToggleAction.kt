package app.questionnaire2

import f1.f1_2

import h3.o_2

/**
 * Flips [expanded] and calls j(true) on [controller].
 */
class ToggleAction(
    private val expanded: f1_2<Boolean>,
    private val controller: o_2
) : Function0<Unit> {
    override fun invoke() {
        // Toggle the expanded state
        expanded.setValue(!expanded.getValue())
        // Each call flips expanded, so two calls restore the original value.
        controller.j(true)
    }
}
