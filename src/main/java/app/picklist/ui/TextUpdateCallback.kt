package app.picklist.ui

import androidx.compose.runtime.MutableState as f1_2

internal class TextUpdateCallback(
    private val state: f1_2<String>,
) : Function1<String, Unit> {
    /**
     * Stores each new string through TextStateAccessor.set unchanged, with no filtering or
     * trimming.
     */
    override fun invoke(it: String) {
        state.value = it
    }
}
