/*
 * Wraps a PlatformLocale and uses its language tag string as its identity. Equality, hash code and
 * string form all come from that tag.
 */
package locale

class LocaleTag(private val platformLocale: PlatformLocale) {

    fun getPlatformLocale(): PlatformLocale {
        return platformLocale
    }

    fun getLanguageTag(): String {
        return platformLocale.languageTag
    }

    override fun equals(other: Any?): Boolean {
        if (other !is LocaleTag) {
            return false
        }
        if (this === other) {
            return true
        }
        // Two tags wrapping different locale objects are still equal when their language tag
        // strings match.
        return getLanguageTag() == other.getLanguageTag()
    }

    override fun hashCode(): Int {
        return getLanguageTag().hashCode()
    }

    override fun toString(): String {
        return getLanguageTag()
    }

    /**
     * Building a tag from a string parses it through GlobalLocaleProvider, which creates that
     * provider on first use.
     */
    constructor(languageTag: String) : this(GlobalLocaleProvider.getInstance().fromLanguageTag(languageTag))

    companion object
}
