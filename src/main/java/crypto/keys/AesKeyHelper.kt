/*
 * Generates a fresh random 256-bit AES key and returns its raw bytes as Base64 text without line
 * breaks, or null when the AES algorithm is unavailable.
 */
package crypto.keys

import android.util.Base64

import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object AesKeyHelper {

    private fun generateSecretKey(): SecretKey {
        val secureRandom = SecureRandom()
        val keyGenerator = KeyGenerator.getInstance("AES")
        // A 256-bit key is 32 bytes, which encodes to 44 Base64 characters.
        keyGenerator.init(KEY_SIZE, secureRandom)
        return keyGenerator.generateKey()
    }

    fun generateEncodedKey(): String? {
        return try {
            val secretKey = generateSecretKey()
            Base64.encodeToString(secretKey.encoded, Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }

    private const val KEY_SIZE = 256
}
