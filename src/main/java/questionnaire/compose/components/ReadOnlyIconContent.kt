/*
 * Composable that draws a down-arrow icon only when showIcon is true, adding end padding when the
 * item carries a tooltip.
 */
package questionnaire.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

/**
 * Content for read-only mode icon display
 */
class ReadOnlyIconContent(
    private val showIcon: Boolean,
    private val item: ItemsItem
) {
    @Composable
    operator fun invoke() {
        // With showIcon false, nothing is emitted.
        if (showIcon) {
            // End padding is dp_30 for a non-blank toolTip and dp_0 otherwise. A null, empty or
            // whitespace-only toolTip therefore leaves no gap.
            Icon(
                painter = painterResource(R.drawable.ico_down_arrow),
                contentDescription = "Questionnaire_AddressComponent_Icon2",
                modifier = Modifier.padding(
                    // Leave room for the tooltip when one is set
                    end = if (!item.toolTip.isNullOrBlank()) dimensionResource(R.dimen.dp_30)
                    else dimensionResource(R.dimen.dp_0)
                )
            )
        }
    }
}
