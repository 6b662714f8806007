/*
 * Selects work that needs the battery not to be low. A false tracker value makes isConditionMet
 * return true, which the base class reports as unmet.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) :
	ConstraintController<Boolean>(tracker) {
	override fun matches(workSpec: WorkSpec): Boolean {
		return workSpec.constraints.requiresBatteryNotLow()
	}
	
	override fun isConditionMet(value: Boolean): Boolean {
		return !value
	}
}
