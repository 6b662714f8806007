/*
 * Renders a white, full-width row for one questionnaire item; when the item has a tool tip, the
 * row shows a question-mark icon with a balloon anchored to it that carries the tool tip text. The
 * class is built from the item and an interaction source, and its content is drawn by invoking the
 * instance inside an AnimatedVisibilityScope. Each indication modifier here is given that same
 * interaction source together with NoIndication.instance.
 */
package questionnaire.compose.components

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
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import app.balloon.ImageBalloonAnchor
import app.questionnaire4.NoIndication
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

@Suppress("unused")
internal class ReadOnlyAddressContent(
    private val item: ItemsItem,
    private val interactionSource: MutableInteractionSource) {

    /**
     * Declared as an operator extension, so a caller inside an AnimatedVisibilityScope draws the
     * content by calling the instance like a function; the body never reads the scope.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() =
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Null, empty and whitespace-only tool tips all skip this block, so the row is left
            // with no children.
            if (!item.toolTip.isNullOrBlank()) {
                // The box height and width both come from the dp_30 resource, which gives the icon
                // and the balloon anchor a fixed square to share.
                ConstraintLayout(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_30))
                        .width(dimensionResource(R.dimen.dp_30))
                        .indication(interactionSource, NoIndication.instance)
                ) {
                    val (iconRef, topSpaceRef) = createRefs()
                    Icon(painter = painterResource(id = R.drawable.ico_question_mark),
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen.dp_0)
                            )
                            .indication(interactionSource, NoIndication.instance)
                            .constrainAs(iconRef) {
                            },
                        tint = colorResource(R.color.blue1),
                        contentDescription = "Questionnaire_AddressComponent_Icon3")

                    val bottomSpacePadding = dimensionResource(R.dimen.dp_35)
                    // The balloon is anchored below iconRef and fills the box height at a 0.85
                    // width-to-height ratio; its bottom padding comes from the dp_35 value read
                    // just above, and its trailing content lambda is empty.
                    ImageBalloonAnchor(
                        inputText = item.toolTip,
                        topAnchorSpacerRef = iconRef,
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = dimensionResource(R.dimen.dp_0), bottom = bottomSpacePadding)
                            .indication(interactionSource, NoIndication.instance)
                            .aspectRatio(0.85f)
                    ) {
                    }
                }
            }

        }
}
