/*
 * Builds a styled list row for each payment-terms string, splitting the string on "#" into a first
 * part and an optional second part. Both parts are shown at 90% size and concatenated into one
 * AppCompatTextView. Rows are inflated anew on every call, and the holder object only carries the
 * text view within that call.
 */
package leads

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import app.common.ColorResolver

/**
 * getItem returns the position itself, not the string at that position.
 */
class PaymentTermsAdapter(private var context: Context, private var textView1Elements: Array<String>) : BaseAdapter() {
    private var inflater: LayoutInflater? = null

    init {
        // The inflater is looked up once at construction and reused for every row.
        inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return textView1Elements.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every call inflates a fresh row and nothing is recycled.
        // Because of the null parent, the layout params of the row's root are not applied.
        val holder = PaymentTermsHolder()
        var rowView: View? = null
        rowView = inflater!!.inflate(R.layout.payment_terms_details_list, null)
        holder.textView = rowView.findViewById<View>(R.id.payment_terms_detail_textview) as AppCompatTextView
        val paymentTermsDetailsElement = textView1Elements[position]
        // Example: "Net 30#2% 10" gives ["Net 30", "2% 10"]. Trailing empty parts are dropped, so
        // "Net 30#" gives only ["Net 30"], and any text after a second "#" is not shown.
        val tempElements = paymentTermsDetailsElement.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val newText = SpannableString(tempElements[0])
        // The first part always gets 90% size and gray8. The spans cover the whole part.
        newText.setSpan(RelativeSizeSpan(0.9f), 0, tempElements[0].length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        newText.setSpan(ForegroundColorSpan(ColorResolver.getInstance().getColor(R.color.gray8)), 0, tempElements[0].length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        var finalString = TextUtils.concat(newText)
        if (tempElements.size > 1) {
            val newText2 = SpannableString(tempElements[1])
            // Only when a second part exists, a gray3 colour span is added over the first part as
            // well.
            newText.setSpan(ForegroundColorSpan(ColorResolver.getInstance().getColor(R.color.gray3)), 0, tempElements[0].length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            newText2.setSpan(RelativeSizeSpan(0.9f), 0, tempElements[1].length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            newText2.setSpan(ForegroundColorSpan(ColorResolver.getInstance().getColor(R.color.gray8)), 0, tempElements[1].length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The parts are joined directly, with no separator.
            finalString = TextUtils.concat(newText, newText2)
        }
        holder.textView!!.setText(finalString)
        return rowView
    }

    inner class PaymentTermsHolder {
        var textView: AppCompatTextView? = null
    }
}
