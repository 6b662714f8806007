/*
 * Mutable box for one nullable string, which starts out as null.
 */
package crm.state

class ValueHolder {
	var value: String? = null
}
