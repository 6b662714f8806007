/*
 * Stateless show action that opens a balloon aligned below the given anchor view.
 */
package questionnaire.compose.components

import android.view.View
import com.skydoves.balloon.Balloon

internal object BalloonAnchorAction : (Balloon, View) -> Unit {
    override fun invoke(balloon: Balloon, anchor: View) {
        balloon.showAlignBottom(anchor)
    }
}
