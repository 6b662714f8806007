/*
 * Copies each new string into state unchanged, with no trimming or validation.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState

internal class TextUpdateCallback(
    private val state: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        state.value = it
    }
}
