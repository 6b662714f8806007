/*
 * A marker class with no state; only its type carries meaning.
 */
package app.network.model

class DateRangeChangedEvent
