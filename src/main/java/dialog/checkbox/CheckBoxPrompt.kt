package dialog.checkbox

import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog as c_2

/**
 * Throws instead of returning null when no buttons layout is attached.
 */
val c_2.checkBoxPrompt: CheckBox get() = view.buttonsLayout?.checkBoxPrompt ?: throw
      IllegalStateException("The dialog does not have an attached buttons layout.")
