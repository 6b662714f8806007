package app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import android.view.animation.CycleInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.documents.AttachmentFileType
import attachment.Attachment
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.tabs.TabLayout
import com.rafakob.floatingedittext.FloatingEditText
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.domain.login.model.LegalDocuments
import com.sap.ariba.mint.aribasupplier.login.domain.model.Features
import com.sap.ariba.mint.aribasupplier.login.domain.model.NotificationConfig
import com.sap.ariba.mint.aribasupplier.login.domain.model.PermissionsApi
import com.sap.ariba.mint.aribasupplier.login.domain.model.PrivacyStatement
import com.sap.ariba.mint.aribasupplier.login.domain.model.Tou
import com.sap.ariba.mint.aribasupplier.login.domain.model.Users
import crypto.keys.PreferenceStore
import org.apache.http.entity.ContentType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormatSymbols
import java.text.NumberFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.UUID

/**
 * Helpers shared by the screens, and what the signed-in session keeps in memory: the user, the
 * account's permissions and features, the terms of use and privacy statement, the legal documents,
 * the notification configuration and the server's actions.
 */
object CommonUtils {

    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    private fun context(): Context = appContext!!

    //region Session

    var users: Users = Users()
    var tou: Tou = Tou()
    var privacyStatement: PrivacyStatement = PrivacyStatement()
    var legalDocuments: LegalDocuments? = null
    var notificationConfig: NotificationConfig? = null
    var features: Features? = null
    var permissions: PermissionsApi? = null

    /** Server actions by name, each with its "urlPath". */
    var actionsMap: Map<String, JSONObject> = emptyMap()

    /** The terms of use are asked for on every sign-in. */
    val isTouEnabled: Boolean = true

    @JvmName("usersOrNull")
    fun getUsers(): Users? = users

    @JvmName("featuresValue")
    fun getFeatures(): Features? = features

    @JvmName("permissionsValue")
    fun getPermissions(): PermissionsApi? = permissions

    @JvmName("privacyStatementValue")
    fun getPrivacyStatement(): PrivacyStatement = privacyStatement

    fun getTermsOfUse(): Tou = tou

    @JvmName("actionsMapValue")
    fun getActionsMap(): Map<String, JSONObject> = actionsMap

    fun isMasterAccount(): Boolean = users.isMasterAccount

    fun requiresApproval(): Boolean = users.requiresApproval

    fun shouldShowCommodityLocation(): Boolean = users.showCommodityLocation

    fun showPendingRelationship(): Boolean = users.showPendingRelationship

    //endregion

    //region Device

    /** True on the usual emulator builds (generic fingerprints, SDK models, emulator hardware). */
    val isEmulator: Boolean
        get() = (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk" == Build.PRODUCT
                || Build.PRODUCT.contains("sdk_gphone"))

    fun dpToPx(dp: Int): Int = (dp * context().resources.displayMetrics.density + 0.5f).toInt()

    fun generateUuid(): String = UUID.randomUUID().toString()

    //endregion

    //region JSON

