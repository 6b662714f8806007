// Stand-in for vanpra compose-material-dialogs core (0.9-style API; the registry serves only 0.5.1,
// whose API differs): a dialog with a row of text buttons, shown while its state says so.
package com.vanpra.composematerialdialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Whether the dialog is on screen. */
class MaterialDialogState(initialValue: Boolean = false) {
    var showing by mutableStateOf(initialValue)

    fun show() {
        showing = true
    }

    fun hide() {
        showing = false
    }
}

@Composable
fun rememberMaterialDialogState(initialValue: Boolean = false): MaterialDialogState =
    rememberSaveable(saver = Saver({ it.showing }, { MaterialDialogState(it) })) {
        MaterialDialogState(initialValue)
    }

/** What the dialog's content sees: its state and the actions its positive button runs. */
class MaterialDialogScope internal constructor(
    val dialogState: MaterialDialogState,
    internal val autoDismiss: Boolean
) {
    internal val positiveActions = mutableMapOf<Any, () -> Unit>()

    /** Runs [callback] when the positive button is pressed, while the caller is composed. */
    @Composable
    fun DialogCallback(callback: () -> Unit) {
        val current by rememberUpdatedState(callback)
        DisposableEffect(this) {
            val key = Any()
            positiveActions[key] = { current() }
            onDispose { positiveActions.remove(key) }
        }
    }
}

/** The dialog's buttons; each press closes the dialog unless auto-dismiss is off. */
class MaterialDialogButtons internal constructor(private val scope: MaterialDialogScope) {
    @Composable
    fun positiveButton(text: String, disableDismiss: Boolean = false, onClick: () -> Unit = {}) {
        // This positive button is always enabled, unlike the library's, which is turned off while
        // any input field in the dialog reports an invalid value.
        TextButton(onClick = {
            scope.positiveActions.values.toList().forEach { it() }
            onClick()
            if (scope.autoDismiss && !disableDismiss) scope.dialogState.hide()
        }) { Text(text) }
    }

    @Composable
    fun negativeButton(text: String, onClick: () -> Unit = {}) {
        TextButton(onClick = {
            onClick()
            if (scope.autoDismiss) scope.dialogState.hide()
        }) { Text(text) }
    }
}

@Composable
fun MaterialDialog(
    dialogState: MaterialDialogState = rememberMaterialDialogState(),
    autoDismiss: Boolean = true,
    onCloseRequest: (MaterialDialogState) -> Unit = { it.hide() },
    buttons: @Composable MaterialDialogButtons.() -> Unit = {},
    content: @Composable MaterialDialogScope.() -> Unit
) {
    val scope = remember(dialogState, autoDismiss) { MaterialDialogScope(dialogState, autoDismiss) }
    if (!dialogState.showing) return
    Dialog(
        onDismissRequest = { onCloseRequest(dialogState) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(modifier = Modifier.padding(16.dp), shape = RoundedCornerShape(4.dp), elevation = 24.dp) {
            Column {
                scope.content()
                Row(
                    modifier = Modifier.padding(8.dp).align(androidx.compose.ui.Alignment.End),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    MaterialDialogButtons(scope).buttons()
                }
            }
        }
    }
}
