/*
 * Shows a What's New page. After the view is created it sets up the host's toolbar through
 * `listener`, fills the version header and a bulleted list of two items, and wires a read-more
 * button. The button builds a JSON of title and URL and asks the host to open the marketing screen
 * with it. `listener` must be non-null from onViewCreated onward.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.common.CommonUtils
import app.logging.Logger
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest

class WhatsNewFragment : BaseSupplierFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_whats_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.getInstance().storeSessionFromFragment(this)
        // These host calls set the title, show the hamburger icon, register this fragment as the
        // callback, show the toolbar and summary, and hide the back icon.
        listener!!.setToolbarTitle(getString(R.string.WHATS_NEW), FragmentType.WhatsNew)
        listener!!.showHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.hideBackIcon()

        view?.let {
            val versionNumberView = it.findViewById<TextView>(R.id.whats_new_introduction)
            // Appends a colon to the text the layout already holds.
            versionNumberView.text = versionNumberView.text.toString() + ":"

            val releaseHeader = it.findViewById<TextView>(R.id.version_text_view)
            // Fills the VERSION string resource with two fixed arguments.
            releaseHeader.text = resources.getString(R.string.VERSION, "8.0.0", "633")

            val itemsView = it.findViewById<TextView>(R.id.whats_new_items)
            val ssb = SpannableStringBuilder()
            // The newline closes the first bullet's paragraph, so the second bullet starts on its
            // own line.
            ssb.append(buildBulletedText(context!!.resources.getString(R.string.WHATS_NEW_1) + "\n"))
            ssb.append(buildBulletedText(context!!.resources.getString(R.string.WHATS_NEW_2)))
            itemsView.text = ssb
            val readMoreButton = it.findViewById<Button>(R.id.read_more_button)
            // The method reference fits OnClickListener because it takes one View.
            readMoreButton.setOnClickListener(::onReadMoreClicked)
        }

    }

    private fun onReadMoreClicked(view: View?) {
        val attachmentItem = JSONObject()
        // If putOpt throws JSONException, the error is only logged and no navigation happens.
        try {
            attachmentItem.putOpt("title", context!!.resources.getString(R.string.WHATS_NEW))
            attachmentItem.putOpt("url", NetworkingService.getInstance().marketingURL)
            listener!!.openDesiredFragment(NavigationRequest(FragmentType.Marketing, FragmentType.WhatsNew, JsonContainer(attachmentItem), false, null))

        } catch (e: JSONException) {
            Logger.getInstance().logError(this,  e.message + "Leave what's new Exception ****************** ")
        }

    }

    private fun buildBulletedText(input: String): SpannableString? {
        val gapWidth = CommonUtils.dpToPx(10)
        val ss = SpannableString(input)
        // The bullet spans the whole input, with a 10dp gap converted to pixels.
        ss.setSpan(BulletSpan(gapWidth), 0, input.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

}
