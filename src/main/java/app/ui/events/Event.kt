/*
 * Marker type for one-shot UI events, implemented by TriggeredEvent and ConsumedEvent.
 */
package app.ui.events

interface Event<T>
