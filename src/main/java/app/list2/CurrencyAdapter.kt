/*
 * Shows each object of a JSON currency array as a row built from its "text" and "value" fields,
 * with a checkbox visible on the one chosen row. A tap on a row stores its index in
 * selectedPosition, writes its "value" under the CURRENCY preference key and calls
 * notifyDataSetChanged, so onBindViewHolder moves the checkbox to that row. selectedPosition is
 * never read back from the preference.
 */
package app.list2

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.ColorResolver
import app.logging.Logger
import app.ui.customers.CurrencyViewHolder
import com.sap.ariba.mint.R
import crypto.keys.PreferenceStore
import org.json.JSONArray
import org.json.JSONException

/**
 * Adapter displaying a list of currency codes available for selection.
 * The chosen currency code is saved to the preferences.
 */
class CurrencyAdapter(private val currencyList: JSONArray) : RecyclerView.Adapter<CurrencyViewHolder>() {
    /**
     * Starts at 0, so the first row shows the checkbox until a row is tapped.
     */
    private var selectedPosition = 0

    companion object {
        private val TAG = CurrencyAdapter::class.java.name
    }

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        try {
            val currency = currencyList.getJSONObject(position)
            val text = currency.getString("text")
            val currencyCode = currency.getString("value")
            // A "COU" code is shown on its own in gray, without its name.
            if (currencyCode == "COU") {
                holder.currencyTextView.text = currencyCode
                holder.currencyTextView.setTextColor(ColorResolver.getInstance().getColor(R.color.gray3))
            }
            else {
                holder.currencyTextView.text = formatCurrencyLabel(text, currencyCode)
            }
            holder.currencyCheckbox.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        } catch (e: JSONException) {
            // getJSONObject and getString throw when the entry or a field is missing; the error is
            // logged and the rest of this row's binding is skipped.
            Logger.getInstance().logDebug(TAG,e.message)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_currency_listitem, parent, false)
        return object : CurrencyViewHolder(itemView) {
            override fun onClick(v: View) {
                super.onClick(v)
                // NO_POSITION means the holder is not tied to a row, for example during a pending
                // update, so the tap is dropped rather than reading index -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                selectedPosition = adapterPosition
                val currencyCode = currencyList.optJSONObject(selectedPosition).optString("value")
                PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.CURRENCY.key(), currencyCode)
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return currencyList.length()
    }

    private fun formatCurrencyLabel(text: String, currencyCode: String): Spannable {
        // Example: "Euro" and "EUR" give "Euro - EUR"; text.length + 2 is 6, so chars 0 to 6 are
        // "Euro -" and chars 6 to 10 are " EUR".
        val label = String.format("%s - %s", text, currencyCode)
        val spannable: Spannable = SpannableString(label)
        // The name and the dash take the value color, the rest the gray color
        spannable.setSpan(ForegroundColorSpan(ColorResolver.getInstance().getColor(R.color.detailValue)), 0, text.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ColorResolver.getInstance().getColor(R.color.gray3)), text.length + 2, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
