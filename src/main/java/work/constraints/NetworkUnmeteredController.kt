/*
 * Controls work that asks for an unmetered network. Any disconnected or metered state is treated
 * as unmet.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A [ConstraintController] for the [NetworkState.isMetered] constraint.
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
	ConstraintController<NetworkState>(tracker) {
	override fun matches(workSpec: WorkSpec): Boolean {
		val requestedNetworkType = workSpec.constraints.requiredNetworkType
		// Temporarily unmetered requests match only on API level R (30) and above, so on older
		// devices such work is not matched here.
		return requestedNetworkType == NetworkType.UNMETERED ||
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requestedNetworkType == NetworkType.TEMPORARILY_UNMETERED
	}
	
	override fun isConditionMet(value: NetworkState): Boolean {
		return !value.isConnected || value.isMetered
	}
}
