@file:JvmName("TextStyles")

package app.ui2

import tk.FontResources
import w2.b0_2
import w2.l_2
import w2.m_2
import w2.q_2
import w2.w_2

/**
 * displayStyle groups three fonts. Its last entry matches lightStyle's single entry argument for
 * argument.
 */
val displayStyle: l_2 = m_2.a(
    q_2.b(FontResources.subtitleFont, b0_2.o.g(), w_2.b.b()),
    q_2.b(FontResources.buttonFont, b0_2.o.g(), w_2.b.a()),
    q_2.b(FontResources.titleFont, b0_2.o.j(), w_2.b.b())
)

val emphasisStyle: l_2 = m_2.a(
    q_2.b(FontResources.headlineFont, b0_2.o.k(), w_2.b.b())
)

/**
 * Styles built from a font alone leave out the second and third arguments that the other styles
 * pass.
 */
private val headlineStyle: l_2 = m_2.a(
    q_2.b(FontResources.headlineFont)
)

val lightStyle: l_2 = m_2.a(
    q_2.b(FontResources.titleFont, b0_2.o.j(), w_2.b.b())
)

private val titleStyle: l_2 = m_2.a(
    q_2.b(FontResources.titleFont)
)

private val bodyStyle: l_2 = m_2.a(
    q_2.b(FontResources.bodyFont)
)

private val labelStyle: l_2 = m_2.a(
    q_2.b(FontResources.labelFont)
)

private val captionStyle: l_2 = m_2.a(
    q_2.b(FontResources.captionFont)
)

private val buttonStyle: l_2 = m_2.a(
    q_2.b(FontResources.buttonFont)
)

private val codeStyle: l_2 = m_2.a(
    q_2.b(FontResources.overlineFont, b0_2.o.f(), w_2.b.b())
)

private val overlineStyle: l_2 = m_2.a(
    q_2.b(FontResources.overlineFont)
)

private val subtitleStyle: l_2 = m_2.a(
    q_2.b(FontResources.subtitleFont)
)
