package crypto.keys

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.biometric.BiometricManager
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's key-value store. Values live in SharedPreferences, each one AES-GCM encrypted with a
 * key made once by AesKeyHelper and kept in a separate preferences file. Every read returns the
 * decrypted text; the read and write methods below are the names the screens call the same two
 * operations by.
 */
class PreferenceStore private constructor() {

    private var context: Context? = null
    private var values: SharedPreferences? = null
    private var secretKey: SecretKeySpec? = null

    /**
     * Binds the store to the application's preferences. With reload false an already opened store
     * is kept as it is.
     */
    fun initialize(context: Context, reload: Boolean) {
        if (values != null && !reload) return
        val appContext = context.applicationContext ?: context
        this.context = appContext
        val keyPrefs = appContext.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE)
        var encodedKey = keyPrefs.getString(KEY_NAME, null)
        if (encodedKey == null) {
            encodedKey = AesKeyHelper.generateEncodedKey()
            keyPrefs.edit().putString(KEY_NAME, encodedKey).apply()
        }
        secretKey = encodedKey?.let { SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES") }
        values = appContext.getSharedPreferences(VALUES_FILE, Context.MODE_PRIVATE)
    }

    private fun prefs(): SharedPreferences {
        values?.let { return it }
        throw IllegalStateException("PreferenceStore used before initialize()")
    }

