/*
 * Content for an animated visibility block that shows an item's tooltip as plain text, parsed from
 * HTML, in 14sp regular Roboto in the gray8 color. It carries the test tag from
 * HtmlTooltipTextSemantics.
 */
package questionnaire.compose

import android.text.Html
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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

/**
 * This matches PlainTooltipText except for the parser call and the HtmlTooltipTextSemantics tag.
 */
internal class HtmlTooltipText(
  private val item: ItemsItem
) : Lambda<Unit>(3) {
  @Composable
  operator fun invoke(scope: AnimatedVisibilityScope) {
    // The arguments are start, top, end and bottom, so only the top gets a gap, dp_5, above the
    // tooltip.
    val paddedModifier: Modifier = Modifier.padding(
        dimensionResource(R.dimen.dp_0),
        dimensionResource(R.dimen.dp_5),
        dimensionResource(R.dimen.dp_0),
        dimensionResource(R.dimen.dp_0),
    )
    // The false argument keeps child semantics unmerged; the block only adds the test tag.
    val modifier: Modifier = paddedModifier.semantics(false, HtmlTooltipTextSemantics)
    // toString() drops the spans from the parsed result, so bold or link markup shows as bare
    // text; the null argument leaves the font style unset.
    Text(Html.fromHtml(item.toolTip).toString(), modifier,
        colorResource(R.color.gray8), 14.sp,
        null, FontWeight.Normal,
        FontFamily(Font(R.font.roboto_regular)))
  }
}
