package questionnaire.attachment

import androidx.compose.runtime.MutableState as f1_2

import kotlin.jvm.internal.Lambda

internal class ResetFlagAction internal constructor(
    private val openPreview: f1_2<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Only clears the flag; OpenOrPreviewAttachmentAction is what sets it to true.
        openPreview.value = false
    }
}
