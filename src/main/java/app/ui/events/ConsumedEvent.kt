/*
 * Event state meaning nothing is pending, so EventEffect ignores it.
 */
package app.ui.events

class ConsumedEvent<T> : Event<T> {
    override fun toString() = "consumed"
}
