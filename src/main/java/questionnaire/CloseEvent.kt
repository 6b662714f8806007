package questionnaire

/**
 * Bus event with no data; subscribers react to its arrival.
 */
class CloseEvent
