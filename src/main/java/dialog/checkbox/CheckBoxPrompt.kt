/*
 * Exposes a dialog's check-box prompt, throwing IllegalStateException when the dialog has no
 * buttons layout.
 */
package dialog.checkbox

import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog

val MaterialDialog.checkBoxPrompt: CheckBox get() = view.buttonsLayout?.checkBoxPrompt ?: throw
      IllegalStateException("The dialog does not have an attached buttons layout.")
