/*
 * Picks the Material TextField color set for a questionnaire field from its editability, read-only
 * and error flags. Each function tests its flags in a fixed order and returns the first matching
 * `TextFieldDefaults.textFieldColors` result, built from `R.color` resources. Because
 * `colorResource` reads the current composition's resources, these functions can only be called
 * from inside a `@Composable`. The result is meant to be passed to a TextField's `colors`
 * parameter.
 */
package questionnaire.compose.components

import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.sap.ariba.mint.R

/**
 * Takes the editable palette only when editable, not read-only and error-free. An editable
 * read-only field gets the same palette but with `R.color.blue1` text. Any field with `hasError`
 * falls to the error palette, whatever its editability. For example, `isEditable=false` with
 * `hasError=true` skips both editable branches and reaches the error case. Everything else gets
 * the view-only palette.
 */
@Composable
fun getColorsBasedonEditabilityForViewMode(
    isEditable: Boolean,
    isReadOnly: Boolean = false,
    hasError: Boolean,
    isHighlighted: Boolean
) = if (isEditable && !isReadOnly && !hasError) {
    // Normal editing: the indicator is `R.color.gray9` when unfocused and `R.color.blue1` when
    // focused, so focus is visible.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else if (isEditable && isReadOnly && !hasError) {
    // Differs from the editable branch only in text color, `blue1` instead of `gray8`; indicator
    // and cursor colors stay the same.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.blue1),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else if (hasError) {
    // Sets the focused and unfocused indicators, not just the error ones, to `red1`. The line is
    // therefore red even if the field is not given `isError`. Label colors are left at the library
    // defaults here.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.red1),
        focusedIndicatorColor = colorResource(id = R.color.red1),
        errorIndicatorColor = colorResource(id = R.color.red1),
        errorLabelColor = colorResource(id = R.color.red1)

    )
} else
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.white),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.white),
        focusedIndicatorColor = colorResource(id = R.color.white),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),
    )


/**
 * Has no error parameter, so only editability decides. For example, `isEditable=true,
 * isReadOnly=true` yields `blue1` text, and `isEditable=false` yields the view-only palette
 * regardless of `isReadOnly`.
 */
@Composable
fun getColorsBasedonEditabilityForDropDownViewMode(
    isEditable: Boolean,
    isReadOnly: Boolean = false,
) = if (isEditable && !isReadOnly) {
    // Same colors as the first editable branch of the view-mode function.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else if (isEditable && isReadOnly) {
    // Read-only but editable: only the text color changes, to `blue1`.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.blue1),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.white),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.white),
        focusedIndicatorColor = colorResource(id = R.color.white),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),
    )

/**
 * Uses the same branch order and outcomes as the view-mode function, without the highlight flag.
 * The only difference is that the error palette also sets label colors.
 */
@Composable
fun getColorsBasedonEditabilityForCertificateViewMode(
    isEditable: Boolean,
    isReadOnly: Boolean = false,
    hasError: Boolean
) = if (isEditable && !isReadOnly && !hasError) {
    // The editable, not read-only, error-free palette.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else if (isEditable && isReadOnly && !hasError) {
    // The editable, read-only, error-free palette, with `blue1` text.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.blue1),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else if (hasError) {
    // Sets the label colors to `gray6` so labels keep their normal look when focus changes. The
    // indicator and error-specific colors use `red1`.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedIndicatorColor = colorResource(id = R.color.red1),
        focusedIndicatorColor = colorResource(id = R.color.red1),
        errorIndicatorColor = colorResource(id = R.color.red1),
        errorLabelColor = colorResource(id = R.color.red1)

    )

} else
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.white),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.white),
        focusedIndicatorColor = colorResource(id = R.color.white),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),
    )

/**
 * Tests `hasError` before the read-only case, unlike the other functions. This gives the same
 * results, because in the others the read-only branch already requires `!hasError`. For example,
 * `isEditable=true, isReadOnly=true, hasError=true` gets the error palette in every function.
 */
@Composable
fun getColorsBasedonEditabilityForBankViewMode(
    isEditable: Boolean,
    isReadOnly: Boolean = false,
    hasError: Boolean
) = if (isEditable && !isReadOnly && !hasError) {
    // The editable, not read-only, error-free palette, as in the other functions.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else if (hasError) {
    // Reached for any error, including on a non-editable field. The palette matches the
    // certificate function's error colors.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.gray8),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedIndicatorColor = colorResource(id = R.color.red1),
        focusedIndicatorColor = colorResource(id = R.color.red1),
        errorIndicatorColor = colorResource(id = R.color.red1),
        errorLabelColor = colorResource(id = R.color.red1)

    )
} else if (isEditable && isReadOnly) {
    // Only reached when editable, read-only and error-free, since errors were handled one branch
    // earlier.
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.blue1),
        textColor = colorResource(id = R.color.blue1),
        unfocusedIndicatorColor = colorResource(id = R.color.gray9),
        focusedIndicatorColor = colorResource(id = R.color.blue1),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
} else
    TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(id = R.color.white),
        cursorColor = colorResource(id = R.color.white),
        textColor = colorResource(id = R.color.gray8),
        unfocusedIndicatorColor = colorResource(id = R.color.white),
        focusedIndicatorColor = colorResource(id = R.color.white),
        focusedLabelColor = colorResource(id = R.color.gray6),
        unfocusedLabelColor = colorResource(id = R.color.gray6),

        )
