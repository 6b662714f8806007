/*
 * Draws a line of text followed by an underlined link, and calls onLinkClick only for taps on the
 * link's own characters. A "link" tag spans just the link text in one annotated string, and the
 * tap handler looks for that tag at the tapped offset.
 */
package app.compose.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/**
 * Shows text followed by linkText; only a tap on linkText calls onLinkClick.
 */
@Composable
fun LinkText(
    text: String,
    linkText: String,
    textColor: Color,
    linkColor: Color,
    onLinkClick: () -> Unit
) {
    val annotated = buildAnnotatedString {
        // The space is appended here, outside the tagged span, so tapping it does not count as a
        // link tap.
        withStyle(SpanStyle(color = textColor)) { append("$text ") }
        pushStringAnnotation("link", linkText)
        withStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)) { append(linkText) }
        pop()
    }
    // Passing offset as both start and end returns only tags covering that one character.
    ClickableText(annotated) { offset ->
        if (annotated.getStringAnnotations("link", offset, offset).isNotEmpty()) onLinkClick()
    }
}
