package dialog.checkbox

import android.widget.CheckBox
import u5.c_2

/**
 * Throws instead of returning null when no buttons layout is attached.
 */
val c_2.checkBoxPrompt: CheckBox get() = g().buttonsLayout?.checkBoxPrompt ?: throw
      IllegalStateException("The dialog does not have an attached buttons layout.")
