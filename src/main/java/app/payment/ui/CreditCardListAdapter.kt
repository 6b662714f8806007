/*
 * Renders a JSONArray of saved payment cards as list rows and lets a tap make one card the
 * default. getView fills a freshly inflated row from each card's type, masked number, expiry and
 * default flags, and attaches a click listener. setDefaultCard edits the shared cardList in place,
 * refreshes the list and passes that same array to the CreditCardCallback, so the caller sees the
 * edits through its own reference.
 */
package app.payment.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import app.common.CardImageHelper
import app.logging.Logger
import app.payment.CreditCardCallback
import com.sap.ariba.mint.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CreditCardListAdapter(
    context: Context,
    resource: Int,
    private val cardList: JSONArray,
    private val creditCallback: CreditCardCallback
) : ArrayAdapter<Any>(context, resource) {
    /**
     * Holds the masked number of the row bound most recently; every getView call overwrites it.
     */
    @Transient
    private var mCardNumber: String? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val mInflater = LayoutInflater.from(context)
        // A new row is inflated on every call and the convertView parameter is shadowed, so
        // nothing from a previously shown card carries over.
        val convertView = mInflater.inflate(R.layout.payment_creditcard_list, null)
        var cardJsonObject: JSONObject? = null
        try {
            cardJsonObject = cardList[position] as JSONObject
        } catch (e: JSONException) {
            Logger.getInstance()
                .logDebug(TAG, "CreditCardListAdapter - getView() - " + "getting JSON Object failed   **************** ")
        }

        val cardImageView = convertView.findViewById<View>(R.id.list_credit_card_image) as ImageView
        val cardType = cardJsonObject!!.optString("cardType")
        if (cardType != null) {
            val imageView =
                CardImageHelper.getInstance().setCardImage(cardType, cardImageView)

            mCardNumber = cardJsonObject.optString("maskedNumber")
            val cardHolderNameTextView =
                convertView.findViewById<View>(R.id.list_card_holder_number) as CheckedTextView
            cardHolderNameTextView.text = mCardNumber

            val cardExpiryTextView =
                convertView.findViewById<View>(R.id.list_card_holder_expiry_date) as TextView
            cardExpiryTextView.text = cardJsonObject.optString("expiry")

            // a card is the default one if either 'isDefault' or 'default' is true
            var defaultCard = false
            // Either key counts: a card with only isDefault=true, or only default=true, gets the
            // check mark.
            defaultCard = cardJsonObject.optBoolean("isDefault") || cardJsonObject.optBoolean("default")

            if (defaultCard) {
                val markImageView = convertView.findViewById<View>(R.id.list_credit_card_check_mark) as ImageView
                markImageView.visibility = View.VISIBLE
            }
            // Each listener captures its own position, so a tap on the text, the image or the row
            // itself calls setDefaultCard for that index.
            val mListener = View.OnClickListener { v ->
                // make the clicked card the only default one
                setDefaultCard(position, v)
            }
            cardHolderNameTextView.setOnClickListener(mListener)
            cardExpiryTextView.setOnClickListener(mListener)
            imageView.setOnClickListener(mListener)
            convertView.setOnClickListener(mListener)
        }
        return convertView
    }

    /**
     * Set the corresponding card as default and pass the updated cards to the callback
     *
     * @param cardPosition selected position
     * @param view         view which is passed by user click
     */
    private fun setDefaultCard(cardPosition: Int, view: View) {
        // Mark every card as default false
        val length = cardList.length()
        // Example with three cards where card 0 has isDefault=true: tapping card 2 sets
        // default=false on all three, isDefault=false on card 0, then default=true on card 2, so
        // only card 2 shows the mark.
        for (j in 0 until length) {
            try {
                val creditCardObject = cardList.optJSONObject(j)
                creditCardObject.remove("default")
                creditCardObject.put("default", false)
                // isDefault is reset only where it already exists, so cards that never had that
                // key don't gain it.
                if (creditCardObject.has("isDefault")) creditCardObject.put("isDefault", false)
            } catch (e: JSONException) {
                Logger.getInstance().logDebug(
                    TAG,
                    "CreditCardListAdapter - View.OnClickListener - setting cc - default as false failed   **************** "
                )
            }
        }

        // mark the selected index position as default
        try {
            val creditCardObject = cardList[cardPosition] as JSONObject
            creditCardObject.remove("default")
            creditCardObject.put("default", true)
            cardList.put(cardPosition, creditCardObject)
            // The refresh redraws every row from the updated flags before the callback receives
            // the whole array.
            notifyDataSetChanged()
            creditCallback.onCreditCardSelectionChanged(cardList)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(
                TAG,
                "CreditCardListAdapter - View.OnClickListener - setting new cc - default as true failed   **************** "
            )
        }
    }

    /**
     * The row count comes from cardList because no items are passed to the ArrayAdapter base
     * constructor.
     */
    override fun getCount(): Int {
        return cardList.length()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns the index itself, not the card's JSONObject.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    companion object {
        private val TAG = CreditCardListAdapter::class.java.name
    }
}
