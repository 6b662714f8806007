/*
 * Event carrying a single isShouldPin boolean and nothing else.
 */
package crm.state

class PinFlag(val isShouldPin: Boolean)
