/*
 * Shows one web page inside the app, taking its address and title from the launching intent's
 * extras. onCreate first binds the views, then sets up the toolbar with a back arrow. It then
 * copies one of two header maps from NetworkingService into the web view, or none, before loading
 * the address. Links open in the same view, and a progress bar is hidden once loading ends. The
 * toolbar's home arrow acts like the back button.
 */
package com.sap.ariba.mint.aribasupplier.DocumentViewerService

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.Toolbar
import app.common.ColorResolver
import app.common.DrawableProvider
import app.logging.Logger
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import im.delight.android.webview.AdvancedWebView

class WebViewActivity : BaseActivity() {
    private var actionBarTextView: AppCompatCheckedTextView? = null
    private var webView: AdvancedWebView? = null
    private var toolbar: Toolbar? = null
    private var progressBar: ProgressBar? = null

    /**
     * Looks up views in activity_web_view, so it must run after setContentView; onCreate later
     * dereferences these fields with !!.
     */
    private fun bindViews() {
        webView = findViewById(R.id.web_view)
        actionBarTextView = findViewById(R.id.actionbar_layout_textview)
        toolbar = findViewById(R.id.tab_toolbar)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        bindViews()

        // Registering the toolbar first is what lets the supportActionBar calls below find an
        // action bar.
        setSupportActionBar(toolbar)
        val imageDrawable = DrawableProvider.getInstance().getDrawable(this, R.drawable.ico_arrow_back)
        supportActionBar!!.setHomeAsUpIndicator(imageDrawable)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Extras are required: missing extras or a missing "url" entry throws at the !!
        // dereferences.
        val bundle = intent.extras

        val url = bundle!!.getString("url")
        val header = bundle.getString("header")

        // getBoolean gives false for an absent key, so a caller that sets neither flag gets a
        // plain load without extra headers.
        val addAnAccessTokenHeaders = bundle.getBoolean("addANAccessTokenHeaders")
        val addSignUpTouAccessTokenHeaders = bundle.getBoolean("anAccessTokenHeadersForSignUpTou")

        supportActionBar!!.title = header

        window.statusBarColor = ColorResolver.getInstance().getColor(R.color.signOutFromDrawer)
        progressBar = window.findViewById(R.id.progress_showing_icon)

        // The flags are checked in order, so if both are true only the anAccessTokenHeaders map is
        // applied. In each branch the headers are added before loadUrl is called.
        if (addAnAccessTokenHeaders){
           NetworkingService.getInstance().anAccessTokenHeaders.forEach { key, value ->
               webView!!.addHttpHeader(key, value)
           }
           webView!!.loadUrl(url!!)
       }
       else if (addSignUpTouAccessTokenHeaders){
           NetworkingService.getInstance().anAccessTokenHeadersForSignUpTou.forEach { key, value ->
               webView!!.addHttpHeader(key, value)
           }
           webView!!.loadUrl(url!!)
       } else{
           webView!!.loadUrl(url!!)
       }

        // The same header text is shown as the action bar title and in this text view.
        actionBarTextView!!.text = header

        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.allowFileAccess = false
        webView!!.settings.builtInZoomControls = true
        webView!!.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        webView!!.setWebViewClient(object : WebViewClient(){
            // For the String form of the callback, the link is loaded into this same view, and
            // true tells WebView the app has handled it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.getInstance().logDebug(TAG, "shouldOverrideUrlLoading(WebView view, String url) ************* ")
                view.loadUrl(url)
                return true
            }

            // The request form returns false, so WebView loads the link itself; either way,
            // navigation stays in this view.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                Logger.getInstance().logDebug(TAG, "shouldOverrideUrlLoading(WebView view, WebResourceRequest request) ************* ")
                return false
            }


            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Load errors are ignored.
            }

            // Either this callback or progress reaching 100 hides the bar, whichever comes first;
            // hiding it twice has no further effect.
            override fun onPageFinished(view: WebView, url: String) {
                progressBar!!.visibility = View.GONE
            }
        })

        webView!!.setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100){
                    progressBar!!.visibility = View.GONE
                }
            }
        })
    }

    companion object {
        /**
         * Fully qualified class name, used as the tag for the debug log lines above.
         */
        private val TAG = WebViewActivity::class.java.name
    }

    /**
     * The home id is the up arrow enabled in onCreate; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
