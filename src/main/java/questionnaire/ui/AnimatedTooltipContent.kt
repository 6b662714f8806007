/*
 * Draws a question-mark tooltip icon for a questionnaire item inside an animated-visibility block.
 * The outer invoke builds a white, full-height Row. Only when the item has a non-blank toolTip
 * does it add a fixed-size ConstraintLayout, whose content it delegates to
 * ConstraintLayoutContent. That inner class places the icon on one reference and passes that
 * reference, the tooltip text and BalloonAnchorAction to ImageBalloonAnchor. The nested objects
 * implement function types, so a single instance is passed wherever a constraint block, semantics
 * block or balloon action is expected.
 */
package questionnaire.ui

import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.balloon.ImageBalloonAnchor
import app.questionnaire4.NoIndication
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.skydoves.balloon.Balloon

class AnimatedTooltipContent(
    private val item: ItemsItem,
    private val interactionSource: MutableInteractionSource,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val enableToolTip = item.toolTip
        Row(
            Modifier
                .fillMaxHeight()
                .background(colorResource(id = R.color.white)),
            horizontalArrangement = Arrangement.Center
        ) {
            // If toolTip is null, the safe call yields null, which is not equal to true. So null,
            // empty and whitespace-only text all leave the Row with no children.
            if (enableToolTip?.isNotBlank() == true) {
                // A dp_30 square box that uses NoIndication with the same interactionSource as the
                // icon and the anchor inside it.
                val modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_30))
                    .width(dimensionResource(R.dimen.dp_30))
                    .indication(
                        interactionSource = interactionSource,
                        indication = NoIndication
                    )
                ConstraintLayout(
                    modifier,
                    content = { with(ConstraintLayoutContent(interactionSource, item)) { invoke() } }
                )
            }
        }

    }

    /**
     * Adds no links at all, so the icon's reference is left unconstrained and ConstraintLayout
     * places it by its default rules.
     */
    object EmptyConstraintBlock : (ConstrainScope) -> Unit {
        override fun invoke(constrainAs: ConstrainScope) = applyConstraints(constrainAs)

        fun applyConstraints(constrainAs: ConstrainScope) {
            with(constrainAs) {
            }
        }
    }

    /**
     * Sets a fixed test tag on the balloon anchor's node; the caller passes mergeDescendants =
     * false, so child semantics are not merged into this node.
     */
    object BalloonAnchorSemantics : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(semantics: SemanticsPropertyReceiver) {
            semantics.testTag = "DatePickerComponentImageBalloonAnchor1"
        }
    }

    /**
     * Shows the given balloon aligned below the anchor view through the Balloon library's
     * showAlignBottom.
     */
    object BalloonAnchorAction : (Balloon, View) -> Unit {
        override fun invoke(balloon: Balloon, anchor: View) = showAtAnchor(balloon, anchor)

        fun showAtAnchor(balloon: Balloon, anchor: View) {
            balloon.showAlignBottom(anchor)
        }
    }

    /**
     * Takes the same interactionSource and item as the outer class; a new instance is constructed
     * each time the ConstraintLayout content lambda runs.
     */
    class ConstraintLayoutContent(
        private val interactionSource: MutableInteractionSource,
        private val item: ItemsItem,
    ) {
        @Composable
        operator fun ConstraintLayoutScope.invoke() {
            // Both the icon and the balloon anchor are placed on the first reference; the second one stays unused.
            val (iconGrey, anchor) = createRefs()
            Icon(
                painter = painterResource(id = R.drawable.ico_question_mark),
                contentDescription = "Questionnaire_DatePickerComponent_Icon1",
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.dp_0))
                    .indication(
                        interactionSource = interactionSource,
                        indication = NoIndication
                    )
                    .constrainAs(
                        iconGrey,
                        EmptyConstraintBlock
                    ), tint = colorResource(id = R.color.blue1)
            )
            // Gets this layout scope, iconGrey, the modifier chain, the item's toolTip and
            // BalloonAnchorAction. The modifiers apply in order: full width, then bottom padding,
            // then a 0.85 width-to-height ratio on the padded area. For example, a 34 dp width
            // gives a 40 dp height.
            ImageBalloonAnchor(
                this, iconGrey,
                Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = dimensionResource(id = R.dimen.dp_35),
                        end = dimensionResource(id = R.dimen.dp_0)
                    )
                    .indication(
                        interactionSource = interactionSource,
                        indication = NoIndication
                    )
                    .aspectRatio(0.85f)
                    .semantics(
                        mergeDescendants = false,
                        properties = BalloonAnchorSemantics
                    ),
                item.toolTip, BalloonAnchorAction
            )
        }
    }
}
