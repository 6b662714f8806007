package questionnaire.certificate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R
import com.vanpra.composematerialdialogs.MaterialDialogButtons as c_2

object DateFieldSingletons {

    /**
     * Adds the OK button as the positive button and CANCEL as the negative one.
     */
    val dialogLambda: @Composable c_2.() -> Unit =
        @Composable {
            positiveButton(stringResource(R.string.OK))
            negativeButton(stringResource(R.string.CANCEL))
        }
}
