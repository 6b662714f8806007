/*
 * Adds a press-to-shrink effect to any composable: pointer input toggles a remembered PressState,
 * and an animated scale follows it. The clickable with null indication removes the default press
 * visual.
 */
package app.compose.effects

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.bounceClick(): Modifier = composed {
    var buttonState by remember { mutableStateOf(PressState.Idle) }
    // Target is 0.70 while pressed and 1 otherwise, and the value animates on each change.
    val scale by animateFloatAsState(if (buttonState == PressState.Pressed) 0.70f else 1f)

    this
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = { }
        )
        // Waits for the next press or release and toggles the state accordingly
        .pointerInput(buttonState) {
            // pointerInput is keyed on buttonState, so each state change restarts this block,
            // which handles exactly one press or one release.
            awaitPointerEventScope {
                if (buttonState == PressState.Pressed) {
                    waitForUpOrCancellation()
                    buttonState = PressState.Idle
                } else {
                    // Passing false accepts a down even if already consumed, such as by clickable.
                    awaitFirstDown(false)
                    buttonState = PressState.Pressed
                }
            }
        }
}
