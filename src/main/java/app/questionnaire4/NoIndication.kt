@file:Suppress("DEPRECATION_ERROR")

package app.questionnaire4

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Indication that draws only the content, without any press or focus effect.
object NoIndication : Indication {
    /**
     * A single stateless instance is shared by all callers, because drawing does not depend on any
     * interaction state.
     */
    private object NoIndicationInstance : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        // Ignores interactionSource and always returns the same instance, so nothing is remembered
        // per source.
        return NoIndicationInstance
    }
}

// The same no-effect indication under the name the screens use.
val CustomIndication: Indication = NoIndication
