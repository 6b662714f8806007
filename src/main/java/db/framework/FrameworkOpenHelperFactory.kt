/*
 * Builds a FrameworkSQLiteOpenHelper from a SupportSQLiteOpenHelper configuration, so code that
 * asks this factory for a helper gets the framework-backed implementation.
 */
package db.framework

import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * An [SupportSQLiteOpenHelper.Factory] that creates instances of [FrameworkSQLiteOpenHelper].
 */
class FrameworkOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    /**
     * Copies five configuration fields in constructor order and builds a new helper on every call.
     */
    override fun create(
        configuration: SupportSQLiteOpenHelper.Configuration
    ): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }
}
