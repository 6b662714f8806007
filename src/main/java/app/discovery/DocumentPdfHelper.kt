/*
 * Downloads a document's PDF over the networking service into a temporary file, plus a second PDF
 * of rejection reasons for invoices. It then opens the main file in a viewer or passes both files
 * to a share helper, with a subject and HTML body built from string resources. viewPdf picks the
 * texts by fragment type and starts one or two posts, each preceded by acquire on a shared gate.
 * It registers a callback on that gate which acts once the responses are in. All listeners write
 * the same local cancelled flag, so any failed download or write leaves the callback only calling
 * completed(). openOrShare chooses between viewing and sharing, and copy streams response bytes
 * into the files.
 */
package app.discovery

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.common.ShareHelper
import app.document.PdfOpener
import app.logging.Logger
import screens.FragmentType
import app.ui.BaseSupplierFragment
import app.ui.hilt.NewOrderDetailFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import okhttp3.Response
import com.androidnetworking.error.ANError
import invoicedetail.NewInvoiceDetailFragment
import com.androidnetworking.interfaces.OkHttpResponseListener
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Holds the context used for string resources and passed to the share helper.
 */
class DocumentPdfHelper(iContext: Context) {
    private val context = iContext

    /**
     * Posts docId as payloadId to url and, for rejection reasons, also to the rejection endpoint.
     * The callback registered on the gate at the end does the opening or sharing. The shouldShare
     * flag, not isView, decides between them; isView only sets the logged mode.
     */
    fun viewPdf (
        url: String,
        docId: String,
        bActivity: androidx.fragment.app.FragmentActivity,
        bFragment: BaseSupplierFragment,
        fType: FragmentType,
        docName: String,
        shouldShare: Boolean,
        link: String?,
        isView: Boolean,
        completed: () -> Unit
    ) {
        Logger.getInstance().logDebug(
            TAG,
            "viewPDF ********** - docId, url, docName  $docId *******  $url *******  $docName"
        )
        // These defaults stay in place for any fragment type outside the three branches below.
        var subject: String = ""
        var body: String? = "<html>"
        var pdfFileName: String? = ""
        var rejectedReasonPDFfileName: String? = ""
        var clickToViewLink: String? = ""

        // Each branch formats its file name and subject with docName and appends a localized body
        // after the opening html tag.
        if (fType == FragmentType.OrderDetail) {
            pdfFileName = context.getResources().getString(R.string.ORDER_PDF_FILENAME, docName)
            subject = context.getResources().getString(R.string.ORDER_PDF_SUBJECT, docName)
            body += context.getResources().getString(R.string.ORDER_PDF_BODY, docName)
            clickToViewLink = context.getResources().getString(R.string.CLICK_TO_VIEW_PO)
        } else if (fType == FragmentType.InvoiceDetail) {
            pdfFileName = context.getResources().getString(R.string.INVOICE_PDF_FILENAME, docName)
            subject = context.getResources().getString(R.string.INVOICE_PDF_SUBJECT, docName)
            body += context.getResources().getString(R.string.INVOICE_PDF_BODY, docName)
            clickToViewLink = context.getResources().getString(R.string.CLICK_TO_VIEW_INVOICE)
            rejectedReasonPDFfileName = ""
        } else if (fType == FragmentType.InvoiceRejectReasonFragment) {
            pdfFileName = context.getResources().getString(R.string.INVOICE_PDF_FILENAME, docName)
            rejectedReasonPDFfileName = context.getResources().getString(R.string.INVOICE_REJECTION_REASONS_PDF_FILENAME, docName)
            subject = context.getResources().getString(R.string.INVOICE_REJECTION_REASONS_PDF_SUBJECT, docName)
            body += context.getResources().getString(R.string.INVOICE_PDF_BODY, docName)
            clickToViewLink = context.getResources().getString(R.string.CLICK_TO_VIEW_INVOICE)
        }
        // The body variants differ in how the link appears. bodyHtml carries the raw link text,
        // while body wraps it in an anchor labelled with the localized view text. A null link is
        // concatenated as the text "null".
        var bodyHtml = body + "<br><br>" +  link + "</html>"
        body += "<br><br>" + "<a href=\"" + link + "\">" + clickToViewLink + "</a>" + "</html>"

        // File.createTempFile throws IllegalArgumentException for a prefix shorter than three
        // characters, so pdfFileName must be at least that long. The file is created before any
        // download starts, so the listeners always have a target.
        val pdf = File.createTempFile(pdfFileName, ".pdf")

        // This file stays null for other fragment types, which is how openOrShare knows not to
        // attach a second file.
        var orderDetailRejectionPdf: File? = null
        if (fType == FragmentType.InvoiceRejectReasonFragment) {
            orderDetailRejectionPdf = File.createTempFile(rejectedReasonPDFfileName, ".pdf")
        }

        val mode = if (isView) "view" else "share"
        Logger.getInstance().logError(DocumentPdfHelper::class.java, "mode" + mode)

        // Each request calls acquire before it is sent and release in both onError and onResponse.
        // This keeps the gate's count balanced whatever the outcome.
        val gate = app.common.PendingCallbackGate()
        var cancelled = false
        var invoked = false
        // The rejection-reasons request is started first but runs concurrently with the main
        // download. The order of their responses does not matter, because both only write their
        // own file and release.
        if (fType == FragmentType.InvoiceRejectReasonFragment) {
            gate.acquire()
            val params = JSONObject()
            params.put("payloadId", docId)
            NetworkingService.getInstance().anNewStackAPIsPostDownload(
                "pdfs/get-rejected-reason",
                params,
                object : OkHttpResponseListener {
                    override fun onError(apiError: ANError) {
                        Logger.getInstance().logError(
                            TAG,
                            "Rejection reason pdf download Error ********** ${apiError.errorCode}    ${apiError.errorDetail}"
                        )
                        // Setting cancelled before release makes the failure visible to the
                        // callback, which then skips opening entirely.
                        cancelled = true
                        gate.release()
                    }

                    override fun onResponse(response: Response) {
                        Logger.getInstance().logDebug(
                            TAG,
                            " get-rejected-reason - Success - onResponse(Response response) ************************ "
                        )
                        // The body is asserted non-null, so a response without one throws here,
                        // before release is reached.
                        val responseBody = response.body!!
                        val inputStream = responseBody.byteStream()

                        try {
                            // The nested use blocks close both the network stream and the file
                            // even when copy throws. The catch then only has to mark the run as
                            // cancelled.
                            inputStream.use {
                                FileOutputStream(orderDetailRejectionPdf).use { fos ->
                                    copy(inputStream, fos)
                                    fos.flush()
                                }
                            }
                        } catch (e: IOException) {
                            Logger.getInstance().logError(TAG, "Rejection reason pdf write Error ********** ${e.message}")
                            cancelled = true
                        }
                        // Release comes after the file is fully written or the error is recorded,
                        // so the callback never sees a half-written rejection PDF as ready.
                        gate.release()
                    }

                })
        }

        // The main document download always runs, whatever the fragment type.
        gate.acquire()
        val params = JSONObject()
        params.put("payloadId", docId)
        NetworkingService.getInstance().anNewStackAPIsPostDownload(
            url,
            params,
            object : OkHttpResponseListener {
                override fun onError(apiError: ANError) {
                    Logger.getInstance().logError(
                        TAG,
                        "Rejection reason pdf download Error ********** ${apiError.errorCode}    ${apiError.errorDetail}"
                    )
                    cancelled = true
                    gate.release()
                }

                override fun onResponse(response: Response) {
                    Logger.getInstance().logDebug(
                        TAG,
                        " pdf download  - Success - onResponse(Response response) ************************ "
                    )
                    val responseBody = response.body!!
                    val inputStream = responseBody.byteStream()
                    try {
                        inputStream.use {
                            FileOutputStream(pdf).use { fos ->
                                copy(inputStream, fos)
                                fos.flush()
                            }
                        }
                    } catch (e: IOException) {
                        Logger.getInstance().logError(TAG, "pdf write Error ********** ${e.message}")
                        cancelled = true
                    }
                    Logger.getInstance().logDebug(
                        TAG,
                        " pdf download  - Success - inputStream - onResponse(Response response) ************************ $inputStream"
                    )
                    // The gate is released whether or not the write succeeded; cancelled tells the
                    // callback which case happened.
                    gate.release()
                }
            })
        // Opens or shares the PDF once every pending download has been released
        gate.setCallback {
            invoked = true
            // A failed download opens nothing; completed() still ends the wait.
            if (cancelled) {
                completed()
                return@setCallback
            }
            
                // If the fragment is no longer attached, nothing is opened or shared and
                // completed() is not called.
                if (fType == FragmentType.OrderDetail) {
                    // For OrderDetail, bFragment must be a NewOrderDetailFragment, or the cast
                    // throws ClassCastException; InvoiceDetail requires a NewInvoiceDetailFragment.
                    if ((bFragment as NewOrderDetailFragment).isAdded || bFragment.isOrderReadOnly()) {
                        openOrShare(shouldShare, pdf, bActivity, subject, body, bodyHtml, null)
                        completed()
                    }
                } else if (fType == FragmentType.InvoiceDetail) {
                    if ((bFragment as NewInvoiceDetailFragment).isAdded) {
                        openOrShare(shouldShare, pdf, bActivity, subject, body, bodyHtml, null)
                        completed()
                    }
                } else if (fType == FragmentType.InvoiceRejectReasonFragment) {
                    // Asked from the invoice detail's reasons screen or from InvoiceRejectReasonFragment.
                    if (bFragment.isAdded) {
                        openOrShare(
                            shouldShare,
                            pdf,
                            bActivity,
                            subject, body,
                            bodyHtml,
                            orderDetailRejectionPdf
                        )
                        completed()
                    }
                }
            
        }
    }

