package sync

/**
 * A monitor object for synchronized blocks.
 */
typealias SyncLock = Any

object SyncLockFactory {
    fun create(): SyncLock = Any()
}
