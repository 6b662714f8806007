package questionnaire.data

/**
 * Posted when the chosen state or province of an address changes.
 */
class StateChangeEvent
