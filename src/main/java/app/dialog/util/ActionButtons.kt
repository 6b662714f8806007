/*
 * Finds a dialog's action button by its WhichButton index.
 */
package app.dialog.util

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton

fun MaterialDialog.getActionButton(which: WhichButton): DialogActionButton {
    // A missing layout or button array throws IllegalStateException through error().
    return view.buttonsLayout?.actionButtons?.get(which.index)
        ?: error("The dialog does not have an attached buttons layout.")
}
