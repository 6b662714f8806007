/*
 * Two-valued open or closed state using default enum names and ordering.
 */
package app.status

enum class OpenState {
    OPEN, CLOSED
}
