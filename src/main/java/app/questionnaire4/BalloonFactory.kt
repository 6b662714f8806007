package app.questionnaire4

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.sap.ariba.mint.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.TextForm

/**
 * Builds a tooltip balloon whose text is the title and whose arrow sits on its top edge. The
 * lifecycle owner may be null.
 */
object BalloonFactory {

    fun createBalloon(context: Context, title: String, lifecycle: LifecycleOwner?): Balloon {
        val balloonText = TextForm.Builder(context)
            .setText(title)
            .o(15f)
            .l(R.color.white)
            .build()

        val balloonBuilder = Balloon.Builder(context)
            .S0(10)
            .e1(10)
            .V0(8f)
            .Z0(4)
            .setTextForm(balloonText)
            .R0(0.5f)
            .setArrowOrientation(ArrowOrientation.TOP)
            .T0(R.color.blue1)
            .W0(true)
            .X0(true)
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
            .setLifecycleOwner(lifecycle)
        balloonBuilder.build()
        return balloonBuilder.build()
    }
}
