package app.validation

import androidx.annotation.StringRes

/**
 * A failed input check: errorId is the string resource of the message shown on the field.
 */
data class ValidationError(@StringRes val errorId: Int)
