package input.events

import node.InputEventListener

/**
 * Receives rotary scroll events in two passes, a pre-scroll pass and a scroll pass.
 */
interface RotaryScrollListener : InputEventListener {
	/**
	 * Handles a rotary scroll event.
	 *
	 * @return The event was consumed.
	 */
	fun onRotaryScroll(event: RotaryScrollEvent): Boolean
	
	/**
	 * Handles a rotary scroll event in the pre-scroll pass.
	 *
	 * @return The event was consumed.
	 */
	fun onPreRotaryScroll(event: RotaryScrollEvent): Boolean
}
