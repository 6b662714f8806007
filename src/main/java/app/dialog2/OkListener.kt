/*
 * Declares one callback, with no arguments or result, for implementers to handle.
 */
package app.dialog2

interface OkListener {

    fun okHandler()
}
