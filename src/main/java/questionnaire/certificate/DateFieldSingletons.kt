package questionnaire.certificate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R
import tl.c_2

object DateFieldSingletons {

    /**
     * Passes the OK label to c and the CANCEL label to b.
     */
    val dialogLambda: @Composable c_2.() -> Unit =
        @Composable {
            c(stringResource(R.string.OK))
            b(stringResource(R.string.CANCEL))
        }
}
