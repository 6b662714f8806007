/*
 * Reports whether an action-button layout shows any button or its checkbox prompt, treating a null
 * layout as false.
 */
package dialog.buttons

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import androidx.core.view.isVisible

fun DialogActionButtonLayout?.hasVisibleButtonsOrPrompt(): Boolean {
    if (this == null) return false
    return visibleButtons.isNotEmpty() || checkBoxPrompt.isVisible
}
