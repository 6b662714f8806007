package work.constraints

import trackers.BatteryTracker
import model.WorkSpec

class BatteryChargingController(tracker: BatteryTracker) :
	ConstraintController<Boolean>(tracker) {
	/**
	 * Only specs that require charging are tracked.
	 */
	override fun matches(workSpec: WorkSpec): Boolean {
		return workSpec.constraints.requiresCharging
	}
	
	/**
	 * The tracker value true means charging, so false breaks the constraint.
	 */
	override fun isConditionMet(value: Boolean): Boolean {
		return !value
	}
}
