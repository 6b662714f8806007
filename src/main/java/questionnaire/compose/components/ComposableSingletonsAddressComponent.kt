/*
 * Holds one shared composable lambda that shows the localized country string as text.
 */
package questionnaire.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R

internal val countryLabel: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.COUNTRY))
}
