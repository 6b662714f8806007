/*
 * Each call to create returns a new AndroidLocaleProvider, with no instance shared between calls.
 */
package locale

object LocaleProviderFactory {
    fun create(): LocaleProvider {
        return AndroidLocaleProvider()
    }
}
