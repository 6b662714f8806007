package dialog.buttons

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import views.ViewUtils

/**
 * A null layout counts as having nothing to show.
 */
fun DialogActionButtonLayout?.hasVisibleButtonsOrPrompt(): Boolean {
    if (this == null) return false
    return visibleButtons.isNotEmpty() || ViewUtils.isVisible(checkBoxPrompt)
}
