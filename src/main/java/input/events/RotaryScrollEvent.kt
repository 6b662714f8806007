package input.events

/**
 * A rotary scroll event with its vertical and horizontal scroll amounts in pixels
 * and the uptime at which it happened.
 */
class RotaryScrollEvent(
	private val verticalScrollPixels: Float,
	private val horizontalScrollPixels: Float,
	private val uptimeMillis: Long,
) {
	/**
	 * Equal only when all three fields match; Float == follows IEEE rules here.
	 */
	override fun equals(other: Any?): Boolean {
		return if (other is RotaryScrollEvent) {
			other.verticalScrollPixels == verticalScrollPixels &&
					other.horizontalScrollPixels == horizontalScrollPixels &&
					other.uptimeMillis == uptimeMillis
		} else false
	}
	
	/**
	 * Combines the same three fields as equals, in the same order, using multiplier 31.
	 */
	override fun hashCode(): Int {
		var result = verticalScrollPixels.hashCode()
		result = 31 * result + horizontalScrollPixels.hashCode()
		result = 31 * result + uptimeMillis.hashCode()
		return result
	}
	
	override fun toString(): String {
		return "RotaryScrollEvent" +
				"(verticalScrollPixels=$verticalScrollPixels" +
				",horizontalScrollPixels=$horizontalScrollPixels" +
				",uptimeMillis=$uptimeMillis)"
	}
}
