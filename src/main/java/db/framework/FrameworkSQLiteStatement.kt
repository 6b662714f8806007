/*
 * Wraps an Android SQLiteStatement as a SupportSQLiteStatement. Binding comes from
 * FrameworkSQLiteProgram, while execution calls go to the same statement held in its own field.
 */
package db.framework

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class FrameworkSQLiteStatement(delegate: SQLiteStatement) :
    FrameworkSQLiteProgram(delegate), SupportSQLiteStatement {
    /**
     * Same object as the superclass delegate, kept here because that one is private and typed only
     * as SQLiteProgram.
     */
    private val statement: SQLiteStatement
    override fun execute() {
        statement.execute()
    }

    override fun simpleQueryForLong(): Long {
        return statement.simpleQueryForLong()
    }

    override fun simpleQueryForString(): String? {
        return statement.simpleQueryForString()
    }

    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }

    init {
        statement = delegate
    }
}
