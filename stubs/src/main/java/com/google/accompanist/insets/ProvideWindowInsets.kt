// Stand-in for accompanist-insets (not served by the registry): Compose foundation's WindowInsets
// give the insets themselves, so providing them needs nothing beyond showing the content.
package com.google.accompanist.insets

import androidx.compose.runtime.Composable

@Composable
fun ProvideWindowInsets(content: @Composable () -> Unit) {
    content()
}
