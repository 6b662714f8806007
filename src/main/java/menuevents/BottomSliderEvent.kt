/*
 * A marker event with no data; only its type distinguishes it.
 */
package menuevents

/**
 * Has no fields, so every instance carries the same information.
 */
class BottomSliderEvent
