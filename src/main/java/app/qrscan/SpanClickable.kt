package app.qrscan

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable part of a hint text. A click on it is passed on to the view that draws the text, so
 * that view's click listener handles it.
 */
class SpanClickable private constructor(
    private val clickableText: String,
    private val includePad: Boolean,
    private val context: Context?,
    private val textColor: Int
) : ClickableSpan() {

    /**
     * Returns [hint] followed by [text]; within [text] the clickable text (or all of [text] when it
     * does not hold it) carries this span. With includePad the text starts on a new line.
     */
    fun buildText(text: String, hint: String): CharSequence {
        val builder = SpannableStringBuilder(hint)
        builder.append(if (includePad) "\n" else " ")
        val textStart = builder.length
        builder.append(text)
        val index = text.indexOf(clickableText)
        val start = if (index >= 0 && clickableText.isNotEmpty()) textStart + index else textStart
        val end = if (index >= 0 && clickableText.isNotEmpty()) start + clickableText.length else builder.length
        builder.setSpan(this, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    override fun onClick(widget: View) {
        widget.performClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textColor
    }

    class Builder {
        private var clickableText = ""
        private var includePad = false
        private var context: Context? = null
        private var textColor = 0

        fun setClickableText(clickableText: String): Builder = apply { this.clickableText = clickableText }

        fun setIncludePad(includePad: Boolean): Builder = apply { this.includePad = includePad }

        fun setContext(context: Context): Builder = apply { this.context = context }

        fun setTextColor(textColor: Int): Builder = apply { this.textColor = textColor }

        fun build(): SpanClickable = SpanClickable(clickableText, includePad, context, textColor)
    }
}
