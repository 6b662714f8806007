package app.events

/* Posted when a questionnaire screen asks to go back */
class NavigateBackEvent
