package questionnaire.certificate

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R
import kotlin.jvm.internal.Ref

/**
 * Clear icon shown while text is not blank. A click runs action; the next composition returns true
 * once, so the caller can drop what it keeps for the cleared text.
 */
@Composable
fun ClearSearchFieldText(
    isEnabled: Boolean,
    action: () -> Unit,
    modifier: Modifier = Modifier,
    text: String
): Boolean {
    val cleared = remember { Ref.BooleanRef() }
    if (text.isNotBlank()) {
        IconButton(
            modifier = modifier,
            enabled = isEnabled,
            onClick = {
                action()
                cleared.element = true
            }) {
            Icon(
                painter = painterResource(R.drawable.ico_cross_button),
                contentDescription = "clear",
                tint = colorResource(if (isEnabled) R.color.black else R.color.gray1)
            )
        }
    }
    val wasCleared = cleared.element
    cleared.element = false
    return wasCleared
}
