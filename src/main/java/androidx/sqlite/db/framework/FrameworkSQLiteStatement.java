/*
 * Adds execution to the program adapter: the same SQLiteStatement is handed to the superclass for
 * binding and kept here with its specific type, so each execute and query call forwards to it
 * directly.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

final class FrameworkSQLiteStatement extends FrameworkSQLiteProgram implements SupportSQLiteStatement {
    private final SQLiteStatement delegate;

    FrameworkSQLiteStatement(SQLiteStatement delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final void execute() {
        this.delegate.execute();
    }

    @Override
    public final int executeUpdateDelete() {
        // Returns the number of rows the statement changed.
        return this.delegate.executeUpdateDelete();
    }

    @Override
    public final long executeInsert() {
        // Returns the new row id, or -1 when the insert fails, as the platform statement reports.
        return this.delegate.executeInsert();
    }

    @Override
    public final long simpleQueryForLong() {
        // The single-value queries read the first column of the first row of the result.
        return this.delegate.simpleQueryForLong();
    }

    @Override
    public final String simpleQueryForString() {
        return this.delegate.simpleQueryForString();
    }
}
