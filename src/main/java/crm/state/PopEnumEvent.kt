/*
 * Event wrapping a single non-null FilterAction value.
 */
package crm.state

import types.FilterAction

class PopEnumEvent(val popEnum: FilterAction)
