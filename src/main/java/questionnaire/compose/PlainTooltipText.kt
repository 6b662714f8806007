/*
 * Content for an animated visibility block that shows an item's tooltip in 14sp regular Roboto.
 * The tooltip is parsed with HtmlCompat in legacy mode and reduced to plain text, and the node
 * carries the PlainTooltipTextSemantics test tag.
 */
package questionnaire.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.text.HtmlCompat
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import androidx.compose.ui.unit.sp
import androidx.compose.animation.AnimatedVisibilityScope
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.material.Text

internal class PlainTooltipText(
  private val item: ItemsItem
) : Lambda<Unit>(3) {
  @Composable
  operator fun invoke(scope: AnimatedVisibilityScope) {
    // The values are start, top, end and bottom, so only dp_5 of top space separates the tooltip
    // from the content above.
    val paddedModifier: Modifier = Modifier.padding(
        dimensionResource(R.dimen.dp_0),
        dimensionResource(R.dimen.dp_5),
        dimensionResource(R.dimen.dp_0),
        dimensionResource(R.dimen.dp_0),
    )
    // The false argument keeps child semantics unmerged, and the node gets the
    // "QuestionnaireComponentText5" tag.
    val modifier: Modifier = paddedModifier.semantics(false, PlainTooltipTextSemantics)
    // FROM_HTML_MODE_LEGACY sets how block elements are separated; toString() then drops all
    // spans, and the null argument leaves the font style unset.
    Text(HtmlCompat.fromHtml(item.toolTip, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), modifier,
        colorResource(R.color.gray8), 14.sp,
        null, FontWeight.Normal,
        FontFamily(Font(R.font.roboto_regular)))
  }
}
