package app.network.model

/** Published on the app's event bus when a new menu has been parsed. */
class MenuUpdatedEvent
