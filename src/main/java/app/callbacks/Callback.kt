/*
 * Callback with one no-argument method, onEvent, returning nothing.
 */
package app.callbacks

interface Callback<IT, SL> {
    fun onEvent()
}
