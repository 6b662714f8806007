/*
 * Holds one step's state for the dot progress bar: completed or not.
 */
package app.progress

data class Dot(val completed: Boolean = false)
