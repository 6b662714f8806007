package questionnaire.certificate

import androidx.annotation.StringRes
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

/**
 * Reads string resources through the application context, so callers need no Context of their own.
 */
object ResourceHandler {
    fun getString(@StringRes id: Int): String = ApplicationState.getInstance()?.getString(id) ?: ""
}
