/*
 * Holds one shared LocaleProvider, created by the factory when this object is first used.
 */
package locale

object GlobalLocaleProvider {
    private val instance: LocaleProvider = LocaleProviderFactory.create()

    fun getInstance(): LocaleProvider = instance
}
