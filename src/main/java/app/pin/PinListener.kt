/*
 * Declares callbacks for a titled message dialog with a flag, and index-based visibility toggles.
 */
package app.pin

interface PinListener {

    fun showDialog(
        title: String,
        message: String,
        value: Boolean
    )

    fun setPinInVisible(i: Int)
    fun setPinVisible(i: Int)
}
