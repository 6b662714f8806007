package crypto.keys

/** The store's key names, for the files that import them from the package. */
typealias PreferenceKey = PreferenceStore.PreferenceKey
