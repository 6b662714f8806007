/*
 * Robolectric tests that build the widget library's views in an AppCompatActivity, drive them on
 * the main looper and check what they show or do. Each test builds its own activity and idles the
 * main looper after each change, so posted layout passes, local broadcasts and activity results
 * run before the asserts. Picking an image is simulated in three steps: the pending
 * activity-for-result is taken, PNG bytes are registered under a content Uri on the shadow content
 * resolver, and the request is answered with that Uri. The DecodingMediaImages shadow makes
 * MediaStore decode those bytes, qrPng draws them with ZXing, and OrderCodeHandler's static field
 * carries the validated code out of the QR reader activity.
 */
package widgets

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.text.InputType
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateOf
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sap.ariba.mint.R
import com.sap.cloud.mobile.fiori.common.AvatarView
import com.sap.cloud.mobile.fiori.compose.barcode.ui.BarcodeScannerPermissionObserver
import com.sap.cloud.mobile.fiori.`object`.ObjectCell
import com.sap.cloud.mobile.fiori.`object`.ObjectHeader
import com.sap.cloud.mobile.fiori.footer.PersistentFooter
import com.sap.cloud.mobile.fiori.formcell.SimplePropertyFormCell
import com.sap.cloud.mobile.fiori.formcell.TextViewFormCellFilterActivity
import com.sap.cloud.mobile.fiori.kpi.KpiView
import com.sap.cloud.mobile.fiori.listControls.FeedbackDialogLifecycleObserver
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen
import com.sap.cloud.mobile.fiori.qrcode.ScannerDialogFragment
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.cloud.mobile.onboarding.qrcodereader.QRCodeReaderActionHandler
import com.sap.cloud.mobile.onboarding.qrcodereader.google.QRCodeReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import app.AppRunner
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboMenuItem
import qrsettings.QrCodeSettings
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The main widgets on one screen with data: an object cell list, an object header, a KPI, a form
 * cell filled from the list picker, a search view and the QR reader reading a code from an image;
 * then the QR reader activity, opened with the camera stand-in, reading a code from an image.
 */
