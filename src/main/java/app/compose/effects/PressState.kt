/*
 * Two states of a press that drive the bounce-click scale.
 */
package app.compose.effects

enum class PressState {
    Pressed,
    Idle,
}
