package app.dialog.message

import android.text.Html
import android.widget.TextView
import c6.e_2
import u5.c_2
import u5.f_2

class DialogMessageHelper(
    private val dialog: c_2,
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
        // The default spacing is used only when setLineSpacing was never called, so a caller's
        // multiplier survives.
        if (!lineSpacingSet) {
            setLineSpacing(e_2.a.n(dialog.h(), f_2.n, 1.1f))
        }
        // Explicit text wins; messageId is used only when text is null.
        messageTextView.text = formatText(text, isHtml) ?: e_2.r(e_2.a, dialog, messageId, null, isHtml, 4, null)
    }

    private fun formatText(
        text: CharSequence?,
        isHtml: Boolean,
    ): CharSequence? {
        if (text == null) return null
        return if (isHtml) Html.fromHtml(text.toString()) else text
    }
}
