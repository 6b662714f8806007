/*
 * Builds a tooltip-style Balloon that shows the given title in white 15sp text on a blue rounded
 * panel. The panel has an arrow on top, elastic animation, and dismissal on a tap inside or
 * outside; callers get the built Balloon back and must show it themselves.
 */
package app.questionnaire4

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.sap.ariba.mint.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.TextForm

object BalloonFactory {

    fun createBalloon(context: Context, title: String, lifecycle: LifecycleOwner?): Balloon {
        val balloonText = TextForm.Builder(context)
            .setText(title)
            .setTextSize(15f)
            .setTextColorResource(R.color.white)
            .build()

        // Arrow position 0.5f puts the arrow at the middle of the top edge, and the optional
        // lifecycle owner is passed straight to the builder.
        val balloonBuilder = Balloon.Builder(context)
            .setArrowSize(10)
            .setPadding(10)
            .setCornerRadius(8f)
            .setElevation(4)
            .setTextForm(balloonText)
            .setArrowPosition(0.5f)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setBackgroundColorResource(R.color.blue1)
            .setDismissWhenClicked(true)
            .setDismissWhenTouchOutside(true)
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
            .setLifecycleOwner(lifecycle)
        balloonBuilder.build()
        return balloonBuilder.build()
    }
}
