/*
 * Opens a server-side page through single sign-on. It fetches SSO data from the "sso" endpoint and
 * builds a redirect URL for the requested `WorkflowItem`. It then fills an HTML asset template
 * with HTML-escaped values, writes the result to a temp file, and opens that file through a
 * `FileProvider` URI in a Custom Tab. In parallel, `openSsoPage` posts a "gateway-action"
 * measurement request naming the destination page. `openSsoPage` must be the entry point: it sets
 * `context`, and the SSO response path creates `htmlFile` before `openCustomTab` reads it.
 */
package app.sso

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MenuUtils
import app.logging.Logger
import app.workflow.WorkflowItem
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLEncoder
import org.apache.commons.io.IOUtils
import org.json.JSONException
import org.json.JSONObject

class SsoLauncher {

    /**
     * Set by `openSsoPage` and required (non-null) by `createSsoHtmlFile` when it opens the
     * template asset.
     */
    private var context: Context? = null
    /**
     * Created by `createSsoHtmlFile`; `openCustomTab` dereferences it with `!!`, so calling
     * `openCustomTab` before a file is written throws.
     */
    private var htmlFile: File? = null

    companion object {
        /** The page the last launch wrote; each launch uses a new SsoLauncher, so it is kept here. */
        private var lastHtmlFile: File? = null
    }

    // Fills the sso.html asset template with the SSO details and writes it to a temp file.
    private fun createSsoHtmlFile(ssoDetails: JSONObject) {
        // Deletes the page from the previous launch before making a new one, so old SSO pages do
        // not pile up in temp storage.
        lastHtmlFile?.delete()
        // This call sits outside the try, so an `IOException` from creating the file is not caught
        // in this method.
        htmlFile = File.createTempFile("sso", ".html")
        lastHtmlFile = htmlFile
        try {
            val htmlFileFromTemplate = htmlFile
            val stream: InputStream = context!!.assets.open("sso.html")
            val htmlString = stream.use { IOUtils.toString(InputStreamReader(it)) }
            // Each value is HTML-escaped before insertion, so quotes or angle brackets in server
            // data cannot break out of the template markup. Keys missing from `ssoDetails` give
            // empty strings through `optString`.
            val redirectURL = TextUtils.htmlEncode(ssoDetails.optString("redirectURL"))
            val targetAppName = TextUtils.htmlEncode(ssoDetails.optString("targetAppName"))
            val samlResponse = TextUtils.htmlEncode(ssoDetails.optString("SAMLResponse"))
            val ssoURL = TextUtils.htmlEncode(ssoDetails.optString("url"))
            // Each `[[[name]]]` placeholder is replaced everywhere it occurs; a placeholder the
            // template does not contain is simply left unmatched.
            val htmlString2 = htmlString.replace("[[[redirectURL]]]", redirectURL)
            val htmlString3 = htmlString2.replace("[[[targetAppName]]]", targetAppName)
            val htmlString4 = htmlString3.replace("[[[SAMLResponse]]]", samlResponse)
            val htmlString5 = htmlString4.replace("[[[ssoURL]]]", ssoURL)
            htmlFileFromTemplate!!.writeText(htmlString5)
            showHtmlFileData(htmlFileFromTemplate)
        } catch (e: Exception) {
            // Template or write failures are only logged. The temp file may then be empty, and the
            // Custom Tab still opens it later.
            Logger.getInstance().logDebug(
                SsoLauncher::class.java,
                "createSSOHTMLFileFromTemplate() - Exception ********************* "
            )
        }
    }

