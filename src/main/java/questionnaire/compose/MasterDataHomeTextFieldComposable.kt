/*
 * Supplies a decorator for a text field that wraps the field's inner content in a full-size,
 * rounded gray row with a search icon in front of it. The lambda's single argument is the inner
 * content, and it is drawn last in the row after the icon and spacers. The inner local function
 * only lays out that row and is called once with the argument.
 */
package questionnaire.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.sap.ariba.mint.R

object MasterDataHomeTextFieldComposable {
    val instance: @Composable (@Composable () -> Unit) -> Unit = {
        @Composable
        fun renderTextField(innerTextField: @Composable() () -> Unit) {
            // RoundedCornerShape(50) takes a percent, so 50 rounds both ends fully into a pill
            // shape.
            Row(
                modifier = Modifier.fillMaxWidth().fillMaxHeight()
                    .background(color = colorResource(id = R.color.gray5), shape = RoundedCornerShape(50)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This leading gap uses the dp_12 dimension before the icon, and the dp_8 spacer
                // below separates the icon from the text.
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_12)))
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "Questionnaire_MasterDataHome_Icon2",
                    tint = colorResource(id = R.color.gray6)
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))
                innerTextField()
            }
        }

        renderTextField(innerTextField = it)
    }
}
