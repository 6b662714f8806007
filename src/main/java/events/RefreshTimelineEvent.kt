/*
 * Has no state or behaviour, so its type alone is the signal.
 */
package events

class RefreshTimelineEvent
