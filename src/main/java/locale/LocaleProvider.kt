/*
 * Contract for reading the current locales and parsing language tags into platform locales.
 */
package locale

interface LocaleProvider {
    fun getLocaleSet(): LocaleSet

    fun fromLanguageTag(languageTag: String): PlatformLocale
}
