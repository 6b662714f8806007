package questionnaire.compose.components

import w0.x_2

/**
 * Clears focus through focusManager on any tap; the receiver is never read.
 */
internal class FocusResetOnTap(
    private val focusManager: u1.f_2
) : Function1<x_2, Unit> {

    override fun invoke(receiver: x_2) {
        u1.f_2.c(focusManager, false, 1, null)
    }
}
