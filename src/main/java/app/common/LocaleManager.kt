/*
 * Works out the app's locale and the locale tags derived from it. applyLocale must run first. It
 * stores locale and localeCode: Chinese when the chineseLocaleKey preference is "true", otherwise
 * the device default's language and country. resolveLocaleTag maps the device default locale to a
 * tag such as "ja_JP", and languageTag and isThai are derived from that tag. One shared
 * LocaleManager comes from the companion's getInstance().
 */
package app.common

import android.content.Context
import app.logging.Logger
import crypto.keys.PreferenceStore
import java.util.Locale
import java.util.TimeZone

class LocaleManager {
    var locale : Locale? = null
    var localeCode : String ?= null
        private set

    private var timeZoneValue: TimeZone? = null

    /**
     * The default time zone is cached on the first call, so later changes to the device default
     * are not picked up.
     */
    fun getTimeZone(): TimeZone {
        if (timeZoneValue == null) {
            timeZoneValue = TimeZone.getDefault()
        }
        return timeZoneValue!!
    }

    val isThai: Boolean
        /**
         * No listed branch yields "th_TH"; it comes from the fallback, where stored language "th"
         * gives "th_" + "TH".
         */
        @JvmName("isThaiValue") get() = resolveLocaleTag().startsWith("th_TH")
    fun isThai() = isThai

    val country: String
        @JvmName("countryValue") get() = Locale.getDefault().country
    fun getCountry() = country

    val language: String
        @JvmName("languageValue") get() = Locale.getDefault().language
    fun getLanguage() = language

    val timeZone: TimeZone
        @JvmName("timeZoneValue") get() = getTimeZone()


    private fun resolveLocaleTag(): String {
        val defaultLocale = Locale.getDefault().toString()
        var localeTag: String
        // Branches match by prefix of Locale.getDefault().toString(), top to bottom, so "en_US"
        // and "en_GB" both give "en" and "nb_NO" gives "no_NO". Any other locale reads the stored
        // locale with !!, so applyLocale must have set it; there "fr" gives "fr_FR".
        when {
            defaultLocale.startsWith("cs") -> localeTag = "cs_CZ"
            defaultLocale.startsWith("da") -> localeTag = "da_DK"
            defaultLocale.startsWith("el") -> localeTag = "el_GR"
            defaultLocale.startsWith("en") -> localeTag = "en"
            defaultLocale.startsWith("ja") -> localeTag = "ja_JP"
            defaultLocale.startsWith("ko") -> localeTag = "ko_KR"
            defaultLocale.startsWith("nb") -> localeTag = "no_NO"
            defaultLocale.startsWith("pt") -> localeTag = "pt_BR"
            defaultLocale.startsWith("sv") -> localeTag = "sv_SE"
            defaultLocale.startsWith("zh_CN") -> localeTag = "zh_CN"
            defaultLocale.startsWith("zh_TW") -> localeTag = "zh_TW"
            defaultLocale.startsWith("pt") -> localeTag = "pt_BR"
            defaultLocale.startsWith("cs") -> localeTag = "cs_CZ"
            else -> localeTag = locale!!.language + "_" + locale!!.language.uppercase(Locale.getDefault())
        }
        Logger.instance.logDebug(this::class.java,"AN API and TOU Doc " + "locale: " + localeTag)
        return localeTag
    }

    val languageTag: String
        get() {
        // Turns the tag into a lowercase hyphenated code: "zh_TW" gives "zh-tw", "pt_BR" gives
        // "pt-br" and "no_NO" gives "no". Any other tag, such as "ja_JP", yields the stored
        // locale's language, "ja".
        var localeTag = resolveLocaleTag()
        return when {
            localeTag.startsWith("zh_CN") -> "zh-cn"
            localeTag.startsWith("zh_TW") -> "zh-tw"
            localeTag.startsWith("pt") -> "pt-br"
            localeTag.startsWith("no_NO") -> "no"
            else -> locale!!.language
        }
    }

    /**
     * Sets the app locale from the context.
     *
     * @param baseContext
     */
    fun applyLocale(baseContext: Context) {
        locale = baseContext.resources.configuration.getLocales()[0]
        if (PreferenceStore.instance.getString(PreferenceStore.PreferenceKey.chineseLocaleKey()) == "true") {
            // The Chinese path fixes localeCode without calling resolveLocaleTag.
            localeCode = "zh_CN";
            val custom = Locale("zh", "CN")
            baseContext.resources.configuration.setLocale(custom)
            locale = custom
        }
        else {
            // This local shadows the property; language and country come from Locale.getDefault(),
            // not from the context locale read above.
            val locale = Locale(language, country)
            baseContext.resources.configuration.setLocale(locale)
            // The locale is stored before resolveLocaleTag runs, so its fallback branch has a
            // non-null locale to read.
            this.locale = locale
            localeCode = resolveLocaleTag()
        }
        Logger.instance.logDebug(LocaleManager::class.java, "App Locale set: " + Locale.getDefault())
    }


    companion object LocaleManagerCompanion {

        private var staticInstance: LocaleManager? = null

        /**
         * Gets instance.
         *
         * @return the instance
         */
        fun getInstance(): LocaleManager {
            // Created on the first call and reused afterwards; the instance property below goes
            // through this same check.
            if (staticInstance == null) {
                staticInstance = LocaleManager()
            }
            return staticInstance!!
        }

        val instance: LocaleManager
            @JvmName("instanceValue") get() = getInstance()

    }


}
