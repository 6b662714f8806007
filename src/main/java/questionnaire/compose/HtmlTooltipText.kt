package questionnaire.compose

import android.text.Html
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f3.s_2
import j0.d_2
import kotlin.jvm.internal.Lambda
import o2.b_2
import o2.f_2
import p2.o_2
import w2.b0_2
import w2.m_2
import w2.q_2
import z0.l3_2

/**
 * This matches PlainTooltipText except for the parser call and the ComponentText8Semantics tag.
 */
internal class HtmlTooltipText(
  private val item: ItemsItem
) : Lambda<Unit>(3) {
  @Composable
  operator fun invoke(scope: d_2) {
    val paddedModifier: Modifier = androidx.compose.foundation.layout.l_2.m(
        Modifier,
        f_2.a(R.dimen.dp_0),
        f_2.a(R.dimen.dp_5),
        f_2.a(R.dimen.dp_0),
        f_2.a(R.dimen.dp_0),
    )
    val modifier: Modifier = o_2.f(
        paddedModifier,
        false,
        ComponentText8Semantics,
    )
    // The single-argument platform Html.fromHtml parses like FROM_HTML_MODE_LEGACY, and toString()
    // then drops all styling.
    l3_2.b(Html.fromHtml(item.toolTip).toString(), modifier,
        b_2.a(R.color.gray8), s_2.d(14),
        null, b0_2.o.d(),
        m_2.a(q_2.b(R.font.roboto_regular)))
  }
}
