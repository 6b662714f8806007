/*
 * Mutable filter event whose fields are set one at a time after construction. The customer id
 * starts as null but can only be set to a non-null JSON object.
 */
package crm.state

import org.json.JSONObject

class InvoiceOrderListFilterEvent {
    private var customerId : JSONObject? = null
    var key: String? = null
    var isPinned = false
    var isWithData = false
    var value: String? = null

    fun getCustomerId(): JSONObject? {
        return customerId
    }

    fun setCustomerId(customerId: JSONObject) {
        this.customerId = customerId
    }

    /**
     * Builds a debug string of all five fields, where unset fields print as null.
     */
    override fun toString(): String {
        return "InvoiceOrderListFilterEvent{" +
                "customerId=" + customerId +
                ", key='" + key + '\'' +
                ", pinned=" + isPinned +
                ", withData=" + isWithData +
                ", value='" + value + '\'' +
                '}'
    }
}
