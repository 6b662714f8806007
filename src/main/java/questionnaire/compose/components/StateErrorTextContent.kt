/*
 * Composable error line for the state field that shows the item's stateIdError in red, tagged for
 * tests through StateErrorSemantics.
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

/**
 * Content for error text display in state field
 */
class StateErrorTextContent(private val item: AnswersItem) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A null or blank stateIdError renders an empty string rather than skipping the Text. The
        // node and its dp_5 top padding therefore stay in the layout. Long messages are cut off
        // after three lines.
        Text(
            text = if (!item.errorResponse.addressError.stateIdError.isNullOrBlank())
                item.errorResponse.addressError.stateIdError
            else "",
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_5))
                .semantics(properties = StateErrorSemantics),
            color = colorResource(R.color.red1),
            maxLines = 3
        )
    }
}
