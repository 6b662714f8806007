/*
 * Carries an input's value, a required flag and optional error and warning ids, each defaulting to
 * null or false.
 */
package app.compose.text

data class InputWrapper(
    val value: String? = null,
    val isRequired: Boolean = false,
    val errorId: Int? = null,
    val warningId: Int? = null,
)