@RunWith(AppRunner::class)
@Config(application = Application::class, shadows = [WidgetExampleTest.DecodingMediaImages::class])
class WidgetExampleTest {
    /** Robolectric's MediaStore returns a blank bitmap; this decodes the stream as Android does. */
    @Implements(MediaStore.Images.Media::class)
    class DecodingMediaImages {
        companion object {
            @JvmStatic @Implementation
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = cr.openInputStream(url)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    /**
     * The adapter binds position i to orders[i], and the asserts compare headlines with the first
     * elements in this order, so adding or reordering entries changes what is expected, including
     * the footnote of index 2.
     */
    private val orders = listOf("PO-1001" to "Office chairs", "PO-1002" to "Printer paper", "PO-1003" to "Laptops")

    @Test
    fun widgetsShowTheirData() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, so it is in place when the widgets built
        // from this activity read their styled attributes.
        controller.get().setTheme(R.style.WidgetTheme)
        val activity = controller.setup().get()
        val screen = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(screen)

        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Every holder wraps a fresh ObjectCell, and onBindViewHolder casts itemView back
                // to it.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(ObjectCell(parent.context, null)) {}
                override fun getItemCount() = orders.size
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as ObjectCell).apply {
                        setHeadline(orders[position].first)
                        setSubheadline(orders[position].second)
                        // The footnote counts from one: position 2 gives "Due in 3 days", which is
                        // checked below.
                        setFootnote("Due in ${position + 1} days")
                    }
                }
            }
        }
        val header = ObjectHeader(activity, null).apply {
            setHeadline("Order PO-1001"); setSubheadline("Office chairs"); setBody("Ship to Building 2")
        }
        val kpi = KpiView(activity, null).apply { setMetric("92"); setRightUnit("%"); setLabel("On time") }
        val formCell = SimplePropertyFormCell(activity, null).apply { setKey("Carrier") }
        val search = FioriSearchView(activity)
        val reader = QRCodeReaderScreen(activity, null)
        listOf(list, header, kpi, formCell, search, reader).forEach { screen.addView(it) }
        // Runs pending main-thread work, including the layout pass, so the RecyclerView has
        // created and bound its rows and the views have sizes before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // object cells, header and KPI show their data
        val cells = (0 until list.childCount).map { list.getChildAt(it) as ObjectCell }
        // Only rows that are laid out are children. All three are expected here, in adapter order.
        assertEquals(orders.map { it.first }, cells.map { it.headline.toString() })
        assertEquals("Due in 3 days", cells[2].footnote.toString())
        assertEquals("Order PO-1001", header.headline.toString())
        // Sizes stay zero until a layout pass has run, so this also checks that the idle above
        // laid the views out.
        assertTrue(header.height > 0 && kpi.width > 0)
        // The three parts are joined with single spaces: "92", "%" and "On time" give "92 % On
        // time".
        assertEquals("92 % On time", "${kpi.metric} ${kpi.rightUnit} ${kpi.label}")

        // the list picker: pick the second carrier; its selection broadcast fills the form cell
        val carriers = arrayListOf("DHL", "UPS", "FedEx")
        // Registered before the picker opens, so a selection broadcast the picker sends can reach
        // it. The first selected index is mapped back through carriers, so index 1 gives "UPS".
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // With a single-select picker only element 0 is read. If the extra is missing, !!
                // throws inside the receiver.
                formCell.setValue(carriers[intent.getIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM")!![0]])
            }
        }, IntentFilter("fiori.list_picker_filter.items_selected"))
        val pickerIntent = Intent(activity, TextViewFormCellFilterActivity::class.java)
            .putExtra("isSingleSelectOnly", true)
            .putStringArrayListExtra(R.string.list_picker_items.toString(), carriers)
        val picker = Robolectric.buildActivity(TextViewFormCellFilterActivity::class.java, pickerIntent).setup().get()
        val rows = picker.findViewById<RecyclerView>(R.id.listContainer)
        // findViewHolderForAdapterPosition returns a holder only for rows that are laid out, which
        // setup() has done. Position 1 is the second carrier.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The picker is left through the home item, and the idle that follows delivers any local
        // broadcast before the form cell is checked.
        picker.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("UPS", formCell.value.toString())

        // the search view holds its query
        search.setQuery("chairs", false)
        // Passing false sets the query text without submitting it.
        assertEquals("chairs", search.query.toString())

        // the QR reader: its photo button asks for an image; a blank image brings up the scan
        // dialog, an image of a QR code is read
        var decoded: String? = null
        // decoded stays null until the reader hands a read code to this callback.
        reader.attach(activity) { decoded = it }
        // A white image holds no code, so the callback is not called and a ScannerDialogFragment
        // is expected under its tag.
        handImage(activity, reader, "blank", qrPng(null))
        assertEquals(null, decoded)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(ScannerDialogFragment.getTag()))
        // The same screen is reused for the second image. The dialog from the first attempt stays,
        // and only the decoded value is checked.
        handImage(activity, reader, "order", qrPng("PO-1001"))
        assertEquals("PO-1001", decoded)
    }

    @Test
    fun qrReaderActivityReadsAnImage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The action handler is given as a class name string and saved into the intent with the
        // other settings.
        val settings = QrCodeSettings().apply { actionHandler = OrderCodeHandler::class.java.name; isSkipConfirm = true }
        val reader = Robolectric.buildActivity(QRCodeReaderActivity::class.java,
            Intent(app, QRCodeReaderActivity::class.java).also { settings.saveToIntent(it) }).setup().get()
        // Idling runs only main-thread work, so the sleep gives the background thread time to
        // finish first.
        Thread.sleep(300) // the detector is built off the main thread
        shadowOf(Looper.getMainLooper()).idle()
        reader.findViewById<View>(R.id.qr_reader_library_button).performClick()
        val image = Uri.parse("content://widgets/activity-qr.png")
        // Registered before the result is delivered, because the result handling opens this Uri.
        shadowOf(reader.contentResolver).registerInputStream(image, qrPng("PO-1002").inputStream())
        // The library button started an activity for result, and answering that request with
        // RESULT_OK and the Uri hands the image to the reader.
        shadowOf(reader).receiveResult(shadowOf(reader).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image))
        Thread.sleep(300) // the code is validated off the main thread
        shadowOf(Looper.getMainLooper()).idle()
        // validated is set only by OrderCodeHandler.validate, so a match shows the reader read and
        // validated the code from the image.
        assertEquals("PO-1002", OrderCodeHandler.validated)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
    }

    /** The reader's validation step: records the code it is given. */
    class OrderCodeHandler : QRCodeReaderActionHandler {
        override fun validate(fragment: Fragment, barcode: Barcode) {
            // Records the decoded text of the barcode.
            validated = barcode.rawValue
        }

        companion object {
            /**
             * Volatile because validate runs off the main thread while the test thread reads the
             * value.
             */
            @Volatile var validated: String? = null
        }
    }

    private fun handImage(activity: AppCompatActivity, reader: QRCodeReaderScreen, name: String, png: ByteArray) {
        reader.photoLibrary.performClick()
        // Read right after the click, so this is the request that click started.
        val request = shadowOf(activity).nextStartedActivityForResult
        val image = Uri.parse("content://widgets/$name.png")
        shadowOf(activity.contentResolver).registerInputStream(image, png.inputStream())
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(image))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A PNG of a QR code holding [text] drawn with ZXing, or a blank one without text. */
    private fun qrPng(text: String?): ByteArray {
        // With null text the matrix is null, and every pixel below is drawn white.
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240) }
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 240) {
            // A set bit of the 240 by 240 matrix becomes a black pixel and a clear bit a white
            // one.
            image.setRGB(x, y, if (matrix != null && matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun widgetsFollowLaterChanges() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.WidgetTheme)
        val activity = controller.setup().get()

        // a KPI whose left unit is cleared no longer shows it, and its units get their own style
        // back once the progress ring is switched off
        val kpi = KpiView(activity, null).apply { setLeftMetric("2"); setLeftUnit("/"); setMetric("3") }
        // Recorded before the progress ring is toggled, to compare against afterwards.
        val unitSize = kpi.unitPaint.textSize
        activity.setContentView(kpi)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(kpi.leftUnitView.parent)
        kpi.setLeftUnit(null)
        // Clearing the left unit is expected to take its view out of the layout, leaving its
        // parent null.
        assertEquals(null, kpi.leftUnitView.parent)
        kpi.setIsProgressEnabled(true)
        kpi.setIsProgressEnabled(false)
        // Enabling and then disabling progress must leave the unit text size as recorded.
        assertEquals(unitSize, kpi.unitPaint.textSize)

        // a form cell: ellipsize "end" from its layout is END, the star goes when the field is no
        // longer required, and a read-only cell restored from saved state can be edited again
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.ellipsize, "end").build()
        // saveHierarchyState keys a view's state by its id, so both cells use id 7 and the
        // restored cell finds the saved state.
        val cell = SimplePropertyFormCell(activity, attrs).apply { id = 7; setKey("Carrier") }
        assertEquals(TextUtils.TruncateAt.END, cell.valueView.ellipsize)
        cell.setRequiredField(true)
        cell.setRequiredField(false)
        assertEquals("Carrier", cell.key.toString())
        cell.setEditable(false)
        // Saves the read-only state that the new cell restores.
        val saved = SparseArray<Parcelable>().also { cell.saveHierarchyState(it) }
        val restored = SimplePropertyFormCell(activity, null).apply { id = 7; restoreHierarchyState(saved) }
        restored.setEditable(true)
        // An input type other than TYPE_NULL means the value view accepts typing again.
        assertTrue(restored.valueView.inputType != InputType.TYPE_NULL)
    }

    @Test
    fun avatarImageTakesItsNewSize() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.WidgetTheme)
        val activity = controller.setup().get()
        val avatar = AvatarView(activity).apply { setImage(ColorDrawable(Color.RED)) }
        activity.setContentView(FrameLayout(activity).apply {
            addView(avatar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Twice the current size, so the asserts can only pass if the new size was applied.
        val size = avatar.imageSize * 2
        avatar.setImageSize(size)
        shadowOf(Looper.getMainLooper()).idle()
        // Both the avatar and its inner image view are expected to take the new size after the
        // next layout.
        assertEquals(size, avatar.width)
        assertEquals(size, avatar.imageView.width)
    }

    @Test
    fun scannerDeniedCameraStaysUnpermitted() {
        // No permission is granted in this test, unlike the CAMERA grant in the reader activity
        // test.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var denied = false
        val observer = BarcodeScannerPermissionObserver().apply {
            // owner and context are set before the observer is added to the lifecycle.
            owner = controller.get(); context = controller.get()
            permissionGranted = mutableStateOf(false); onPermissionDenied = { denied = true }
        }
        controller.get().lifecycle.addObserver(observer)
        // Pause and then resume send the observer ON_PAUSE and ON_RESUME. With CAMERA never
        // granted, the denial callback is expected to have run and the state to stay false.
        controller.pause().resume()
        assertTrue(denied)
        assertEquals(false, observer.permissionGranted.value)
    }

    @Test
    fun feedbackObserverBroadcastsOnPause() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        var sent: Intent? = null
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sent = intent }
        }, IntentFilter("com.sap.cloud.mobile.fiori.formcell.feedback.action"))
        activity.lifecycle.addObserver(object : FeedbackDialogLifecycleObserver(activity) {
            // No broadcast filters are given.
            override fun getBroadcastFilters() = arrayListOf<Any>()
        })
        // Pausing triggers the observer, and the idle delivers its local broadcast to the receiver
        // above.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()
        // The request code extra must equal this fixed value. It reads 0 if the extra is missing,
        // and !! fails if no broadcast came.
        assertEquals(976321, sent!!.getIntExtra("FEEDBACK_REQUEST_CODE", 0))
    }

    @Test
    fun footerOverflowButtonShownAgainTakesItsNewListener() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.WidgetTheme)
        val activity = controller.setup().get()
        val footer = PersistentFooter(activity)
        activity.setContentView(footer)
        var tapped = ""
        // Called twice; the second call, with a drawable, must replace the first listener.
        footer.showOverflowButton(true, null, { tapped = "first" })
        footer.showOverflowButton(true, ColorDrawable(Color.RED), { tapped = "second" })
        shadowOf(Looper.getMainLooper()).idle()
        // The overflow button is looked up by the id the footer reports, then clicked.
        footer.findViewById<View>(footer.getOverflowButtonId()).performClick()
        assertEquals("second", tapped)
    }
}
