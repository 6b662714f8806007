/*
 * A marker event with no data; only its type distinguishes it.
 */
package menuevents

class MiddleSliderEvent
