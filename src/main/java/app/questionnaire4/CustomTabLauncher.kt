/*
 * Opens a URL in an Android Custom Tab: it builds a CustomTabsIntent that shows the page title,
 * hides the URL bar on scroll, uses the gray4 toolbar color and slides in on start, then adds
 * intent flags and launches the parsed URL.
 */
package app.questionnaire4

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.common.ColorResolver
import com.sap.ariba.mint.R

class CustomTabLauncher {
    companion object {
        fun openInCustomTab(ctx: Context, redirectURL: String) {
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
            builder.enableUrlBarHiding()
            builder.setToolbarColor(ColorResolver.getInstance().getColor(R.color.gray4))
            builder.setStartAnimations(ctx, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            val customTabsIntent = builder.build()
            val uri: Uri = Uri.parse(redirectURL)
            customTabsIntent.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NEW_TASK lets the tab start even when ctx is not an Activity, for example an
            // application context.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            customTabsIntent.intent.putExtra(CustomTabsIntent.EXTRA_MENU_ITEMS, false)
            customTabsIntent.launchUrl(ctx, uri)
        }
    }
}
