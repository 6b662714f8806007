/*
 * Shows the given balloon below its anchor view, just as BalloonShowAction does.
 */
package questionnaire.compose.components

import android.view.View
import com.skydoves.balloon.Balloon

object NestedBalloonShowAction : (Balloon, View) -> Unit {
    override fun invoke(balloon: Balloon, anchor: View) {
        balloon.showAlignBottom(anchor)
    }
}
