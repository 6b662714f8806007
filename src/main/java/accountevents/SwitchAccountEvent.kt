/*
 * Declares an event class with no properties, constructor parameters or members.
 */
package accountevents

class SwitchAccountEvent
