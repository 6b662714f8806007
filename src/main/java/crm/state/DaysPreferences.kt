/*
 * Reads and writes three day counts in the preference store. Each getter falls back to a display
 * config code when the stored value is missing or not an integer. Every read goes to the store
 * again, with nothing cached.
 */
package crm.state

import app.display.DisplayConfig
import crypto.keys.PreferenceStore

class DaysPreferences {
	
	val invoiceDays: Int
		get() = try {
			// A missing key throws at !! and a non-numeric string throws at toInt; both land in
			// the catch, and the fallback parse sits outside the try.
			PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.invoiceDays())!!.toInt()
		} catch (e: Exception) {
			DisplayConfig.getInstance().primaryCode.toInt()
		}
	
	val dueDays: Int
		get() = try {
			PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.dueDays())!!.toInt()
		} catch (e: Exception) {
			DisplayConfig.getInstance().secondaryCode.toInt()
		}
	
	val orderDays: Int
		get() = try {
			PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.orderDays())!!.toInt()
		} catch (e: Exception) {
			DisplayConfig.getInstance().primaryCode.toInt()
		}
	
	/**
	 * Stores the count as a decimal string, the same form the getters parse back with toInt.
	 */
	fun setOrderDays(orderDays: Int) {
		PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.orderDays(), orderDays.toString())
	}
	
	fun setInvoiceDays(invoiceDays: Int) {
		PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.invoiceDays(), invoiceDays.toString())
	}
	
	fun setDueDays(dueDays: Int) {
		PreferenceStore.getInstance().put(PreferenceStore.PreferenceKey.dueDays(), dueDays.toString())
	}
}
