/*
 * Shows the given dialog when invoked, but only if the flag passed at construction is true.
 */
package questionnaire.certificate

import com.vanpra.composematerialdialogs.MaterialDialogState

class CertificateDateConditionalShow(
    private val enabled: Boolean,
    private val dialog: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        if (enabled) dialog.show()
    }
}
