package work.constraints

import work.NetworkType
import conditions.NetworkState
import trackers.ConstraintTracker
import model.WorkSpec

/**
 * A [ConstraintController] for the [
 * NetworkState.isConnected] constraint.
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
	ConstraintController<NetworkState>(tracker) {
	/**
	 * Only specs that require NetworkType.CONNECTED are tracked.
	 */
	override fun matches(workSpec: WorkSpec): Boolean {
		return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
	}
	
	/**
	 * Connected but not validated still counts as breaking the constraint.
	 */
	override fun isConditionMet(value: NetworkState): Boolean {
		return !value.isConnected || !value.isValidated
	}
}
