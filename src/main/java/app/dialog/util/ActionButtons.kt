package app.dialog.util

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.MaterialDialog as c_2
import com.afollestad.materialdialogs.WhichButton as m_2

/**
 * Throws IllegalStateException instead of returning null when no buttons layout or action buttons
 * exist.
 */
fun c_2.getActionButton(which: m_2): DialogActionButton {
    return view.buttonsLayout?.actionButtons?.get(which.index)
        ?: error("The dialog does not have an attached buttons layout.")
}
