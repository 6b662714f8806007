/*
 * Builds Compose FontFamily values from the FontResources fonts, on a JVM class named TextStyles.
 * A family with several Font entries lets Compose pick the entry that matches the requested weight
 * and style.
 */
@file:JvmName("TextStyles")

package app.ui2

import tk.FontResources
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Three entries keyed by weight and style: a Normal request gets subtitleFont, an Italic one
 * buttonFont and a Bold one titleFont.
 */
val displayStyle: FontFamily = FontFamily(
    Font(FontResources.subtitleFont, FontWeight.Normal, FontStyle.Normal),
    Font(FontResources.buttonFont, FontWeight.Normal, FontStyle.Italic),
    Font(FontResources.titleFont, FontWeight.Bold, FontStyle.Normal)
)

val emphasisStyle: FontFamily = FontFamily(
    Font(FontResources.headlineFont, FontWeight.ExtraBold, FontStyle.Normal)
)

/**
 * A Font given only a resource defaults to Normal weight and style, so this family matches best at
 * Normal.
 */
private val headlineStyle: FontFamily = FontFamily(
    Font(FontResources.headlineFont)
)

val lightStyle: FontFamily = FontFamily(
    Font(FontResources.titleFont, FontWeight.Bold, FontStyle.Normal)
)

private val titleStyle: FontFamily = FontFamily(
    Font(FontResources.titleFont)
)

private val bodyStyle: FontFamily = FontFamily(
    Font(FontResources.bodyFont)
)

private val labelStyle: FontFamily = FontFamily(
    Font(FontResources.labelFont)
)

private val captionStyle: FontFamily = FontFamily(
    Font(FontResources.captionFont)
)

private val buttonStyle: FontFamily = FontFamily(
    Font(FontResources.buttonFont)
)

private val codeStyle: FontFamily = FontFamily(
    Font(FontResources.overlineFont, FontWeight.Light, FontStyle.Normal)
)

private val overlineStyle: FontFamily = FontFamily(
    Font(FontResources.overlineFont)
)

private val subtitleStyle: FontFamily = FontFamily(
    Font(FontResources.subtitleFont)
)
