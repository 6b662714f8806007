/*
 * Holds reusable composable lambdas: a label, a down-arrow icon and a submit-button caption. Each
 * is stored as a value, so callers can pass it straight into a matching composable slot parameter
 * instead of wrapping it in a new lambda.
 */
package activation.businessrole

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import com.sap.ariba.mint.R

object ActivationBusinessRoleComposables {
    val otherRoleLabel: @Composable () -> Unit = {
        Text(
            text = "Other Role",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
            color = AppTheme.colors.labelText
        )
    }

    /**
     * The second argument is the icon's content description, which accessibility services read
     * aloud.
     */
    val businessRoleIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ico_down_arrow_small),
            "businessRoleSelectorIcon"
        )
    }

    /**
     * The RowScope receiver lets this be passed as the content slot of a Material Button, which
     * takes a RowScope lambda.
     */
    val submitButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.SUBMIT),
            color = AppTheme.colors.buttonText,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
}
