/*
 * Writes false to openPreview on each invoke, undoing the true that
 * OpenOrPreviewAttachmentAction's preview branch sets.
 */
package questionnaire.attachment

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class ResetFlagAction internal constructor(
    private val openPreview: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        openPreview.value = false
    }
}
