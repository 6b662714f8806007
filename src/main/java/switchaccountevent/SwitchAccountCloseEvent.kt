package switchaccountevent

/**
 * Posted on the default EventBus when the switch account screen's close button is tapped; the
 * switch account fragment closes itself on it.
 */
class SwitchAccountCloseEvent
