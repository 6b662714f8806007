/*
 * Controls work that asks for a connected network. The constraint counts as met only when the
 * network is both connected and validated.
 */
package work.constraints

import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A [ConstraintController] for the [
 * NetworkState.isConnected] constraint.
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
	ConstraintController<NetworkState>(tracker) {
	override fun matches(workSpec: WorkSpec): Boolean {
		return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
	}
	
	/**
	 * Returns true, meaning unmet, if either flag is false; for example, a network that is
	 * connected but not validated still blocks the work.
	 */
	override fun isConditionMet(value: NetworkState): Boolean {
		return !value.isConnected || !value.isValidated
	}
}
