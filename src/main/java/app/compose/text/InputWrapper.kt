package app.compose.text

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so InputWrapper() carries no value, ids or required flag.
 */
@Parcelize
data class InputWrapper(
    val value: String? = null,
    val isRequired: Boolean = false,
    val errorId: Int? = null,
    val warningId: Int? = null,
) : Parcelable
