/*
 * Single-method callback whose onChanged receives the isOpen state as a Boolean.
 */
package view.layout

interface KeyboardVisibilityListener {
    fun onChanged(isOpen: Boolean)
}
