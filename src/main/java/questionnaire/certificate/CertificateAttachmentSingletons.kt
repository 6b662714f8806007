/*
 * Holds three composable lambdas as fixed values in a singleton object, so certificate attachment
 * screens reuse the same instances instead of creating new lambdas inline. One draws a black cross
 * icon. One builds the icon-and-label content of an add-files button. One supplies
 * animated-visibility content that lays out an empty row.
 */
package questionnaire.certificate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R

object CertificateAttachmentSingletons {

    /**
     * Has no receiver, so it fits any plain composable slot, such as an icon slot.
     */
    val iconLambda: @Composable () -> Unit =
        @Composable {
            // contentDescription is a fixed identifier string rather than localized text.
            Icon(
                painter = painterResource(R.drawable.ico_cross_button),
                contentDescription = "Questionnaire_CerificateAttachmentFieldComponent_Icon2",
                tint = colorResource(R.color.black)
            )
        }

    /**
     * The RowScope receiver lets this be passed where Row-scoped content is expected, such as a
     * material Button's content.
     */
    val buttonLambda: @Composable RowScope.() -> Unit =
        @Composable {
            // No tint is given, so the icon takes the default tint from the surrounding content
            // color.
            Icon(
                painter = painterResource(R.drawable.ico_attach_file),
                contentDescription = "Questionnaire_CerificateAttachmentFieldComponent_Icon3"
            )
            // The 14dp start padding separates the label from the icon. The testTag lets UI tests
            // find the label.
            Text(
                text = stringResource(R.string.ADD_FILES),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.dp_14),
                        bottom = dimensionResource(R.dimen.dp_1)
                    )
                    .semantics { testTag = "CertificateAttachmentFieldComponentText2" },
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto))
            )
        }

    /**
     * The AnimatedVisibilityScope receiver matches the content parameter of AnimatedVisibility.
     */
    val visibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        @Composable {
            // fillMaxWidth comes first and fixes the width, so size leaves a full-width row 40dp
            // tall. The row has no children and only reserves that space.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(dimensionResource(R.dimen.dp_40), dimensionResource(R.dimen.dp_40)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) { }
        }
}
