/*
 * Shows a given Balloon below the given anchor view through showAlignBottom; invoke only forwards
 * to showAtAnchor.
 */
package questionnaire.ui

import android.view.View
import com.skydoves.balloon.Balloon

internal object BalloonAnchorAction : Function2<Balloon, View, Unit> {

    override fun invoke(balloon: Balloon, anchor: View) {
        showAtAnchor(balloon, anchor)
    }

    fun showAtAnchor(balloon: Balloon, anchor: View) {
        balloon.showAlignBottom(anchor)
    }
}
