/*
 * Links work that requires charging to the charging tracker. Matching work is marked constrained
 * whenever the tracker reports false, meaning not charging.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.model.WorkSpec

class BatteryChargingController(tracker: BatteryChargingTracker) :
	ConstraintController<Boolean>(tracker) {
	override fun matches(workSpec: WorkSpec): Boolean {
		return workSpec.constraints.requiresCharging()
	}
	
	override fun isConditionMet(value: Boolean): Boolean {
		return !value
	}
}
