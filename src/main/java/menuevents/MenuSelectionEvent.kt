package menuevents

/**
 * Posted when a drawer entry opens a list; type names the list ("order", "invoice", "leads" ...).
 */
class MenuSelectionEvent {
    private var type: String? = null

    fun setType(type: String) {
        this.type = type
    }

    fun getType(): String? = type
}