    /**
     * When sharing, null subjects or bodies are replaced with empty strings. The rejection PDF, if
     * any, goes along as an extra attachment. Viewing only ever opens the main PDF.
     */
    private fun openOrShare (
        shouldShare: Boolean,
        pdf: File,
        bActivity: FragmentActivity,
        subject: String,
        body: String?,
        bodyHtml: String?,
        orderDetailRejectionPdf: File?,
    ) {
        if (!shouldShare) {
            PdfOpener.getInstance().openPdfWithViewer(pdf, bActivity)
        } else {
            ShareHelper.getInstance().shareFiles(
                pdf,
                bodyHtml ?: "",
                subject,
                context,
                body ?: "",
                orderDetailRejectionPdf
            )
        }
    }

    /**
     * Copies until read returns -1, writing only the n bytes each read returned. For example, a
     * 2500-byte body arrives in reads of at most 1024 bytes, such as 1024, 1024 and 452. The
     * stream is not closed here; the caller's use blocks do that.
     */
    @Throws(IOException::class)
    private fun copy(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(1024)
        var n = input.read(buffer)
        while (n != -1) {
            output.write(buffer, 0, n)
            n = input.read(buffer)
        }
    }

    /**
     * TAG is the fully qualified class name, used as the logging tag for the debug and error
     * messages.
     */
    companion object {
        private val TAG = DocumentPdfHelper::class.java.name
    }
}
