/*
 * Contract that receives a biometric prompt's error code and message, or its authentication
 * result.
 */
package app.common

import androidx.biometric.BiometricPrompt

interface BiometricCallback {
    fun onError(errorCode: Int, errString: String)

    fun onAuthResult(result: BiometricPrompt.AuthenticationResult)
}
