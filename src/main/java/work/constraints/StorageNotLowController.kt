/*
 * Selects work that needs storage not to be low. When the tracker reports false, isConditionMet
 * returns true and matching work is reported as constrained.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A controller is responsible for storage not low constraints.
 */
class StorageNotLowController(tracker: ConstraintTracker<Boolean>) :
	ConstraintController<Boolean>(tracker) {
	override fun matches(workSpec: WorkSpec): Boolean {
		return workSpec.constraints.requiresStorageNotLow()
	}
	
	override fun isConditionMet(value: Boolean): Boolean {
		return !value
	}
}
