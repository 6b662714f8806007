/*
 * Sets a dialog's message on the given TextView, applying a themed default line spacing first
 * unless a caller already chose one. Literal text is used when present; otherwise the message is
 * resolved from a string resource id.
 */
package app.dialog.message

import android.text.Html
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

class DialogMessageHelper(
    private val dialog: MaterialDialog,
    private val messageTextView: TextView,
) {
    private var isHtml: Boolean = false
    private var lineSpacingSet: Boolean = false

    fun setLineSpacing(multiplier: Float) = apply {
        lineSpacingSet = true
        messageTextView.setLineSpacing(0f, multiplier)
    }

    fun setMessage(
        messageId: Int?,
        text: CharSequence?,
    ) {
        // Only the first spacing is kept: an earlier setLineSpacing call sets the flag, so the
        // themed value (fallback 1.1) is skipped.
        if (!lineSpacingSet) {
            setLineSpacing(MDUtil.resolveFloat(dialog.windowContext, R.attr.md_line_spacing_body, 1.1f))
        }
        // When text is null, formatText returns null, so the message comes from messageId through
        // MDUtil.resolveString instead.
        messageTextView.text = formatText(text, isHtml) ?: MDUtil.resolveString(dialog, messageId, null, isHtml)
    }

    private fun formatText(
        text: CharSequence?,
        isHtml: Boolean,
    ): CharSequence? {
        if (text == null) return null
        return if (isHtml) Html.fromHtml(text.toString()) else text
    }
}
