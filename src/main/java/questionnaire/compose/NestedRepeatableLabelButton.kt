/*
 * Row content for a repeatable section's add button, labelled with the item's label after its HTML
 * is parsed. When the item id has no stored entries the text is "+ label". In any other case it is
 * "+ Additional label", and the view model's expanded flag is cleared.
 */
package questionnaire.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.text.HtmlCompat
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.res.dimensionResource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.semantics.semantics
import app.questionnaire5.QuestionnaireViewModel
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.material.Text

internal class NestedRepeatableLabelButton(
  private val viewModel: QuestionnaireViewModel,
  private val item: ItemsItem
) : Lambda<Unit>(3) {
  @Composable
  operator fun invoke(scope: RowScope) {
    // count is 0 when the map has no key for this item id and null when the key maps to null; the
    // map itself must be non-null or this throws.
    val count: Int? = if (viewModel.getRepeatableAnswersMutable().value!!.containsKey(item.itemId.toString())) {
      viewModel.getRepeatableAnswersMutable().value!![item.itemId.toString()]?.size
    } else {
      0
    }

    // The first positional argument is start, so the row gets dp_14 on the start side and dp_1
    // below, with top and end left at zero.
    val paddedModifier: Modifier = Modifier.padding(
        dimensionResource(R.dimen.dp_14),
        bottom = dimensionResource(R.dimen.dp_1),
    )
    // The false argument keeps child semantics unmerged; the block only adds the test tag.
    val modifier: Modifier = paddedModifier.semantics(false, NestedRepeatableLabelSemantics)
    // Once answers exist the label offers an additional entry and collapses the section
    Text(if (count != null &&
      count == 0) {
      "+ ${HtmlCompat.fromHtml(item.label, HtmlCompat.FROM_HTML_MODE_LEGACY)}"
    } else {
      // A count of 3 or a null count both land here; setIsExpanded(false) runs during composition,
      // so every recomposition that takes this branch calls it again.
      viewModel.setIsExpanded(false); "+ Additional ${HtmlCompat.fromHtml(item.label, HtmlCompat.FROM_HTML_MODE_LEGACY)}"
    }, modifier,
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.roboto)),
        lineHeight = 16.sp)
  }
}
