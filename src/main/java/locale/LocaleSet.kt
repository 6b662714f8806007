package locale

/**
 * The ordered locale tags of the platform's current locale list.
 */
class LocaleSet(val localeList: List<LocaleTag>)
