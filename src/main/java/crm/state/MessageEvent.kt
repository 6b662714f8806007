/*
 * Event carrying a single non-null text message.
 */
package crm.state

class MessageEvent(val message: String)
