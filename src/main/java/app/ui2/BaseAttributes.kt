package app.ui2

import androidx.compose.ui.graphics.Color

/**
 * The theme's attributes as the components read them: each component color is one slot of the
 * light or dark HorizonAttributes.
 */
class BaseAttributes(private val attributes: HorizonAttributes) {
    fun filledButtonBackgroundColor(): Color = attributes.buttonBackgroundMobile

    fun filledButtonTextColor(): Color = attributes.surface

    fun filledButtonStateLayerColor(): Color = attributes.backgroundChart04T01

    fun filledButtonRippleColor(): Color = attributes.buttonBackgroundEmphasizedHover
}
