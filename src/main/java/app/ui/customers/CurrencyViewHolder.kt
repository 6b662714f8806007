/*
 * Currency row holder that looks up its label and checkbox image once at construction and
 * registers itself as the click listener for the whole row. Because the class is open, subclasses
 * can override onClick.
 */
package app.ui.customers

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

open class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val currencyTextView: AppCompatTextView = itemView.findViewById(R.id.currency_text_view)
    val currencyCheckbox: AppCompatImageView = itemView.findViewById(R.id.currency_checkbox)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
    }
}
