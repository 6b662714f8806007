package node

/**
 * Marker for listeners that receive input events.
 */
interface InputEventListener
