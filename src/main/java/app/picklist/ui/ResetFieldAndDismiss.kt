package app.picklist.ui

import androidx.compose.ui.platform.s3_2
import u1.f_2
import w0.x_2

internal class ResetFieldAndDismiss(
    private val fieldState: f_2,
    private val keyboardController: s3_2?,
) : Function1<x_2, Unit> {
    /**
     * Always calls fieldState.c(). A null keyboardController just skips the second call.
     */
    override fun invoke(receiver: x_2) {
        fieldState.c()
        if (keyboardController != null) {
            keyboardController.b()
        }
    }
}