    /**
     * Assembles the `url`, `targetAppName`, `SAMLResponse`, `docId` and `redirectURL` fields from
     * the "sso" response. It then writes the HTML page as a side effect before returning, so the
     * file exists by the time `onResponse` calls `openCustomTab`.
     */
    private fun fillSsoDetails(
        response: JSONObject,
        functionality: WorkflowItem,
        topLevelCategory: WorkflowItem,
        dAppended: String,
        ctx: Context
    ): JSONObject {
        // Read once and used by the action-based branches. A missing action key makes `!!` throw
        // `NullPointerException`, which the `JSONException` catch below does not handle.
        val actionsMap: Map<String, JSONObject> = CommonUtils.getActionsMap()
        val ssoDetails = JSONObject()
        try {
            // Missing keys give "" from `optString`, so without `redirectHostUrl` every URL below
            // becomes a bare path.
            val hostUrl = response.optString("redirectHostUrl")
            ssoDetails.put("url", hostUrl + response.optString("ssoUrl"))
            ssoDetails.put("targetAppName", topLevelCategory.toString())
            ssoDetails.put("SAMLResponse", response.optString("samlResponse"))
            ssoDetails.put("docId", dAppended)
            // Each branch sets only `redirectURL`. Items that fall to the `else` branch leave it
            // unset, so the template receives an empty redirect. For example, with hostUrl "H",
            // path "P" and `dAppended` "42", `CreateCreditMemo` gives "HP42".
            when (functionality) {
                // The host appears twice here: the result is host + first path + host + next path.
                WorkflowItem.ProfileManagement -> ssoDetails.put(
                    "redirectURL", hostUrl + ctx.getString(
                        R.string.gatewayProfileManagementPath
                    ) + hostUrl + ctx.getString(R.string.gatewayProfileManagementNextPath)
                )

                // These document types all share one supplier path, followed by the document id.
                WorkflowItem.Supplier,
                WorkflowItem.Remittance,
                WorkflowItem.ServiceEntryDocument,
                WorkflowItem.ConfirmationDocument,
                WorkflowItem.ReceiptDocument,
                WorkflowItem.PaymentProposal,
                WorkflowItem.ShipNoticeDocument,
                WorkflowItem.InvoiceDetailDocument,
                WorkflowItem.OrderDetailDocument -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.gatewaySupplierPath) + dAppended
                )

                WorkflowItem.CreateCreditMemo -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.createCreditMemoPath) + dAppended
                )

                // Action-based items take `urlPath` from the actions map, prefix the host, and
                // substitute the encoded id into the URL with `replacePayloadIdInUrl`.
                WorkflowItem.CreateInvoice -> {
                    val invoiceURL = hostUrl + actionsMap["createInvoice"]!!.optString("urlPath")
                    val newInvoiceURL: String = replacePayloadIdInUrl(invoiceURL, dAppended)
                    ssoDetails.put("redirectURL", newInvoiceURL)
                }

                WorkflowItem.CreateCreditLineMemo -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.createCreditLineMemoPath) + dAppended
                )

                WorkflowItem.CreateDebitLineMemo -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.createDebitLineMemoPath) + dAppended
                )

                WorkflowItem.Discovery -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.leadsDiscoveryPath)
                )

                // The id itself is the path after the host, joined with a "/".
                WorkflowItem.EnablementTask,
                WorkflowItem.CollaborationRequest -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + dAppended
                )

                WorkflowItem.NonPOInvoice -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + ctx.getString(R.string.nonPOInvoicePath)
                )

                WorkflowItem.OrderConfirmation -> {
                    val orderConfirmURL =
                        hostUrl + actionsMap["confirmEntireOrder"]!!.optString("urlPath")
                    val confirmURL: String = replacePayloadIdInUrl(orderConfirmURL, dAppended)
                    ssoDetails.put("redirectURL", confirmURL)
                }

                WorkflowItem.OrderConfirmationView -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.orderConfirmationView) + dAppended
                )

                WorkflowItem.UpdateLineItems -> {
                    val confirmUpdateLineItemsURL =
                        hostUrl + actionsMap["confirmUpdateLineItems"]!!.optString("urlPath")
                    val confirmURL: String =
                        replacePayloadIdInUrl(confirmUpdateLineItemsURL, dAppended)
                    ssoDetails.put("redirectURL", confirmURL)
                }

                WorkflowItem.CreateAdvancedShippingNotice -> {
                    val createShipNoticeURL =
                        hostUrl + actionsMap["createShipNotice"]!!.optString("urlPath")
                    val shipNoticeURL: String =
                        replacePayloadIdInUrl(createShipNoticeURL, dAppended)
                    ssoDetails.put("redirectURL", shipNoticeURL)
                }

                WorkflowItem.CreateServiceEntrySheet -> {
                    val createServiceSheetURL =
                        hostUrl + actionsMap["createServiceSheet"]!!.optString("urlPath")
                    val serviceSheetURL: String =
                        replacePayloadIdInUrl(createServiceSheetURL, dAppended)
                    ssoDetails.put("redirectURL", serviceSheetURL)
                }

                WorkflowItem.RejectEntireOrder -> {
                    val rejectEntireOrderURL =
                        hostUrl + actionsMap["rejectEntireOrder"]!!.optString("urlPath")
                    val orderURL: String = replacePayloadIdInUrl(rejectEntireOrderURL, dAppended)
                    ssoDetails.put("redirectURL", orderURL)
                }

                // Menu entries resolve their path from `MenuUtils.getComponentNames()` by a fixed
                // key, placed after host and "/".
                WorkflowItem.HamburgerGoodReceipts -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["GOODS_RECEIPTS"]
                )

                WorkflowItem.HamburgerSN -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["SHIP_NOTICES"]
                )

                WorkflowItem.HamburgerOrderConfirmation -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["ORDER_CONFIRMATIONS"]
                )

                WorkflowItem.HamburgerScheduledPayments -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["SCHEDULED_PAYMENTS"]
                )

                WorkflowItem.HamburgerRemittances -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["REMITTANCES"]
                )

                WorkflowItem.HamburgerEarlyPayments -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["EARLY_PAYMENTS"]
                )

                WorkflowItem.HamburgerDrafts -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["DRAFTS"]
                )

                WorkflowItem.HamburgerCollaborationRequest -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["COLLABORATION_REQUESTS"]
                )

                WorkflowItem.HamburgerServiceSheets -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + MenuUtils.getComponentNames()["SERVICE_ENTRY_SHEETS"]
                )

                // Unlike the other menu entries, this value is stored without the host prefix.
                WorkflowItem.Questionnaires -> ssoDetails.put(
                    "redirectURL",
                    MenuUtils.getComponentNames()["QUESTIONNAIRES"]
                )

                WorkflowItem.ChangePassword -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + "/" + ctx.getString(R.string.changePasswordPath)
                )

                WorkflowItem.Commodities -> ssoDetails.put(
                    "redirectURL",
                    hostUrl + ctx.getString(R.string.commodityURL)
                )

                // For `EventPopup` the passed string is used as the complete redirect URL.
                WorkflowItem.EventPopup -> ssoDetails.put("redirectURL", dAppended)
                else -> {
                }
            }
        } catch (e: JSONException) {
            Logger.getInstance().logError(
                SsoLauncher::class.java,
                "getSSODetailsFromAPI + JSONexception ********************* "
            )
        }
        val url = ssoDetails.optString("url")
        Logger.getInstance().logDebug(
            SsoLauncher::class.java,
            "getSSODetailsFromAPI - SAML url ********************* $url"
        )
        val targetAppName = ssoDetails.optString("targetAppName")
        Logger.getInstance().logDebug(
            SsoLauncher::class.java,
            "getSSODetailsFromAPI - targetAppName ********************* $targetAppName"
        )
        // Only the length of the SAML response is logged, not its content.
        val samlResponse = ssoDetails.optString("SAMLResponse")
        Logger.getInstance().logDebug(
            SsoLauncher::class.java,
            "getSSODetailsFromAPI - SAMLResponse ********************* ${samlResponse.length}"
        )
        val redirectURL = ssoDetails.optString("redirectURL")
        Logger.getInstance().logDebug(
            SsoLauncher::class.java,
            "getSSODetailsFromAPI - redirectURL ********************* $redirectURL"
        )
        // Writing the page here, before returning, is what `openCustomTab` depends on later in
        // `onResponse`.
        createSsoHtmlFile(ssoDetails)
        return ssoDetails
    }

    /**
     * Reads the written page back and logs only its character count; read failures are logged and
     * otherwise ignored.
     */
    private fun showHtmlFileData(file: File) {
        try {
            val fileInputStream = FileInputStream(file)
            val fileData: String =
                fileInputStream.use { IOUtils.toString(InputStreamReader(it)) }
            Logger.getInstance()
                .logDebug(SsoLauncher::class.java, "showHTMLFileData() ********************* ${fileData.length}")
        } catch (e: Exception) {
            Logger.getInstance().logDebug(SsoLauncher::class.java, "Exception ********************* " )
        }
    }

    /**
     * Only `redirectURL` is read from `jsonObject`, and only for logging. The page that opens is
     * whatever `htmlFile` holds. A missing `ssoDetails` object throws at the `!!`.
     */
    fun openCustomTab(ctx: Context, jsonObject: JSONObject) {
        val ssoDetails = jsonObject.optJSONObject("ssoDetails")!!
        val redirectURL = ssoDetails.optString("redirectURL")
        Logger.getInstance()
            .logDebug(SsoLauncher::class.java, "redirectURL - ****** $redirectURL")
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(true)
        builder.enableUrlBarHiding()
        builder.setToolbarColor(ColorResolver.helper.getInstance().getColor(R.color.gray4))
        builder.setStartAnimations(ctx, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        val customTabsIntent = builder.build()
        // The authority must match a declared `FileProvider` whose paths cover the temp file, or
        // `getUriForFile` throws `IllegalArgumentException`.
        val uri = FileProvider.getUriForFile(ctx, "com.sap.ariba.mint.provider", htmlFile!!)
        // Grants the receiving browser read access to the content URI; without it the tab cannot
        // load the local page.
        customTabsIntent.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        customTabsIntent.intent.putExtra(CustomTabsIntent.EXTRA_MENU_ITEMS, false)
        customTabsIntent.launchUrl(ctx, uri!!)
    }

    /**
     * Starts two independent requests: the "sso" GET, whose response opens the tab, and the
     * "gateway-action" POST, whose result is only logged. Neither waits for the other.
     */
    fun openSsoPage(
        ctx: Context,
        functionality: WorkflowItem,
        topLevelCategory: WorkflowItem,
        dAppended: String?,
        title: String
    ) {
        // Stored before the request so `createSsoHtmlFile` can open the template asset when the
        // response arrives.
        context = ctx
        AppConfig.setEnabled(false)

        // to get sso details.
        NetworkingService.getInstance().anNewStackAPIsGET("sso", null,
            object : JSONObjectRequestListener {
                // On failure nothing is opened; only the error body is logged.
                override fun onError(anError: ANError) {
                    val errorString = anError.errorBody
                    Logger.getInstance().logError(
                        javaClass,
                        "Gateway API Error ********************* $errorString"
                    )
                }

                // The title and file path are stored beside the SSO details, but `openCustomTab`
                // uses only the `ssoDetails` entry from this object. A null `dAppended` becomes ""
                // for the SSO URLs.
                override fun onResponse(response: JSONObject) {
                    val detailsObject = JSONObject()
                    try {
                        detailsObject.put("title", title)
                        detailsObject.put("filePathURL", ctx.getString(R.string.SSOFilePath))
                        detailsObject.put(
                            "ssoDetails", fillSsoDetails(
                                response,
                                functionality,
                                topLevelCategory,
                                dAppended ?: "",
                                ctx
                            )
                        )
                        val filePathURL = detailsObject.optString("filePathURL")
                        Logger.getInstance().logDebug(
                            javaClass,
                            "Gateway POC URL ********************* $filePathURL"
                        )
                        // Must run after `fillSsoDetails` has returned, because that call creates
                        // `htmlFile`.
                        openCustomTab(ctx, detailsObject)
                    } catch (e: JSONException) {
                        Logger.getInstance().logDebug(
                            javaClass,
                            "Gateway POC JSONException ********************* "
                        )
                    }
                }
            })

        // for measurement api
        val requestObject = JSONObject()
        try {
            val actionsMap: Map<String, JSONObject> = CommonUtils.getActionsMap()
            // The measurement payload names the destination item and its path without the host.
            requestObject.put("destPage", functionality.toString())
            // Branches using `dAppended!!` need a non-null id and throw otherwise. `Discovery`,
            // `CollaborationRequest`, `EnablementTask` and `EventPopup` send the raw id as the
            // page, even where the SSO redirect uses a fixed path.
            when (functionality) {
                WorkflowItem.ProfileManagement -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.gatewayProfileManagementPath)
                )

                WorkflowItem.Supplier,
                WorkflowItem.Remittance,
                WorkflowItem.ServiceEntryDocument,
                WorkflowItem.ConfirmationDocument,
                WorkflowItem.ReceiptDocument,
                WorkflowItem.PaymentProposal,
                WorkflowItem.ShipNoticeDocument,
                WorkflowItem.InvoiceDetailDocument,
                WorkflowItem.OrderDetailDocument -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.gatewaySupplierPath) + dAppended
                )

                WorkflowItem.CreateCreditMemo -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.createCreditMemoPath) + dAppended
                )

                WorkflowItem.CreateInvoice -> {
                    val redirectionURL = actionsMap["createInvoice"]!!.optString("urlPath")
                    requestObject.put(
                        "destPageUrl",
                        replacePayloadIdInUrl(redirectionURL, dAppended!!)
                    )
                }

                WorkflowItem.CreateCreditLineMemo -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.createCreditLineMemoPath) + dAppended
                )

                WorkflowItem.CreateDebitLineMemo -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.createDebitLineMemoPath) + dAppended
                )

                WorkflowItem.Discovery,
                WorkflowItem.CollaborationRequest -> requestObject.put("destPageUrl", dAppended)
                WorkflowItem.NonPOInvoice -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.nonPOInvoicePath)
                )

                WorkflowItem.OrderConfirmation -> {
                    val redirectionURL =
                        actionsMap["confirmEntireOrder"]!!.optString("urlPath")
                    requestObject.put(
                        "destPageUrl",
                        replacePayloadIdInUrl(redirectionURL, dAppended!!)
                    )
                }

                WorkflowItem.OrderConfirmationView -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.orderConfirmationView) + dAppended
                )

                WorkflowItem.UpdateLineItems -> {
                    val redirectionURL =
                        actionsMap["confirmUpdateLineItems"]!!.optString("urlPath")
                    requestObject.put(
                        "destPageUrl",
                        replacePayloadIdInUrl(redirectionURL, dAppended!!)
                    )
                }

                WorkflowItem.CreateAdvancedShippingNotice -> {
                    val redirectionURL =
                        actionsMap["createShipNotice"]!!.optString("urlPath")
                    requestObject.put(
                        "destPageUrl",
                        replacePayloadIdInUrl(redirectionURL, dAppended!!)
                    )
                }

                WorkflowItem.CreateServiceEntrySheet -> {
                    val redirectionURL =
                        actionsMap["createServiceSheet"]!!.optString("urlPath")
                    requestObject.put(
                        "destPageUrl",
                        replacePayloadIdInUrl(redirectionURL, dAppended!!)
                    )
                }

                WorkflowItem.RejectEntireOrder -> {
                    val redirectionURL = actionsMap["rejectEntireOrder"]!!.optString("urlPath")
                    requestObject.put(
                        "destPageUrl",
                        replacePayloadIdInUrl(redirectionURL, dAppended!!)
                    )
                }

                WorkflowItem.HamburgerGoodReceipts -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["GOODS_RECEIPTS"]
                )

                WorkflowItem.HamburgerSN -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["SHIP_NOTICES"]
                )

                // The only branch shown that turns `AppConfig` back on after it is disabled at the
                // start of `openSsoPage`.
                WorkflowItem.EnablementTask -> {
                    requestObject.put("destPageUrl", dAppended)
                    AppConfig.setEnabled(true)
                    Logger.getInstance().logDebug(
                        SsoLauncher::class.java,
                        "Chrome custom tab opened - callback set ************* "
                    )
                }

                WorkflowItem.HamburgerOrderConfirmation -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["ORDER_CONFIRMATIONS"]
                )

                WorkflowItem.HamburgerScheduledPayments -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["SCHEDULED_PAYMENTS"]
                )

                WorkflowItem.HamburgerRemittances -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["REMITTANCES"]
                )

                WorkflowItem.HamburgerEarlyPayments -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["EARLY_PAYMENTS"]
                )

                WorkflowItem.HamburgerDrafts -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["DRAFTS"]
                )

                WorkflowItem.HamburgerCollaborationRequest -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["COLLABORATION_REQUESTS"]
                )

                WorkflowItem.HamburgerServiceSheets -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["SERVICE_ENTRY_SHEETS"]
                )

                WorkflowItem.Questionnaires -> requestObject.put(
                    "destPageUrl",
                    MenuUtils.getComponentNames()["QUESTIONNAIRES"]
                )

                WorkflowItem.ChangePassword -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.changePasswordPath)
                )

                WorkflowItem.Commodities -> requestObject.put(
                    "destPageUrl",
                    ctx.getString(R.string.commodityURL)
                )

                WorkflowItem.EventPopup -> requestObject.put("destPageUrl", dAppended)
                else -> {
                }
            }
        } catch (e: JSONException) {
            Logger.getInstance().logError(
                SsoLauncher::class.java,
                "measurement api error ********************* "
            )
        }
        // Posted regardless of whether the SSO request succeeds; its response and errors are only
        // logged.
        NetworkingService.getInstance().anNewStackAPIsPost("gateway-action", requestObject,
            object : JSONObjectRequestListener {
                override fun onError(anError: ANError) {
                    Logger.getInstance()
                        .logError(javaClass, "measurement api error ********************* ")
                }

                override fun onResponse(response: JSONObject) {
                    Logger.getInstance()
                        .logDebug(javaClass, "measurement api success ********************* ")
                }
            })
    }

    /**
     * Removes every "$" from the URL, then URL-encodes the id as UTF-8 and puts it in place of
     * each "payloadId". For example, "/doc/$payloadId" with id "A B" gives "/doc/A+B".
     */
    fun replacePayloadIdInUrl(urlString: String, payId: String): String {
        val url: String = urlString.replace("$", "")
        val encodedPayloadId: String = URLEncoder.encode(payId, "utf-8")
        // The lambda form inserts the encoded id literally, so no character in it is read as a
        // regex group reference.
        val newURL: String = url.replace("payloadId".toRegex()) { encodedPayloadId }
        Logger.getInstance()
            .logDebug(SsoLauncher::class.java, "relacePayloadIdInURL() ********************* $newURL")
        return newURL
    }
}
