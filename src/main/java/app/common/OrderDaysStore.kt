/*
 * Keeps an order-day count as decimal text in the preference store: setOrderDays writes it and
 * getOrderDays parses it back.
 */
package app.common

import android.content.Context
import app.display.DisplayConfig
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey

object OrderDaysStore {
    private var appContext: Context? = null

    fun setAppContext(context: Context) {
        appContext = context
    }

    // Falls back to the configured default when no valid value is stored.
        fun getOrderDays(): Int {
            try {
                val orderDays = PreferenceStore.getInstance().getString(PreferenceKey.orderDaysKey())
                // A missing value (the `!!` throws) or non-numeric text ends in the catch. For
                // example, "30" returns 30 and "abc" returns the default.
                return orderDays!!.toInt()
            } catch (e: Exception) {
                val displayConfig =
                    DisplayConfig.getInstance()
                // The default is parsed with toInt too, so a non-numeric tertiaryCode throws out
                // of this method.
                return displayConfig.tertiaryCode.toInt()
            }
        }
        fun setOrderDays(orderDays: Int) {
            PreferenceStore.getInstance().setString(PreferenceKey.orderDaysKey(), Integer.toString(orderDays))
        }

}