    fun toJsonObjectList(array: JSONArray?): ArrayList<JSONObject> {
        val list = ArrayList<JSONObject>()
        if (array == null) return list
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let { list.add(it) }
        }
        return list
    }

    fun jsonArrayToList(array: JSONArray?): ArrayList<JSONObject> = toJsonObjectList(array)

    fun toJsonArrayList(array: JSONArray): ArrayList<JSONArray> {
        val list = ArrayList<JSONArray>()
        for (i in 0 until array.length()) {
            array.optJSONArray(i)?.let { list.add(it) }
        }
        return list
    }

    fun toStringList(array: JSONArray?): ArrayList<String> {
        val list = ArrayList<String>()
        if (array == null) return list
        for (i in 0 until array.length()) {
            list.add(array.optString(i))
        }
        return list
    }

    fun singletonJsonList(item: JSONObject): ArrayList<JSONObject> = arrayListOf(item)

    /** The text parsed as a JSON object; an empty object when it is null or not JSON. */
    fun parseJsonObject(text: String?): JSONObject {
        if (text.isNullOrEmpty()) return JSONObject()
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /** A JSON object from the app's assets, or null when the file is missing or not JSON. */
    fun readJsonFromAssets(fileName: String): JSONObject? {
        return try {
            context().assets.open(fileName).bufferedReader(Charsets.UTF_8).use { JSONObject(it.readText()) }
        } catch (e: Exception) {
            null
        }
    }

    fun loadJsonFromAssets(fileName: String): JSONObject? = readJsonFromAssets(fileName)

    //endregion

    //region Text and numbers

    fun toHttps(url: String): String =
        if (url.startsWith("http://", ignoreCase = true)) "https://" + url.substring(7) else url

    fun countDigits(text: String): Int = text.count { it.isDigit() }

    /** The resource string named by key, or the key itself when there is none. */
    fun getString(key: String?): String {
        if (key.isNullOrEmpty()) return ""
        val ctx = appContext ?: return key
        val id = ctx.resources.getIdentifier(key, "string", ctx.packageName)
        return if (id != 0) ctx.getString(id) else key
    }

    /** The registration page a failed field is on ("PAGE1", "PAGE2", "PAGE3"), by its title. */
    fun toDisplayText(page: String): String = when (page) {
        "PAGE1" -> context().getString(R.string.COMPANY_INFORMATION)
        "PAGE2" -> context().getString(R.string.USER_INFORMATION)
        else -> context().getString(R.string.ACCOUNT_INFORMATION)
    }

    fun getUpToLabel(): String = context().getString(R.string.UP_TO)

    /** The leads type label: bids for every type but a request for information. */
    fun getTypeLabel(isBid: Boolean): String =
        context().getString(if (isBid) R.string.LEAD_TYPE_BID else R.string.LEAD_TYPE_INFORMATION)

    fun getMonthName(month: Int, context: Context): String {
        val months = DateFormatSymbols(context.resources.configuration.locales[0]).shortMonths
        return if (month in 1..12) months[month - 1] else month.toString()
    }

    /** "Up to max" when there is no minimum (and upTo is asked for), else "min - max". */
    fun formatAmountRange(min: JSONObject, max: JSONObject, upTo: Boolean): String =
        formatRange(min, max, upTo) { MoneyFormatter.formatNumber(it) }

    fun formatAmountRangeRounded(min: JSONObject, max: JSONObject, upTo: Boolean): String =
        formatRange(min, max, upTo) {
            val nf = NumberFormat.getNumberInstance(Locale.getDefault())
            nf.maximumFractionDigits = 0
            nf.format(it.setScale(0, RoundingMode.HALF_UP))
        }

    private fun formatRange(min: JSONObject, max: JSONObject, upTo: Boolean, format: (BigDecimal) -> String): String {
        val minAmount = BigDecimal(min.optDouble("amount", 0.0).let { if (it.isNaN()) 0.0 else it })
        val maxAmount = BigDecimal(max.optDouble("amount", 0.0).let { if (it.isNaN()) 0.0 else it })
        return when {
            minAmount.signum() == 0 && upTo -> getUpToLabel() + format(maxAmount)
            minAmount.compareTo(maxAmount) == 0 -> format(maxAmount)
            else -> format(minAmount) + " - " + format(maxAmount)
        }
    }

    /** The amount with grouping and two decimals, after the currency's symbol. */
    fun formatCurrency(currencyCode: String, amount: BigDecimal): String =
        getCurrencySymbol(currencyCode) + MoneyFormatter.formatNumber(amount)

    /** The currency's symbol in the device locale; the code itself when it is not a currency. */
    fun getCurrencySymbol(currencyCode: String?): String {
        if (currencyCode.isNullOrEmpty()) return ""
        return try {
            Currency.getInstance(currencyCode).getSymbol(Locale.getDefault())
        } catch (e: IllegalArgumentException) {
            currencyCode
        }
    }

    fun getCurrencySymbolForCode(currencyCode: String?): String = getCurrencySymbol(currencyCode)

    /** Axis labels in the short K / M / B form. */
    fun getAxisValueFormatter(): ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String =
            MoneyFormatter.getInstance().formatCompact(value.toDouble(), true, 1)
    }

    val sessionCache: ValueFormatter
        @JvmName("sessionCacheValue") get() = getAxisValueFormatter()

    fun getSessionCache(): ValueFormatter = getAxisValueFormatter()

    /** The selected customer as the filter message names it. */
    fun getCustomerFilterLabel(context: Context): String {
        val name = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.customerNameKey)
        return when (name) {
            null, "allCustomers" -> context.getString(R.string.ALL_CUSTOMERS)
            "myCustomers" -> context.getString(R.string.MY_CUSTOMERS)
            else -> name
        }
    }

    /**
     * Request parameters for the selected customer: all customers, my customers or one customer
     * id, and whether the date range is the default one.
     */
    fun buildCustomerFilterParams(isDefaultRangePresent: Boolean): HashMap<String, String> {
        val params = buildCustomerParamsNoDates(isDefaultRangePresent)
        params["isDefaultRange"] = isDefaultRangePresent.toString()
        return params
    }

    fun buildCustomerParamsNoDates(isDefaultRangePresent: Boolean): HashMap<String, String> {
        val store = PreferenceStore.getInstance()
        val params = HashMap<String, String>()
        val name = store.get(PreferenceStore.PreferenceKey.customerNameKey)
        val id = store.get(PreferenceStore.PreferenceKey.customerIdKey)
        when {
            name == "myCustomers" -> params["myCustomers"] = "true"
            name == null || name == "allCustomers" || id == null || id == "0" -> params["allCustomers"] = "true"
            else -> params["customerId"] = id
        }
        return params
    }

    //endregion

    //region Files

    /** The size in bytes (as text) in megabytes. */
    fun convertBytesToMb(bytes: String): Float = bytes.trim().toLong() / (1024f * 1024f)

    fun sumAttachmentSizesMb(attachments: List<Attachment>): Float {
        var total = 0f
        for (attachment in attachments) {
            val size = attachment.fileSize
            if (!size.isNullOrEmpty()) total += convertBytesToMb(size)
        }
        return total
    }

    /** The MIME type for a file name by its extension, or the any-type wildcard when it is not known. */
    fun getMimeTypeForUrl(fileName: String): String {
        val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension.isEmpty()) return "*/*"
        AttachmentFileType.fromExtension(extension)?.let { return it.contentType }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }

    /** The file extension (with its dot) for a MIME type, or "" when it is not known. */
    fun getFileExtensionForMimeType(mimeType: String): String {
        AttachmentFileType.fromContentType(mimeType)?.extension?.let { return ".$it" }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let { ".$it" } ?: ""
    }

    fun getFileTypeForContentType(mimeType: String): AttachmentFileType? = AttachmentFileType.fromContentType(mimeType)

    fun getContentTypeForMime(mimeType: String): ContentType = ContentType.create(mimeType)

    /** Shows the icon of the file type; false (and no icon) when the type has none. */
    fun setIconForFileType(type: AttachmentFileType?, icon: ImageView): Boolean {
        val drawable = type?.iconRes ?: return false
        icon.setImageResource(drawable)
        return true
    }

    fun setAttachmentIcon(mimeType: String, icon: ImageView) {
        if (!setIconForFileType(AttachmentFileType.fromContentType(mimeType), icon)) {
            icon.setImageResource(R.drawable.ico_attach_file)
        }
    }

    //endregion

    //region Views

    fun applyLightTypeface(textView: TextView) {
        textView.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
    }

    /** The text with the "new items" dot after it (the leads tabs). */
    fun buildTextWithIcon(text: String): CharSequence {
        val builder = SpannableStringBuilder(text).append("  ")
        val dot = context().getDrawable(R.drawable.ico_dot_green) ?: return text
        val size = dpToPx(8)
        dot.setBounds(0, 0, size, size)
        builder.setSpan(ImageSpan(dot, ImageSpan.ALIGN_BASELINE), builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** Makes the part of fullText that is the string linkRes a link to the supplier web site. */
    fun setupLinkableText(fullText: String, linkRes: Int, textView: TextView, activity: Activity) {
        val link = activity.getString(linkRes)
        val start = fullText.indexOf(link)
        val spannable = SpannableString(fullText)
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = "https://" + activity.getString(R.string.aribaServer)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun isFieldEmpty(field: TextView): Boolean = field.text.toString().trim().isEmpty()

    fun isCardNumberEmpty(field: TextView): Boolean = field.text.toString().replace(" ", "").isEmpty()

    fun isBlankEditText(field: TextView): Boolean = field.text.toString().isBlank()

    fun isBlankFloatingText(field: FloatingEditText): Boolean = field.text.isBlank()

    /** Marks the field red and shows its error label. */
    fun showFieldError(field: View, errorLabel: TextView) {
        field.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.RED)
        errorLabel.visibility = View.VISIBLE
    }

    /** Shakes the label sideways by offset pixels. */
    fun animateErrorLabel(label: View, offset: Int) {
        label.animate().cancel()
        label.translationX = 0f
        label.animate().translationX(offset.toFloat()).setInterpolator(CycleInterpolator(3f)).setDuration(400).start()
    }

    fun clearErrorAnimation(label: View) {
        label.animate().cancel()
        label.clearAnimation()
        label.translationX = 0f
    }

    fun isValidUsZipCode(zip: String): Boolean = Regex("^\\d{5}(-\\d{4})?$").matches(zip.trim())

    fun isValidCanadaPostalCode(code: String): Boolean =
        Regex("^[A-Za-z]\\d[A-Za-z][ -]?\\d[A-Za-z]\\d$").matches(code.trim())

    /** Four digits for American Express, three for the other card types. */
    fun isValidCvv(cardType: String, cvv: String): Boolean {
        val length = if (cardType == "AMERICAN_EXPRESS") 4 else 3
        return cvv.length == length && cvv.all { it.isDigit() }
    }

    /** The month of an "MM/YY" expiration date, 0 when it has none. */
    fun getExpirationMonth(date: String): Int = date.substringBefore('/').trim().toIntOrNull() ?: 0

    /** The four-digit year of an "MM/YY" expiration date, 0 when it has none. */
    fun getExpirationYear(date: String): Int {
        val year = date.substringAfter('/', "").trim().toIntOrNull() ?: return 0
        return if (year < 100) 2000 + year else year
    }

    /** Null for a valid, unexpired date; else which part is wrong. */
    fun validateExpirationDate(month: Int, year: Int): ZipErrorType? {
        if (month !in 1..12) return ZipErrorType.ONLY_MONTH_ERROR
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        return when {
            year < currentYear -> ZipErrorType.ONLY_YEAR_ERROR
            year == currentYear && month < currentMonth -> ZipErrorType.ONLY_MONTH_ERROR
            else -> null
        }
    }

    fun hideSoftKeyboard(view: View, activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboardIfShown(activity: Activity) {
        val focus = activity.currentFocus ?: return
        hideSoftKeyboard(focus, activity)
    }

    fun hideKeyboardAndResetMode(view: View, activity: Activity) {
        hideSoftKeyboard(view, activity)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /** Hides the keyboard once the view has been laid out. */
    fun hideKeyboardDelayed(view: View?, activity: Activity) {
        val target = view ?: activity.window.decorView
        target.postDelayed({ hideSoftKeyboard(target, activity) }, 100)
    }

    fun setSoftInputAdjustPan(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun tabView(tabLayout: TabLayout, position: Int): View? =
        (tabLayout.getChildAt(0) as? LinearLayout)?.getChildAt(position)

    fun setTabBackgroundBlue(tabLayout: TabLayout, position: Int) {
        tabView(tabLayout, position)?.setBackgroundColor(context().getColor(R.color.blue1))
    }

    fun setTabBackgroundWhite(tabLayout: TabLayout, position: Int) {
        tabView(tabLayout, position)?.setBackgroundColor(context().getColor(R.color.white))
    }

    /** A thin line between the tabs. */
    fun setupTabDividers(tabLayout: TabLayout) {
        val strip = tabLayout.getChildAt(0) as? LinearLayout ?: return
        val divider = GradientDrawable()
        divider.setColor(context().getColor(R.color.sap_fiori_line))
        divider.setSize(dpToPx(1), 1)
        strip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        strip.dividerDrawable = divider
        strip.dividerPadding = dpToPx(8)
    }

    //endregion
}