    private fun encrypt(plain: String): String {
        val key = secretKey ?: return plain
        val iv = ByteArray(IV_SIZE).also { java.security.SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    private fun decrypt(stored: String): String? {
        val key = secretKey ?: return stored
        return try {
            val bytes = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The stored text for key, or null when nothing (or nothing readable) is stored. Before
     * initialize() nothing is stored yet: start-up reads (the locale) come before it.
     */
    operator fun get(key: String): String? {
        val stored = values?.getString(key, null) ?: return null
        return decrypt(stored)
    }

    /** Stores value under key; a null value removes the key. */
    fun put(key: String, value: String?) {
        if (value == null) {
            remove(key)
        } else {
            prefs().edit().putString(key, encrypt(value)).apply()
        }
    }

    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }

    operator fun set(key: String, value: String?) = put(key, value)
    fun putString(key: String, value: String?) = put(key, value)
    fun setString(key: String, value: String?) = put(key, value)
    fun updateString(key: String, value: String?) = put(key, value)
    fun putValue(key: String, value: String?) = put(key, value)
    fun setValue(key: String, value: String?) = put(key, value)
    fun storeValue(key: String, value: String?) = put(key, value)
    fun saveData(key: String, value: String?) = put(key, value)
    fun save(key: String, value: String?) = put(key, value)
    fun removeValue(key: String) = remove(key)

    fun getString(key: String): String? = get(key)
    fun getPlainString(key: String): String? = get(key)
    fun getValue(key: String): String? = get(key)
    fun readValue(key: String): String? = get(key)
    fun getObject(key: String): String? = get(key)
    fun getPreferenceValue(key: String): String? = get(key)
    fun getDefaultValue(key: String): String? = get(key)
    fun getEncryptedValue(key: String): String? = get(key)
    fun getSecure(key: String): String? = get(key)
    fun getFromCombinationEditor(key: String): String? = get(key)

    /** True only when the stored text is "true" (any case). */
    fun getBoolean(key: String): Boolean = get(key).equals("true", ignoreCase = true)
    fun putBoolean(key: String, value: Boolean) = put(key, value.toString())

    /** A random id made on first use and kept from then on. */
    fun getDeviceUuid(): String {
        get(PreferenceKey.deviceUuidKey)?.let { return it }
        val uuid = UUID.randomUUID().toString()
        put(PreferenceKey.deviceUuidKey, uuid)
        return uuid
    }

    /** The id the sign-up token request names this installation by (the device id above). */
    fun getCanonicalId(): String = getDeviceUuid()

    /** Whether the phone can authenticate the user with a strong biometric. */
    fun isBiometricAvailable(): Boolean {
        val appContext = context ?: return false
        return BiometricManager.from(appContext)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * The names the values are stored under. Several names stand for one stored value (for
     * example accessToken, ACCESS_TOKEN and accessTokenKey()).
     */
    object PreferenceKey {
        const val accessToken = "accessToken"
        const val ACCESS_TOKEN = accessToken
        const val refreshToken = "refreshToken"
        const val REFRESH_TOKEN = refreshToken
        const val expiresIn = "expiresIn"
        const val EXPIRES_IN = expiresIn
        const val deviceCode = "deviceCode"
        const val mobileServerPublicSecret = "mobileServerPublicSecret"
        // The sign-up headers read the registration token and its csrf token under these names.
        const val recaptchaToken = accessToken
        const val eulaVersion = "eulaVersion"
        const val tenantId = Keys.csrfTokenKey
        const val appKey = "appKey"
        const val appSecret = "appSecret"
        const val deviceId = "deviceId"
        const val notificationToken = "fcmToken"
        // The sign-in's device call sends DEVICE_TOKEN as the device code and CLIENT_ID as the push token.
        const val DEVICE_TOKEN = deviceId
        const val CLIENT_ID = notificationToken
        const val sessionToken = "session"
        const val SESSION = sessionToken
        const val mobileAuthHeader = "mobileAuthHeader"
        const val USERNAME = "username"
        const val anId = "anId"
        const val anidKey = anId
        const val key = anId
        const val ARIBA_NETWORK_ID = anId
        const val customerAnidKey = "customerAnid"
        const val lastCustomerAnidKey = "lastCustomerAnid"
        const val customerNameKey = "customerName"
        const val customerIdKey = "customerId"
        const val tencentFlag = "isTencent"
        const val IS_TENCENT = tencentFlag
        const val questionnaireServer = "questionnaireServer"
        const val CUSTOMER_FILTER_OPTION = customerNameKey
        const val SHOW_NEW_QUETIONNAIRES_DETAILS_CARD = "showNewQuestionnairesDetailsCard"
        const val uuidKey = "uuid"
        const val sessionIdKey = "sessionId"
        const val deviceUuidKey = "deviceUuid"
        const val currencyKey = "currency"

        val instance: PreferenceKey get() = this

        object CURRENCY {
            fun key() = currencyKey
        }

        fun key() = anId
        fun getKey() = accessToken
        fun accessTokenKey() = accessToken
        fun refreshTokenKey() = refreshToken
        fun getRefreshTokenKey() = refreshToken
        fun expiresInKey() = expiresIn
        fun getClientIdKey() = deviceCode
        fun mobileSecretKey() = mobileServerPublicSecret
        fun mobileSecretFallbackKey() = mobileServerPublicSecret
        fun addressValidateTokenKey() = "addressValidateToken"
        fun getFcmTokenKey() = notificationToken
        fun tokenKey() = notificationToken
        fun notificationCountKey() = "notificationCount"
        fun currentUserKey() = USERNAME
        fun userIdKey() = "userId"
        fun customerNameKey() = customerNameKey
        fun getCustomerNameKey() = customerNameKey
        fun customerIdKey() = customerIdKey
        fun getCustomerIdKey() = customerIdKey
        fun getCustomerAnidKey() = customerAnidKey
        fun currencyKey() = currencyKey
        fun primaryKey() = "primary"
        fun secondaryKey() = "secondary"
        fun tertiaryKey() = "tertiary"
        fun defaultKey() = "default"
        fun touchIdKey() = "touchId"
        fun chineseLocaleKey() = "chineseLocale"
        fun orderDays() = "orderDays"
        fun orderDaysKey() = orderDays()
        fun invoiceDays() = "invoiceDays"
        fun dueDays() = "dueDays"
        fun switchAccountKey() = "switchAccount"
        fun signUpKey() = "signUp"
        fun version() = "version"
        fun whatsNewVersion() = "whatsNewVersion"
    }

    /** More names for the stored values, as some screens spell them. */
    object Keys {
        const val accessTokenKey = PreferenceKey.accessToken
        const val refreshTokenKey = PreferenceKey.refreshToken
        const val expiresInKey = PreferenceKey.expiresIn
        const val csrfTokenKey = "csrfToken"
        const val notificationDialogKey = "notificationDialog"
        const val primaryValueKey = "primary"
        const val secondaryValueKey = "secondary"
        const val networkIdKey = PreferenceKey.anId

        fun customerNameKey() = PreferenceKey.customerNameKey
        fun customerIdKey() = PreferenceKey.customerIdKey
        fun customerTypeKey() = "customerType"
        fun myCustomersFlagKey() = "myCustomersFlag"
        fun revokeTokenKey() = PreferenceKey.refreshToken
        fun basicCredentials() = PreferenceKey.mobileAuthHeader
        fun currencyCode() = PreferenceKey.currencyKey
        fun selectedCurrency() = PreferenceKey.currencyKey
        fun touchIdEnabled() = PreferenceKey.touchIdKey()
        fun tencentKey() = PreferenceKey.tencentFlag
        fun tencentRegion() = PreferenceKey.tencentFlag
    }

    companion object {
        private const val VALUES_FILE = "preference_store"
        private const val KEY_FILE = "preference_store_key"
        private const val KEY_NAME = "aes"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128

        private val store = PreferenceStore()

        @JvmStatic
        fun getInstance(): PreferenceStore = store

        @JvmStatic
        fun get(): PreferenceStore = store

        val instance: PreferenceStore
            @JvmName("instanceValue") get() = store
    }
}
