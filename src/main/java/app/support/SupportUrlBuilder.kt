/*
 * Builds the support help URL. fetchSupportInfo requests support info, reads a secret and a base
 * URL from the reply, packs the current user's details into a query string, encrypts that string
 * and appends it with the locale. The result reaches the caller's listener as {"url": ...}. JSON
 * and encryption failures go to the same listener as an ANError, and each path calls it once. The
 * class is a single eagerly created instance reached through getInstance.
 */
package app.support

import app.common.CommonUtils
import app.common.LocaleManager
import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.domain.model.OfficePhone
import com.sap.ariba.mint.aribasupplier.login.domain.model.Users
import android.util.Base64
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.GeneralSecurityException
import org.json.JSONException
import org.json.JSONObject
import kotlin.text.Charsets
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.aead.AeadFactory
import com.google.crypto.tink.aead.AeadKeyTemplates
import com.google.crypto.tink.aead.AesGcmKeyManager

/**
 *
 *class for encapsulating  URL encode and build support url.
 *
 *
 */
class SupportUrlBuilder private constructor() {
    /**
     * Holds the one instance, created when the companion is first loaded; the private constructor
     * leaves getInstance as the only way in.
     */
    companion object {
        private val INSTANCE: SupportUrlBuilder = SupportUrlBuilder()
        fun getInstance(): SupportUrlBuilder {
            return INSTANCE
        }
    }

    /***
     * each key value pair string are url encoded using this method
     */
    @Throws(UnsupportedEncodingException::class)
    private fun urlEncode(param: String): String {
        // URLEncoder produces form encoding, so the replacements turn '+' into %20 and restore !,
        // ', (, ), ~ as literal characters. For example, "a b(c)" encodes to a+b%28c%29 and
        // becomes a%20b(c).
        val input: String = URLEncoder.encode(param, "UTF-8")
        return input
            .replace("\\+".toRegex(), "%20")
            .replace("\\%21".toRegex(), "!")
            .replace("\\%27".toRegex(), "'")
            .replace("\\%28".toRegex(), "(")
            .replace("\\%29".toRegex(), ")")
            .replace("\\%7E".toRegex(), "~")
    }

    /***
     * building the office phone number of the user in a string constructed using combination of
     * country code, area code and number
     */
    private fun formatPhone(officePhone: OfficePhone): String {
        return try {
            // Country code 1, area code 555 and number 1234567 give "+1 555-1234567".
            String.format(
                "+%s %s-%s",
                officePhone.countryCode,
                officePhone.areaCode,
                officePhone.number
            )
        } catch (e: JSONException) {
            ""
        }
    }

    /**
     * Encrypts params under a newly generated AES-128-GCM key with secret as associated data, and
     * returns the ciphertext as single-line Base64.
     */
    private fun encrypt(params: String, secret: String): String {
        var aeadCipherText: ByteArray? = null
        try {
            // Registration must come before key generation and getPrimitive so that Tink knows the
            // AEAD key types.
            AeadConfig.register()
            // If the AeadKeyTemplates template fails, the AesGcmKeyManager template is tried; if
            // both fail, keysetHandle is null.
            val keysetHandle: KeysetHandle? = try {
                KeysetHandle.generateNew(
                    AeadKeyTemplates.AES128_GCM
                )
            } catch (e: Exception) {
                Logger.getInstance().logDebug(
                    SupportUrlBuilder::class.java,
                    "aesEncrypt: KeysetHandle.generateNew(AeadKeyTemplates.AES128_GCM) " +
                            "failed ************** "
                )
                try {
                    KeysetHandle.generateNew(
                        AesGcmKeyManager.aes128GcmTemplate()
                    )
                } catch (ex: Exception) {
                    Logger.getInstance().logDebug(
                        SupportUrlBuilder::class.java,
                        "aesEncrypt: AesGcmKeyManager.aes128GcmTemplate() " +
                                "failed ************** "
                    )
                    null
                }
            }
            val aead: Aead = AeadFactory.getPrimitive(
                keysetHandle
            )
            aeadCipherText = aead.encrypt(
                params.toByteArray(Charsets.UTF_8),
                secret.toByteArray(Charsets.UTF_8)
            )
        } catch (e: GeneralSecurityException) {
            Logger.getInstance().logDebug(
                SupportUrlBuilder::class.java,
                "aesEncrypt: ************** " + e.message
            )
        }
        // NO_WRAP keeps the Base64 on one line for use as a URL parameter. If encryption threw,
        // aeadCipherText is still null and !! throws; the caller's catch reports that through
        // onError.
        return Base64.encodeToString(aeadCipherText!!, Base64.NO_WRAP)
    }

    /**
     * Requests masterdata/support-info with no parameters; request errors pass straight to the
     * caller's listener.
     */
    fun fetchSupportInfo(listener: JSONObjectRequestListener) {
        val emptyParams: HashMap<String, String> = HashMap()
        val INSTANCE = NetworkingService.getInstance()
        INSTANCE.anNewStackAPIsGET(
            "masterdata/support-info",
            emptyParams,
            object :
                JSONObjectRequestListener {
                override fun onError(error: ANError) {
                    listener.onError(error)
                }

                override fun onResponse(response: JSONObject) {
                    try {
                        val urlSecret: String = response.getString("secret")
                        val url: String = response.getString("url")
                        val users: Users? = CommonUtils.getUsers()
                        val phone: String
                        // A null or empty office number leaves the phone field empty instead of
                        // formatting the other phone parts.
                        phone = if (users!!.officePhone.number.isNullOrEmpty()) {
                            ""
                        } else {
                            formatPhone(users.officePhone)
                        }
                        // Each value is encoded on its own, so an & or = inside a name cannot
                        // split fields. The whole string is then encrypted and encoded again.
                        val params: String = String.format(
                            "first_name=%s&last_name=%s&email=%s&company_name=%s&phone=%s&ANID=%s",
                            urlEncode(users.firstName.toString()), urlEncode(users.lastName.toString()),
                            urlEncode(users.email.toString()), urlEncode(users.orgName.toString()),
                            urlEncode(phone), urlEncode(users.aNId.toString())
                        )
                        val helpUrl: String

                        helpUrl = try {
                            // Final shape is url?locale=<language tag>&params=<encoded Base64>.
                            // urlEncode turns the Base64 characters + / = into %2B, %2F and %3D.
                            val locale: String = LocaleManager.getInstance().languageTag
                            url + "?locale=" + locale + "&params=" + urlEncode(
                                encrypt(
                                    params,
                                    urlSecret
                                )
                            )
                        } catch (e: Exception) {
                            listener.onError(ANError(e.message))
                            // Leaves onResponse so the listener gets only the error and never a
                            // URL.
                            return
                        }
                        val obj: JSONObject
                        try {
                            // The JSON text is built by string interpolation; a parse failure here
                            // goes to onError instead of onResponse.
                            obj = JSONObject("{\"url\":\"$helpUrl\"}")
                        } catch (ex: JSONException) {
                            listener.onError(ANError(ex.message))
                            return
                        }
                        listener.onResponse(obj)
                    } catch (e: JSONException) {
                        // Catches a missing secret or url key, since getString throws when the key
                        // is absent.
                        listener.onError(ANError(e.message))
                    }
                }
            }
        )
    }
}
