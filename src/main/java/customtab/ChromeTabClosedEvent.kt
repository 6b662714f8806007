/*
 * Declares an empty class with no fields, constructor arguments or behavior.
 */
package customtab

class ChromeTabClosedEvent
