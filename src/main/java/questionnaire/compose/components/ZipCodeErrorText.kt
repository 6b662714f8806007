package questionnaire.compose.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

internal class ZipCodeErrorText(private val answer: AnswersItem) {

   @Composable
   fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
      // Requires a non-null addressError, since it is read here without a check.
      val zipCodeIdError = answer.errorResponse.addressError.zipCodeIdError
      // A null or blank error renders as empty text, so the Text is still composed. Long messages
      // stop at three lines.
      Text(
         text = if (!zipCodeIdError.isNullOrBlank()) answer.errorResponse.addressError.zipCodeIdError else "",
         modifier = l_2.n(o_2.h(o_2.A(Modifier, null, false, 3, null), 0.0f, 1, null), 0.0f, dimensionResource(R.dimen.dp_5).value, 0.0f, 0.0f, 13, null)
            .semantics(properties = ZipCodeLabelSemantics),
         color = colorResource(R.color.red1),
         maxLines = 3
      )
   }
}
