/*
 * Adapts a java.util.Locale to PlatformLocale and computes the BCP 47 tag each time it is read.
 */
package locale

import java.util.Locale

class LocaleWrapper(
    private val javaLocale: Locale
) : PlatformLocale {

    override val languageTag: String
        get() = javaLocale.toLanguageTag()

    fun getJavaLocale(): Locale {
        return javaLocale
    }
}
