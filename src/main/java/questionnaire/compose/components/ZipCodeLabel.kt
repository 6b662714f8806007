/*
 * Composable label for the zip code field, built from the ZIP_CODE string resource and drawn in
 * gray6 Roboto regular.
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

/**
 * Label for Zip Code field
 */
class ZipCodeLabel(private val item: ItemsItem) {
    @Composable
    operator fun invoke() {
        // Only an explicit true for required adds the space-and-asterisk suffix; false or null
        // shows the bare label. The node's semantics come from ZipCodeLabelSemantics.
        Text(
            text = stringResource(R.string.ZIP_CODE) + if (item.required == true) " *" else "",
            modifier = Modifier.semantics(properties = ZipCodeLabelSemantics),
            color = colorResource(R.color.gray6),
            fontFamily = FontFamily(Font(R.font.roboto_regular))
        )
    }
}
