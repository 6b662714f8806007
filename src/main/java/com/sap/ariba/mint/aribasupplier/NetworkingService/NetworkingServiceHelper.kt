/*
 * Builds the request pieces the networking layer sends: HTTPS URLs, header maps and JSON bodies
 * for login, token refresh and revoke, device and notification registration, terms-of-use pages,
 * questionnaires, feedback and pinning. The helper keeps no mutable state. Each method reads only
 * its arguments, the constants below, `Build` and two shared singletons: `PreferenceStore` (stored
 * keys, session token, device UUID, flavour flag) and `LocaleManager` (locale, language, country).
 * Every URL builder goes through `getHttpMode`, so they all share one scheme prefix. Every map or
 * JSON object is created fresh on each call, so callers may add entries to it.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import android.os.Build
import com.sap.ariba.mint.aribasupplier.login.domain.model.Users
import app.display.DisplayConfig
import app.common.LocaleManager
import app.logging.Logger
import org.apache.commons.codec.binary.Base64
import org.json.JSONException
import org.json.JSONObject
import crypto.keys.PreferenceStore

object NetworkingServiceHelper {

    /**
     * Sent as the OS value in JSON bodies, the default device header value and the prefix of the
     * recaptcha header.
     */
    private val osName = "Android"
    /**
     * Grant type sent by `getMobileServerRefreshTokenParameters`.
     */
    private val grantType = "refresh_token"
    private val appId = "com.sap.ariba.mint"
    private val isReleaseMode = DisplayConfig.instance.isEnabled
    /**
     * Fixed build string, sent as `appBuildNumber` in device bodies and as `AppVersion` in
     * feedback; it is not read from the installed package.
     */
    private val appBuildNumber = "8.0.0"
    private val deviceStatus = "ACTIVE"
    private val deviceName = "Android Device"
    /**
     * Limit on the supplier name length in the feedback body.
     */
    private val MAX_CHAR_SUPPLIER_NAME_QUALTRICS = 100

    //region Authentication Urls

    fun getMobileServerRevokeTokenParameters(accessToken: String): HashMap<String, String> {
        // Form parameters for revoking a token; the token goes in under `token`.
        val map = HashMap<String, String>()
        map["token"] = accessToken
        // The hint is always the refresh-token kind, whatever token the caller passes in.
        map["type_token_hint"] = "refresh_token"
        
        return map
    }

    fun getMobileServerAuthenticationHeaders(): HashMap<String, String> {
            // Reads a value that is already encoded from preferences; nothing is encoded here.
            val encodedKey = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.mobileAuthHeader)
            var authHeader = "Basic "
            // If nothing is stored, the header stays as `Basic ` followed by nothing.
            encodedKey?.let {
                authHeader += it
            }
            return object : HashMap<String, String>() {
                init {
                    put("Authorization", authHeader)
                }
            }

        }

    /**
     * Describes this device to the authentication server; call it fresh each time, since `Build`
     * values are read when it runs.
     */
    fun getAuthenticationParameters(): JSONObject {
            val authenticationParameters = JSONObject()
            try {
                authenticationParameters.put("os", osName)
                authenticationParameters.put("model", Build.MODEL)
                authenticationParameters.put("appId", appId)

                // Gives the OS name, a space and the release string, whereas the notification body
                // sends the release string alone.
                authenticationParameters.put("osVersion", osName + " " + Build.VERSION.RELEASE)
                authenticationParameters.put("appBuildNumber", appBuildNumber)
                authenticationParameters.put("name", deviceName)

            } catch (ignored: JSONException) {
                // If a put fails, the object built so far is still returned, so later keys are
                // missing.
                Logger.instance.logException(NetworkingServiceHelper::class.java, "Failed to get authenticaionParameters.", ignored)
            }

            return authenticationParameters
        }

    /**
     * Like every URL builder here, it joins its parts with no separators added, so slashes must
     * come from the path arguments.
     */
    fun getAuthenticatorURL(anServer: String, anAuthenticatorPath: String, name: String): String {
        return getHttpMode() + anServer + anAuthenticatorPath + name
    }

    fun getANAPIURL(mobileServer: String, anAPIPath: String, name: String): String {
        return getHttpMode() + mobileServer + anAPIPath + name
    }

    fun getDeviceConfigURL(mobileServer: String, deviceConfigPath: String, deviceCode: String): String {
        return getHttpMode() + mobileServer + deviceConfigPath + deviceCode
    }

    fun getANServerAuthenticationHeaders(username: String, password: String, activate: Boolean,
                                          isSwitchAccount: Boolean = false, linkedUserId: String = ""): HashMap<String, String> {

        // Holds either the stored session token or a freshly encoded username and password.
        val encodedKey: String?

        if (isSwitchAccount) {
            // When switching accounts the credentials are ignored; a missing token is written into
            // the header as the text `null`.
            encodedKey = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.sessionToken)
        } else {
            val auth = "$username:$password"
            // Builds a Basic credential: username `u` and password `p` give `u:p`, which encodes
            // to `dTpw`. `NO_WRAP` keeps line breaks out of the header value.
            encodedKey = android.util.Base64.encodeToString(auth.toByteArray(), android.util.Base64.NO_WRAP)
        }
        return object : HashMap<String, String>() {
            init {
                // The two modes send different headers: a bearer token with the linked user id, or
                // Basic credentials with the activate flag as `true` or `false`.
                if (isSwitchAccount) {
                    put("Authorization", "Bearer $encodedKey")
                    put("X-Ariba-Linked-Id", linkedUserId)
                } else {
                    put("Authorization", "Basic $encodedKey")
                    put("X-Ariba-Activate-Device", activate.toString())
                }
            }
        }
    }

    fun getQuestionnaireURL(questionnaireServer: String, qPath: String, name: String): String {
        return getHttpMode() + questionnaireServer + qPath + name
    }

    fun getQuestionnaireWebPath(url: String): String {
        return getHttpMode() + url
    }

    fun getTokenAPIURL(mobileServer: String, tokenAPIPath: String, name: String): String {
        return getHttpMode() + mobileServer + tokenAPIPath + name
    }

    fun getMobileServerRefreshTokenParameters(refreshToken: String, deviceCode: String): HashMap<String, String> {
        return object : HashMap<String, String>() {
            init {
                put("code", deviceCode)
                put("refresh_token", refreshToken)
                // Always sends the refresh-token grant type, with the device code alongside.
                put("grant_type", grantType)
            }
        }
    }

    fun getSimpleMobileServerURL(mobileServer: String, path: String): String {
        return getHttpMode() + mobileServer + path
    }

    fun getMobileTOUURL(mobileServer: String, deviceConfigPath: String, deviceCode: String): String {
        // Adds the terms-of-use suffix and the current locale code to the device config path.
        return getHttpMode() + mobileServer + deviceConfigPath + deviceCode + "/termsofuse?locale=" + LocaleManager.instance.localeCode
    }

    fun getANDiscoveryURL(anServer: String, anDiscoveryPath: String, name: String): String {
        return getHttpMode() + anServer + anDiscoveryPath + name
    }

    fun getANTOUURL(anServer: String, anAuthenticatorPath: String, anTOUPath: String): String {
        return getHttpMode() + anServer + anAuthenticatorPath + anTOUPath
    }

    fun getANPrivacyStatementURL(aribaServer: String, anPrivacyPath: String): String {
        return getHttpMode() + aribaServer + anPrivacyPath
    }

    fun getPortalAPIURL(mobileServer: String, anAPIPath: String, name: String): String {
        return getHttpMode() + mobileServer + anAPIPath + name
    }

    /**
     * Common bearer header set; the page and CID tracking headers are added only when given.
     */
    fun getANHeaderWithAccessToken(accessToken: String, trackPage: String?, trackCID: String?): HashMap<String, String> {
        val map = object : HashMap<String, String>() {
            init {
                put("Authorization", "Bearer $accessToken")
                // `!!` throws if the locale code is null, so the locale must be set before any of
                // these header builders is called.
                put("X-Ariba-Locale", LocaleManager.instance.localeCode!!)
                // Device value depends on the stored flavour flag; see
                // `getAPKFlavourOfAndroidOSName`.
                put("X-Ariba-Device", getAPKFlavourOfAndroidOSName())
                put("X-Ariba-Country", LocaleManager.instance.getCountry())
                put("Accept", "application/json")
            }
        }

        // Null tracking values leave the header out entirely instead of sending it empty.
        if (trackPage != null) {
            map["X-Ariba-Page"] = trackPage
        }
        if (trackCID != null) {
            map["X-Ariba-CID"] = trackCID
        }
        return map
    }

    /**
     * Same as the bearer header set above, plus the CSRF token and the recaptcha header; a null
     * access token is sent as `Bearer null`.
     */
    fun getANHeaderWithAccessTokenForGoogleRecaptcha(accessToken: String?, trackPage: String?, trackCID: String?, xToken: String, googleCaptchaSuccessToken: String?): HashMap<String, String> {
        val map = object : HashMap<String, String>() {
            init {
                put("Authorization", "Bearer $accessToken")
                put("X-Ariba-Locale", LocaleManager.instance.localeCode!!)
                put("X-Ariba-Device", getAPKFlavourOfAndroidOSName())
                put("x-csrf-token", xToken)
                // The captcha token is prefixed with the OS name and `-Enterprise-`, so token `t`
                // becomes `Android-Enterprise-t`; a null token gives `Android-Enterprise-null`.
                put("X-Ariba-Recaptcha-Token", "$osName-Enterprise-$googleCaptchaSuccessToken")
                put("X-Ariba-Country", LocaleManager.instance.getCountry())
                put("Accept", "application/json")
            }
        }

        if (trackPage != null) {
            map["X-Ariba-Page"] = trackPage
        }
        if (trackCID != null) {
            map["X-Ariba-CID"] = trackCID
        }
        return map
    }

    /**
     * Same as the bearer header set, plus the CSRF token and no captcha header.
     */
    fun getANHeaderWithAccessTokenForSignUp(accessToken: String?, trackPage: String?, trackCID: String?, xToken: String): HashMap<String, String> {
        val map = object : HashMap<String, String>() {
            init {
                put("Authorization", "Bearer $accessToken")
                put("X-Ariba-Locale", LocaleManager.instance.localeCode!!)
                put("X-Ariba-Device", getAPKFlavourOfAndroidOSName())
                put("x-csrf-token", xToken)
                put("X-Ariba-Country", LocaleManager.instance.getCountry())
                put("Accept", "application/json")
            }
        }

        if (trackPage != null) {
            map["X-Ariba-Page"] = trackPage
        }
        if (trackCID != null) {
            map["X-Ariba-CID"] = trackCID
        }
        return map
    }

    fun getANHeaderWithAccessTokenForSignUpTou(mobileSecretKey: String?, trackPage: String?, trackCID: String?, xToken: String): HashMap<String, String> {
        val map = object : HashMap<String, String>() {
            init {
                // Sends the mobile secret as a Basic credential instead of a bearer token; the log
                // line masks its value.
                put("Authorization", "Basic $mobileSecretKey")
                Logger.instance.logDebug(NetworkingServiceHelper::class.java,"Mobile Public Key ***********")
                put("X-Ariba-Locale", LocaleManager.instance.localeCode!!)
                put("X-Ariba-Device", getAPKFlavourOfAndroidOSName())
                put("x-csrf-token", xToken)
                put("X-Ariba-Country", LocaleManager.instance.getCountry())
                put("Accept", "application/json")
            }
        }

        if (trackPage != null) {
            map["X-Ariba-Page"] = trackPage
        }
        if (trackCID != null) {
            map["X-Ariba-CID"] = trackCID
        }
        return map
    }

    /**
     * Questionnaire requests use their own header names: the token goes in `x-auth-token`, not
     * `Authorization`.
     */
    fun getANHeaderWithAccessTokenWithANIDForQuestionnaire(accessToken: String, anId: String): HashMap<String, String> {
        return object : HashMap<String, String>() {
            init {
                put("x-auth-token", accessToken)
                put("Content-Type", "application/json")
                put("Accept", "application/json")
                // Sends the language alone here, whereas the other header builders send the full
                // locale code.
                put("X-Ariba-Locale", LocaleManager.instance.getLanguage())
                put("x-sap-ariba-buyer-anid", anId)
                // The token source is fixed to `prod` whatever the build mode.
                put("x-ariba-auth-token-source", "prod")

            }
        }

    }

    fun getANHeaderWithPublicKeySecretForEulaVersion(mobileSecretKey: String?): HashMap<String, String> {
        return object : HashMap<String, String>() {
            init {
                // Only an Authorization header is sent; a null key becomes `Basic null`.
                put("Authorization", "Basic $mobileSecretKey")
                Logger.instance.logDebug(NetworkingServiceHelper::class.java,"Mobile Public Key ***********")
            }
        }

    }

    //endregion

    //region Mobile/notification-config urls

    fun getNotificationConfigParameters(deviceCode: String, notificationToken: String): JSONObject {
        // Registers the device for push notifications with its code, push token and stored device
        // UUID, always with status `ACTIVE`.
        val authenticationParameters = JSONObject()
        try {
            authenticationParameters.put("appId", appId)
            authenticationParameters.put("deviceCode", deviceCode)

            authenticationParameters.put("name", deviceName)
            authenticationParameters.put("osVersion", Build.VERSION.RELEASE)
            authenticationParameters.put("os", osName)
            authenticationParameters.put("deviceStatus", deviceStatus)
            authenticationParameters.put("model", Build.MODEL)
            authenticationParameters.put("notificationToken", notificationToken)

            authenticationParameters.put("appBuildNumber", appBuildNumber)
            // The UUID comes from preferences, so it stays the same between calls while the stored
            // value is kept.
            authenticationParameters.put("actualDeviceUuid", PreferenceStore.instance.getDeviceUuid())

        } catch (ignored: JSONException) {
            Logger.instance.logException(NetworkingServiceHelper::class.java, "Failed to get notificationConfigParameters.", ignored)
        }

        return authenticationParameters
    }

    //endregion

    //region Supplier Marketing Images and URLs

    fun getMarketingPath(path: String): String {
        return getHttpMode() + path
    }

    fun getAccountsPricingPath(path: String): String {
        return getHttpMode() + path
    }

    fun getMoreInfoPath(path: String): String {
        return getHttpMode() + path
    }

    //endregion

    //region Onboarding Urls

    fun getOnboardingAPIURL(mobileServer: String, anAPIPath: String, name: String): String {
        return getHttpMode() + mobileServer + anAPIPath + name
    }

    //endregion

    //region Send Feedback data to Qualtrics

    fun getQualtricsFeedbackPath(path: String): String {
        return getHttpMode() + path
    }

    fun getQualtricsFeedBackParameters(person : Users): JSONObject {
        val authenticationParameters = JSONObject()
        try {
            // `putOpt` skips null values, so a missing ANID or account type leaves that key out
            // instead of failing.
            authenticationParameters.putOpt("ANID", person.aNId)
            authenticationParameters.putOpt("OSType", "Android")
            authenticationParameters.putOpt("OSVersion", Build.VERSION.RELEASE)
            authenticationParameters.putOpt("AppVersion", appBuildNumber)
            authenticationParameters.putOpt("AccountType", person.accountType)
            val orgName = person.orgName
            // `rightBound` is the smaller of the name length and the limit: a 150-character name
            // gives 100, an 80-character name gives 80.
            val rightBound = if (orgName.length < MAX_CHAR_SUPPLIER_NAME_QUALTRICS) orgName.length
            else MAX_CHAR_SUPPLIER_NAME_QUALTRICS
            // Only names longer than the limit are cut: 150 characters become the first 100, while
            // an 80-character name goes in whole.
            if (orgName.length > rightBound) {
                val truncated = orgName.substring(0, MAX_CHAR_SUPPLIER_NAME_QUALTRICS)
                authenticationParameters.putOpt("SupplierName", truncated)
            } else authenticationParameters.putOpt("SupplierName", orgName)

        } catch (ignored: JSONException) {
            // On failure the partly built object is returned and only an info line is logged.
            Logger.instance.logInfo(NetworkingServiceHelper::class.java," JSONException e - getQualtricsFeedBackParameters() ****************")
        }

        return authenticationParameters
    }


    //endregion

    private fun getHttpMode(): String {
        // Single source of the scheme for every URL builder, so callers must pass hosts and paths
        // without a scheme.
        return "https://"
    }

    fun getAPKFlavourOfAndroidOSName(): String {
        // The flavour is stored as a string; only the exact value `true` gives `Android_Tencent`,
        // and null or anything else gives `Android`.
        val tencentFlag = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.tencentFlag)
        if (tencentFlag == "true") {
            return "Android_Tencent"
        }
        return osName
    }

    fun getMobileTOUOnbardingURL(mobileServer: String, ePath: String): String {
        return getHttpMode() + mobileServer + ePath + "/termsofuse?locale=" + LocaleManager.instance.localeCode

    }

    fun getMobileTermsOfUseURL(mobileServer: String, ePath: String): String {
        return getHttpMode() + mobileServer + ePath + "/termsofuse?locale=" + LocaleManager.instance.localeCode

    }

    fun encodeURLBase64(url: String): String {
        // Standard Base64 with no line breaks and no URL-safe alphabet, so `+`, `/` and `=` may
        // appear in the result; for example, `ab` becomes `YWI=`.
        val base64 = Base64.encodeBase64(url.toByteArray(Charsets.UTF_8))
        return String(base64, Charsets.UTF_8)
    }

    fun setPinUnPinJSONObject(pId: String, shouldPin: Boolean): JSONObject {

        val jsonObject = JSONObject()
        try {
            // Builds the body for a pin request: the boolean picks the `pin` or `unpin` action for
            // the given payload id.
            jsonObject.put("action", if(shouldPin) "pin" else "unpin")
            jsonObject.put("payloadId", pId)

        } catch (e: JSONException) {
            Logger.instance.logDebug(NetworkingServiceHelper::class.java,e.message)
        }
        return jsonObject
    }
}
