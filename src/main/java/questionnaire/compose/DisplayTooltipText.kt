/*
 * Renders an item's tooltip as plain text in a fixed style, as content for an AnimatedVisibility.
 * The markup is flattened to a string and drawn in a gray color resource in 14sp Roboto regular.
 * The node is tagged through DisplayTooltipTextTag so tests can find it.
 */
package questionnaire.compose

import android.text.Html
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

/**
 * Holds the questionnaire item whose toolTip field supplies the text. Each instance renders that
 * one item.
 */
internal class DisplayTooltipText(
    private val item: ItemsItem,
) {
    /**
     * Takes the AnimatedVisibilityScope so it can be called from animated content. Only the top
     * padding uses a different dimension resource from the other three sides, which sets the gap
     * above the text apart from the rest.
     */
    @Composable
    public operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // fromHtml parses the tooltip's markup and toString drops styling spans, so tags vanish
        // and entities like &amp; become plain characters.
        Text(
            text = Html.fromHtml(item.toolTip).toString(),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_0),
                    top = dimensionResource(id = R.dimen.dp_5),
                    end = dimensionResource(id = R.dimen.dp_0),
                    bottom = dimensionResource(id = R.dimen.dp_0)
                )
                .semantics(properties = DisplayTooltipTextTag),
            color = colorResource(id = R.color.gray8),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
                Font(R.font.roboto_regular)
            ),
        )
    }
}
