/*
 * Shows a confirmation screen with links that open the leads list as "responded" or "matched", an
 * upgrade link, and the public company profile of the RFx passed in. onViewCreated sets up the
 * toolbar through listener and wires each click handler. When the payload is a JsonContainer, it
 * stores the JSON as rfxResult and requests "discovery/rfx/events" with that JSON's rfxId and
 * sourcingOrg. The response overwrites the profile and posting URLs in rfxResult. The profile
 * click reads rfxResult at click time, so it opens the refreshed URL only after the request has
 * finished.
 */
package app.payment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.common.CommonUtils
import app.common.ColorResolver
import app.document.PdfOpener
import app.logging.Logger
import app.ui.BaseSupplierFragment
import navigation.JsonContainer
import navigation.NavigationRequest
import screens.FragmentType
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.StringData
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONException
import org.json.JSONObject

class RespondConfirmationFragment : BaseSupplierFragment() {

    private var companyProfileView: AppCompatTextView? = null
    private var rfxResult: JSONObject? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.respond_confirmation_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener!!.setToolbarTitle(getString(R.string.CONFIRM), FragmentType.PayAndResponseConfirmationFragment)
        listener!!.showHamburgerIconOnLeft()
        listener!!.hideBackIcon()
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.setFragmentCallback(this)

        // ----- Respond and Open -----
        val respondButton = view.findViewById<View>(R.id.responded_textview) as AppCompatTextView
        respondButton.setOnClickListener {
            // Both lead links build a NavigationRequest for LeadsListFragment from this screen and
            // differ only in the StringData, "responded" or "matched".
            val request = NavigationRequest(FragmentType.LeadsListFragment,
                FragmentType.PayAndResponseConfirmationFragment,
                StringData("responded"),
               false, null)

            (listener!!).openDesiredFragment(request)
        }

        // ---- Matched but not responded -----
        val matchedButton = view.findViewById<View>(R.id.matched_leads_textview) as AppCompatTextView
        matchedButton.setOnClickListener {
            val request = NavigationRequest(FragmentType.LeadsListFragment,
                FragmentType.PayAndResponseConfirmationFragment,
                StringData("matched"),
                false, null)

            (listener!!).openDesiredFragment(request)
        }


        // ----- Upgrade Now -----
        val upgradeNow = view.findViewById<View>(R.id.leads_upgrade) as AppCompatTextView
        val phrase = getString(R.string.LEADS_UPGRADE, getString(R.string.LEADS_UPGRADE_FIND_OUT_MORE))
        val findOutMorePhrase = getString(R.string.LEADS_UPGRADE_FIND_OUT_MORE)
        // Formatting with "%s" returns phrase unchanged, so offsets computed from phrase.length
        // fit str.
        val str = String.format("%s", phrase)
        val spannable = SpannableString(str)
        val myColor = ColorResolver.getInstance().getColor(R.color.blue1)
        // This colors findOutMorePhrase on the assumption that phrase ends with findOutMorePhrase plus one final
        // character. For example, with a 40-character phrase and a 12-character findOutMorePhrase,
        // characters 27 to 38 are colored and the last one is not. If phrase is shorter than
        // findOutMorePhrase plus one, the start is negative and setSpan throws.
        spannable.setSpan(ForegroundColorSpan(myColor), phrase.length - findOutMorePhrase.length - 1, phrase.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        upgradeNow.setText(spannable)
        upgradeNow.setOnClickListener {
            // The upgrade URL is looked up by the "upgradeProfile" key on each click, not once
            // during setup.
            val upgradeURL = NetworkingService.getInstance().getANDiscoveryURL("upgradeProfile")

            // Open the Upgrade URL:
            PdfOpener.getInstance().presentDocument(upgradeURL, false)
        }
        // --- end

        // ----- Public Company Profile -----
        companyProfileView = view.findViewById<View>(R.id.leads_detail_company_public_profile) as AppCompatTextView
        companyProfileView!!.setOnClickListener {
            // optString does not return null for a missing key, so the return happens only when
            // rfxResult is null, that is, when no JsonContainer payload arrived.
            val url = rfxResult?.optString("companyPublicProfile") ?: return@setOnClickListener

            // Open the Public Company Profile:
            PdfOpener.getInstance().presentDocument(url, false)
        }
        // --- end


        // If an RFx result is passed in, keep it and refresh its public URLs:
        val request = fragmentArgs
        if (request != null) {
            val payload = request.payload
            // Any other payload type, or no request at all, leaves rfxResult null and makes no
            // network call.
            if (payload is JsonContainer) {
                rfxResult = payload.json

                // We also fetch the discovery event to get its public profile and posting URLs...
                val params = HashMap<String, String>()
                params["rfxId"] = rfxResult!!.optString("rfxId")
                params["sourcingOrg"] = rfxResult!!.optString("sourcingOrg")

                NetworkingService.getInstance().anNewStackAPIsGET("discovery/rfx/events", params, object: JSONObjectRequestListener {

                    // Errors are ignored, so rfxResult keeps the URLs it arrived with.
                    override fun onError(anError: ANError) {
                    }

                    // Runs after the request completes; rfxResult is non-null here because it was
                    // set before the call was made.
                    override fun onResponse(response: JSONObject) {
                        try {
                            // Merge these key/values into the rfxResult...
                            rfxResult!!.remove("companyPublicProfile")
                            // putOpt skips null values, so after the remove, a missing or null
                            // value in the response leaves the key absent rather than keeping the
                            // old URL.
                            rfxResult!!.putOpt("companyPublicProfile", (response.opt("companyPublicProfile")))
                            rfxResult!!.remove("publicPostingURL")
                            // Unlike the profile URL, the posting URL is passed through
                            // CommonUtils.toHttps, and optString turns a missing key into a string
                            // rather than null.
                            rfxResult!!.putOpt("publicPostingURL",(CommonUtils.toHttps(response.optString("publicPostingURL"))))
                        } catch (e: JSONException) {
                            // The exception is only logged, so rfxResult keeps whatever keys were
                            // already replaced or removed before the failure.
                            Logger.getInstance().logDebug(TAG, e.message)
                        }
                    }
                })
            }
        }
    }


    companion object {
        private val TAG = RespondConfirmationFragment::class.java.name
    }
}
