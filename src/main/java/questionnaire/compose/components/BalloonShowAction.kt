/*
 * Shows the given balloon aligned below the anchor view through showAlignBottom.
 */
package questionnaire.compose.components

import android.view.View
import com.skydoves.balloon.Balloon

object BalloonShowAction : (Balloon, View) -> Unit {
    override fun invoke(balloon: Balloon, anchor: View) {
        balloon.showAlignBottom(anchor)
    }
}
