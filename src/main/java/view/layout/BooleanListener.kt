package view.layout

/**
 * The flag's meaning is set by whoever calls onChanged.
 */
interface BooleanListener {
    fun onChanged(changed: Boolean)
}
