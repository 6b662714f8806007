/*
 * Renders the zip code validation message from the answer's address error as red, full-width text
 * with top padding. It shows at most three lines and is tagged for tests by ZipCodeErrorSemantics.
 */
package questionnaire.compose.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
      val zipCodeIdError = answer.errorResponse.addressError.zipCodeIdError
      // A null or blank message falls back to an empty string, which keeps the Text argument
      // non-null. For example, a message of only spaces displays nothing.
      Text(
         text = if (!zipCodeIdError.isNullOrBlank()) answer.errorResponse.addressError.zipCodeIdError else "",
         modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_5))
            .semantics(properties = ZipCodeErrorSemantics),
         color = colorResource(R.color.red1),
         maxLines = 3
      )
   }
}
