package app.payment

import org.json.JSONArray

/**
 * Told the card list whenever the selected credit card changes.
 */
interface CreditCardCallback {
    fun onCreditCardSelectionChanged(cList: JSONArray)
}
