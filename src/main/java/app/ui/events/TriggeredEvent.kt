/*
 * Pending event carrying content that EventEffect passes to its action.
 */
package app.ui.events

class TriggeredEvent<T>(val content: T) : Event<T> {
    override fun toString() = "triggered($content)"
}
