/*
 * Event wrapping one boolean, kept private so it has no public getter.
 */
package crm.state

class NewFlagEvent(private val isNew: Boolean)
