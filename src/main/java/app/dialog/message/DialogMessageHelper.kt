package app.dialog.message

import android.text.Html
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog as c_2
import com.afollestad.materialdialogs.R as f_2
import com.afollestad.materialdialogs.utils.MDUtil as e_2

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
            setLineSpacing(e_2.resolveFloat(dialog.windowContext, f_2.attr.md_line_spacing_body, 1.1f))
        }
        // Explicit text wins; messageId is used only when text is null.
        messageTextView.text = formatText(text, isHtml) ?: e_2.resolveString(dialog, messageId, null, isHtml)
    }

    private fun formatText(
        text: CharSequence?,
        isHtml: Boolean,
    ): CharSequence? {
        if (text == null) return null
        return if (isHtml) Html.fromHtml(text.toString()) else text
    }
}
