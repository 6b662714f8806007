/*
 * Holds no fields or methods; an instance carries nothing but its type.
 */
package events

class LeadsNotificationEvent
