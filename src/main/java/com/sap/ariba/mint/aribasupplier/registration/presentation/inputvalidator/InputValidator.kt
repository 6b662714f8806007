/*
 * Stateless checks for registration input, each with no order between calls. Some return a string
 * resource id for a message, or null when the input passes; others return a Boolean for one
 * password rule. Regexes are compiled again on every call.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

import com.sap.ariba.mint.R
import java.util.regex.Pattern

object InputValidator {

    /**
     * Whitespace-only input also counts as missing, so "  " with isRequired true gives
     * FIELD_REQUIRED; with isRequired false any input gives null.
     */
    fun checkIfFieldRequired(input: String, isRequired: Boolean): Int? {
        if (isRequired && (input.isEmpty() || input.isBlank())) return R.string.FIELD_REQUIRED
        return null
    }

    fun checkIfFirstNameFieldRequired(input: String, isRequired: Boolean): Int? {
        if (isRequired && (input.isEmpty() || input.isBlank())) return R.string.FIRST_NAME_EMPTY
        return null
    }

    fun checkIfLastNameFieldRequired(input: String, isRequired: Boolean): Int? {
        if (isRequired && (input.isEmpty() || input.isBlank())) return R.string.LAST_NAME_EMPTY
        return null
    }

    fun checkValidEmail(email: String): Int? {
        val regex = "^([\\w\\.\\-\\'])+@([\\w\\-])+\\.(\\w)+([\\w\\.\\-])*$"
        val st = Pattern.compile(regex)
        val m = st.matcher(email)
        return if (m.matches()) null else R.string.MUST_EMAIL_FORMAT
    }

    fun containSpecialCharacter(input: String): Boolean {
        // The leading and trailing ".*" let one listed symbol anywhere count, so "abc!" is true
        // and "abc1" is false.
        val regex = ".*[`~!@#$%^&*()\\-_=+\\\\|\\[{\\]};:'\",<.>/?].*"
        val st = Pattern.compile(regex)
        val m = st.matcher(input)
        return m.matches()
    }

    fun containsNumber(input: String): Boolean {
        val pattern = Pattern.compile(".*\\d.*")
        return pattern.matcher(input).matches()
    }

    /**
     * Only Error and Warning map to messages; Valid and null both give null.
     */
    fun getDqmErrorIdOrNull(input: ErrorType?): Int? {
        return when (input) {
            ErrorType.Error -> R.string.DQM_ERROR_MESSAGE
            ErrorType.Warning -> R.string.DQM_COMPANY_NAME_WARNING
            else -> null
        }
    }

    /**
     * The default length is 8, so a 7-character "abcdefg" fails and "abcdefgh" passes.
     */
    fun validStringLength(input: String, validLength: Int = 8): Boolean = input.length >= validLength

    /**
     * Both patterns must match, so the input needs at least one ASCII upper-case and one
     * lower-case letter: "Abc" passes, "abc" fails.
     */
    fun validUpperAndLowerCase(input: String): Boolean {
        val patterns = ArrayList<Pattern>()
        patterns.add(Pattern.compile(".*[A-Z].*"))
        patterns.add(Pattern.compile(".*[a-z].*"))

        for (pattern in patterns) {
            if (!pattern.matcher(input).matches()) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the message id when the flag is true and null when it is false.
     */
    fun validZipCode(valid: Boolean): Int? {
        if (valid) {
            return R.string.ZIP_CODE_VALID_FORMAT
        }
        return null
    }
}
