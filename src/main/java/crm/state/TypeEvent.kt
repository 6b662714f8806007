/*
 * Event carrying a type string, which may be null.
 */
package crm.state

class TypeEvent(val type: String?)
