/*
 * Shows a web page whose title and URL come from a JSON payload in the fragment arguments, inside
 * an AdvancedWebView. onCreateView inflates the layout, onViewCreated keeps the root view, and
 * onActivityCreated sets up the toolbar, finds the progress bar and web view, configures the view
 * and loads the URL. The URL loads only for the two titles it recognises. The web view client
 * hides the progress bar when a page finishes, sends PDF links to another app and keeps other
 * links inside the view.
 */
package app.document

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import app.logging.Logger
import screens.FragmentType
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer
import im.delight.android.webview.AdvancedWebView

class WebPageFragment : BaseSupplierFragment() {
    /**
     * Found in onActivityCreated before configureWebView runs, and hidden by onPageFinished.
     */
    private var progressBar: ProgressBar? = null
    /**
     * Kept so onActivityCreated, which runs after onViewCreated, can look up child views.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onResume() {
        super.onResume()
        listener!!.showDefaultToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

    }

    private fun configureWebView(view: WebView) {
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        view.settings.run {
            javaScriptEnabled = true
            allowFileAccess = false
            builtInZoomControls = true
        }

        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progressBar!!.visibility = View.GONE
            }

            // Returns true in every branch, so WebView never loads a URL on its own; non-PDF URLs
            // are loaded explicitly with loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                when {
                    url.contains(".pdf", false) -> {
                        // Hand PDF links to an external viewer
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }
                    else -> {
                        // Load all other links in this WebView
                        view.loadUrl(url)
                    }
                }

                return true
            }

            // Shows the error description as a long toast.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(baseActivity, description, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.getInstance().logDebug(TAG, "onActivityCreated() ************* ")
        listener!!.apply {
            showToolbar()
            showSummary()
            hideTitleContainer()
            setFragmentCallback(this@WebPageFragment)
        }
        progressBar = rootView!!.findViewById(R.id.progress_showing_icon)
        // With no fragment arguments the web view is never configured and nothing loads.
        fragmentArgs?.let { fragmentArgs ->
            val payload = fragmentArgs.payload as JSONObjectContainer
            val json = payload.json
            val advancedWebView = rootView!!.findViewById<View>(R.id.webview) as AdvancedWebView

            configureWebView(advancedWebView)

            when {
                // A missing or null "title" returns early; a title matching neither case below
                // also loads nothing.
                json!!.isNull("title") -> return
                // The title is trimmed and compared ignoring case, so extra spaces or a different
                // case still match the resource string.
                json.optString("title").trim().equals(rootView!!.context.getString(R.string.LEAVE_FEEDBACK), ignoreCase = true) -> {
                    listener!!.hideBackIcon()
                    listener!!.showHamburgerIconOnLeft()
                    // setToolbarTitle gets the untrimmed title.
                    listener!!.setToolbarTitle(json.optString("title"), FragmentType.LeaveFeedback)
                    // optString returns an empty string when "url" is absent.
                    advancedWebView.loadUrl(json.optString("url"))
                }

                json.optString("title").trim().equals(rootView!!.context.getString(R.string.WHATS_NEW), ignoreCase = true) -> {
                    listener!!.hideBackIcon()
                    listener!!.showHamburgerIconOnLeft()
                    listener!!.setToolbarTitle(json.optString("title"), FragmentType.Marketing)
                    advancedWebView.loadUrl(json.optString("url"))
                }
            }
        }
    }

    companion object {
        /**
         * Debug logs are tagged with the fully qualified class name.
         */
        private val TAG = WebPageFragment::class.java.name
    }
}
