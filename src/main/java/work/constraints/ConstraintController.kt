package work.constraints

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Tracks one constraint for the matching specs and tells the callback whether all of them now meet
 * it or not. isConditionMet returns true when the value breaks the constraint.
 */
abstract class ConstraintController<T>(private val tracker: ConstraintTracker<T>) :
	ConstraintListener<T> {
	private val matchingWorkSpecs = ArrayList<WorkSpec>()
	private val matchingWorkSpecIds = ArrayList<String>()
	private var callback: ConstraintCallback? = null
	/**
	 * Stays null until the tracker reports a value. Until then, notifyCallback reports not met and
	 * isConstrained returns false.
	 */
	private var lastValue: T? = null
	
	private fun notifyCallback(callback: ConstraintCallback?, currentValue: T?) {
		// With no matching specs or no callback, nothing is reported.
		if (matchingWorkSpecs.isEmpty() || callback == null) {
			return
		}
		if (currentValue == null || isConditionMet(currentValue)) {
			callback.onConstraintNotMet(matchingWorkSpecs)
		} else {
			callback.onConstraintMet(matchingWorkSpecs)
		}
	}
	
	override fun onConstraintChanged(newValue: T) {
		lastValue = newValue
		notifyCallback(callback, newValue)
	}
	
	/**
	 * @param workSpec The [WorkSpec]
	 * @return `true` if [WorkSpec] is controlled by this [ConstraintController].
	 */
	abstract fun matches(workSpec: WorkSpec): Boolean
	
	/**
	 * @param value of type `T`.
	 * @return `true` if [value] does not satisfy this constraint.
	 */
	abstract fun isConditionMet(value: T): Boolean
	
	/**
	 * @param workSpecId the id of a [WorkSpec].
	 * @return `true` Whether this constraint is currently violated.
	 */
	fun isConstrained(workSpecId: String): Boolean {
		// A local copy lets the null check smart-cast the mutable property.
		val lastValue = lastValue
		return lastValue != null &&
				isConditionMet(lastValue) &&
				matchingWorkSpecIds.contains(workSpecId)
	}
	
	/**
	 * Replace the [Iterable] of [WorkSpec] to track the constraint for.
	 *
	 * @param workSpecs An [Iterable] of [WorkSpec]
	 */
	fun replace(workSpecs: Iterable<WorkSpec>) {
		// Both lists are rebuilt together so the ids follow the order of the matching specs.
		matchingWorkSpecs.clear()
		matchingWorkSpecIds.clear()
		for (workSpec in workSpecs) {
			if (matches(workSpec)) {
				matchingWorkSpecs.add(workSpec)
			}
		}
		for (workSpec in matchingWorkSpecs) {
			matchingWorkSpecIds.add(workSpec.id)
		}
		// The tracker is listened to only while some spec matches.
		if (matchingWorkSpecs.isEmpty()) {
			tracker.removeListener(this)
		} else {
			tracker.addListener(this)
		}
		// Reports the state under the last known value right away, without waiting for a new
		// tracker value.
		notifyCallback(callback, lastValue)
	}
	
	/**
	 * Stop listening for changes to the last set of constrained [WorkSpec].
	 */
	fun reset() {
		if (matchingWorkSpecs.isNotEmpty()) {
			matchingWorkSpecs.clear()
			matchingWorkSpecIds.clear()
			tracker.removeListener(this)
		}
	}
	
	/**
	 * Sets a callback to be notified when this [ConstraintController] changes state.
	 *
	 * @param value the callback
	 */
	fun setCallback(value: ConstraintCallback?) {
		// Compared by identity; setting the same callback again does not report twice.
		if (callback !== value) {
			callback = value
			// The new callback hears the current state at once.
			notifyCallback(value, lastValue)
		}
	}
	
	/**
	 * Interface to track for when constraints are met or not met.
	 */
	interface ConstraintCallback {
		/**
		 * Notifies all [WorkSpec] controlled by this controller when meet the constraint.
		 *
		 * @param workSpecs All [WorkSpec] controlled by this controller.
		 */
		fun onConstraintMet(workSpecs: List<WorkSpec>)
		
		/**
		 * Notifies all [WorkSpec] controlled by this controller when not meet the
		 * constraint.
		 *
		 * @param workSpecs All [WorkSpec] controlled by this controller.
		 */
		fun onConstraintNotMet(workSpecs: List<WorkSpec>)
	}
}
