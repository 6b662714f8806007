/*
 * Shows the city validation message from the answer in red, at full width below the field with a
 * small top gap. It is capped at three lines and tagged for tests by CityErrorSemantics.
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

internal class CityErrorText(private val answer: AnswersItem) {

   @Composable
   fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
      val cityIdError = answer.errorResponse.addressError.cityIdError
      // A null or blank message becomes an empty string, so Text always gets a non-null value. For
      // example, a message of two spaces renders nothing.
      Text(
         text = if (!cityIdError.isNullOrBlank()) answer.errorResponse.addressError.cityIdError else "",
         modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_5))
            .semantics(properties = CityErrorSemantics),
         color = colorResource(R.color.red1),
         maxLines = 3
      )
   }
}
