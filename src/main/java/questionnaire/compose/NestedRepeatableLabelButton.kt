package questionnaire.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.text.HtmlCompat
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f3.s_2
import kotlin.jvm.internal.Lambda
import o2.f_2
import p0.d0_2
import p2.o_2
import app.questionnaire5.QuestionnaireViewModel
import w2.m_2
import w2.q_2
import z0.l3_2

internal class NestedRepeatableLabelButton(
  private val viewModel: QuestionnaireViewModel,
  private val item: ItemsItem
) : Lambda<Unit>(3) {
  @Composable
  operator fun invoke(scope: d0_2) {
    // The count is null when the key is present but maps to null.
    val count: Int? = if (viewModel.repeatableAnswersStateFlow.value!!.containsKey(item.itemId.toString())) {
      viewModel.repeatableAnswersStateFlow.value!![item.itemId.toString()]?.size
    } else {
      0
    }

    val paddedModifier: Modifier = androidx.compose.foundation.layout.l_2.m(
        Modifier,
        f_2.a(R.dimen.dp_14),
        bottom = f_2.a(R.dimen.dp_1),
    )
    // Because a null count fails the check below, it gets the "Additional" label just like a
    // non-empty list.
    val modifier: Modifier = o_2.f(
        paddedModifier,
        false,
        ComponentText12Semantics,
    )
    // Once answers exist the label offers an additional entry and collapses the section
    l3_2.b(if (count != null &&
      count == 0) {
      "+ ${HtmlCompat.fromHtml(item.label, HtmlCompat.FROM_HTML_MODE_LEGACY)}"
    } else {
      // This assignment runs during composition, on every recomposition while the count is
      // non-zero.
      viewModel.isExpanded = false; "+ Additional ${HtmlCompat.fromHtml(item.label, HtmlCompat.FROM_HTML_MODE_LEGACY)}"
    }, modifier,
        fontSize = s_2.d(14),
        fontFamily = m_2.a(q_2.b(R.font.roboto)),
        lineHeight = s_2.d(16))
  }
}
