/*
 * Draws the localized city label in gray Roboto Regular and tags it with CityLabelSemantics so
 * tests can find it.
 */
package questionnaire.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

internal class CityLabelContent(private val item: ItemsItem) {

   // Required fields get a trailing asterisk.
   @Composable
   fun invoke() {
      // The check is item.required == true, so a null value counts as optional. true gives the
      // label plus " *", while false or null gives the label alone.
      Text(
         text = stringResource(R.string.CITY) + (if (item.required == true) " *" else ""),
         modifier = Modifier.semantics(properties = CityLabelSemantics),
         color = colorResource(R.color.gray6),
         fontFamily = FontFamily(Font(R.font.roboto_regular))
      )
   }
}
