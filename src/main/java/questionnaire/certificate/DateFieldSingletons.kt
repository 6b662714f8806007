package questionnaire.certificate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R
import com.vanpra.composematerialdialogs.MaterialDialogButtons

object DateFieldSingletons {

    /**
     * Adds the OK button as the positive button and CANCEL as the negative one.
     */
    val dialogLambda: @Composable MaterialDialogButtons.() -> Unit =
        @Composable {
            positiveButton(stringResource(R.string.OK))
            negativeButton(stringResource(R.string.CANCEL))
        }
}
