/*
 * Wraps a string callback as a function object, passing each text value straight through.
 */
package app.compose

internal class TextChangeCallback(private val callback: (String) -> Unit): (String) -> Unit {
    override fun invoke(it: String) {
        callback.invoke(it)
    }
}
