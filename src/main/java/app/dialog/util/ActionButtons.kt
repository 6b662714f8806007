package app.dialog.util

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import u5.c_2
import u5.m_2

/**
 * Throws IllegalStateException instead of returning null when no buttons layout or action buttons
 * exist.
 */
fun c_2.getActionButton(which: m_2): DialogActionButton {
    return g().buttonsLayout?.actionButtons?.get(which.d())
        ?: error("The dialog does not have an attached buttons layout.")
}
