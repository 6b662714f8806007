/*
 * Writes a Boolean into a Compose state holder, which triggers recomposition of its readers.
 */
package ocrscanner

import androidx.compose.runtime.MutableState

object OcrScannerHelper {
    fun setState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
