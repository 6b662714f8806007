/*
 * Turns the platform's default locale list into a LocaleSet of LocaleTag values and caches it
 * under a lock. Each call reads the current list and rebuilds the set only when that list is a
 * different instance from the last one seen. Otherwise it returns the cached set. fromLanguageTag
 * parses a tag into a wrapped java Locale.
 */
package locale

import android.os.LocaleList
import java.util.Locale
import sync.SyncLock
import sync.SyncLockFactory

class AndroidLocaleProvider : LocaleProvider {
    private val lock: SyncLock = SyncLockFactory.create()
    private var cachedLocales: LocaleSet? = null
    private var lastLocaleList: LocaleList? = null

    override fun getLocaleSet(): LocaleSet {
        // The list is read before taking the lock; only the comparison and cache update are
        // guarded.
        val androidLocales: LocaleList = LocaleList.getDefault()

        synchronized(this.lock) {
            val cached = cachedLocales
            // Rebuild only when the platform hands out a different list instance
            if (cached == null || androidLocales !== lastLocaleList) {
                val listSize: Int = androidLocales.size()
                val tags = ArrayList<LocaleTag>(listSize)
                
                for (i in 0 until listSize) {
                    val item: Locale = androidLocales.get(i)
                    val wrapper: PlatformLocale = LocaleWrapper(item)
                    val tag: LocaleTag = LocaleTag(wrapper)
                    tags.add(tag)
                }

                val localeSet: LocaleSet = LocaleSet(tags)
                // Both fields are set together inside the lock, so the cached set always matches
                // the recorded list.
                lastLocaleList = androidLocales
                cachedLocales = localeSet
                return localeSet
            }
            return cached
        }
    }

    override fun fromLanguageTag(languageTag: String): PlatformLocale {
        val locale: Locale = Locale.forLanguageTag(languageTag)
        return LocaleWrapper(locale)
    }
}
