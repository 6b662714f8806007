/*
 * Supplies AppDimensions to composition, defaulting to standard spacing.
 */
package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

private val defaultDimensions = staticCompositionLocalOf {
    AppDimensions()
}
/**
 * A public read-only getter over the private local, so the AppTheme composable can provide it.
 */
val localAppDimensions: ProvidableCompositionLocal<AppDimensions>
    get() = defaultDimensions
